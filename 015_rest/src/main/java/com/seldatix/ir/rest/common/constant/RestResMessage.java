/*
 * Success message text for a registered dictionary apply job.
 */
package com.seldatix.ir.rest.common.constant;

public class RestResMessage {
	public static final String APPLY_DIC_SUCCESS = "dic apply job registered";
}
