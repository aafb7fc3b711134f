/*
 * Asks a server, through the pooled external client, for SVM model information about a
 * collection's category field, sending a file path and encoding with the request. SvmModelInfo
 * first clears result and failMsg. On a null response it sets failMsg and returns -60000.
 * Otherwise it fills result when the code is above -100 and failMsg when it is not.
 */
package com.seldatix.ir.extension.category.command;

import com.seldatix.ir.client.network.ExternalClientPool;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.extension.category.msg.modelinfo.SvmModelInfoReqT;
import com.seldatix.ir.extension.category.msg.modelinfo.SvmModelInfoResT;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class CommandSvmModelInfo {
	private final String ip;
	private final int port;
	
	SvmModelInfoResT result;
	ErrorMessage failMsg;
	
	public CommandSvmModelInfo(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}
	
	public int SvmModelInfo(String collectionID, String categoryField, String filePath, String encoding) throws IRException {
		result = null;
		failMsg = null;
		
		//Request
		SvmModelInfoReqT reqData = new SvmModelInfoReqT(collectionID, categoryField, filePath, encoding);
		ExtRequest request = new ExtRequest("com.seldatix.ir.extension.category.msg.modelinfo.ExtMessageSvmModelInfo", reqData);
		
		ExternalClientPool targetPool = ExternalClientPool.getInstance(ip, port);
		
		// Unlike the other pooled calls in these commands, this one passes the pool's own wait
		// timeout explicitly.
		ExtResponse response = targetPool.invoke(request, targetPool.getPoolWaitTimeout());
		
		if(response == null) {
			failMsg = new ErrorMessage("Cannot connect to Server.");
			return -60000;
		}
		if (response.getErrorCode() > -100) {
			result = (SvmModelInfoResT) response.getData();
		} else {
			failMsg = (ErrorMessage) response.getData();
		}
		
		return response.getErrorCode();
	}
	
	public static void main(String[] args) throws Exception {
		int i = 0;
		// Arguments are read by position: ip, port, collectionID, categoryField, filePath,
		// encoding. Fewer than six throws ArrayIndexOutOfBoundsException.
		String ip = args[i++];
		int port = Integer.valueOf(args[i++]);
		String collectionID = args[i++];
		String categoryField = args[i++];
		String filePath = args[i++];
		String encoding = args[i++];
		
		CommandSvmModelInfo cmd = new CommandSvmModelInfo(ip, port);
		// The printed path has .csv appended, while the request receives filePath unchanged.
		System.out.println("[SvmModelInfo] filepath : " + filePath + ".csv");
		System.out.println("[SvmModelInfo] collection :  <" + collectionID + ">");
		cmd.SvmModelInfo(collectionID, categoryField, filePath, encoding);
	}
}
