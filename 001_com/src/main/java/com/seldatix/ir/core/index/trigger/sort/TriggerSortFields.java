/*
 * Takes trigger sort keys from the first OrderBySet when TriggerUtil recognises the order-by as a
 * trigger sort, splitting its comma-separated field string; for example "score:DESC,price" gives
 * two keys. Otherwise the list stays empty, order is false and operation is 0. TriggerSortService
 * takes an empty list to mean the query is not a trigger sort.
 */
package com.seldatix.ir.core.index.trigger.sort;

import com.seldatix.ir.common.msg.protocol.query.OrderBySet;
import com.seldatix.ir.core.index.trigger.util.TriggerUtil;

import java.util.ArrayList;
import java.util.List;

public class TriggerSortFields 
{
	private final List<TriggerSortField> fields;
	private final boolean order;
	private final byte operation;
	private static final String	NAME_DELIMITER	= ",";

	public TriggerSortFields(OrderBySet[] orderBySets)
	{
		List<TriggerSortField> fields = new ArrayList<TriggerSortField>();
		
		if(!TriggerUtil.isTriggerOrderBy(orderBySets))
		{
			this.fields = fields;
			this.order = false;
			this.operation = 0;
			return;
		}
		
		// Only the first OrderBySet is used; the split always gives at least one key.
		for (String field : String.valueOf(orderBySets[0].getField()).split(NAME_DELIMITER))
			fields.add(new TriggerSortField(field));
		this.fields = fields;
		this.operation = orderBySets[0].getOperation();
		this.order = orderBySets[0].getOrder();
	}

	public int size()
	{
		return fields.size();
	}

	public TriggerSortField getField(int idx)
	{
		return fields.get(idx);
	}

	public boolean getOrder()
	{
		return order;
	}

	public byte getOperation()
	{
		return operation;
	}

}
