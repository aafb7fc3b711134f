/*
 * Holds the settings for a relational database connection: JDBC URL, user, password, table prefix,
 * an optional character encoding and a Properties set of connection options. The constructors
 * chain down to ones that fill every final field. When no Properties set is given, they build one
 * holding user and password. encode and decode re-map strings between UTF-8 (or the platform
 * default) and the configured encoding, and leave text unchanged when no encoding is set.
 */
package com.seldatix.ir.util.rdbms;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

public class RdbmsProperties implements Serializable {
	
	private static final long serialVersionUID = -1148115548778119854L;
	private final String      url;
	private final String      user;
	private final String      password;
	private final String      prefix;
	private final String      encoding;
	private final Properties  properties;
	private final boolean	  useSystemEncoding;
	private final boolean	  useEncryption;
	private final boolean	  useColumnPrefix;
	
	public RdbmsProperties(String url, String user, String password, String prefix) {
		// A null encoding turns encode and the String decode into pass-throughs.
		this(url, user, password, prefix, null);
	}
	
	/**
	 * use prefix 'IR'.
	 * @param url
	 * @param user
	 * @param password
	 */
	public RdbmsProperties(String url, String user, String password) {
		this(url, user, password, "IR");
	}
	
	public RdbmsProperties(String url, String user, String password, String prefix, String encoding) {
		this(url, user, password, prefix, encoding, null);
	}
	
	/**
	 * doesn't use system default encoding.
	 * @param url
	 * @param user
	 * @param password
	 * @param properties
	 */
	public RdbmsProperties(String url, String user, String password, String prefix, String encoding, Properties properties) {
		this.url = url;
		this.user = user;
		this.password = password;
		this.prefix = prefix;
		this.encoding = encoding;
		this.useSystemEncoding = false;
		this.useEncryption = getUseEncryption();
		this.useColumnPrefix = false;
		// Without a given set, a new one is made with the keys user and password; Properties
		// rejects null values, so a null user or password here throws NullPointerException. A
		// given set is kept as the same instance, not copied.
		if ( properties == null ) {
			this.properties = new Properties();
			this.properties.put("user", user);
			this.properties.put("password", password);
		} else {
			this.properties = properties;
		}
	}
	
	public RdbmsProperties(String url, String user, String password, String prefix, String encoding, Properties properties, boolean useSystemEncoding) {
		this.url = url;
		this.user = user;
		this.password = password;
		this.prefix = prefix;
		this.encoding = encoding;
		this.useSystemEncoding = useSystemEncoding;
		this.useEncryption = getUseEncryption();
		this.useColumnPrefix = false;
		if ( properties == null ) {
			this.properties = new Properties();
			this.properties.put("user", user);
			this.properties.put("password", password);
		} else {
			this.properties = properties;
		}
	}
	
	public RdbmsProperties(String url, String user, String password, String prefix, String encoding, Properties properties, boolean useSystemEncoding, boolean useEncryption, boolean useColumnPrefix) {
		this.url = url;
		this.user = user;
		this.password = password;
		this.prefix = prefix;
		this.encoding = encoding;
		this.useSystemEncoding = useSystemEncoding;
		this.useEncryption = useEncryption;
		this.useColumnPrefix = useColumnPrefix;
		if ( properties == null ) {
			this.properties = new Properties();
			this.properties.put("user", user);
			this.properties.put("password", password);
		} else {
			this.properties = properties;
		}
	}
	
	public String getPassword() {
		return this.password;
	}
	
	public String getPrefix() {
		return this.prefix;
	}
	
	public String getUrl() {
		return this.url;
	}
	
	public String getUser() {
		return this.user;
	}
	
	public String getEncoding() {
		return encoding;
	}
	
	/**
	 * Returns the stored instance itself, so changes a caller makes are seen by getProperty and by
	 * every other holder of this object.
	 */
	public Properties getProperties() {
		return this.properties;
	}
	
	public String getProperty(String key) {
		return this.properties.getProperty(key);
	}
	
	public boolean getUseSystemEncoding() {
		return this.useSystemEncoding;
	}
	
	public boolean getUseEncryption() {
		return this.useEncryption;
	}
	
	/**
	 * Converts text toward the configured encoding through encodeTo; decode(String) reverses it.
	 */
	public String encode(String term) {
		return encoding == null ? term : encodeTo(term, encoding, useSystemEncoding);
	}
	
	public String decode(String term) {
		return encoding == null ? term : decodeFrom(term, encoding, useSystemEncoding);
	}
	
	/**
	 * Unlike the String overloads, an unknown encoding name is thrown as
	 * UnsupportedEncodingException rather than ignored; with no encoding set, the platform default
	 * charset decodes.
	 */
	public String decode(byte[] term) throws UnsupportedEncodingException {
		return encoding == null ? new String(term) : new String(term, encoding);
	}
	
	/**
	 * Takes the bytes of src in UTF-8, or in the platform default when useSystemEncoding is set,
	 * and reads them back as dstEnc. Example: with dstEnc ISO-8859-1, "é" gives the UTF-8 bytes C3
	 * A9, which read back as the two characters "Ã©".
	 */
	private static String encodeTo(String src, String dstEnc, boolean useSystemEncoding) {
		if ( src == null || dstEnc == null ) return src;
		try {
			byte[] bytes;
			if ( useSystemEncoding ) {
				bytes = src.getBytes();
			} else {
				bytes = src.getBytes("UTF-8");
			}
			return new String(bytes, dstEnc);
		} catch ( UnsupportedEncodingException e ) {
			return src;
		}
	}
	
	/**
	 * Inverse of encodeTo: gets the bytes of src in srcEnc and reads them as UTF-8 or the platform
	 * default, so "Ã©" with ISO-8859-1 returns "é".
	 */
	private static String decodeFrom(String src, String srcEnc, boolean useSystemEncoding) {
		if ( src == null || srcEnc == null ) return src;
		try {
			final byte[] bytes = src.getBytes(srcEnc);
			if ( useSystemEncoding ) {
				return new String(bytes);
			} else {
				return new String(bytes, "UTF-8");
			}
		} catch ( UnsupportedEncodingException e ) {
			return src;
		}
	}

	public boolean isUseColumnPrefix() {
		return useColumnPrefix;
	}
}
