/*
 * Answers whether a client's cached copy for a constraint is still valid. It compares the time the
 * client holds with the time the server-side cache has for that constraint, and replies with a
 * boolean even when the check fails.
 */
package com.seldatix.ir.server.msg.management.report;

import com.seldatix.ir.common.database.report.cache.AbstractConstraintCache;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.report.CacheKeyComponents;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;

public class ExtMessageIsValidCacheConstraint extends AbstractExtMessageReportCache {
	
	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws InterruptedException, IRException {
				boolean isValid = false;
				try {
					CacheKeyComponents components = (CacheKeyComponents) m_ExtRequest;
					AbstractConstraintCache cache = summon(components);
					long serverSideTime = cache.getTime(components.getConstraint());
					// Long.MIN_VALUE means the server has no time for the constraint. Otherwise
					// the copy is valid when the server time is not later than the client's:
					// server 100 with client 120 is valid, but server 130 is not.
					if(serverSideTime != Long.MIN_VALUE && serverSideTime <= components.getTime())
						isValid = true;
				} catch(Exception e) {
					// Any failure, including a bad class in summon, becomes an IRException. The
					// finally still sends FALSE before the exception propagates.
					throw new IRException(IRException.ERROR, "Cannot validate Cache.", e);
				} finally {
					send(new ExtResponse(0, isValid ? BooleanT.TRUE : BooleanT.FALSE));
				}
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new ExtMessageIsValidCacheConstraint();
	}

}
