package com.seldatix.ir.trigger;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.trigger.FilterDataProvider;
import com.seldatix.ir.core.index.trigger.TriggerFieldSet;
import com.seldatix.ir.core.service.index.data.BulkEntry;

/**추가로 트리거 필드들을 작성한다.
 */
public interface TriggerExtension {

	//트리거 값을 만들기전 로딩한다.
	public void load();
	
	//float[] 트리거값 얻어온다.
	public float[] getTriggerValue(TriggerFieldSet fieldSet, FilterDataProvider dataProvider, BulkEntry entry, long docId) throws IRException;
	
}
