/*
 * Provides one shared ReentrantLock instance through getInstance, so every caller locks and
 * unlocks the same object.
 */
package com.seldatix.ir.server.msg.management.dictionary.spellcorrect;

import java.util.concurrent.locks.ReentrantLock;

public class SpellCorrectDBLock extends ReentrantLock {
	
	private static final SpellCorrectDBLock instance = new SpellCorrectDBLock();
	private static final long serialVersionUID = 5614462821112825571L;
	
	public static SpellCorrectDBLock getInstance() {
		return instance;
	}
	
}
