/*
 * Holds one raw click on a search result as five strings: collection, profile, extra info, keyword
 * and clicked document id. compareTo orders records by those fields in that sequence, so sorting a
 * batch puts clicks that share a collection, profile, extra info and keyword next to each other,
 * with the documents ordered inside each run. serialize and deserialize write and read the five
 * strings in one fixed order, and both sides must keep that order.
 */
package com.seldatix.ir.server.log.feedback;

import com.seldatix.commons.type.ByteUtil;
import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ClickDocumentFeedbackRaw extends Transmitable implements Comparable<ClickDocumentFeedbackRaw>, WritableFeedback {

    private String collection;
    private String profile;
    private String extInfos;
    private String keyword;
    private String documentId;
    
    /**
     * Package-private empty constructor that getInstance uses to build a blank record, which
     * deserialize then fills.
     */
    ClickDocumentFeedbackRaw() {
    }
    
    public ClickDocumentFeedbackRaw(String collection, String profile, String extInfos, String keyword, String documentId) {
        this.collection = collection;
        this.profile = profile;
        this.extInfos = extInfos;
        this.keyword = keyword;
        this.documentId = documentId;
    }
    
    /**
     * Each field is compared with String.compareTo called on this object's value, so every field
     * here must be non-null or the call throws NullPointerException. The first non-zero difference
     * decides: equal collections with profiles "a" and "b" return a negative number, and the later
     * fields are never looked at.
     */
    @Override
    public int compareTo(ClickDocumentFeedbackRaw o) {
        int diff = collection.compareTo(o.collection);
        
        if (diff != 0) {
            return diff;
        }
        
        diff = profile.compareTo(o.profile);
        
        if (diff != 0) {
            return diff;
        }
        
        diff = extInfos.compareTo(o.extInfos);
        
        if (diff != 0) {
            return diff;
        }
        
        diff = keyword.compareTo(o.keyword);
        
        if (diff != 0) {
            return diff;
        }
        
        diff = documentId.compareTo(o.documentId);
        
        return diff;
    }

    /**
     * Equal exactly when compareTo gives 0, so clicks on different documents stay apart.
     */
    @Override
    public boolean equals(Object o) {
        // compareTo, and so the cast, is reached only when super.equals returns true.
        return super.equals(o) && compareTo((ClickDocumentFeedbackRaw) o) == 0;
    }

    /**
     * documentId is left out of the hash, so clicks that differ only in document share a hash
     * code; this still agrees with equals, because equal records have all four hashed fields in
     * common.
     */
    @Override
    public final int hashCode() {
        return StringUtil.hashCode(collection)
                ^ StringUtil.hashCode(profile)
                ^ StringUtil.hashCode(extInfos)
                ^ StringUtil.hashCode(keyword);
    }
    
    @Override
    public boolean isNull() {
        return false;
    }

    @Override
    public void serialize(OutputStream out) throws IOException {
        ByteUtil.writeString(out, collection);
        ByteUtil.writeString(out, profile);
        ByteUtil.writeString(out, extInfos);
        ByteUtil.writeString(out, keyword);
        ByteUtil.writeString(out, documentId);
    }

    @Override
    public void deserialize(InputStream in) throws IOException {
        collection = ByteUtil.readString(in);
        profile = ByteUtil.readString(in);
        extInfos = ByteUtil.readString(in);
        keyword = ByteUtil.readString(in);
        documentId = ByteUtil.readString(in);
    }
    
    @Override
    public Transmitable getInstance() {
        return new ClickDocumentFeedbackRaw();
    }

    public String getCollection() {
        return collection;
    }

    public String getProfile() {
        return profile;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getExtInfos() {
        return extInfos;
    }

    public void setExtInfos(String extInfos) {
        this.extInfos = extInfos;
    }
    
}
