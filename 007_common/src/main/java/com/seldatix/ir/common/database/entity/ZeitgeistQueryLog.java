/*
 * Adds no state to PopularQueryLog; getInstance returns a blank ZeitgeistQueryLog, so new
 * instances keep this type.
 */
package com.seldatix.ir.common.database.entity;

import com.seldatix.ir.util.msg.Transmitable;

public class ZeitgeistQueryLog extends PopularQueryLog { 
	
	public ZeitgeistQueryLog() {
		super();
	}
	
	public ZeitgeistQueryLog(AbstractKeywordCountQueryLog query) {
		super(query);
	}

	@Override
	public Transmitable getInstance() {
		return new ZeitgeistQueryLog();
	}
	
}
