/*
 * Describes one field of a ranking model: its ID, a type code, an integer weight and a use flag.
 * RankingModel builds these from database rows and compares models field by field with equals,
 * which checks all four values.
 */
package com.seldatix.ir.common.database.entity.profile.rankingmodel;

public class ModelingField
{
	/**
	 * Named type codes. The constructor and setFieldType store any byte and do not check it
	 * against these.
	 */
	public static final byte		TYPE_INDEX			= 0x01;
	public static final byte		TYPE_SORT			= 0x02;
	public static final byte		TYPE_ABS			= 0x03;

	private String					fieldID;
	private byte					fieldType;
	private int						weight;
	private boolean					use;

	public ModelingField( String fieldID, byte fieldType, int weight, boolean use )
	{
		this.fieldID			= fieldID;
		this.fieldType			= fieldType;
		this.weight				= weight;
		this.use				= use;
	}


    /**
     * Produces bracketed pairs such as "[fieldID = title][fieldType = 2][weight = 10][use =
     * true]", and the byte type prints as a number.
     */
    @Override
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
		buf.append( new StringBuffer("[fieldID = ").append(fieldID).append("]").toString() );
		buf.append( new StringBuffer("[fieldType = ").append(fieldType).append("]").toString() );
		buf.append( new StringBuffer("[weight = ").append(weight).append("]").toString() );
		buf.append( new StringBuffer("[use = ").append(use).append("]").toString() );
		return buf.toString();
    }

    public String getFieldID()
	{
		return fieldID;
	}
	public void setFieldID( String fieldID )
	{
		this.fieldID = fieldID;
	}
	public byte getFieldType()
	{
		return fieldType;
	}
	public void setFieldType( byte fieldType )
	{
		this.fieldType = fieldType;
	}
	public int getWeight()
	{
		return weight;
	}
	public void setWeight( int weight )
	{
		this.weight = weight;
	}
	public boolean isUse()
	{
		return use;
	}
	public void setUse( boolean use )
	{
		this.use = use;
	}
	
	/**
	 * Returns false for null or any other class. A null fieldID on this object throws
	 * NullPointerException once obj is a ModelingField.
	 */
	public boolean equals( Object obj )
	{
		if ( obj instanceof ModelingField )
		{
			ModelingField t = (ModelingField)obj;
			if ( !fieldID.equals(t.fieldID) )			return	false;
			if ( fieldType != t.fieldType )				return	false;
			if ( weight != t.weight )					return	false;
			if ( use != t.use )							return	false;
			return true;
		}
		return false;
	}
}
