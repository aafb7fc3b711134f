/*
 * Runs the configured search the same way SearchableChecker does, but passes only when the first
 * result's total size reaches a configured minimum; the outcome goes to the examiner as a Boolean.
 */
package com.seldatix.ir.mgr.emergency.checker;

import com.seldatix.ir.client.command.CommandSearchRequest;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;
import com.seldatix.ir.mgr.emergency.EmergencyGlobal;
import com.seldatix.ir.mgr.emergency.properties.XPropertyNode;

public class MinimumSearchResultChecker extends SearchableChecker{
	int minimum = 0;
	
	public void process(XPropertyNode prop){
		try{
			super.process(prop);
			// super.process has already handled ip, port, keyword, querySetMaker and classpath and
			// caught its own errors; this try only guards parsing minimum, which defaults to 0 so
			// any result size passes.
			if (prop.key.equals("minimum")){
				minimum = Integer.parseInt(prop.value);
			}
		}catch(Exception e){
			initializationError|=true;
			EmergencyGlobal.logger.warn(
				new StringBuilder(getClass().getSimpleName()).append(" : ").append(e.toString()).toString()
			);
		}
	}
	@Override
	public void run() {
		if (initializationError||querySetMaker==null||keyword==null)return;
		try{
			if (command==null)command = new CommandSearchRequest(ip, port);
			if (querySet==null)querySet = querySetMaker.getQuerySet(keyword);
			if (querySet==null){
				SearchableChecker.logger.warn("SearchableChecker: null queries are filtered");
				return;
			}
			int errorCode = command.request(querySet);
			if (errorCode >= 0){
				ResultSet resultSet = command.getResultSet();
				Result result = resultSet.getResult(0);
				int totalSize = result.getTotalSize();
				// Example: minimum 10 and a total of 7 logs this warning and reports false; a
				// total of 10 reports true.
				if (totalSize<minimum){
					SearchableChecker.logger.warn(
						new StringBuilder("MinimumSearchResultChecker: ")
							.append("total:").append(totalSize).append(" < ").append("minimum:").append(minimum)
							.toString()
					);
				}
				caller.returnCode(totalSize>=minimum);
			}else{
				caller.returnCode(false);
			}
		}catch(Exception e){
			EmergencyGlobal.logger.warn(
				new StringBuilder(getClass().getSimpleName()).append(" : ").append(e.toString()).toString()
			);
			// An interrupted run reports nothing; any other exception reports false.
			if (e instanceof InterruptedException){
				;
			}else{
				caller.returnCode(false);
			}
		}
	}
	

}
