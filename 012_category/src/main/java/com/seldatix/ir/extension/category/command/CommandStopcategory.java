/*
 * Registers stop-category apply jobs through an AdminServerClient, either for the integrated scope
 * or for a collection. Each method sends the same message type with a two-entry DataT of
 * isIntegration and collectionID and returns registerJob's boolean. The pattern matches the field
 * stop-category command, but with a different message class.
 */
package com.seldatix.ir.extension.category.command;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.client.util.JobDescription;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

public class CommandStopcategory {
	String userid;
	AdminServerClient client;
	
	public CommandStopcategory(AdminServerClient client, String userid) {
		this.client = client;
		this.userid = userid;
	}
	
	public boolean applyIntegratedStopcategorys(JobDescription description) throws IRException {
		DataT data = new DataT(2);
		
		// true selects the integrated scope; collectionID is sent anyway, as an empty string.
		data.put("isIntegration", new BooleanT(true));
		data.put("collectionID", new StringT(""));
		
		ExtRequest request = new 
				ExtRequest("com.seldatix.ir.extension.category.msg.management.stopcategory.ExtMessageStopcategoryApply", data);
		
		return client.registerJob(request, description, userid);
	}
	
	public boolean applyCollectionStopcategorys(JobDescription jobDescription) throws IRException {
		DataT data = new DataT(2);
		
		data.put("isIntegration", new BooleanT(false));
		// Same as the overload below, except that an empty string is sent as the collection ID.
		data.put("collectionID", new StringT(""));
		
		ExtRequest request = new 
				ExtRequest("com.seldatix.ir.extension.category.msg.management.stopcategory.ExtMessageStopcategoryApply", data);
		
		return client.registerJob(request, jobDescription, userid);
	}
	
	public boolean applyCollectionStopcategorys(JobDescription jobDescription, String collectionID) throws IRException {
		DataT data = new DataT(2);
		
		data.put("isIntegration", new BooleanT(false));
		// Only this overload carries a caller-chosen collection ID.
		data.put("collectionID", new StringT(collectionID));
		
		ExtRequest request = new 
				ExtRequest("com.seldatix.ir.extension.category.msg.management.stopcategory.ExtMessageStopcategoryApply", data);
		
		return client.registerJob(request, jobDescription, userid);
	}
	
}
