/*
 * Thesaurus list that exposes only a raw List of its entries, with no setter.
 */
package com.seldatix.ir.common.setting.profile;

import java.util.List;

public interface ThesaurusListType {
    public List getThesaurus();
}
