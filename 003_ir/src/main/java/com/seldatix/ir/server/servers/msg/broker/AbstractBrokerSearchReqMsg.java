/*
 * Base for broker search request messages that turn a query written against a union of collections
 * into the query for one member collection. makeUnionQuery reads each clause array of the query
 * and rewrites it in place through the getSub*Set methods. Each of those maps field names through
 * a BrokerUnionInfo table whose per-field list is indexed by the collection position colIdx.
 * Reserved names and trigger fields pass through unchanged, and an unmapped name throws
 * SearchException with a per-clause code, except in selects. makeResult wraps the group results of
 * a sub response, or a single default group, in a Result.
 */
package com.seldatix.ir.server.servers.msg.broker;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.protocol.broker.BrokerSearchSubResT;
import com.seldatix.ir.common.msg.protocol.query.FilterSet;
import com.seldatix.ir.common.msg.protocol.query.GroupBySet;
import com.seldatix.ir.common.msg.protocol.query.OrderBySet;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QueryConstant;
import com.seldatix.ir.common.msg.protocol.query.SelectSet;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.trigger.TriggerFieldSets;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.util.msg.Transmitable;

import java.util.ArrayList;

public abstract class AbstractBrokerSearchReqMsg extends NxMessage {

	/**
	 * Read once at class load from the BrokerManager network setting's pool wait time.
	 */
	protected static final long BROKER_SEARCH_TIMEOUT = BrokerManager.getSetting().getNetwork().getPoolWaitTime();

	/**
	 * Reserved names are matched case-insensitively and always sent in this upper-case spelling.
	 */
	protected static final String WEIGHT = "WEIGHT";
	protected static final String FIELD_COLLECTION = "COLLECTION";

	protected static final String FIELD_RANK = "_RANK";
	protected static final String FIELD_DOCID = "_DOCID";

	public AbstractBrokerSearchReqMsg() {
		super();
	}

