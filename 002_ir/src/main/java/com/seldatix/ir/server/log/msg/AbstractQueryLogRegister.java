/*
 * Base for deprecated registers that load stored query logs and statistics into memory for
 * searching; subclasses load in regist and accept containers in addContainer, while both names
 * come from the runtime class's package and are cached.
 */
package com.seldatix.ir.server.log.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.server.log.AbstractQueryLogContainer;

/**
 * 저장되어 있는 로그와 통계치를 검색할 수 있도록 메모리에 올린다.
 *
 */
@Deprecated
public abstract class AbstractQueryLogRegister {
    
    private String name = null;
    private String extensionName = null;
    
    /**
     * QueryLog message name (package name of the implementing class)
     */
    public String getName() {
        if(name == null) {
            name = this.getClass().getPackage().getName();
        }
        
        return name;
    }
    
    public String getExtensionName() {
        if( extensionName == null ) {
            // Drops the first 13 characters and keeps the text before the next dot, so package
            // "com.seldatix.ir.server.log.fullquery" yields "ir"; with no dot left the field stays
            // null and is recomputed on each call.
            String name = this.getName().substring(13, this.getName().length());
            for(int i = 0; i < name.length(); i++) {
                if(name.charAt(i) == '.') {
                    extensionName = name.substring(0, i);
                    break;
                }
            }
        }
        return extensionName;
    }
    
    public abstract void regist() throws IRException, InterruptedException;
    public abstract void addContainer( AbstractQueryLogContainer container ) throws IRException;
    
}
