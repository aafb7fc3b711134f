package com.seldatix.ir.common.setting.serverlist;

/**
 * Content of a group: its servers, a name and an int id.
 */
public interface GroupType {

    java.util.List<Server> getServer();

    java.lang.String getName();

    void setName(java.lang.String value);

    int getId();

    void setId(int value);

}
