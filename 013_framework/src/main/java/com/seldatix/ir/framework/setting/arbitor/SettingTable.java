package com.seldatix.ir.framework.setting.arbitor;

import com.seldatix.ir.common.setting.SettingKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * keyTable keeps insertion order. The maps hold package and object per key. keyTable is a plain
 * ArrayList, unlike the concurrent maps.
 */
public class SettingTable {

	/**
	 * List 에 추가할 값을 검증하고자 할 때 사용된다.
	 */
	static class Assert {
		public static boolean contains(ArrayList<SettingKey> keyTable,
				SettingKey key) {

			// Linear scan using SettingKey.equals.
			if (keyTable.indexOf(key) < 0) {
				return false;
			}
			return true;
		}
	}

	/**
	 * List 와 Map 으로 구성된다. SettingKey 를 이용한 위치정보를 List 로 관리하고, 각 SettingKey 별
	 * SettingObject, Package 정보를 Map 으로 관리한다.
	 */
	private ArrayList<SettingKey> keyTable = new ArrayList<SettingKey>();

	private Map<SettingKey, String> settingPackageMap = null;

	private Map<SettingKey, Object> settingObjectMap = new ConcurrentHashMap<SettingKey, Object>();

	public SettingTable() {
		settingPackageMap = new ConcurrentHashMap<SettingKey, String>();
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<SettingKey> getKeyTable() {
		return this.keyTable;
	}

	public boolean contains(SettingKey key) {
		return Assert.contains(this.keyTable, key);
	}


	/**
	 * Setting object 의 package 정보를 반환한다.
	 *
	 * @param key
	 * @return
	 */
	public String getSettingPackage(SettingKey key) {
		return settingPackageMap.get(key);
	}

	/**
	 * 새롭게 추가되는 setting 정보만 등록된다. 이미 등록된 키인지 검사하여 키 의 중복을 방지한다.
	 *
	 * @param key
	 * @param settingPackage
	 * @param settingObj
	 */
	public void add(SettingKey key, String settingPackage, Object settingObj) {

		// The first registration wins; a duplicate key keeps its original package and object.
		if (!this.contains(key)) {
			this.settingPackageMap.put(key, settingPackage);
			this.settingObjectMap.put(key, settingObj);

			// Maps are filled before the key is listed, so a listed key already has both entries.
			this.keyTable.add(key);
		}

	}

	/**
	 * Setting Object 의 속성이 수정된 경우, Map 테이블을 갱신한다.
	 *
	 * @param key
	 * @param settingObj
	 */
	public void modify(SettingKey key, Object settingObj) {

		if (this.contains(key)) {
			this.settingObjectMap.put(key, settingObj);
		}
	}

	/**
	 * keyTable 에서만 키를 제거한다.
	 *
	 * @param settingKey
	 */
	public void delete(SettingKey settingKey) {
		// Both map entries stay behind, so getSettingObject still finds the object, while contains
		// is false and a later add overwrites it.
		if (this.contains(settingKey)) {
			this.keyTable.remove(settingKey);
		}
	}

	/**
	 * keyTable 의 index 위치에 있는 SettingKey 를 반환한다.
	 *
	 * @param index
	 * @return
	 */
	public SettingKey getKey(int index) {
		return this.keyTable.get(index);
	}

	public Object getSettingObject(SettingKey key) {
		return this.settingObjectMap.get(key);
	}

	/**
	 * Removes the key from all three structures, unlike delete.
	 */
	public void removeSetting(SettingKey settingKey) {
		this.settingPackageMap.remove(settingKey);
		this.settingObjectMap.remove(settingKey);

		this.keyTable.remove(settingKey);
	}
}
