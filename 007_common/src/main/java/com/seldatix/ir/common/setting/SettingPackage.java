/*
 * Names the setting packages as string constants and maps an object to its top-level setting
 * package from its class's package name. getPackage strips everything below the first segment
 * after PREFIX, so impl subpackages map to their parent.
 */
package com.seldatix.ir.common.setting;

public class SettingPackage {
	
	/**
	 * The trailing dot means only subpackages match in getPackage, never this package itself.
	 */
	private static final String PREFIX = "com.seldatix.ir.common.setting." ;	
	
	public static final String AFFILTER = PREFIX + "affilter" ;
	
	public static final String BROKER = PREFIX + "broker" ;
	
	public static final String COLLECTIONLIST = PREFIX + "collectionlist" ;
	
	public static final String DATASOURCE = PREFIX + "datasource" ;

	public static final String DBWATCHERLIST = PREFIX + "dbwatcherlist" ;

	public static final String EXPORTER = PREFIX + "exporter" ;	
	
	public static final String LOG = PREFIX + "log" ;
	
	public static final String MAILREPORTER = PREFIX + "mailreporter" ;
	
	public static final String PROFILE = PREFIX + "profile" ;
	
	public static final String SERVERLIST = PREFIX + "serverlist" ;
	
	public static final String SERVERSETTING = PREFIX + "serversetting" ;
	
	public static final String COLLECTION = PREFIX + "collection";
	
	public static final String DBWATCHER = PREFIX + "dbwatcher";	
	
	public static final String STARTUPSETTING = "com.seldatix.ir.common.setting.startupsetting";
	
	public static final String SETTINGLIST = "com.seldatix.ir.common.setting.settinglist";
	
	private SettingPackage () {
		
	}
	
	/**
	 * Returns the top-level setting package. For example, ...setting.collection.impl gives
	 * ...setting.collection, and ...setting.log is returned as is. Packages outside the prefix
	 * give null, including com.seldatix.ir.common.setting itself, which lacks the trailing dot.
	 */
	public static String getPackage(Object o) {
		String name = o.getClass().getPackage().getName() ;
		if (name.startsWith(PREFIX)) {
			String rest = name.substring(PREFIX.length()) ;
			// The first dot in the remainder ends the top-level segment; for example
			// "affilter.impl" has its dot at index 8, so the result is PREFIX + "affilter".
			int dot = rest.indexOf('.') ;
			if(dot >= 0) {
				return PREFIX + rest.substring(0, dot) ;
			} else {
				return name ;
			}
		} else {
			return null ;
		}
	}
	
}
