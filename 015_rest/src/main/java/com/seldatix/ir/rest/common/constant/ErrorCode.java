/*
 * Negative error codes for the REST layer, counting down from -70000 with no gaps.
 */
package com.seldatix.ir.rest.common.constant;

public class ErrorCode {
	
	public final static int ERRCODE_EXTENSION_ERROR = -70003;
	public final static int ERRCODE_REQUEST_TIMEOUT = -70002;
	public final static int ERRCODE_PARSE_FAIL 		= -70001;
	public final static int ERRCODE_REST_EXCEPTION 	= -70000;
	
}
