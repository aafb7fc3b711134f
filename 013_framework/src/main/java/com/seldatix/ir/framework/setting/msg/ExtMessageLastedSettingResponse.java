/*
 * Answers a latest-settings request by building an array of SettingT entries and sending it back
 * to the requester as an ExtResponse. The array is filled only when this node's gid equals the
 * admin gid. The current setting for each key in the server's key table is added first, then the
 * old setting under a renamed key. Collection settings are copied through an XML round trip, and
 * the copy's base directory is pointed under the original admin server's directory. On a non-admin
 * node the reply carries a zero-length array.
 */
package com.seldatix.ir.framework.setting.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.SettingT;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.XmlT;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class ExtMessageLastedSettingResponse extends ExtNetMessage {
	/**
	 * Returns a new, empty message of this type; the incoming data is not carried over.
	 */
	public Transmitable getInstance() {
		return new ExtMessageLastedSettingResponse();
	}

	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			public void runReal() throws InterruptedException, IRException {
				ArrayT responseData = null;

				System.out.println("[ExtMessageLastedSettingResponse] Lasted setting request is received from " + source);

				//관리서버라면 맵을 가지고 있음
				if(NetworkManager.getInstance().getAdminGid().equals(NetworkManager.getInstance().getMyGid())) {
					
					// Key names and package names come from SettingManagerServer, while the
					// setting values themselves come from SettingManagerClient.
					SettingManagerClient settingManagerClient = SettingManagerClient.getInstance();
					SettingManagerServer settingManagerServer = SettingManagerServer.getInstance();
					
					List<SettingKey> settingKeys = settingManagerServer.getSettingTable().getKeyTable();
					// Sized for two entries per key: one current setting and one old setting.
					SettingT ts[] = new SettingT[settingKeys.size() * 2];
					
					// Shared by both loops, so old entries follow current ones without gaps. It
					// advances only for non-null settings, so any unused slots are left at the
					// end.
					int settingIdx = 0;
					
					//Lasted New Setting Map을 복사해서 전송
					for(int i = 0 ; i < settingKeys.size() ; i ++) {
						SettingKey newKey = settingKeys.get(i);

						String newPackageName = settingManagerServer.getPackageName(newKey);
						Object newSetting = settingManagerClient.getSetting(newKey);
						
						if(newSetting != null) {
							ts[settingIdx++] = new SettingT(newKey.toString(), newPackageName, migrateSettingObject(newSetting));
						} else {
							System.out.println("[ExtMessageLastedSettingResponse] Lasted new setting : " + newKey + " does not exist.");
						}
					}
					
					//Lasted Old Setting Map을 복사해서 전송
					for(int i = 0 ; i < settingKeys.size() ; i ++) {
						SettingKey oldKey = settingKeys.get(i);

						String oldPackageName = settingManagerServer.getPackageName(oldKey);
						Object oldSetting = settingManagerClient.getOldSetting(oldKey);
						
						if(oldSetting != null) {
							ts[settingIdx++] = new SettingT(makeOldSettingKey(oldKey), oldPackageName, migrateSettingObject(oldSetting));
						} else {
							System.out.println("[ExtMessageLastedSettingResponse] Lasted old setting : " + oldKey + " does not exist.");
						}
					}
					
					responseData = new ArrayT(ts);
					System.out.println("[ExtMessageLastedSettingResponse] Send lasted setting to " + source);
				} else {
					System.out.println("[ExtMessageLastedSettingResponse] This is not a admin server.");
				}
				
				//아무것도 없다면 빈 내용이 포함된  Response 전송
				if(responseData == null) {
					// The non-admin branch leaves responseData null, so the reply always carries
					// an array. Here that array has zero length.
					responseData = new ArrayT(new SettingT[0]);
				}
				
				System.out.println("[ExtMessageLastedSettingResponse] Lasted setting size = " + responseData.value.length);
				//ExtResponse 프레임 전송 : statusCode = 1
				ExtResponse response = new ExtResponse(1, responseData); 
				send(response);
				System.out.println("[ExtMessageLastedSettingResponse] Send lasted setting to " + source + " finished.");
			}
			
			// Backslashes in the prefix become slashes, and the file name gets an "old_" prefix.
			// For example, prefix "conf\\c" and file "a.xml" give "conf/c/old_a.xml".
			private String makeOldSettingKey(SettingKey oldKey) {
				StringBuffer settingKey = new StringBuffer();
				settingKey.append(oldKey.getPrefix().replace('\\', '/'));
				settingKey.append("/");
				settingKey.append("old_").append(oldKey.getFileName());
				
				return settingKey.toString();
			}

			private Object migrateSettingObject(Object setting) {
				//셋팅에따른 백업된 리소스가 함께 이미징되야함
				//대상 : CollectionSetting, Collection.xml
				if(setting instanceof CollectionSetting) {
					// Works on a copy, so setting the base directory changes the copy and not the
					// object held by SettingManagerClient.
					CollectionSetting collectionCopy = (CollectionSetting) copyOf(setting, "com.seldatix.ir.common.setting.collection");
					collectionCopy.setBaseDirectory(makeBaseDirectory(collectionCopy.getId()));
					return collectionCopy;
				}
				
				return setting;
			}
			
		    private String makeBaseDirectory(String collection) {
		    	String home = IrProperties.getHome();
		    	// Home must be non-empty, or charAt(-1) throws. A separator is added when home
		    	// lacks one. For example, home "/ir" and collection "c1" give
		    	// "/ir/servers/<name>/collections/c1".
		    	if(home.charAt(home.length()-1) != '/' && home.charAt(home.length()-1) != '\\') {
		    		home += "/";
		    	}
		    	
		    	StringBuffer baseDirectory = new StringBuffer();
		    	baseDirectory.append(home);
		    	baseDirectory.append("servers/");
		    	// The origin admin gid is used here, not the current admin gid.
		    	baseDirectory.append(NetworkManager.getInstance().getServerName(NetworkManager.getInstance().getOriginAdminGid())); //원본 마스터서버명 사용!!!
		    	baseDirectory.append("/collections/");
		    	baseDirectory.append(collection);
		    	
		        return baseDirectory.toString();
		    }

			// Serializes the object with the given package name into memory, then deserializes it
			// into a new object. An IOException is rethrown as an unchecked RuntimeException.
			public Object copyOf(Object settingObj, String packageName) {
				try {
					ByteArrayOutputStream out = new ByteArrayOutputStream(8192);
					new XmlT(settingObj, packageName).serialize(out);
				
					XmlT xmlT = new XmlT();
					xmlT.deserialize(new ByteArrayInputStream(out.toByteArray()));
					
					return xmlT.getSettingObject();
				} catch (IOException e) {
					throw new RuntimeException();
				}
			}
		};
	}
}
