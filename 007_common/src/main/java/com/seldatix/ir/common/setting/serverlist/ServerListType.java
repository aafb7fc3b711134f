package com.seldatix.ir.common.setting.serverlist;

/**
 * Content of a server list: its groups, held in an untyped List.
 */
public interface ServerListType {

    java.util.List getGroup();

}
