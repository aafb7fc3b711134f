/*
 * Declares what every feedback container must offer, on top of being a Transmitable. A container
 * accepts feedback messages or key pairs, reports its method name, creates a fresh instance of its
 * own kind, absorbs another container, and takes a JDBC Connection in regist.
 */
package com.seldatix.ir.server.feedback;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.feedback.Feedback;
import com.seldatix.ir.util.msg.Transmitable;

import java.sql.Connection;
import java.sql.SQLException;

public abstract class FeedbackContainer extends Transmitable {
	public abstract void put(Feedback msg) throws IRException;
	public abstract void put(String key1, String key2) throws IRException;
	
	/**
	 * FeedbackManager indexes containers by this name and uses it to route merged containers, so
	 * each container class should return a distinct name.
	 */
	public abstract String getMethodName();
	
	public abstract boolean isInternal();
	public abstract FeedbackContainer createInstance();
	public abstract void addContainer(FeedbackContainer container) throws IRException;
	public abstract void regist(Connection conn) throws IRException, SQLException;
}
