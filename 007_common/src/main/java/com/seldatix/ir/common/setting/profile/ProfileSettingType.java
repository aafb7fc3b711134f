/*
 * Profile settings for one collection ID: a raw list of profiles plus a single default profile.
 */
package com.seldatix.ir.common.setting.profile;

import java.util.List;

public interface ProfileSettingType {
    public List getProfile();

    public DefaultProfileType getDefaultProfile();
    public void setDefaultProfile(DefaultProfileType value);

    public String getCollectionID();
    public void setCollectionID(String value);

}
