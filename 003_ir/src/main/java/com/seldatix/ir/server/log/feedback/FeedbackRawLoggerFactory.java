/*
 * Creates feedback raw loggers by reflection, one for each FeedbackLogType constant in enum order,
 * using the class name that type gives.
 */
package com.seldatix.ir.server.log.feedback;

import com.seldatix.ir.common.exception.IRException;

public class FeedbackRawLoggerFactory {
	public static FeedbackRawLogger[] getLoggers() throws IRException {
		FeedbackLogType[] types = FeedbackLogType.values();
		
		FeedbackRawLogger[] logs = new FeedbackRawLogger[types.length];
		int idx = 0;
		for(FeedbackLogType type : types) {
			// idx advances with the loop, so logs[i] is the logger for types[i].
			logs[idx++] = getLogger(type);
		}
		
		return logs;
	}

	public static FeedbackRawLogger getLogger(FeedbackLogType type) throws IRException {
		String clazz = type.getLoggerClazz();
		try {
			// Needs an accessible no-argument constructor; InstantiationException,
			// IllegalAccessException and ClassNotFoundException are each wrapped in an IRException
			// with the same message.
			return (FeedbackRawLogger)Class.forName(clazz).newInstance();
		} catch (InstantiationException e) {
			throw new IRException("Failed to start feedback logger. Cannot create class.", e);
		} catch (IllegalAccessException e) {
			throw new IRException("Failed to start feedback logger. Cannot create class.", e);
		} catch (ClassNotFoundException e) {
			throw new IRException("Failed to start feedback logger. Cannot create class.", e);
		}
	}
}
