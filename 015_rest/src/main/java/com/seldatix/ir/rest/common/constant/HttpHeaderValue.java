/*
 * Default HTTP header values; RestHttpRequest falls back to the charset ones when a request gives
 * no charset of its own.
 */
package com.seldatix.ir.rest.common.constant;

public class HttpHeaderValue
{

	public static final String DEFAULT_CONTENT_TYPE = "application/json";
	public static final String DEFAULT_ACCEPT_CHARSET = "UTF-8";
	
	// ACCESS-CONTROL을 위한 변수
	public static final String DEFAULT_CONTROL_ALLOW_METHODS = "POST, GET, PUT, DELETE";
	public static final String DEFAULT_ACCESS_CONTROL_ALLOW_HEADERS = "Content-Type, Accept-Charset";
	/**
	 * Preflight cache lifetime in seconds, held as header text: 1728000 seconds is 20 days.
	 */
	public static final String DEFAULT_ACCESS_CONTROL_MAX_AGE = "1728000";
	
	public static final String DEFAULT_CONTENT_TYPE_CHARSET = "UTF-8";
	public static final String DEFAULT_RESEPONSE_CHARSET = "UTF-8";
	
}
