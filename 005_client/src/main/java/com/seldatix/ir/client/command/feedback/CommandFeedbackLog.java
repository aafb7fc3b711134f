package com.seldatix.ir.client.command.feedback;

import com.seldatix.ir.client.network.ExternalClientPool;
import com.seldatix.ir.common.database.entity.feedback.FeedbackLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;

/**
 * Sends click feedback records to the server at ip:port through the pool shared for that address.
 */
public class CommandFeedbackLog {

	/**
	 * Sets the properties of the pool for ip:port. Only the first call for an address counts.
	 */
	public static boolean setProps(String ip, int port, int poolWaitTimeout, int minPoolSize, int maxPoolSize) {
		return ExternalClientPool.getInstance(ip, port).setProps(poolWaitTimeout, minPoolSize, maxPoolSize);
	}

	/**
	 * Returns the server's code (1 once the record is accepted), -60000 when no response arrives,
	 * or a -6000x network code.
	 */
	public static int request(String ip, int port, FeedbackLog feedbackLog) throws IRException {
		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.feedback.ExtMessageFeedbackLog", feedbackLog);
		ExtResponse response = ExternalClientPool.getInstance(ip, port).invoke(request);

		if (response == null) return -60000;
		return response.getErrorCode();
	}
}
