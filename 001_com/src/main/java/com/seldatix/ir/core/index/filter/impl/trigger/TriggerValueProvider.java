/*
 * Supplies each document's value by looking up its id in the wrapped TriggerData, so comparison
 * operands can vary from one document to the next.
 */
package com.seldatix.ir.core.index.filter.impl.trigger;

import com.seldatix.ir.core.index.trigger.data.TriggerData;

public class TriggerValueProvider implements FilterDataProvider {
	
	TriggerData triggerData;
	
	public TriggerValueProvider(TriggerData triggerData) {
		this.triggerData = triggerData;
	}

	@Override
	public float getValue(int docId) {
		return triggerData.getDataFromDocId(docId);
	}

}
