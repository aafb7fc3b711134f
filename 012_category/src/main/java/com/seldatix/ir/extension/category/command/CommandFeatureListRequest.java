/*
 * Fetches one page of a category field's feature list through an AdminServerClient and keeps the
 * returned arrays and total size in fields for the getters. Callers check request's return code
 * first. Codes above -100 mean the fields were refreshed. Lower codes, or -60000 for a null
 * response, leave the fields holding the previous call's values and set failMsg instead. terms,
 * xqs and dfs are indexed together, as main does when printing them side by side.
 */
package com.seldatix.ir.extension.category.command;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.extension.category.msg.index.FeatureListReqT;
import com.seldatix.ir.extension.category.msg.index.FeatureListResT;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class CommandFeatureListRequest {
	// 결과를 저장할 배열
	String[] terms = null;
	private long[] xqs;
	private int[] dfs;
	/**
	 * Taken from the response's getMaxSize, separately from the length of the returned arrays.
	 */
	private int maxSize;
	
	ErrorMessage failMsg;
	
	AdminServerClient client;
	String userId;
	
	public CommandFeatureListRequest(AdminServerClient client, String userId) throws Exception {
		this.client = client;
		this.userId = userId;
	}
	
	public int request(String collectionId, String categoryID, int start, int length) throws IRException {
		// start and length select the page; the regex command in this package asks for 0 and
		// 200000.
		FeatureListReqT featureListReq = new FeatureListReqT(collectionId, categoryID, start, length);
		
		ExtRequest request = new ExtRequest("com.seldatix.ir.extension.category.msg.index.ExtMessageFeatureList", featureListReq);
		
		ExtResponse response = client.invoke(request);
		
		if (response == null){
			failMsg = new ErrorMessage("Cannot connect to server.");
			return -60000;
		}
		
		if(response.getErrorCode() > -100){
			FeatureListResT data = (FeatureListResT)response.getData();
			
			terms = data.getTerms();
			xqs = data.getXqs();
			dfs = data.getDfs();
			maxSize = data.getMaxSize();
		}else{
			failMsg = (ErrorMessage)response.getData();
		}
		
		return response.getErrorCode();
	}

		
	public String[] getTerms() {
		return terms;
	}
	
	public long[] getXqs() {
		return xqs;
	}
	
	public int[] getDfs() {
		return dfs;
	}
	
	public int getMaxSize() {
		return maxSize;
	}
	
	public ErrorMessage getException(){
		return failMsg;
	}
	
	public static void main(String[] args) throws Exception {
		CommandFeatureListRequest command = new CommandFeatureListRequest(new AdminServerClient("localhost", 5555), "super");
		
		int errorCode = command.request("TEST_SHOPPING", "CATEGORY", 0, 100000);
		
		if (errorCode > -100){
		
			String[] featurelist= command.getTerms();
			long[] xqs = command.getXqs();
			int[] dfs = command.getDfs();
			int maxSize = command.getMaxSize();
			
			
			System.out.println("maxSize : "+maxSize);
			
			for (int i=0; i < featurelist.length; i++){
				// Prints only the terms that start with the given character, each with its index,
				// xq and df.
				if(featurelist[i].matches("체.*")){
					System.out.println("["+i+"]" + featurelist[i]+"\t"+xqs[i]+"\t"+dfs[i]);
				}
			}
		}
	}
	
}
