/*
 * Both constructors pass false plus the message to M2FilterResult; the one-argument form supplies
 * no proposal.
 */
package com.seldatix.ir.common.filter;

public class M2FilterResultFail extends M2FilterResult{

	M2FilterResultFail(String errorMsg, IM2Proposal proposal) {
		super(false, errorMsg, proposal);
	}
	
	M2FilterResultFail(String errorMsg) {
		super(false, errorMsg, null);
	}
}
