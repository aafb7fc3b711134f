/*
 * One thesaurus identified by name, with inherit and use flags, each read and written through its
 * own accessors.
 */
package com.seldatix.ir.common.setting.profile;

public interface ThesaurusType {
    public String getName();

    public void setName(String value);

    public boolean isInherit();

    public void setInherit(boolean value);

    public boolean isUse();
    public void setUse(boolean value);
}
