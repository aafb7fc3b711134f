/*
 * Base for the broker's group sorters: it keeps the result type, the operation code and the sort
 * direction, and subclasses fill the parallel sorted arrays and build groupResult in sort().
 */
package com.seldatix.ir.server.servers.msg.broker.group.sort;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;

public abstract class AbstractGroupSort {
	protected final String ASCENDING = "ASC";
	protected final String DESCENDING = "DESC";
	
	protected byte resultType;
	protected byte operation;
	protected String sortArgument;
	
	/**
	 * The three arrays are parallel: index i of each describes the same group.
	 */
	protected char[][] sortedIds;
	protected char[][] charSortedValues;
	protected int[] intSortedValues;
	
	protected GroupResult groupResult;
	
	public AbstractGroupSort(byte resultType, byte operation, String sortArgument) {
		this.resultType = resultType;
		this.operation = operation;
		this.sortArgument = sortArgument;
	}
	
	/**
	 * operation에 따라 그룹명 정렬, 그룹 value 정렬, 또는 정렬 없이 groupResult를 만든다.
	 * 
	 * @throws IRException
	 */
	abstract public void sort() throws IRException;
}
