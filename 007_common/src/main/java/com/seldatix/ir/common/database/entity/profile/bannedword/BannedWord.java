/*
 * Represents a banned keyword registered for a collection and profile, with a registration time
 * and an apply flag. Instances come from database rows through the create methods or travel as
 * Transmitable messages: serialize writes the five fields through ByteUtil and deserialize reads
 * them back into an existing instance, such as the empty one getInstance returns.
 */
package com.seldatix.ir.common.database.entity.profile.bannedword;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.List;

public class BannedWord extends Transmitable {
    private String collectionID;
    private String profileID;
    private String keyword;
    private long regDate;
    private boolean apply;
    
    public BannedWord(String collectionID, String profileID, String keyword,
            long regDate, boolean apply) {
        super();
        this.collectionID = collectionID;
        this.profileID = profileID;
        this.keyword = keyword;
        this.regDate = regDate;
        this.apply = apply;
    }
    
    public static BannedWord[] create(List list) {
        int size = list.size();
        BannedWord items[] = new BannedWord[size];
        
        for (int i = 0; i < size; i++) {
            RdbmsColumnValue[] rdbms_column_value = (RdbmsColumnValue[]) list.get(i);

            // Rows are converted in list order; a row with a null first column leaves a null entry
            // in the result.
            items[i] = BannedWord.create(rdbms_column_value);
        }
        
        return items;
    }
    
    /**
     * Expects five columns in the order collectionID, profileID, keyword, regDate, apply; returns
     * null when the first column is null.
     */
    public static BannedWord create(RdbmsColumnValue[] native_row) {
       
        if ( native_row[0] == null ) {
            
            return null;
        }
        
        String collectionID = native_row[0].toString();
        
        String profileID = native_row[1].toString();

        String keyword = native_row[2].toString();

        long regDate = native_row[3].getLong();
        
        // Only an int value of exactly 1 sets apply; any other value, such as 0 or 2, leaves it
        // false.
        boolean apply = native_row[4].getInt()==1?true:false;
        
        return new BannedWord( collectionID, profileID, keyword, regDate, apply );
        
    }
    

    public String getCollectionID() {
        return collectionID;
    }

    public void setCollectionID(String collectionID) {
        this.collectionID = collectionID;
    }

    public String getProfileID() {
        return profileID;
    }

    public void setProfileID(String profileID) {
        this.profileID = profileID;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getRegDate() {
        return regDate;
    }

    public void setRegDate(long regDate) {
        this.regDate = regDate;
    }

    public boolean isApply() {
        return apply;
    }

    public void setApply(boolean apply) {
        this.apply = apply;
    }
    
    public String toString() {
        StringBuffer buf = new StringBuffer();
        
        buf.append(new StringBuffer("[collectionID=").append(this.collectionID).append("]").toString());
        buf.append(new StringBuffer("[profileID=").append(this.profileID).append("]").toString());
        buf.append(new StringBuffer("[keyword=").append(this.keyword).append("]").toString());
        // regDate is printed twice, first as raw milliseconds and then as a Date rendered in the
        // default time zone, separated by a slash.
        buf.append(new StringBuffer("[regDate=").append(this.regDate).append("/").append(new Date(this.regDate)).append("]").toString());
        buf.append(new StringBuffer("[apply=").append(this.apply).append("]").toString());
        
        return buf.toString();
    }

    public BannedWord() {
    }

    public void serialize(OutputStream out) throws IOException {
        // The write order here must match the read order in deserialize exactly, since fields are
        // written and read purely by position; adding a field means changing both methods
        // together.
        ByteUtil.writeString(out, collectionID);
        ByteUtil.writeString(out, profileID);
        ByteUtil.writeString(out, keyword);
        ByteUtil.writeLong(out, regDate);
        ByteUtil.writeBoolean(out, apply);
    }

    public void deserialize(InputStream in) throws IOException {
        collectionID = ByteUtil.readString(in);
        profileID = ByteUtil.readString(in);
        keyword = ByteUtil.readString(in);
        regDate = ByteUtil.readLong(in);
        apply = ByteUtil.readBoolean(in);
    }

    /**
     * Returns a fresh instance with null strings, regDate 0 and apply false, which deserialize can
     * fill in.
     */
    public Transmitable getInstance() {
        return new BannedWord();
    }

    /**
     * Always reports false, so no BannedWord is treated as a null value.
     */
    public boolean isNull() {
        return false;
    }
}
