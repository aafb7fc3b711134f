/*
 * Parses one sort key, written as a name or as name:ASC or name:DESC, into a field name and a
 * direction.
 */
package com.seldatix.ir.core.index.trigger.sort;

public class TriggerSortField
{
	public static final String	ASC				= "ASC";
	public static final String	DESC			= "DESC";
	private static final String	ORDER_DELIM	= ":";

	private final char[] fieldName;
	private final boolean asc;
	
	public TriggerSortField(String field)
	{
		if (field.contains(ORDER_DELIM))
		{
			// The -1 limit keeps empty pieces, so "price:" gives option "" and ascending; only the
			// first two pieces count, so "a:b:DESC" is ascending.
			fieldName = field.split(ORDER_DELIM, -1)[0].toCharArray();
			asc = getAscOrDesc(field.split(ORDER_DELIM, -1)[1]);
		}
		else
		{
			fieldName = field.toCharArray();
			asc = true;
		}
	}

	private boolean getAscOrDesc(String option)
	{
		// Matching ignores case; any unrecognised option falls back to ascending.
		if (option.equalsIgnoreCase(ASC))
			return true;
		else if (option.equalsIgnoreCase(DESC))
			return false;
		else
			return true;
	}

	public char[] getName()
	{
		return fieldName;
	}

	public boolean isAsc()
	{
		return asc;
	}
	
}
