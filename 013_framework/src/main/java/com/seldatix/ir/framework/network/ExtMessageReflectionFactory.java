/*
 * Creates external message objects by class name through reflection. The first request for a name
 * loads and instantiates that class once, and caches the instance as a prototype. Every call,
 * first or later, returns the prototype's getInstance() copy rather than the cached object itself.
 * On a broker, the search-request class name is swapped for the broker search class, but the cache
 * key stays the name that was asked for.
 */
package com.seldatix.ir.framework.network;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.msg.Transmitable;

import java.util.Hashtable;

public class ExtMessageReflectionFactory {
	private static Hashtable<String, Transmitable> factories = new Hashtable<String, Transmitable>();
	private static final String SEARCH_MSG = "com.seldatix.ir.server.msg.ExtMessageSearchRequest";
	private static final String BROKER_SEARCH_MSG = "com.seldatix.ir.server.msg.ExtMessageSearchBroker";

	private ExtMessageReflectionFactory() {
	}

	@SuppressWarnings("unchecked")
	public static Transmitable getInstance(String name) throws IRException {
		// Check factory
		Transmitable cachedObject = factories.get(name);
		Transmitable newObject = null;

		// Create and cache a prototype on first use
		if (cachedObject == null) {
			try {
				Class<Transmitable> c = null;
				// equalsIgnoreCase means a differently cased search name also maps to the broker
				// class on a broker server.
				if ( IrProperties.isBroker() && name.equalsIgnoreCase(SEARCH_MSG)){
					c = (Class<Transmitable>)Class.forName(BROKER_SEARCH_MSG);
				} else {
					c = (Class<Transmitable>)Class.forName(name);
				}
				// newInstance needs an accessible no-argument constructor. Without one it throws
				// InstantiationException or IllegalAccessException, and each is wrapped in an
				// IRException naming the class.
				cachedObject = c.newInstance();
				factories.put(name, cachedObject);
			} catch (ClassNotFoundException e) {
				throw new IRException(IRException.ERROR,
						"Cannot find class : " + name + ".", e);
			} catch (InstantiationException e) {
				throw new IRException(IRException.ERROR,
						"Cannot instantiate class : " + name + ".", e);
			} catch (IllegalAccessException e) {
				throw new IRException(IRException.ERROR,
						"Illegal access class : " + name + ".", e);
			}
		}

		// Copy to new one and return it.
		newObject = cachedObject.getInstance();
		return newObject;
	}

}
