/*
 * Carries one click-ranking record and reads and writes it as a flat sequence: extInfos, keyword
 * and documentId as strings through ByteUtil, then clickCnt as an int. serialize and deserialize
 * must keep the same field order, since nothing in the stream marks which field comes next.
 */
package com.seldatix.ir.server.log.feedback;

import com.seldatix.commons.type.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Click count of one document for one keyword under one extInfos, as the rotate, inter and final
 * click-ranking files hold it. The collection and profile are in the file name.
 */
public class ClickDocumentRankingFeedback implements WritableFeedback {

    private String extInfos;
    private String keyword;
    private String documentId;
    private int clickCnt;

    /**
     * The empty constructor lets a reader make an instance first and then fill it by deserialize.
     */
    public ClickDocumentRankingFeedback() {
    }

    @Override
    public void serialize(OutputStream out) throws IOException {
        ByteUtil.writeString(out, extInfos);
        ByteUtil.writeString(out, keyword);
        ByteUtil.writeString(out, documentId);
        // The count comes last; moving it or any string changes the record layout that existing
        // files were written with.
        ByteUtil.writeInt(out, clickCnt);
    }

    @Override
    public void deserialize(InputStream in) throws IOException {
        extInfos = ByteUtil.readString(in);
        keyword = ByteUtil.readString(in);
        documentId = ByteUtil.readString(in);
        clickCnt = ByteUtil.readInt(in);
    }

    public String getExtInfos() {
        return extInfos;
    }

    public void setExtInfos(String extInfos) {
        this.extInfos = extInfos;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public int getClickCnt() {
        return clickCnt;
    }

    public void setClickCnt(int clickCnt) {
        this.clickCnt = clickCnt;
    }
}
