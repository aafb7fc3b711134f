/*
 * Declares the typed view of a server setting document. ServerSettingType exposes one getter and
 * setter per section, and each nested interface holds the values of one section as primitive or
 * String properties. Implementations come from the classes that ObjectFactory maps to these
 * interfaces, and callers read or replace a whole section through the outer accessors.
 */
package com.seldatix.ir.common.setting.serversetting;

/**
 * Six sections, each swapped as a whole object through its setter rather than edited field by
 * field at this level.
 */
public abstract interface ServerSettingType
{

	public abstract com.seldatix.ir.common.setting.serversetting.ServerSettingType.BusinessSettingType getBusinessSetting();

	public abstract void setBusinessSetting(com.seldatix.ir.common.setting.serversetting.ServerSettingType.BusinessSettingType value);

	public abstract com.seldatix.ir.common.setting.serversetting.ServerSettingType.ThreadPoolSettingType getThreadPoolSetting();

	public abstract void setThreadPoolSetting(com.seldatix.ir.common.setting.serversetting.ServerSettingType.ThreadPoolSettingType value);

	public abstract com.seldatix.ir.common.setting.serversetting.ServerSettingType.JobSchedulerSettingType getJobSchedulerSetting();

	public abstract void setJobSchedulerSetting(com.seldatix.ir.common.setting.serversetting.ServerSettingType.JobSchedulerSettingType value);

	public abstract com.seldatix.ir.common.setting.serversetting.ServerSettingType.ThreadSettingType getThreadSetting();

	public abstract void setThreadSetting(com.seldatix.ir.common.setting.serversetting.ServerSettingType.ThreadSettingType value);

	public abstract com.seldatix.ir.common.setting.serversetting.ServerSettingType.NetworkSettingType getNetworkSetting();

	public abstract void setNetworkSetting(com.seldatix.ir.common.setting.serversetting.ServerSettingType.NetworkSettingType value);

	public abstract com.seldatix.ir.common.setting.serversetting.ServerSettingType.BasicType getBasic();

	public abstract void setBasic(com.seldatix.ir.common.setting.serversetting.ServerSettingType.BasicType value);

	/**
	 * Both properties are Strings, so unlike the primitive properties of the numeric sections they
	 * can hold null.
	 */
	public static abstract interface BasicType
	{

		public abstract java.lang.String getDescription();

		public abstract void setDescription(java.lang.String value);

		public abstract java.lang.String getServerLogDir();

		public abstract void setServerLogDir(java.lang.String value);
	}

	/**
	 * Every property here is a primitive int, long or boolean, so none can be null;
	 * receiverHandshakeTimeout is an int while the other timeouts are long.
	 */
	public static abstract interface NetworkSettingType
	{

		public abstract int getReceiverBackLogSize();

		public abstract void setReceiverBackLogSize(int value);

		public abstract int getMyServerGroup();

		public abstract void setMyServerGroup(int value);

		public abstract int getReceiverHandshakeTimeout();

		public abstract void setReceiverHandshakeTimeout(int value);

		public abstract long getReceiveSyncTimeout();

		public abstract void setReceiveSyncTimeout(long value);

		public abstract long getExternalReceiverTimeout();

		public abstract void setExternalReceiverTimeout(long value);

		public abstract int getMyServerId();

		public abstract void setMyServerId(int value);

		public abstract boolean isUseConnectionPool();

		public abstract void setUseConnectionPool(boolean value);

		public abstract long getLdtTimeout();

		public abstract void setLdtTimeout(long value);

		public abstract int getExternalReceiverBackLogSize();

		public abstract void setExternalReceiverBackLogSize(int value);

		public abstract long getCheckAliveTimeout();

		public abstract void setCheckAliveTimeout(long value);

		public abstract int getExternalReceiverMaxThread();

		public abstract void setExternalReceiverMaxThread(int value);
	}

	/**
	 * The three cache and buffer sizes are Strings rather than numbers, so any numeric use needs
	 * parsing by the caller; only searchCacheResultSizeLimit is an int.
	 */
	public static abstract interface BusinessSettingType
	{

		public abstract java.lang.String getJianaVersion();

		public abstract void setJianaVersion(java.lang.String value);

		public abstract java.lang.String getSearchCacheSize();

		public abstract void setSearchCacheSize(java.lang.String value);

		public abstract java.lang.String getBusinessBufferSize();

		public abstract void setBusinessBufferSize(java.lang.String value);

		public abstract boolean isUseFullUnknownFlag();

		public abstract void setUseFullUnknownFlag(boolean value);

		public abstract int getSearchCacheResultSizeLimit();

		public abstract void setSearchCacheResultSizeLimit(int value);

		public abstract java.lang.String getWorkCacheSize();

		public abstract void setWorkCacheSize(java.lang.String value);
	}

	/**
	 * A single property; the interface gives no unit or range for joinWaitTime.
	 */
	public static abstract interface ThreadSettingType
	{

		public abstract int getJoinWaitTime();

		public abstract void setJoinWaitTime(int value);
	}

	/**
	 * Declares no members, so code using this interface alone can do no more than pass an instance
	 * to setJobSchedulerSetting or receive one from getJobSchedulerSetting.
	 */
	public static abstract interface JobSchedulerSettingType {
	}

	/**
	 * minSize and maxSize have independent setters, and nothing here keeps minSize at or below
	 * maxSize; keepAliveTime is a long while both sizes are int.
	 */
	public static abstract interface ThreadPoolSettingType
	{

		public abstract int getMaxSize();

		public abstract void setMaxSize(int value);

		public abstract long getKeepAliveTime();

		public abstract void setKeepAliveTime(long value);

		public abstract int getMinSize();

		public abstract void setMinSize(int value);
	}
}