	public AbstractBrokerSearchReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo) {
		super(source, destination, jobInfo);
	}

	public abstract Transmitable getInstance();

	public abstract FailOverRunnable extractNxRunnable();

	/**
	 * A null sub response or a null repository part yields the one default GroupResult; otherwise
	 * the repository part's array replaces it.
	 */
	protected Result makeResult(BrokerSearchSubResT brokerSearchSubResT) {
		Result result = new Result();

		// default group result, used when the sub response carries none
		GroupResult groupResults[] = new GroupResult[1];
		groupResults[0] = new GroupResult((byte) 65, 0);
		if (brokerSearchSubResT != null && brokerSearchSubResT.getRepositoryReqT() != null)
			groupResults = brokerSearchSubResT.getRepositoryReqT().getGroupResults();

		result.setGroupResult(groupResults);
		return result;
	}

	/**
	 * Select and where are rewritten unconditionally and must be non-null; filter, order-by and
	 * group-by are rewritten only when present. colIdx must be a valid index into every mapping
	 * list used.
	 */
	protected void makeUnionQuery(BrokerManager.BrokerUnionInfo bexInfo, int colIdx, Query newq) throws IRException {

		SelectSet selects[] = newq.getSelectFields(); // select set
		WhereSet wheres[] = newq.getWhereFields(); // where set
		FilterSet[] filters = newq.getFilterFields();
		OrderBySet[] orders = newq.getOrderbyFields();
		GroupBySet[] groups = newq.getGroupSelectFields();
		// The trigger field set comes from the query's TRIGGER_FIELDS value and exempts those
		// names from mapping in every clause.
		TriggerFieldSets tfSet = new TriggerFieldSets( newq.getValue(QueryConstant.TRIGGER_FIELDS) );

		// map the union field names to the field ids of the collection at colIdx
		newq.setSelect(getSubSelectSet(selects, bexInfo, tfSet, colIdx));
		newq.setWhere(getSubWhereSet(wheres, bexInfo, tfSet, colIdx));
		if (filters != null) {
			newq.setFilter(getSubFilterSet(filters, bexInfo, tfSet, colIdx));
		}
		if (orders != null) {
			newq.setOrderby(getSubOrderBySet(orders, bexInfo, tfSet, colIdx));
		}
		if (groups != null) {
			newq.setGroupBy(getSubGroupBySet(groups, bexInfo, tfSet, colIdx));
		}
	}

	protected SelectSet[] getSubSelectSet(SelectSet[] selects, BrokerManager.BrokerUnionInfo bexInfo, TriggerFieldSets triggerFieldSet, int colIdx) throws IRException {
		String unionId = bexInfo.id;

		// The output is parallel to the input: entry i is the rewrite of select i.
		SelectSet[] listss = new SelectSet[selects.length];

		for (int i = 0; i < selects.length; i++) {
			String field = new String(selects[i].getField());

			if (field.equalsIgnoreCase(WEIGHT)) {
				listss[i] = new SelectSet(WEIGHT, selects[i].getOption(), selects[i].size());
				
			} else if (field.equalsIgnoreCase(FIELD_COLLECTION)) {
				listss[i] = new SelectSet(FIELD_COLLECTION, selects[i].getOption(), selects[i].size());
				
			} else if (field.equalsIgnoreCase(FIELD_DOCID)) {
				listss[i] = new SelectSet(FIELD_DOCID, selects[i].getOption(), selects[i].size());

			} else if (field.equalsIgnoreCase(FIELD_RANK)) {
				listss[i] = new SelectSet(FIELD_RANK, selects[i].getOption(), selects[i].size());
		
		        // trigger fields are passed through unchanged
	        } else if ( triggerFieldSet.contains(field) ){
	            listss[i] = new SelectSet( field, selects[i].getOption(), selects[i].size() );

			} else {
				// schemaFields maps a union field name to one field id per collection; e.g. with
				// TITLE mapped to [T1, T2] and colIdx 1, the select goes out as T2.
				ArrayList<String> fields = bexInfo.schemaFields.get(field);

				// Unlike the other clauses, an unmapped select field is kept as written instead of
				// raising an error.
				if (fields == null) {
					// unknown fields are passed through as they are
				    listss[i] = new SelectSet( field, selects[i].getOption(), selects[i].size() );
				}
				else {
					String fieldid = fields.get(colIdx);
					listss[i] = new SelectSet(fieldid.toCharArray(), selects[i].getOption(), selects[i].getSummarySize());				
				}
			}
		}

		return listss;
	}

	protected WhereSet[] getSubWhereSet(WhereSet[] wheres, BrokerManager.BrokerUnionInfo bexInfo, TriggerFieldSets triggerFieldSet, int colIdx) throws IRException {
		String unionId = bexInfo.id;

		WhereSet[] listws = new WhereSet[wheres.length];
		for (int i = 0; i < wheres.length; i++) {
			// Operation entries carry only their operator, so they are copied with no field
			// lookup.
			if (wheres[i].isOperation()) {
				listws[i] = new WhereSet(wheres[i].getOperation());
			} else {
				String field = new String(wheres[i].getField());

				ArrayList<String> fields = bexInfo.indexFields.get(field);

				// An unmapped where field fails with code 34 and the union id's profile key.
				if (fields == null) {
					throw new SearchException("Unknown field name : " + field, 34, ProfileKey.getKey(unionId));
				}

				String fieldid = fields.get(colIdx);
				// Only the field is replaced; operation, keywords, weight and proximity limit are
				// copied from the original entry.
				listws[i] = new WhereSet(fieldid.toCharArray(), wheres[i].getOperation(), wheres[i].getKeywords(), wheres[i].getWeight(),
						wheres[i].getProximityMax());
			}
		}
		
		return listws;
	}

	protected FilterSet[] getSubFilterSet(FilterSet[] filters, BrokerManager.BrokerUnionInfo bexInfo, TriggerFieldSets tfSet, int colIdx) throws IRException {
		String unionId = bexInfo.id;
		FilterSet[] listfs = new FilterSet[filters.length];

		for (int i = 0; i < filters.length; i++) {
			String field = new String(filters[i].getField());

			// Filters keep WEIGHT and trigger fields; any other name must be in filterFields or
			// fails with code 36.
			if (field.equalsIgnoreCase(WEIGHT)) {
				listfs[i] = new FilterSet(filters[i].getOperation(), WEIGHT.toCharArray(), filters[i].getKeyword(), filters[i].getWeight());
			}
	        
            else if ( tfSet.contains(field) ){
                
                listfs[i] = new FilterSet( filters[i].getOperation(), field.toCharArray(), filters[i].getKeyword(), filters[i].getWeight() );

            }

			else {
				ArrayList<String> fields = bexInfo.filterFields.get(field);
				if (fields == null) {
					throw new SearchException("Unknown field name : " + field, 36, ProfileKey.getKey(unionId));
				}

				String fieldid = fields.get(colIdx);
				listfs[i] = new FilterSet(filters[i].getOperation(), fieldid.toCharArray(), filters[i].getKeyword(), filters[i].getWeight());
			}
		} // end filter for문
		
		return listfs;
	}

	protected OrderBySet[] getSubOrderBySet(OrderBySet[] orders, BrokerManager.BrokerUnionInfo bexInfo, TriggerFieldSets tfSet, int colIdx) throws IRException {

		String unionId = bexInfo.id;
		OrderBySet[] listos = new OrderBySet[orders.length];

		for (int i = 0; i < orders.length; i++) {
			String field = new String(orders[i].getField());

			// Order-by keeps WEIGHT and trigger fields; other names are looked up in sortFields,
			// and unmapped ones fail with code 37.
			if (field.equalsIgnoreCase(WEIGHT)) {
				listos[i] = new OrderBySet(orders[i].getOrder(), WEIGHT.toCharArray(), orders[i].getOperation());
			}

	        
            else if ( tfSet.contains(field) ){
                
                listos[i] = new OrderBySet( orders[i].getOrder(), field, orders[i].getOperation() );
            }

			else {

				ArrayList<String> fields = bexInfo.sortFields.get(field);
				if (fields == null) {
					throw new SearchException("Unknown field name : " + field, 37, ProfileKey.getKey(unionId));
				}

				String fieldid = fields.get(colIdx);
				listos[i] = new OrderBySet(orders[i].getOrder(), fieldid.toCharArray(), orders[i].getOperation());
			}
		} //end orderby for문
		
		return listos;
	}

	protected GroupBySet[] getSubGroupBySet(GroupBySet[] groups, BrokerManager.BrokerUnionInfo bexInfo, TriggerFieldSets tfSet, int colIdx) throws IRException {
		String unionId = bexInfo.id;

		GroupBySet[] listgs = new GroupBySet[groups.length];
		for (int i = 0; i < groups.length; i++) {
			String field = new String(groups[i].getField());
			
            // Group-by has no WEIGHT case: a name is either a trigger field or must be in
            // groupFields, failing with code 38 otherwise.
            if ( tfSet.contains(field) ){
                
                listgs[i] = new GroupBySet( field.toCharArray(), groups[i].getOperation(), groups[i].getArgument(), groups[i].getGroupFilter(),
                        groups[i].getOperationField() );                
            } else {
                
                ArrayList<String> fields = bexInfo.groupFields.get(field);
                if (fields == null) {
                        throw new SearchException("Unknown field name : " + field, 38, ProfileKey.getKey(unionId));
                }
                String fieldid = fields.get(colIdx);
                // Operation, argument, group filter and operation field are carried over
                // unchanged; only the grouped field is mapped.
                listgs[i] = new GroupBySet( fieldid.toCharArray(), groups[i].getOperation(), groups[i].getArgument(), groups[i].getGroupFilter(),
                        groups[i].getOperationField());
            }
		}
		
		return listgs;
	}

}
