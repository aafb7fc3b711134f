package com.seldatix.ir.common.setting.serverlist;

/**
 * Content of a server list: its groups.
 */
public interface ServerListType {

    java.util.List<Group> getGroup();

}
