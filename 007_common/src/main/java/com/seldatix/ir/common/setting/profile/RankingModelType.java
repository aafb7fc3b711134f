/*
 * Ranking-model settings, which have a use flag but no inherit flag.
 */
package com.seldatix.ir.common.setting.profile;

public interface RankingModelType {
    public boolean isUse();
    public void setUse(boolean value);
}
