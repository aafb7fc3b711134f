/*
 * Builds a one-query QuerySet for a keyword from select, from and where values supplied as
 * property nodes. All three must be configured before getQuerySet is called; until then, and for a
 * null or empty keyword, it returns null, which the search checkers treat as a round with no
 * report.
 */
package com.seldatix.ir.mgr.emergency.checker;

import com.seldatix.ir.client.apps.stress.QuerySetMaker;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.query.SelectSet;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;
import com.seldatix.ir.mgr.emergency.EmergencyGlobal;
import com.seldatix.ir.mgr.emergency.properties.XProperty;
import com.seldatix.ir.mgr.emergency.properties.XPropertyNode;
import com.seldatix.ir.mgr.emergency.properties.XPropertyProcessor;

import java.util.Collection;

public class SimpleQueryMaker implements QuerySetMaker, XPropertyProcessor {
	static final char[] EMPTY_CHAR_ARRAY = {};
	String select, from, where;
	
	
	@Override
	public QuerySet getQuerySet(String keyword) {
		if (select==null||from==null||where==null){
			EmergencyGlobal.logger.warn(
				new StringBuilder("SimpleQueryMaker has problem. s,f,w = ")
					.append(select).append(", ").append(from).append(", ").append(where).toString()
			);
			return null;
		}
		if ("".equals(keyword)||keyword==null)return null;
		SelectSet[] selectSet = new SelectSet[] {new SelectSet(select,
				(byte)(1 << 4))};
		
		WhereSet[] whereSet = new WhereSet[] { new WhereSet(where, (byte) 2,
				keyword, 1000) };
        
		// The query matches the keyword against the where field, selects the select field from the
		// from source, and has debug switched on.
		Query query = new Query(EMPTY_CHAR_ARRAY, EMPTY_CHAR_ARRAY);
        query.setSelect(selectSet);
        query.setWhere(whereSet);
        query.setFrom(from);
        query.setResult(0, 0);

        query.setDebug(true);
        
        QuerySet querySet = new QuerySet(1);
        querySet.addQuery(query);
        
        return querySet;
	}
	
	public void process(XProperty prop) {
		// Reads the root nodes of a whole property tree, whereas the collection form reads exactly
		// the nodes it is given.
		for (XPropertyNode node : prop.getRoots())process(node);
	}
	@Override
	public void process(XPropertyNode prop) {
		// Keys are compared exactly; unknown keys are ignored and a repeated key overwrites the
		// earlier value.
		if ("select".equals(prop.key)){
			select = prop.value;
		}else if ("where".equals(prop.key)){
			where = prop.value;
		}else if ("from".equals(prop.key)){
			from = prop.value;
		}
	}
	@Override
	public void process(Collection<XPropertyNode> props) {
		for (XPropertyNode node : props)process(node);
	}

}
