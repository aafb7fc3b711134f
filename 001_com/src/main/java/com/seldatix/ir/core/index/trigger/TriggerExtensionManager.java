/*
 * Loads trigger extensions by reflection and keeps one shared instance per name for the life of
 * the class. A caller passes a simple class name. getTriggerExtension puts the extension package
 * prefix in front of it, creates the class with its no-argument constructor and caches the result,
 * so later queries that name the same extension reuse the same object.
 */
package com.seldatix.ir.core.index.trigger;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.trigger.TriggerExtension;

import java.util.HashMap;
import java.util.Map;

public class TriggerExtensionManager {
	private static final String EXTENSION_PACKAGE = "com.seldatix.ir.trigger.";

	/**
	 * The map is static and keyed by the unprefixed name; it is only touched inside the
	 * synchronized getter, so concurrent first requests create an extension once.
	 */
	private static final Map<String, TriggerExtension> triggerExtensions = new HashMap<String, TriggerExtension>();

	/**
	 * Rejects only null; any other string, empty included, goes on to class loading.
	 */
	public static void valid(String extensionClassName) throws IRException {
		if ( extensionClassName == null ) throw new IRException("Trigger extension is empty");
	}
	
	public synchronized static TriggerExtension getTriggerExtension(String extensionClassName) throws IRException {
		 
		TriggerExtension extension = triggerExtensions.get(extensionClassName);
		if ( extension == null ) {
			Class<?> extensionClass;
			// For example, "Foo" becomes the package prefix followed by "Foo".
			String extensionClassStr = new StringBuilder(EXTENSION_PACKAGE).append(extensionClassName).toString();
			try {
				extensionClass = Class.forName(extensionClassStr);				
				Object extensionObj =  extensionClass.newInstance();
				
				if ( extensionObj instanceof TriggerExtension) {
					extension = (TriggerExtension) extensionObj;
					triggerExtensions.put(extensionClassName, extension);
				} else {
					// Only successful loads are cached, so a class of the wrong type or a failed
					// load throws again on every request.
					throw new SearchException(new StringBuilder("Input class is not a instance of TriggerExtension : ").append(extensionClassStr).toString(), 39);
				}

			} catch (ClassNotFoundException e) {
				throw new SearchException(new StringBuilder("Cannot create TriggerExtension : ").append(extensionClassName).toString(), e, 39);
			} catch (InstantiationException e) {
				throw new SearchException(new StringBuilder("Cannot create TriggerExtension : ").append(extensionClassName).toString(), e, 39);
			} catch (IllegalAccessException e) {
				throw new SearchException(new StringBuilder("Cannot create TriggerExtension : ").append(extensionClassName).toString(), e, 39);
			}
		}
		
		return extension;
		
	}
}
