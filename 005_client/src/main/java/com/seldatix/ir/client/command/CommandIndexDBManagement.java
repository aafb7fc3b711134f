package com.seldatix.ir.client.command;

import com.seldatix.ir.client.util.JobDescription;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.indexdb.IndexBuildAllT;
import com.seldatix.ir.util.msg.external.ExtRequest;

/**
 * Registers index jobs of a collection with the admin server. Each method returns whether the job
 * was registered, not its outcome.
 */
public class CommandIndexDBManagement {

	private final AdminServerClient client;
	private final String userid;

	public CommandIndexDBManagement(AdminServerClient client, String userid) {
		this.client = client;
		this.userid = userid;
	}

	/**
	 * Full index build of the collection, collected by the named executor.
	 */
	public boolean indexBuildAll(String collectionID, String executor, JobDescription jobDescription) throws IRException {
		IndexBuildAllT body = new IndexBuildAllT(collectionID, executor);
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.management.indexdb.ExtMessageIndexBuildAll", body);
		return client.registerJob(request, jobDescription, userid);
	}
}
