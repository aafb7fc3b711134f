package com.seldatix.ir.client.command;

import com.seldatix.ir.client.job.JobCommand;
import com.seldatix.ir.client.network.ExternalClientPool;
import com.seldatix.ir.client.util.JobDescription;
import com.seldatix.ir.common.database.handler.JobLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * Client of the admin server at ip:port. Requests go through the pool shared for that address;
 * jobs are written to the job log and the admin's task manager is woken up.
 */
public class AdminServerClient {

	private final String ip;
	private final int port;

	public AdminServerClient(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	/**
	 * Returns null when the pool gets no connection, otherwise the server's response (a network
	 * failure comes back as a -6000x code with an ErrorMessage).
	 */
	public ExtResponse invoke(ExtRequest request) throws IRException {
		return ExternalClientPool.getInstance(ip, port).invoke(request);
	}

	/**
	 * Registers the request as a job under userid through a connection of its own.
	 */
	public boolean registerJob(ExtRequest request, JobDescription description, String userid) throws IRException {
		Connection conn = null;
		try {
			conn = ConnectionFactory.getConnection();
			long now = System.currentTimeMillis();
			return registerJob(conn, request, description, userid, now, now);
		} catch (SQLException e) {
			throw new IRException(IRException.ERROR, "Cannot register job [" + request.getReflectionLabel() + "]", e);
		} finally {
			if (conn != null) {
				try { conn.close(); } catch (SQLException e) {}
			}
		}
	}

	/**
	 * Writes the job to the job log, then wakes the admin's task manager, which reads the new job.
	 * False when the admin did not answer the wake-up.
	 */
	public boolean registerJob(Connection conn, ExtRequest request, JobDescription description, String userid, long created, long updated) throws IRException {
		try {
			new JobLogDB().push(conn, request, description.toString(), userid, created, updated);
		} catch (SQLException e) {
			throw new IRException(IRException.ERROR, "Cannot register job [" + request.getReflectionLabel() + "]", e);
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot register job [" + request.getReflectionLabel() + "]", e);
		}
		return new JobCommand(ip, port).notifyJob();
	}
}
