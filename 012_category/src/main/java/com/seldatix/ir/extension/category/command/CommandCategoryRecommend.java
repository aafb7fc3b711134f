/*
 * Schedules the category recommendation apply job on the server through the admin client's job
 * registration. Both overloads send a two-entry DataT with isIntegration set to false plus a
 * collectionID. The first overload sends an empty collection id, and both return registerJob's
 * boolean unchanged.
 */
package com.seldatix.ir.extension.category.command;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.client.util.JobDescription;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

public class CommandCategoryRecommend {

	String userid;
	AdminServerClient client;
	
	public CommandCategoryRecommend(AdminServerClient client, String userid) {
		this.client = client;
		this.userid = userid;
	}
	
	public boolean applyRecommends(JobDescription jobDescription) throws IRException {
		// Capacity 2 matches the two entries put below.
		DataT data = new DataT(2);
		
		data.put("isIntegration", new BooleanT(false));
		data.put("collectionID", new StringT(""));
		
		ExtRequest request = new ExtRequest("com.seldatix.ir.extension.category.msg.management.categoryRecommend.ExtMessageCategoryRecommendApply", data);
		// The request is registered as a job under the stored user id with the caller's job
		// description; it is not invoked directly.
		return client.registerJob(request, jobDescription, userid);
	}
	
	public boolean applyRecommends(JobDescription jobDescription, String collectionID) throws IRException {
		DataT data = new DataT(2);
		
		data.put("isIntegration", new BooleanT(false));
		data.put("collectionID", new StringT(collectionID));
		
		ExtRequest request = new ExtRequest("com.seldatix.ir.extension.category.msg.management.categoryRecommend.ExtMessageCategoryRecommendApply", data);
		return client.registerJob(request, jobDescription, userid);
	}
}
