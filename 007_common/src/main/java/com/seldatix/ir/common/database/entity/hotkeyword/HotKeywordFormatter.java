/*
 * Normalizes a keyword by trimming and upper-casing it, then passing it to
 * StringUtil.compactWhitespace and to StringUtil.replace with the tab, newline and carriage-return
 * set; a null source throws NullPointerException.
 */
package com.seldatix.ir.common.database.entity.hotkeyword;

import com.seldatix.ir.util.common.StringUtil;

public class HotKeywordFormatter {
    public static final String format(String source){
        String retval = source.trim().toUpperCase();

        retval = StringUtil.compactWhitespace(retval);

        retval = StringUtil.replace(retval, "\t\n\r", ' ');
        
        return retval;
    }
}
