/*
 * A whitespace String and boolean switches that set how query keywords are handled: trim, and
 * hanja, English and special-character mapping.
 */
package com.seldatix.ir.common.setting.log;

public interface QueryLogKeywordSettingType {

    String getWhitespace();

    void setWhitespace(String value);

    boolean isTrim();

    void setTrim(boolean value);

    boolean isHanjaMap();

    void setHanjaMap(boolean value);

    boolean isEngMap();

    void setEngMap(boolean value);

    boolean isSpCharMap();

    void setSpCharMap(boolean value);

}
