/*
 * Callback contract keyed by a name: add, modify and remove each have a before hook and an after
 * hook, and some of these may throw IRException.
 */
package com.seldatix.ir.common.setting;

import com.seldatix.ir.common.exception.IRException;

public interface CollectionObservable {
	public void onAddBefore(String name);
	public void onModifyBefore(String name) throws IRException, InterruptedException;
	public void onRemoveBefore(String name) throws IRException;
	
	public void onAdd(String name) throws IRException, InterruptedException;
	public void onModify(String name) throws IRException, InterruptedException;
	public void onRemove(String name) throws IRException;
}
