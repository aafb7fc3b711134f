/*
 * Integer HTTP status codes held as constants, each matching its standard meaning.
 */
package com.seldatix.ir.rest.common.constant;

public class HttpStatus
{
	/** 200 */
	public static final int OK					 = 200;
	
	/** 400 */
	public static final int BAD_REQUEST			 = 400;
	
	/** 500 */
	public static final int INTERNAL_SERVER_ERROR = 500;
	
	/** 408 */
	public static final int REQUEST_TIMEOUT = 408;
}
