/*
 * Keeps one process-wide registry of XML settings, each loaded through SettingManager and stored
 * under a SettingKey, together with the previously applied "old" version and a changed flag. Every
 * registration goes through the private addSetting, which compares the incoming setting with the
 * old file, records the flag and decides whether the old file is refreshed now or later.
 * Collection and dbwatcher settings keep their old snapshot until migrateCollectionSetting or
 * migrateDBWatcherSetting promotes the current file; other packages promote as soon as a change is
 * seen. initialize must run before getAbsolutePrefix or getServerNames, because it sets the
 * repository and loads the server setting, server list and failover setting they read.
 */
package com.seldatix.ir.framework.setting.client;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.dbwatcherlist.DbWatcherList;
import com.seldatix.ir.common.setting.dbwatcherlist.Element;
import com.seldatix.ir.common.setting.failoversetting.FailoverSetting;
import com.seldatix.ir.common.setting.serverlist.Group;
import com.seldatix.ir.common.setting.serverlist.Server;
import com.seldatix.ir.common.setting.serverlist.ServerList;
import com.seldatix.ir.common.setting.serversetting.ServerSetting;
import com.seldatix.ir.framework.common.NxManagerable;
import com.seldatix.ir.framework.setting.SettingManager;
import com.seldatix.ir.framework.setting.SettingUtil;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.framework.setting.arbitor.SettingTable;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.common.IrProperties;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.JAXBException;

public class SettingManagerClient implements NxManagerable {
	
	/**
	 * Package names that choose the old-file copy policy in addSetting; the migrate methods also
	 * use them when reloading old files.
	 */
	private static final String COLLECTION_SETTING_PACKAGE_NAME = "com.seldatix.ir.common.setting.collection";
	private static final String DBWATCHER_SETTING_PACKAGE_NAME = "com.seldatix.ir.common.setting.dbwatcher";
	private static final String DBWATCHERLIST_SETTING_PACKAGE_NAME = "com.seldatix.ir.common.setting.dbwatcherlist";

	/**
	 * Fallback used when an old setting file cannot be parsed, so that comparison and old-object
	 * recording still go ahead with whatever the no-argument SettingManager yields.
	 */
	class NullSettingManager extends SettingManager{
		public NullSettingManager() {
			
		}
	}
	
	private static SettingManagerClient instance = null;
	
	/**
	 * Lazily creates the singleton; after clear() the next call builds a fresh instance with empty
	 * containers.
	 */
	public static synchronized SettingManagerClient getInstance() {
		if( instance == null ) {
			instance = new SettingManagerClient();
		}
		return instance;
	}
	
	/**
	 * Scans from the end for the last '/'; for "a/b/server.xml" it returns 3, and without any '/'
	 * it returns -1.
	 */
	public static int parsePrefixPos(String settingName )
	{
		char[] settingNameArr = settingName.toCharArray();
		
		int length = settingNameArr.length;
		for( int i = length - 1; i >= 0; i-- )
		{
			if( settingNameArr[i] == '/' )
				return i;
			else
				continue;
		}
		
		return -1;
	}
	
	/**
	 * Extracts the text between the last '/' and the last '.': "a/b/server.xml" gives from=3,
	 * to=10 and returns "server"; "server.xml" has no '/', so from stays 0 and the result is
	 * substring(0, 6), also "server".
	 */
	public static String parseSettingName( String uri )
	{
		String settingName = null;
		int from = 0;
		int to = 0;
		boolean found = false;
		
		char[] settingNameArray = uri.toCharArray();
		
		int length = settingNameArray.length;		
		for( int i = length - 1; i >= 0; i-- )
		{
			if( settingNameArray[i] == '/' ) {
				from = i;
				found = true;
				break;
			}
		}		
		
		for( int i = length - 1; i >= 0; i-- )
		{
			if( settingNameArray[i] == '.' ) {
				to = i;
				break;
			}
 			
		}
		
		// The +1 skips the slash itself; with no slash the name starts at index 0.
		if(found)
			return uri.substring( from + 1, to );
		else
			return uri.substring( from, to );
	}
	
	
	private ServerSetting serverSetting = null;	
	private volatile ServerList serverList = null;
	private FailoverSetting failoverSetting = null;
	
