/*
 * Default profile: four boolean inherit flags, for redirect, recommend, banned word and stopword,
 * plus inheritance per thesaurus.
 */
package com.seldatix.ir.common.setting.profile;

import java.util.List;

public interface DefaultProfileType {
    public boolean isInheritRedirect();
    public void setInheritRedirect(boolean value);

    public boolean isInheritRecommend();
    public void setInheritRecommend(boolean value);

    public boolean isInheritBannedWord();
    public void setInheritBannedWord(boolean value);

    public boolean isInheritStopword();
    public void setInheritStopword(boolean value);

    /**
     * Raw List with no setter; its element type is not fixed here, so callers cast each entry.
     */
    public List getInheritThesaurus();
}
