/*
 * Adds no state to AbstractKeywordCountQueryLog. getInstance and copy both return PopularQueryLog
 * objects, so blank and copied instances keep this concrete type.
 */
package com.seldatix.ir.common.database.entity;

import com.seldatix.ir.util.msg.Transmitable;

public class PopularQueryLog extends AbstractKeywordCountQueryLog {

	public PopularQueryLog () {
		
	}
	
	public PopularQueryLog (AbstractKeywordCountQueryLog abstractKeywordCountQueryLog) {
		super(abstractKeywordCountQueryLog);
	}
	
	public Transmitable getInstance() {
		return new PopularQueryLog ();
	}

	@Override
	public AbstractKeywordCountQueryLog copy(
			AbstractKeywordCountQueryLog copy) {
		return new PopularQueryLog (copy);
	}
}