	private String settingRepository;
	
	/**
	 * Decides in addSetting whether the incoming setting differs from the old one.
	 */
	private final SettingComparator comparator;
	
	/**
	 * Current settings by key; the values are what SettingUtil.copyOf returns for each registered
	 * manager.
	 */
	private final ConcurrentHashMap<SettingKey, Object> settingObjectContainer;
	/**
	 * Previously applied settings by key, read back from the old files; removeSetting drops
	 * entries here together with the other two maps.
	 */
	private final ConcurrentHashMap<SettingKey, Object> oldSettingObjectContainer;
	//This flag shows a setting changed.
	//'false' means original flag
	//'true' means changed flag.
	private final ConcurrentHashMap<SettingKey, Boolean> settingUpdateFlagContainer;
	private boolean bRun = false;
	private String defaultSettingPackageName;
	
	private String absolutePrefix = null;
	
	private SettingManagerClient() {		
		settingObjectContainer = new ConcurrentHashMap<SettingKey, Object>();
		oldSettingObjectContainer = new ConcurrentHashMap<SettingKey, Object>();
		settingUpdateFlagContainer = new ConcurrentHashMap<SettingKey, Boolean>();
		comparator = new SettingComparator();
	}
	
	/**
	 * Loads the setting from the key's file, registers it, and returns the object parsed by the
	 * source manager rather than the one stored in the container.
	 */
	public synchronized Object addSetting(SettingKey key, String packageName ) throws IRException
	{
		SettingManager sourceSettingMgr = new SettingManager( key.toFile(), packageName );
		addSetting(key, packageName, sourceSettingMgr );
		
		return sourceSettingMgr.getSettingObject();
	}
	
	/**
	 * Writes the given object to the key's file first, so the registration below compares and
	 * copies the file that now holds it.
	 */
	public synchronized void addSetting(SettingKey key, String packageName, Object setting ) throws IRException
	{
		SettingManager sourceSettingMgr = new SettingManager( key.toFile(), packageName, setting );
		sourceSettingMgr.save();
		addSetting(key, packageName, sourceSettingMgr );
	}
	
	/**
	 * Only persists the file; nothing is registered and no flag or old setting is updated.
	 */
	public synchronized void saveSetting(SettingKey key, String packageName, Object setting ) throws IRException
	{
		SettingManager sourceSettingMgr = new SettingManager( key.toFile(), packageName, setting );
		sourceSettingMgr.save();
	}
	
	/**
	 * Central registration: records the old object and changed flag, applies the package-specific
	 * old-file policy, then stores the current setting.
	 */
	private synchronized void addSetting(SettingKey key, String packageName, SettingManager sourceSettingMgr ) throws IRException
	{
		assert callerValidate();
		OldSettingFile oldSettingFile = new OldSettingFile( sourceSettingMgr.toFile() );		
		boolean changed = false;
		
		/*
		 * 과거 세팅 파일과 새로 들어온 세팅 파일을 비교한다.
		 */
		if( oldSettingFile.isExist() )
		{
			SettingManager oldSettingManager = null;
			try {
				oldSettingManager = new SettingManager( oldSettingFile.getFile(), packageName );				
			} catch( IRException e ) {
				e.printStackTrace();
				oldSettingManager = new NullSettingManager();
			}
			
			Object oldSetting = oldSettingManager.getSettingObject();
			
			// The old object is recorded before the comparison, so it is kept even if the
			// comparison throws.
			oldSettingObjectContainer.put( key, oldSetting );		
			
			try {
				if( comparator.equals(sourceSettingMgr.getSettingObject(), packageName, oldSettingManager.getSettingObject(), packageName) == false ) {
					System.out.println("Setting: " + key + " changed: TRUE");
					settingUpdateFlagContainer.put( key, changed = true );
				} else {
					System.out.println("Setting: " + key + " changed: FALSE");
					settingUpdateFlagContainer.put( key, changed = false );
				}
			} catch (JAXBException e) {
				throw new IRException( IRException.ERROR, "Cannot compare added settings with old settings.", e );
			}
		} else {
			System.out.println("Setting: " + key + " changed: TRUE");
			settingUpdateFlagContainer.put( key, changed = true );
		}
		
		// Collection settings only seed the old file when none exists; a changed collection keeps
		// its old file until migrateCollectionSetting copies the new one over it.
		if( packageName.equals( COLLECTION_SETTING_PACKAGE_NAME ) )
		{
			if( !oldSettingFile.isExist() ) {
				//만약 기존 설정이 없었을 경우에는 새로들어온 값을 현재값으로 결정한다.
				try {
					FileUtil.copyFile(key.toFile(), oldSettingFile.getFile());
				} catch (IOException e) {
					throw new IRException( IRException.ERROR, "Cannot replace setting to old one. (" + key + ")", e);
				}
			}
		} else if ( packageName.equals( DBWATCHERLIST_SETTING_PACKAGE_NAME )
				 || packageName.equals( DBWATCHER_SETTING_PACKAGE_NAME ) ) {
			
			if( !oldSettingFile.isExist() ) {
				try {
					FileUtil.copyFile(key.toFile(), oldSettingFile.getFile());
				} catch (IOException e) {
					throw new IRException( IRException.ERROR, "Cannot replace setting to old one. (" + key + ")", e);
				}
			}
			/*
			 * 여기서 바뀐 설정을 적용하지는 않는다.
			 */
		} else {
			// For every other package the old file follows the current file as soon as a
			// difference is found, while the old container still holds the previous object.
			if( changed ) {
				try {
					FileUtil.copyFile(key.toFile(), oldSettingFile.getFile());
				} catch (IOException e) {
					throw new IRException( IRException.ERROR, "Cannot replace setting to old one. (" + key + ")", e);
				}
			}
		}
		
		// Runs last, so the current container is only updated if no copy or comparison above
		// threw.
		settingObjectContainer.put( key, SettingUtil.copyOf(sourceSettingMgr) );
	}
	
