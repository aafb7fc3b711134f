/*
 * Holds a feedback function's ID, name and description, created from plain values, from one row of
 * three column values or from a list of such rows. Equality and hashing cover all three fields and
 * treat two nulls in the same field as equal, so instances can serve as map keys or set members.
 */
package com.seldatix.ir.common.database.entity.feedback;

import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.List;

public class FeedbackFunctionEntity {

	private String functionID;
	private String functionName;
	private String desc;

	public FeedbackFunctionEntity(String functionID, String functionName, String desc) {
		this.functionID = functionID;
		this.functionName = functionName;
		this.desc = desc;
	}

	public static FeedbackFunctionEntity create(String functionID, String functionName, String desc) {
		return new FeedbackFunctionEntity(functionID, functionName, desc);
	}

	/**
	 * Reads columns 0-2 as ID, name and description; extra columns are ignored, and a null first
	 * column yields null instead of an entity.
	 */
	public static FeedbackFunctionEntity create(RdbmsColumnValue[] values) {
		if(values[0] == null) return null;

		String functionID = values[0].getString();
		String functionName = values[1].getString();
		String desc = values[2].getString();

		return create(functionID, functionName, desc);
	}

	/**
	 * The output array has one slot per list element in the same order; a slot stays null where
	 * that row's first column was null.
	 */
	public static FeedbackFunctionEntity[] create(List list) {
		FeedbackFunctionEntity[] entities = new FeedbackFunctionEntity[list.size()];

		for(int i=0; i<list.size(); i++) {
			RdbmsColumnValue[] values = (RdbmsColumnValue[]) list.get(i);
			entities[i] = create(values);
		}

		return entities;
	}

	public String getFunctionID() {
		return functionID;
	}

	public String getFunctionName() {
		return functionName;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * Starts at 1 and folds in desc, functionID and functionName in that order, multiplying by 31
	 * at each step; a null field adds 0.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((desc == null) ? 0 : desc.hashCode());
		result = prime * result + ((functionID == null) ? 0 : functionID.hashCode());
		result = prime * result + ((functionName == null) ? 0 : functionName.hashCode());
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;

		FeedbackFunctionEntity other = (FeedbackFunctionEntity) obj;
		if (desc == null) {
			if (other.desc != null)
				return false;
		} else if (!desc.equals(other.desc))
			return false;

		if (functionID == null) {
			if (other.functionID != null)
				return false;
		} else if (!functionID.equals(other.functionID))
			return false;

		if (functionName == null) {
			if (other.functionName != null)
				return false;
		} else if (!functionName.equals(other.functionName))
			return false;

		return true;
	}

	public String toString() {
		return new StringBuffer("FeedbackFunctionEntity [desc=").append(desc).append(", functionID=").append(functionID).append(", functionName=").append(functionName).append("]")
				.toString();
	}

}
