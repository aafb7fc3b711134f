/*
 * Records a constraint in the shared constraint cache under the time from the request, then
 * replies TRUE on success or FALSE when the lookup or the put fails.
 */
package com.seldatix.ir.server.msg.management.report;

import com.seldatix.ir.common.database.report.cache.AbstractConstraintCache;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.report.CacheKeyComponents;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;

public class ExtMessageRegisterCacheConstraint extends AbstractExtMessageReportCache {

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws InterruptedException, IRException {
				boolean done = false;
				try {
					CacheKeyComponents components = (CacheKeyComponents) m_ExtRequest;
					AbstractConstraintCache cache = summon(components);
					// The stored value is null; only the constraint and its time matter, and that
					// time is what ExtMessageIsValidCacheConstraint compares against.
					cache.put(components.getConstraint(), null, components.getTime());
					done = true;
				} catch(Exception e) {
					throw new IRException(IRException.ERROR, "Cannot Put Cache.", e);
				} finally {
					// Sent in finally, so a reply goes out before any IRException from the catch
					// propagates; done stays false on any failure.
					send(new ExtResponse(0, done ? BooleanT.TRUE : BooleanT.FALSE));
				}
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new ExtMessageRegisterCacheConstraint();
	}

}
