/*
 * Holder whose value starts as the NULL marker, meaning nothing stored.
 */
package com.seldatix.ir.util.rdbms;

class Container {
	static final Object NULL = new Object();
	Object value = NULL;
}
