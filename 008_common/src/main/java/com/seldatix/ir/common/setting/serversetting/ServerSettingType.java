/*
 * Defines the settings a server settings document carries: a root type that holds nine setting
 * groups, each a nested interface with getter and setter pairs. ObjectFactory in this package maps
 * each of these interfaces to an implementation class in the impl package and creates instances of
 * them, and it binds its root tag "serverSetting" to ServerSetting. When ObjectFactory
 * initializes, it loads these nested interfaces by binary name, such as
 * ServerSettingType$BasicType. Renaming or moving one without updating those strings makes that
 * load fail with NoClassDefFoundError.
 */
package com.seldatix.ir.common.setting.serversetting;

public interface ServerSettingType {

	
	BusinessSettingType getBusinessSetting();

	void setBusinessSetting(BusinessSettingType value);

	
	ThreadPoolSettingType getThreadPoolSetting();

	void setThreadPoolSetting(ThreadPoolSettingType value);


	MultiIndexSettingType getMultiIndexSetting();

	void setMultiIndexSetting(MultiIndexSettingType value);

	
	RecommendSettingType getRecommendSetting();

	void setRecommendSetting(RecommendSettingType value);

	
	JobSchedulerSettingType getJobSchedulerSetting();

	void setJobSchedulerSetting(JobSchedulerSettingType value);

	
	ThreadSettingType getThreadSetting();

	void setThreadSetting(ThreadSettingType value);

	
	NetworkSettingType getNetworkSetting();

	void setNetworkSetting(NetworkSettingType value);

	
	SnapshotSettingType getSnapshotSetting();

	void setSnapshotSetting(SnapshotSettingType value);

	
	/**
	 * The basic group is read through getBasic, not a getBasicSetting name like the other eight
	 * groups.
	 */
	BasicType getBasic();

	void setBasic(BasicType value);
	
	
	/**
	 * BasicType and BusinessSettingType each declare getJianaVersion and setJianaVersion, so a
	 * caller has to choose which group object to read that value from.
	 */
	public static interface BasicType {
		
		String getJianaVersion();
		
		void setJianaVersion(String jianaVersion);
	
		String getDescription();
		
		void setDescription(String description);
	
		String getServerLogDir();
		
		void setServerLogDir(String serverLogDir);

		boolean isUseFullUnknownFlag();
		
		void setUseFullUnknownFlag(boolean useFullUnknownFlag);

	}

	
	public static interface BusinessSettingType {
	
		int getSearchCacheResultSizeLimit();
		
		void setSearchCacheResultSizeLimit(int searchCacheResultSizeLimit);
	
		/**
		 * The buffer and cache sizes are typed as String, while the result size limits are int, so
		 * any numeric reading of these sizes has to happen outside this interface.
		 */
		String getBusinessBufferSize();
		
		void setBusinessBufferSize(String businessBufferSize);
		
		String getSearchCacheSize();
		
		void setSearchCacheSize(String searchCacheSize);
		
		String getSimulationCacheSize();
		
		void setSimulationCacheSize(String simulationCacheSize);
		
		int getSimulationCacheResultSizeLimit();
		
		void setSimulationCacheResultSizeLimit(int simulationCacheResultSizeLimit);
		
		String getWorkCacheSize();
		
		void setWorkCacheSize(String workCacheSize);

		String getJianaVersion();

		void setJianaVersion(String jianaVersion);

	}

	
	/**
	 * Declares no members, yet ObjectFactory still registers and creates an implementation for it,
	 * so its instances expose nothing through this interface.
	 */
	public static interface JobSchedulerSettingType {

	}

	
	public static interface MultiIndexSettingType {

		int getMaxPermit();
		
		void setMaxPermit(int maxPermit);
	
		boolean isUseAdaptableMaxPermit();
		
		void setUseAdaptableMaxPermit(boolean useAdaptableMaxPermit);

	}

	
	public static interface NetworkSettingType {

		int getLdtConnectionPoolSize();
		
		void setLdtConnectionPoolSize(int ldtConnectionPoolSize);
	
		int getReceiverBackLogSize();
		
		void setReceiverBackLogSize(int receiverBackLogSize);
		
		int getLdtRetryRequestCount();
		
		void setLdtRetryRequestCount(int ldtRetryRequestCount);
		
		int getMyServerId();
		
		void setMyServerId(int myServerId);
		
		int getExternalReceiverMaxThread();
		
		void setExternalReceiverMaxThread(int externalReceiverMaxThread);
		
		int getLdtReceiveDataQueueSize();
		
		void setLdtReceiveDataQueueSize(int ldtReceiveDataQueueSize);
		
		int getMyServerGroup();
		
		void setMyServerGroup(int myServerGroup);
		
		/**
		 * The receiver handshake timeout is an int, while the other timeouts in this group are
		 * long, so it cannot hold values above Integer.MAX_VALUE.
		 */
		int getReceiverHandshakeTimeout();
		
		void setReceiverHandshakeTimeout(int handshakeTimeout);
		
		long getExternalReceiverTimeout();
		
		void setExternalReceiverTimeout(long externalReceiverTimeout);
		
		long getReceiveSyncTimeout();
		
		void setReceiveSyncTimeout(long receiveSyncTimeout);
		
		boolean isUseLdtConnectionPool();
		
		void setUseLdtConnectionPool(boolean useLdtConnectionPool);
		
		int getExternalReceiverBackLogSize();
		
		void setExternalReceiverBackLogSize(int externalReceiverBackLogSize);
		
		long getLdtTimeout();
		
		void setLdtTimeout(long ldtTimeout);

		boolean isUseConnectionPool();

		void setUseConnectionPool(boolean useConnectionPool);

		long getCheckAliveTimeout();

		void setCheckAliveTimeout(long checkAliveTimeout);
	}

	
	public static interface RecommendSettingType {

		int getMaxThread();
		
		void setMaxThread(int maxThread);

	}

	
	public static interface SnapshotSettingType {

		int getMaxSize();

		void setMaxSize(int maxSize);

		String getSnapshotDir();

		void setSnapshotDir(String snapshotDir);

	}

	
	public static interface ThreadPoolSettingType {
		/**
		 * MaxSize, KeepAliveTime and MinSize are independent properties, and nothing in this
		 * interface keeps MinSize at or below MaxSize.
		 */
		int getMaxSize();

		void setMaxSize(int maxSize);

		long getKeepAliveTime();

		void setKeepAliveTime(long keepAliveTime);

		int getMinSize();

		void setMinSize(int minSize);

	}

	
	public static interface ThreadSettingType {

		int getJoinWaitTime();
		
		void setJoinWaitTime(int millisecond);

	}
	

}
