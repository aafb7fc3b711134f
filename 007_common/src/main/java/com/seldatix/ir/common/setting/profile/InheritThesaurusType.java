/*
 * Thesaurus entry identified by name that carries only an inherit flag and no use flag.
 */
package com.seldatix.ir.common.setting.profile;

public interface InheritThesaurusType {
    public String getName();

    public void setName(String value);

    public boolean isInherit();

    public void setInherit(boolean value);
}
