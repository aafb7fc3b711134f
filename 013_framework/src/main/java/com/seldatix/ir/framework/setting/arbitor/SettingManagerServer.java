/*
 * Holds every loaded setting object in one SettingTable behind a lazily created singleton, and
 * writes additions and modifications to XML files through JAXBSettingHandler. The addSetting
 * overloads all funnel into the four-argument form, which registers the object and, for new
 * settings, saves it to the key's file. Lookups and removals touch only the in-memory table.
 * Stopping the component or calling clear drops the singleton, so a later getInstance starts with
 * an empty table.
 */
package com.seldatix.ir.framework.setting.arbitor;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.framework.common.NxManagerable;
import com.seldatix.ir.framework.setting.AdminServerSettingImporter;
import com.seldatix.ir.framework.setting.JAXBSettingHandler;
import com.seldatix.ir.framework.setting.SettingImportable;

public class SettingManagerServer implements NxManagerable {

	static class Assert {

		/**
		 * Reports readiness from the public settingRepository field alone; a null field counts as
		 * not initialized.
		 */
		public static boolean isInit(SettingManagerServer mgr) {
			if(null == mgr.settingRepository) {
				return false;
			}
			return true;
		}

	}

	private static SettingManagerServer instance = null;

	private SettingTable settingTable = null;

	private boolean bRun = false;

	public String settingRepository = null;

	protected SettingManagerServer() {
		settingTable = new SettingTable();
	}

	/**
	 * Synchronized so that concurrent first callers share one instance.
	 */
	public static synchronized SettingManagerServer getInstance(){

		if( instance == null ){
			instance = new SettingManagerServer();
		}
		return instance;
	}

	/**
	 * Setting manager 의 초기화 작업을 수행한다. 설정파일의 repository 위치를 셋팅하고, repository 에 존재하는 설정파일을
	 * 메모리로 로드한다.
	 *
	 * @param settingRepository
	 * @throws IRException
	 */
	public void initialize(String settingRepository) throws IRException {

		SettingKey.init(settingRepository);

		AdminServerSettingImporter serverSettingImporter = new AdminServerSettingImporter(
				settingRepository);
		serverSettingImporter.importSettings();
	}

	public void importSettings(SettingImportable settingImportable)
			throws IRException {
		settingImportable.importSettings();
	}

	public void addSetting(SettingKey key, String packageName)
			throws IRException {
		// Loads the object from the key's file and passes isNewSetting false, so that file is not
		// rewritten.
		JAXBSettingHandler settingManager = new JAXBSettingHandler(key.toFile(),
				packageName);

		addSetting(key, packageName, settingManager.getSettingObject(), false);
	}

	public void addSetting(String targetGroup, String settingName,
			String packageName, Object settingObj) throws IRException {
		addSetting(new SettingKey(targetGroup, settingName), packageName,
				settingObj);
	}

	/**
	 * 빈 prefix 를 갖는 SettingObject를 setting 테이블에 등록하고 파일로 저장한다.
	 *
	 * @param settingName
	 * @param packageName
	 * @param settingObj
	 * @throws IRException
	 */
	public void addSetting(String settingName, String packageName,
			Object settingObj) throws IRException {
		// The empty target group used here is also what the one-argument get and remove overloads
		// use.
		addSetting(new SettingKey("", settingName), packageName, settingObj);
	}

	public void addSetting(SettingKey key, String packageName, Object settingObj)
			throws IRException {
		addSetting(key, packageName, settingObj, true);
	}

	public void addSetting(SettingKey key, String packageName,
			Object settingObj, boolean isNewSetting) throws IRException {

		// add ignores an already registered key and keeps its first object, yet the save below
		// still runs when isNewSetting is true.
		settingTable.add(key, packageName, settingObj);

		if (isNewSetting) {
			key.toFile().getParentFile().mkdirs();

			JAXBSettingHandler settingManager = new JAXBSettingHandler(
					key.toFile(), packageName, settingObj);
			settingManager.save();
		}
	}

	public void modifySetting(SettingKey key, Object settingObj)
			throws IRException {
		// The table changes only for a registered key; the save uses the package stored when the
		// key was added.
		settingTable.modify(key, settingObj);

		JAXBSettingHandler settingManager = new JAXBSettingHandler(
				key.toFile(), settingTable.getSettingPackage(key), settingObj);
		settingManager.save();
	}

	/**
	 * Setting 정보가 저장된 settingTable 을 반환한다.
	 */
	public SettingTable getSettingTable() {
		return settingTable;
	}

	public Object getSettingObject(SettingKey settingKey) {
		return settingTable.getSettingObject(settingKey);
	}

	public Object getSettingObject(String targetGroup, String setting)
			throws IRException {
		return settingTable.getSettingObject(new SettingKey(targetGroup,
				setting));
	}

	public Object getSettingObject(String setting) throws IRException {
		return getSettingObject("", setting);
	}

	public void removeSettingObject(SettingKey settingKey) {
		settingTable.removeSetting(settingKey);
	}

	public void removeSettingObject(String targetGroup, String setting)
			throws IRException {
		removeSettingObject(new SettingKey(targetGroup, setting));
	}

	public void removeSettingObject(String setting) throws IRException {
		removeSettingObject("", setting);
	}

	public String getPackageName(SettingKey key) {
		return settingTable.getSettingPackage(key);
	}

	public synchronized void startComponent() {
		if (bRun)
			return;
		bRun = true;
	}

	public synchronized void stopComponent() {
		if (!bRun)
			return;
		// Holders of the old reference keep it; the next getInstance builds a fresh, empty
		// manager.
		instance = null; // Singleton을 제거한다.
		bRun = false;
	}

	public boolean isRunning() {
		return bRun;
	}

	/**
	 * Drops the singleton, so the next getInstance builds an empty one to initialize again.
	 */
	public static synchronized void clear() {
		instance = null;
	}




	/**
	 * Returns the text between the last '/' and the last '.', for example "conf/web/name.xml" has
	 * '/' at 8 and '.' at 13, giving substring(9, 13) = "name"; with no '/', "name.xml" gives
	 * substring(0, 4) = "name".
	 */
	public String parseSettingName(String settingName) {
		int sIndex = 0;
		int eIndex = 0;
		boolean boolIndex = false;


   	   char[] arr = settingName.toCharArray();
   	   int arrlen = arr.length; // 문자열의 길이

		  for(int i=arrlen-1; i >= 0; i--) // 마지막 문자부터 탐색.
		  {
				if(arr[i] == '/') // 마지막 '/' 의 위치를 찾는다.
				  {
					boolIndex = true;
					sIndex = i;
					break;
				  }
			}

		  for(int i=arrlen-1; i >= 0; i--) // 마지막 문자부터 탐색.
		  {
				if(arr[i] == '.') // 마지막 '.' 의 위치를 찾는다.
				  {
					eIndex = i;
					break;
				  }
			}

		// sIndex stays 0 when no '/' exists, so the name starts at the first character rather than
		// one past a slash.
		if(boolIndex)
		{
		  return settingName.substring(sIndex+1, eIndex);
		}
		else
		{
			return settingName.substring(sIndex, eIndex);
		}
	}
}
