/*
 * Sends a search-feature request for one term in a collection's category field through the pooled
 * external client and wraps the reply as a FeatureResult. request clears the previous result
 * first, so after a failed call getResult returns null. failMsg keeps the message from the last
 * failure. Codes above -100 count as success here, unlike the collection info command, which
 * treats any negative code as failure.
 */
package com.seldatix.ir.extension.category.command;

import com.seldatix.ir.client.network.ExternalClientPool;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.extension.category.FeatureResult;
import com.seldatix.ir.extension.category.msg.index.SearchFeatureReqT;
import com.seldatix.ir.extension.category.msg.index.SearchFeatureResT;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class CommandFeatureInfo {

	private String ip;
	private int port;

	private ErrorMessage failMsg;
	
	private FeatureResult result;
	
	public CommandFeatureInfo(String ip, int port) {

		this.ip = ip;
		this.port = port;
	}
	
	public int request(String collectionID, String categoryField, String feature) {
		// make external message
		SearchFeatureReqT reqData = new SearchFeatureReqT(collectionID, categoryField, feature);
		// Cleared before sending, so a null response or an error code leaves no result from an
		// earlier call behind.
		result =null;
		ExtRequest request = new ExtRequest("com.seldatix.ir.extension.category.msg.index.ExtMessageSearchFeature", reqData);
		
		// process management message to server.
		ExternalClientPool targetPool = ExternalClientPool.getInstance(ip, port);
		
		
		ExtResponse response = targetPool.invoke(request);
		
		if (response == null){
			failMsg = new ErrorMessage("Cannot connect to Server.");
			return -60000;
		}
		
		// Any code greater than -100, including small negatives such as -5, is treated as success
		// and its data is read as SearchFeatureResT.
		if(response.getErrorCode() > -100){
			SearchFeatureResT result = (SearchFeatureResT) response.getData();
			
			this.result = new FeatureResult(result.getTerm(), result.getXq(), result.getDf());
	
		}else {
			failMsg = (ErrorMessage)response.getData();
		}
		return response.getErrorCode();
	}
	
	public FeatureResult getResult(){
		return result;
	}

	public ErrorMessage getErrorMessage() {
		return failMsg;
	}
	
	public static void main(String[] args) throws Exception {
		CommandFeatureInfo command = new CommandFeatureInfo("localhost", 5555);
		
		int errorCode = command.request("TEST_SHOPPING", "CATEGORY", "SASA");
		
		if (errorCode > -100){
			FeatureResult featurelist= command.getResult();
			System.out.println(featurelist.getFeature());
			System.out.println(featurelist.getXq());
			
		}
	}
	
}
