/*
 * Asks a server, through the pooled external client, to run a validation selected by an option
 * code on a collection's category field, and returns the server's error code.
 */
package com.seldatix.ir.extension.category.command;

import com.seldatix.ir.client.network.ExternalClientPool;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.StringT;

public class CommandValidateUtil {
	private String ip;
	private int port;
	
	/**
	 * Only set when the client returns no response; server error codes are returned without
	 * reading an ErrorMessage, and nothing clears this field.
	 */
	private ErrorMessage failMsg;
	
	public CommandValidateUtil(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}
	
	public int validateFeature(String collectionID, String categoryField) {
		DataT data = new DataT(3);
		// option 1 selects feature validation
		data.put("option", new IntegerT(1));
		data.put("collectionID", new StringT(collectionID));
		data.put("categoryField", new StringT(categoryField));
		
		ExtRequest request = new ExtRequest("com.seldatix.ir.extension.category.msg.util.ExtMessageValidateUtil", data);

		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);
		if (response == null) {
			failMsg = new ErrorMessage("Cannot connect to Server.");
			return -60000;
		}
		
		// A non-null response returns its code directly; any data in the response is not read.
		return response.getErrorCode();
	}
	
	public ErrorMessage getException() {
		return failMsg;
	}
	
	public static void main(String[] args) {
		CommandValidateUtil cmd = new CommandValidateUtil("localhost", 5555);
		int vfrv = cmd.validateFeature("TEST_COLLECTION", "NOUN_100000");
		System.out.println("validateFeature = " + vfrv);
	}
}