	private boolean callerValidate() {
		return true;
	}

	public String getSettingRepository() {
		return settingRepository;
	}
	
	/**
	 * Target System의 IR_HOME/data 위치의 절대경로를 반환한다.
	 */
	public synchronized String getAbsolutePrefix()
	{
		if( absolutePrefix == null ) {
			int serverGroup = serverSetting.getNetworkSetting().getMyServerGroup();
			int serverID = serverSetting.getNetworkSetting().getMyServerId();
			List<Group> groups = serverList.getGroup();
			
			Group group = null;
			for( int i = 0; i < groups.size(); i++ ) {
				if( groups.get(i).getId() == serverGroup ) {
					group = groups.get(i);
					break;
				}
			}
			
			assert group!=null;
			
			List<Server> servers = group.getServer();
			for( int i = 0; i < servers.size(); i++ ) {
				if( servers.get(i).getId() == serverID ) {
					String home = IrProperties.getHome();
					if( home.charAt(home.length() - 1) != '/' && home.charAt(home.length() - 1) != '\\' ) {
							home += "/";
					}
					absolutePrefix = home + servers.get(i).getPrefix();
					break;
				}
			}
		}
		return absolutePrefix;
	}
	
	/**
	 * application update로 인한 설정 변경사항이 있을 경우, 모두 Migrate를 완료한 다음에는 Old 설정은 없어야 한다.
	 */
	public synchronized Object getOldSetting( SettingKey settingKey )
	{
		return oldSettingObjectContainer.get( settingKey );
	}
	
