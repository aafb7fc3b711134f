/*
 * Deprecated base for transmittable query log containers, filled through add and combined through
 * merge by subclasses. getName caches the package name of the runtime class, so subclasses in the
 * same package report the same name.
 */
package com.seldatix.ir.server.log;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.log.objectlog.Loggable;
import com.seldatix.ir.util.msg.Transmitable;

@Deprecated
public abstract class AbstractQueryLogContainer extends Transmitable {

	private String name = null;
	private String extensionName = null;

	public abstract void merge(AbstractQueryLogContainer log) throws IRException;

	public String getName() {
		if (name == null) {
			name = getClass().getPackage().getName();
		}
		return name;
	}

	@Deprecated
	public String getExtensionName() {
		if (extensionName == null) {
			String name = "mariner";
			for (int i = 0; i < name.length(); i++) {
				if (name.charAt(i) == '.') {
					extensionName = name.substring(0, i);
					break;
				}
			}
		}
		return extensionName;
	}

	public abstract void add(Loggable log) throws IRException;

}
