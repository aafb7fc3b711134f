/*
 * Registers stop-category apply jobs for field-level stop categories, either for the integrated
 * scope or for a collection. All three methods build the same two-entry DataT with isIntegration
 * and collectionID. They hand it to the client's registerJob under this userid and return its
 * boolean.
 */
package com.seldatix.ir.extension.category.command;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.client.util.JobDescription;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

public class CommandFieldStopcategory {
	String userid;
	AdminServerClient client;
	
	public CommandFieldStopcategory(AdminServerClient client, String userid) {
		this.client = client;
		this.userid = userid;
	}
	
	public boolean applyIntegratedFieldStopcategory(JobDescription description) throws IRException {
		DataT data = new DataT(2);
		
		// isIntegration true selects the integrated scope; collectionID is still sent, as an empty
		// string.
		data.put("isIntegration", new BooleanT(true));
		data.put("collectionID", new StringT(""));
		
		ExtRequest request = new
				ExtRequest("com.seldatix.ir.extension.category.msg.management.stopcategory.ExtMessageFieldStopcategoryApply", data);
		
		return client.registerJob(request, description, userid);
	}
	
	public boolean applyCollectionFieldStopcategory(JobDescription jobDescription) throws IRException {
		DataT data = new DataT(2);
		
		data.put("isIntegration", new BooleanT(false));
		// This overload differs from the one taking a collectionID only in sending an empty string
		// in its place.
		data.put("collectionID", new StringT(""));
		
		ExtRequest request = new
				ExtRequest("com.seldatix.ir.extension.category.msg.management.stopcategory.ExtMessageFieldStopcategoryApply", data);
		
		return client.registerJob(request, jobDescription, userid);
	}
	
	public boolean applyCollectionFieldStopcategory(JobDescription jobDescription, String collectionID) throws IRException {
		DataT data = new DataT(2);
		
		data.put("isIntegration", new BooleanT(false));
		// Only this overload names a specific collection; it uses the same message type as the
		// integrated call.
		data.put("collectionID", new StringT(collectionID));
		
		ExtRequest request = new
				ExtRequest("com.seldatix.ir.extension.category.msg.management.stopcategory.ExtMessageFieldStopcategoryApply", data);
		
		return client.registerJob(request, jobDescription, userid);
	}
}