	/**
	 * Builds the key from the bare name plus ".xml"; if the key cannot be built the trace is
	 * printed and null returned.
	 */
	public synchronized Object getOldSetting( String settingName )
	{
		try {
			SettingKey settingKey = new SettingKey( settingName + ".xml" );
			return oldSettingObjectContainer.get( settingKey );
		} catch (IRException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public synchronized Object getOldSetting( String prefix, String settingName)
	{
		try {
			return oldSettingObjectContainer.get( new SettingKey(prefix, settingName+".xml") );
		} catch (IRException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public synchronized ServerList getServerList() {
		return serverList;
	}
	
	public synchronized FailoverSetting getFailoverSetting() {
		return failoverSetting;
	}
	
	public synchronized void setFailoverSetting( Object setting )
	{
		failoverSetting = (FailoverSetting)setting;
	}
	
	/**
	 * Registers the failover setting file through addSetting, so it also gets an old copy and a
	 * changed flag, and keeps the parsed object; failures are rethrown with a failover-specific
	 * message.
	 */
	public synchronized void setFailoverSetting() throws IRException
	{
		SettingKey slsk = SettingKey.createFailoverSettingKey();
		
		try {
			setFailoverSetting( addSetting( slsk, "com.seldatix.ir.common.setting.failoversetting" ));
		} catch (IRException e) {
			throw new IRException (IRException.ERROR, "Cannot set Failover Setting.", e );
		}
	}
	
	
	/**
	 * Names are listed group by group, each group's servers in list order; this needs a loaded
	 * server list.
	 */
	public synchronized String[] getServerNames() {
		List<String> serverNameList = new ArrayList<String>();
		ServerList serverList = getServerList();
		
		for( Group group : serverList.getGroup() ) {
			for( Server server : group.getServer() ) {
				serverNameList.add( server.getName() );
			}
		}
		
		return serverNameList.toArray( new String[serverNameList.size()] );
	}
	
	public synchronized ServerSetting getServerSetting() {
		return serverSetting;
	}
	
	public synchronized Object getSetting(SettingKey settingKey) {
		
		return settingObjectContainer.get(settingKey);
	}
	
	/**
	 * Same lookup as getSetting(SettingKey) after turning the name into a key with ".xml"
	 * appended; a key construction failure yields null.
	 */
	public synchronized Object getSetting( String settingName )
	{
		try {
			SettingKey settingKey = new SettingKey( settingName + ".xml" );
			return settingObjectContainer.get( settingKey );
		} catch (IRException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public synchronized Object getSetting( String prefix, String settingName)
	{
		try {
			return settingObjectContainer.get( new SettingKey(prefix, settingName+".xml") );
		} catch (IRException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * FileMonitor가 구동되기전에 초기설정을 수행한다.
	 */
	public synchronized void initialize( String settingRepository, String serverName) throws IRException
	{	
		this.settingRepository = settingRepository;		
		SettingKey.init( settingRepository );
		
		setServerSetting(serverName);
		setServerList();
		setFailoverSetting();
	}
	
	/**
	 * Sets only the repository root, without loading the server, server list or failover settings.
	 */
	public synchronized void initRepository( String settingRepository )
	{
		this.settingRepository = settingRepository;		
		SettingKey.init( settingRepository );
	}
	
	public synchronized boolean isRunning() {
		return bRun;
	}
	
	/*
	 * target system's IR_HOME/data 에 위치한 설정은 이미 Migrate를 거친 상태이므로
	 * 이 사항이 현재 arbitor의 설정과 동일한지 여부만 판단한다.
	 */
	public synchronized boolean isSame( SettingManagerServer target )
		throws IRException
	{
		SettingTable settingTable = target.getSettingTable();
		List<SettingKey> skl = settingTable.getKeyTable();
		
		for ( int i = 0; i < skl.size(); i++ ) {
			SettingKey sk = skl.get(i);
			String packageName = settingTable.getSettingPackage(sk);
			Object newer = settingTable.getSettingObject(sk);
			Object older = getSetting(sk);
			
			SettingManager newer_ = new SettingManager( sk.getUri(), packageName, newer );
			SettingManager older_ = new SettingManager( sk.getUri(), packageName, older );
			
			ByteArrayOutputStream newOs = new ByteArrayOutputStream();
			ByteArrayOutputStream oldOs = new ByteArrayOutputStream();
			
			try {
				newer_.serialize(newOs);
				older_.serialize(oldOs);			
				boolean equals = Arrays.equals( newOs.toByteArray(), oldOs.toByteArray() );
				
				if( equals == false)
					return false;
				else
					continue;
				
			} catch (IOException e) {
				// Serialization failure surfaces as an unchecked exception, not as IRException.
				throw new RuntimeException(e);
			}
		}
		
		return true;
	}
	
	/**
	 * 만약 업데이트 된 세팅이 배포가 되었고, 같아져서 추가조치할 필요가 없는 경우에는 이러한 플래그의 의미가 없다.
	 */
	public synchronized boolean isUpdated(SettingKey settingKey)
	{
		return settingUpdateFlagContainer.get(settingKey).booleanValue();
	}
	
	public synchronized boolean isUpdated( String prefix, String settingName)
	{
		boolean result = false;
		SettingKey settingKey = null;
		
		try {
			settingKey = new SettingKey(prefix, settingName+".xml");
		} catch (IRException e) {
			e.printStackTrace();
			return result;
		}
				
		// If the key cannot be built, false is returned instead.
		return isUpdated(settingKey);
	}
	
	/**
	 * Registers every setting of the target's table through addSetting, so each one is compared
	 * against its old file and flagged before being stored.
	 */
	public synchronized void migrate( SettingManagerServer target )
		throws IRException
	{
		SettingTable settingTable = target.getSettingTable();
		List<SettingKey> skl = settingTable.getKeyTable();
		
		for ( SettingKey sk : skl ) {
			String packageName = settingTable.getSettingPackage(sk);
			Object settingObj = settingTable.getSettingObject(sk);
			SettingManager settingMgr = new SettingManager( sk.getUri(), packageName, settingObj );
			addSetting( sk, packageName, settingMgr );
		}
	}
	
	/**
	 * For a changed collection, copies the current file over the old file, reloads it as the old
	 * object and clears the flag, so later isUpdated calls return false and getOldSetting returns
	 * the now-applied content. The collection must already have been registered, since its flag is
	 * unboxed.
	 */
	public synchronized void migrateCollectionSetting( String collectionID )
		throws IRException
	{
		SettingKey key = SettingKey.createCollectionKey(collectionID);
		
		if( settingUpdateFlagContainer.get(key).booleanValue() ) {
			OldSettingFile oldSettingFile = new OldSettingFile( key.toFile() );
			
			try {
				FileUtil.copyFile(key.toFile(), oldSettingFile.getFile());
				
				SettingManager oldSettingManager = null;
				try {
					oldSettingManager = new SettingManager( oldSettingFile.getFile(), COLLECTION_SETTING_PACKAGE_NAME );				
				} catch( IRException e ) {
					// A parse failure is tolerated here without printing the trace; the flag is
					// still cleared below.
					oldSettingManager = new NullSettingManager();
				}
				
				Object oldSetting = oldSettingManager.getSettingObject();
				
				oldSettingObjectContainer.put( key, oldSetting );
				
			} catch (IOException e) {
				throw new IRException( IRException.ERROR, "Cannot replace collection setting to old one. (" + key + ")", e);
			}
			
			settingUpdateFlagContainer.put( key, Boolean.FALSE );
		} 
	}
	
	/**
	 * Promotes old files for a collection's dbwatchers the same way as migrateCollectionSetting:
	 * first every element listed in the registered DbWatcherList, then the list itself. The list
	 * and each listed watcher must already be registered, or the cast and the flag lookups fail.
	 */
	public synchronized void migrateDBWatcherSetting( String collectionID )
		throws IRException
	{
		//get dbwatcher list
		SettingKey listKey = SettingKey.createDBWatcherListKey(collectionID);		
		DbWatcherList listSetting = (DbWatcherList)getSetting(listKey);
		
		//dbwatcher list elements
		List dbWatcherList = listSetting.getElement();
		
		// Each listed element id names one dbwatcher whose key is built from the collection id and
		// that id.
		if( dbWatcherList.size() > 0 ) {
			//Traverse and migrate each dbwatcher setting.
			for( int i = 0; i < dbWatcherList.size(); i++ ) {
				Element elem = (Element)dbWatcherList.get(i);
				String dbWatcherName = elem.getId();
				
				SettingKey dbWatcherKey = SettingKey.createDBWatcherKey(collectionID, dbWatcherName);
				if( settingUpdateFlagContainer.get(dbWatcherKey).booleanValue() ) {
					OldSettingFile oldDBWatcherSettingFile = new OldSettingFile( dbWatcherKey.toFile() );
					
					try {
						FileUtil.copyFile(dbWatcherKey.toFile(), oldDBWatcherSettingFile.getFile());
						
						SettingManager oldSettingManager = null;
						try {
							oldSettingManager = new SettingManager( oldDBWatcherSettingFile.getFile(), DBWATCHER_SETTING_PACKAGE_NAME );				
						} catch( IRException e ) {
							oldSettingManager = new NullSettingManager();
						}
						
						Object oldSetting = oldSettingManager.getSettingObject();
						
						oldSettingObjectContainer.put( dbWatcherKey, oldSetting );
						
					} catch (IOException ioe1) {
						throw new IRException( IRException.ERROR, "Cannot replace collection setting to old one. (" + dbWatcherKey + ")", ioe1);
					}
					
					settingUpdateFlagContainer.put( dbWatcherKey, Boolean.FALSE );					
				} 
			}
		}
		
		/* dbwatcher list 처리 */
		
		SettingKey dbWatcherListKey = SettingKey.createDBWatcherListKey(collectionID);
		// The list is promoted after its elements, using a key built the same way as listKey.
		if( settingUpdateFlagContainer.get(dbWatcherListKey).booleanValue() ) {
			OldSettingFile oldDBWatcherListSettingFile = new OldSettingFile( dbWatcherListKey.toFile() );
			
			try {
				FileUtil.copyFile(dbWatcherListKey.toFile(), oldDBWatcherListSettingFile.getFile());
				
				SettingManager oldSettingManager = null;
				try {
					oldSettingManager = new SettingManager( oldDBWatcherListSettingFile.getFile(), DBWATCHERLIST_SETTING_PACKAGE_NAME );				
				} catch( IRException e ) {
					oldSettingManager = new NullSettingManager();
				}
				
				Object oldSetting = oldSettingManager.getSettingObject();
				
				oldSettingObjectContainer.put( dbWatcherListKey, oldSetting );
				
			} catch (IOException ioe2) {
				throw new IRException( IRException.ERROR, "Cannot replace collection setting to old one. (" + dbWatcherListKey + ")", ioe2);
			}
			
			settingUpdateFlagContainer.put( dbWatcherListKey, Boolean.FALSE );
		} 
	}
	
	/**
	 * Joins the repository with the parsed name: repository "conf/" and key "x/server.xml" give
	 * "conf/server.xml"; the repository must end with its own separator.
	 */
	private synchronized String parseSettingFilename( String key )
	{		
		return settingRepository + parseSettingName(key) + ".xml";
	}
	
	/**
	 * Drops the key from all three containers so later lookups return null; isUpdated for this key
	 * then fails until it is registered again.
	 */
	public synchronized void removeSetting(SettingKey key)
	{
		settingObjectContainer.remove(key);
		oldSettingObjectContainer.remove(key);
		settingUpdateFlagContainer.remove(key);
		System.out.println("Setting: " + key + " is removed" );
	}
	
	/**
	 * Loads the server list file through addSetting and keeps the parsed object; getAbsolutePrefix
	 * and getServerNames depend on it.
	 */
	public synchronized void setServerList() throws IRException
	{
		SettingKey slsk = SettingKey.createServerListKey();
		try {
			setServerList( addSetting( slsk, "com.seldatix.ir.common.setting.serverlist" ));
		} catch (IRException e) {
			throw new IRException (IRException.ERROR, "Cannot set ServerList Setting.", e );
		}
	}
	
	public synchronized void setServerList( Object setting )
	{
		serverList = (ServerList)setting;
	}
	
	public synchronized void setServerSetting( Object setting )
	{
		this.serverSetting = (ServerSetting)setting;					
	}	
	
	/**
	 * Loads the setting file named for this server through addSetting; it supplies the group and
	 * server ids getAbsolutePrefix searches for.
	 */
	public synchronized void setServerSetting( String serverName) throws IRException
	{
		
		try {
			SettingKey ssk = SettingKey.createServerSettingKey( serverName );
			setServerSetting( addSetting( ssk, "com.seldatix.ir.common.setting.serversetting"));
		} catch (IRException e) {
			throw new IRException (IRException.ERROR, "Cannot set Server Setting.", e );
		}
		
	}
	
	/**
	 * Repeated starts have no further effect.
	 */
	public synchronized void startComponent() {
		if( bRun ) return;
		bRun = true;
		
	}

	/**
	 * Stopping also clears the singleton, so the next getInstance call builds a new client that
	 * must be initialized again.
	 */
	public synchronized void stopComponent() {
		if( bRun == false ) return;
		bRun = false;
		clear();
		
	}
	
	public static synchronized void clear() {
		instance = null;
	}
}
