/*
 * Wraps Cache so that package code can call secrete under this object's lock and can clear the
 * cache.
 */
package com.seldatix.ir.server.log.feedback;

import com.seldatix.ir.server.log.Cache;

public class FeedbackLogCache<K> extends Cache<K> {

	FeedbackLogCache() {
	}

	synchronized K secreteLog(K k) {
		return this.secrete(k);
	}
	
	void clearCache() {
		this.clear();
	}

}
