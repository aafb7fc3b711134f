/*
 * Carries a timestamp parameter truncated to whole seconds; the Date and long constructors funnel
 * into the Timestamp one, so a null Date or Timestamp fails on getTime.
 */
package com.seldatix.ir.util.rdbms.column.parameter;

import java.sql.Timestamp;
import java.util.Date;

public class RdbmsOffsetDateColumnParameter extends RdbmsColumnParameter {

	private Timestamp value;

	public RdbmsOffsetDateColumnParameter(String name, int index,Timestamp value) {
		super(name, index);
		
		long l = value.getTime();
		// Example: 1234567 ms gives ms = 567 and a stored 1234000; before the epoch the remainder
		// is negative, so the value moves up toward zero.
		long ms = l % 1000L;
		l -= ms;
		
		this.value = new Timestamp(l);
	}
	
	public RdbmsOffsetDateColumnParameter(String name, int index, Date value) {
		this(name,index,value.getTime());
	}
	
	public RdbmsOffsetDateColumnParameter(String name,int index, long value) {
		this(name, index,new Timestamp(value));
	}
	
	public Timestamp getValue() {
		return value;
	}

}
