/*
 * Asks the server whether a category value is valid for a category field of a collection. request
 * sends the collection, field and value and returns the server's error code, or -60000 when there
 * is no response. On success it stores the BooleanT answer for getResult; on failure it keeps the
 * ErrorMessage for getException.
 */
package com.seldatix.ir.extension.category.command;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.extension.category.msg.index.CategoryValidationReqT;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;

public class CommandCategoryValidationRequest {
	AdminServerClient client;
	String userId;
	ErrorMessage failMsg;
	
	/**
	 * Starts as false and is overwritten only by a successful reply, so request's return code must
	 * be checked before this value is read.
	 */
	private boolean result;
	
	public CommandCategoryValidationRequest(AdminServerClient client, String userId) throws Exception {
		this.client = client;
		this.userId = userId;
	}
	
	public int request(String collectionID, String categoryField, String categoryValue) throws IRException {
		CategoryValidationReqT reqData = new CategoryValidationReqT(collectionID, categoryField, categoryValue);
		
		ExtRequest request = new ExtRequest("com.seldatix.ir.extension.category.msg.index.ExtMessageCategoryValidation", reqData);
		ExtResponse response = client.invoke(request);

		if(response == null) {
			failMsg = new ErrorMessage("Cannot connect to server");
			return -60000;
		}
		
		// Values above -100 count as success, and the payload is then a BooleanT whose value is
		// copied out.
		if(response.getErrorCode() > -100) {
			BooleanT result = (BooleanT) response.getData();
			this.result = result.value;
		}
		else {
			failMsg = (ErrorMessage) response.getData();
		}
		
		return response.getErrorCode();
	}
	
	public boolean getResult() {
		return result;
	}	
	
	public ErrorMessage getException() {
		return failMsg;
	}
	
	public static void main(String[] args) throws Exception {
		CommandCategoryValidationRequest cmd = new CommandCategoryValidationRequest( new AdminServerClient("localhost", 5555), "super" );
		
		int errorCode = 0;
		try {
			errorCode = cmd.request("CAT_TEST01", "CATEGORY_LMS", "B59011305 주방용품 > 주방용품 > 주방수납정리/음식보관용품 > 밀폐용기1");
		} catch (IRException e) {
			e.printStackTrace();
		}
		
		// The result is read only when the code passes the same -100 threshold that request uses.
		if(errorCode > -100) {
			boolean result = cmd.getResult();
			System.out.println(result);
		}
	}
}
