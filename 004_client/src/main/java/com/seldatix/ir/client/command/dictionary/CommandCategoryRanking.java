package com.seldatix.ir.client.command.dictionary;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.client.util.JobDescription;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

/**
 * Registers the job that applies the category ranking dictionary stored in the RDBMS to the
 * servers.
 */
public class CommandCategoryRanking {

	private final AdminServerClient client;
	private final String userid;

	public CommandCategoryRanking(AdminServerClient client, String userid) {
		this.client = client;
		this.userid = userid;
	}

	/**
	 * Applies the rankings of the collection's profile. Returns whether the job was registered.
	 */
	public boolean apply(String collectionID, String profileID) throws IRException {
		JobDescription description = new JobDescription("Apply CategoryRanking Dictionary : " + collectionID + " " + profileID);

		DataT data = new DataT(2);
		data.put("collectionID", new StringT(collectionID));
		data.put("profileID", new StringT(profileID));

		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.management.dictionary.categoryranking.ExtMessageJobApplyCategoryRanking", data);
		return client.registerJob(request, description, userid);
	}
}
