/*
 * Parses one trigger field entry of the form name or name#param into a field name and a parameter
 * that may be empty.
 */
package com.seldatix.ir.core.index.trigger;

public class TriggerFieldSet {
	private static final String DELIM = "#";

	private final String fieldName;
	private final String param;

	private TriggerFieldSet(String fieldName, String param) {
		super();
		this.fieldName = fieldName;
		this.param = param;
	}
	
	public static TriggerFieldSet from(String fieldParam) {
		// For example, "price#asc" gives price and asc, while "price" or "price#" gives price with
		// an empty param, because split drops trailing empty parts; text after a second # is
		// ignored.
		String[] fieldParamSplit = fieldParam.split(DELIM);
		if (fieldParamSplit.length == 1) {
			return new TriggerFieldSet(fieldParamSplit[0], "");
		}
		return new TriggerFieldSet(fieldParamSplit[0], fieldParamSplit[1]);

	}
	

	public String getFieldName() {
		return fieldName;
	}

	public String getParam() {
		return param;
	}

	@Override
	public String toString() {
		return "TriggerFieldSet [fieldName=" + fieldName + ", param=" + param + "]";
	}

}
