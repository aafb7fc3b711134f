/*
 * Holds a JDBC URL, credentials, table prefix, optional encoding and the Properties passed to
 * DriverManager. When no Properties object is given, one is built holding user and password.
 * encode and decode re-read strings between UTF-8, or the platform default when useSystemEncoding
 * is set, and the configured encoding. With a null encoding they return input unchanged.
 */
package com.seldatix.ir.util.rdbms;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

public class RdbmsProperties {

	private final String url;
	private final String user;
	private final String password;
	private final String prefix;
	private final String encoding;
	private final Properties properties;
	private final boolean useSystemEncoding;
	

	public RdbmsProperties(final String url, final String user, final String password, final String prefix) {
		this(url, user, password, prefix, null);
	}
	
	public RdbmsProperties(final String url, final String user, final String password) {
		this(url, user, password, RdbmsPropertiesFactory.DEFAULT_PREFIX);
	}
	
	public RdbmsProperties(final String url, final String user, final String password, final String prefix, final String encoding) {
		this(url, user, password, prefix, encoding, null);
	}

	/**
	 * This constructor always sets useSystemEncoding to false. Properties rejects null values, so
	 * a null user or password with no Properties object throws NullPointerException.
	 */
	public RdbmsProperties(final String url, final String user, final String password, final String prefix, final String encoding, final Properties properties) {
		this.url = url;
		this.user = user;
		this.password = password;
		this.prefix = prefix;
		this.encoding = encoding;
		this.useSystemEncoding = false;
		
		if (properties == null) {
			this.properties = new Properties();
			this.properties.put("user", user);
			this.properties.put("password", password);
		}
		else {
			// Stored by reference, so later changes to the caller's object show through
			// getProperties.
			this.properties = properties;
		}
	}
	
	public RdbmsProperties(final String url, final String user, final String password, final String prefix, final String encoding, final Properties properties, final boolean useSystemEncoding) {
		this.url = url;
		this.user = user;
		this.password = password;
		this.prefix = prefix;
		this.encoding = encoding;
		this.useSystemEncoding = useSystemEncoding;
		
		if (properties == null) {
			this.properties = new Properties();
			this.properties.put("user", user);
			this.properties.put("password", password);
		}
		else {
			this.properties = properties;
		}	
	}
	

	public String getPassword() {
		return password;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getUrl() {
		return url;
	}

	public String getUser() {
		return user;
	}
	
	public String getEncoding() {
		return encoding;
	}
	
	public Properties getProperties() {
		return properties;
	}
	
	public String getProperty(String key) {
		return properties.getProperty(key);
	}
	
	public boolean getUseSystemEncoding() {
		return useSystemEncoding;
	}

	public String encode(String term) {
		return (encoding == null) ? term : encodeTo(term, encoding, useSystemEncoding);
	}
	
	public String decode(String term) {
		return (encoding == null) ? term : decodeFrom(term, encoding, useSystemEncoding);
	}

	/**
	 * A null encoding decodes with the platform default; an unknown one throws instead of falling
	 * back.
	 */
	public String decode(byte[] term) throws UnsupportedEncodingException {
		return (encoding == null) ? new String(term) : new String(term, encoding);
	}
	
	/**
	 * Takes src's UTF-8 or platform bytes and reads them as dstEnc. Example: "é" is bytes C3 A9 in
	 * UTF-8, and read as ISO-8859-1 it becomes "Ã©". An unsupported name returns src.
	 */
	private static String encodeTo(final String src, final String dstEnc, final boolean useSystemEncoding) {
		if (src == null || dstEnc == null ) {
			return src;
		}
		try {
			byte[] bytes;
			if (useSystemEncoding) {
				bytes = src.getBytes();
			} else {
				bytes = src.getBytes ("UTF-8");
			}
			
			return new String(bytes, dstEnc);
		} catch (UnsupportedEncodingException e) {
			return src;
		}
	}
	
	/**
	 * Inverse of encodeTo: bytes in srcEnc, then read back as UTF-8 or the platform default; "Ã©"
	 * from ISO-8859-1 returns "é".
	 */
	private static String decodeFrom(final String src, final String srcEnc, final boolean useSystemEncoding) {
		if (src == null || srcEnc == null ) {
			return src;
		}
		try {
			byte[] bytes = src.getBytes(srcEnc);
			
			if (useSystemEncoding) {
				return new String (bytes);
			} else {
				return new String(bytes, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			return src;
		}
	}
	
}
