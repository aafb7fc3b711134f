/*
 * Static helpers for ServerKey values: the admin key is one shared instance, isAdminServer matches
 * against it, and create builds a new key on each call.
 */
package com.seldatix.ir.common.msg.ext.body.common;

public class ServerKeyFactory {
	
	public static ServerKey adminServerKey = new ServerKey(65,0);
	
	public static ServerKey createAdminServerKey() {
		return adminServerKey;
	}
	
	public static boolean isAdminServer(int group, int id) {
		// Both parts must match the current admin key, so (65, 0) gives true and (65, 1) gives
		// false.
		if (adminServerKey.getGroup() == group && adminServerKey.getId() == id) {
			return true;
		}
		return false;
	}
	
	public static ServerKey create(int group, int id) {
		return new ServerKey(group, id);
	}
}
