/*
 * Base for report-cache messages; it turns the class named in a request into that class's shared
 * constraint-cache singleton. summon looks the class up in a static map. On first use it checks
 * that the class extends AbstractConstraintCache, calls the class's public static no-argument
 * getInstance by reflection, and stores the result, so later calls for the same class skip
 * reflection.
 */
package com.seldatix.ir.server.msg.management.report;

import com.seldatix.ir.common.database.report.cache.AbstractConstraintCache;
import com.seldatix.ir.common.msg.ext.body.report.CacheKeyComponents;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractExtMessageReportCache extends ExtNetMessage {
	
	@SuppressWarnings("rawtypes")
	private static final Map<Class<?>, AbstractConstraintCache> INSTANCES = new HashMap<Class<?>, AbstractConstraintCache>();

	@SuppressWarnings("unchecked")
	protected final AbstractConstraintCache summon(CacheKeyComponents key) 
			throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		Class clazz = key.getClazz();
		AbstractConstraintCache cache = null;
		// The whole check-and-create runs under one lock, so two threads asking for a new class
		// invoke getInstance only once.
		synchronized (INSTANCES) {
		cache = INSTANCES.get(clazz);
		if(cache == null) {
			Class<AbstractConstraintCache> cacheClass = null;
			// A class outside the hierarchy is rejected before any reflection. A class without
			// getInstance raises NoSuchMethodException, which goes to the caller.
			if(!AbstractConstraintCache.class.isAssignableFrom(clazz)) {
				throw new IllegalArgumentException(
						new StringBuilder().append("Class is not AbstractConstraintCache: ").append(clazz).toString());
			}
			cacheClass = clazz;
			// cache classes are singletons exposing a static getInstance()
			Method singletonMethod = cacheClass.getMethod("getInstance");
			cache = (AbstractConstraintCache) singletonMethod.invoke(null);
			INSTANCES.put(clazz, cache);
		}
		}
		return cache;
	}


}
