/*
 * Looks up one term in a collection's category field through an AdminServerClient and keeps the
 * term, xq and df from the reply in fields. The getters read those fields, so they only reflect a
 * call whose return code was above -100. Otherwise failMsg is set and the fields keep their
 * earlier values, or null and zero before any success.
 */
package com.seldatix.ir.extension.category.command;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.extension.category.msg.index.SearchFeatureReqT;
import com.seldatix.ir.extension.category.msg.index.SearchFeatureResT;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class CommandSearchFeatureRequest {
	
	AdminServerClient client;
	String userId;
	ErrorMessage failMsg;
	
	private String term;
	private float xq;
	private int df;

	
	public CommandSearchFeatureRequest(AdminServerClient client, String userId) throws Exception {
		this.client = client;
		this.userId = userId;
	}
	
	public int request(String collectionID, String categoryField, String searchTerm) throws IRException {
		SearchFeatureReqT reqData = new SearchFeatureReqT(collectionID, categoryField, searchTerm);
		ExtRequest request = new ExtRequest("com.seldatix.ir.extension.category.msg.index.ExtMessageSearchFeature",reqData);
		ExtResponse response = client.invoke(request);
		if(response == null){
			failMsg = new ErrorMessage("Cannot connect to server");
			return -60000;
		}

		// Codes above -100 are success for this message type; the -60000 above stands for a null
		// response from the client.
		if(response.getErrorCode() > -100){
			SearchFeatureResT result = (SearchFeatureResT)response.getData();
			
			term = result.getTerm();
			xq = result.getXq();
			df = result.getDf();
		}else{
			failMsg = (ErrorMessage)response.getData();
		}
		
		return response.getErrorCode();
	}
	
	public String getTerm() {
		return term;
	}
	
	public float getXq() {
		return xq;
	}
	
	public int getDf() {
		return df;
	}
	
	public static void main(String[] args) throws Exception {
		CommandSearchFeatureRequest cmd = new CommandSearchFeatureRequest(new AdminServerClient("localhost", 5555), "super");
		int errorCode = 0;
		
		errorCode = cmd.request("CAT_TEST01", "CATEGORY_LMS", "반지갑");
		
		// Uses the same success test as request before reading the getters.
		if(errorCode > -100) {
			System.out.println("term : " + cmd.getTerm());
			System.out.println("xq : " + cmd.getXq());
			System.out.println("df : " + cmd.getDf());
		}
	}
}
