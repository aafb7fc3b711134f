/*
 * Repository options: compress type as a String and documents per segment as an int.
 */
package com.seldatix.ir.common.setting.collection;

public interface RepositorySettingType {

    String getCompressType();
    void setCompressType(String value);
    int getDocumentPerSegment();
    void setDocumentPerSegment(int value);

}
