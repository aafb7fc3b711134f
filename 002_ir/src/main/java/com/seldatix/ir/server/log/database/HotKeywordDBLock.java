/*
 * Distinct ReentrantLock type, used as the single lock shared by hot keyword database methods.
 */
package com.seldatix.ir.server.log.database;

import java.util.concurrent.locks.ReentrantLock;

@Deprecated
public class HotKeywordDBLock extends ReentrantLock {

	private static final long serialVersionUID = -1170255152964621009L;

}
