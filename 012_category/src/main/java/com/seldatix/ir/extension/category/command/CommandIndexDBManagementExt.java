/*
 * Extends the client's index database commands with a call that registers a category index build
 * as a job.
 */
package com.seldatix.ir.extension.category.command;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.client.command.CommandIndexDBManagement;
import com.seldatix.ir.client.util.JobDescription;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.indexdb.IndexBuildAllT;
import com.seldatix.ir.util.msg.external.ExtRequest;

import java.sql.Connection;

public class CommandIndexDBManagementExt extends CommandIndexDBManagement {
	private AdminServerClient client;
	private String userid;
	
	public CommandIndexDBManagementExt(AdminServerClient client, String userid) throws Exception {
		super(client, userid);
		// Kept here as well as passed to super, because indexBuildCategory uses these references
		// directly.
		this.client = client;
		this.userid = userid;
	}
	
	public boolean indexBuildCategory(Connection conn, String collectionID, String executor, JobDescription jobDescription, long created, long updated) throws IRException {
		IndexBuildAllT body = new IndexBuildAllT(collectionID, executor);
		ExtRequest extRequest = new ExtRequest("com.seldatix.ir.extension.category.msg.management.indexdb.ExtMessageIndexBuildCategory", body);

		// Unlike registerJob in the stop-category commands, this overload also takes the JDBC
		// connection and the created and updated times, which are passed through unchanged.
		return client.registerJob(conn, extRequest, jobDescription, this.userid, created, updated);
	}
}
