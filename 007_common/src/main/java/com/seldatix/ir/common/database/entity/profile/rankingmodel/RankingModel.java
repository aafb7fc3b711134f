/*
 * Groups the ModelingField entries of one ranking profile under a collection ID and profile ID.
 * create turns a list of fetched rows into ModelingField objects, keeping row order, and wraps
 * them in a model. equals treats two models as equal when their IDs match and their fields match
 * regardless of order.
 */
package com.seldatix.ir.common.database.entity.profile.rankingmodel;

import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.List;

public class RankingModel
{
	private String			collectionID;
	private String			profileID;
	private ModelingField[] fields;

	public RankingModel( String collectionID, String profileID, ModelingField[] fields )
	{
		this.collectionID	= collectionID;
		this.profileID		= profileID;
		this.fields			= fields;
	}
	
    /**
     * Writes the IDs and field count, then each field on its own line. A null fields array or null
     * entry throws.
     */
    @Override
    public String toString()
    {
    	StringBuffer buf = new StringBuffer();

		buf.append( new StringBuffer("[collectionID = ").append(collectionID).append("]").toString() );
		buf.append( new StringBuffer("[profileID = ").append(profileID).append("]").toString() );
		buf.append( new StringBuffer("[fields.length = ").append(fields.length).append("]").toString() );
		for( int i = 0; i < fields.length; i ++ )
		{
			buf.append( fields[i].toString() ).append( '\n' );
		}

		return buf.toString();
    }
    
	public String getCollectionID()
	{
		return collectionID;
	}
	public void setCollectionID( String collectionID )
	{
		this.collectionID = collectionID;
	}
	public String getProfileID()
	{
		return profileID;
	}
	public void setProfileID( String profileID )
	{
		this.profileID = profileID;
	}
	public ModelingField[] getFields()
	{
		return fields;
	}
	public void setFields( ModelingField[] fields )
	{
		this.fields = fields;
	}
	
	/**
	 * Every element must be a RdbmsColumnValue[]. A row whose first column is null leaves a null
	 * entry at that position.
	 */
	public static RankingModel create( String collectionID, String profileID, List native_rows )
	{
		int size = native_rows.size();
		ModelingField[] modelingFields = new ModelingField[size];
		for ( int i = 0 ; i < size ; i++ )
		{
			RdbmsColumnValue[] rdbms_column_value = (RdbmsColumnValue[])native_rows.get(i);
			
			modelingFields[i] = create( rdbms_column_value );
		}
		
		return new RankingModel( collectionID, profileID, modelingFields );
	}
	
	/**
	 * Columns 0 and 1 are only used for the null check, and the field data starts at column 2.
	 */
	public static ModelingField create( RdbmsColumnValue[] native_row )
	{
		if ( native_row[0] == null )	return null;
		
		String fieldID = native_row[2].toString();
		
		// Byte.decode accepts decimal, "0x" or "#" hex and leading-zero octal, so "2" and "0x02"
		// both give 2. Text outside -128..127 or not numeric throws NumberFormatException.
		byte fieldType = Byte.decode( native_row[3].toString() ).byteValue();
		
		int weight = native_row[4].getInt();
		
		boolean use = ( native_row[5].getInt() == 1 ? true : false );
		
		return new ModelingField( fieldID, fieldType, weight, use );
	}
	
	/**
	 * This is a containment check rather than a count, so fields [A, A, B] and [A, B, B] compare
	 * equal.
	 */
	public boolean equals( Object obj )
	{
		if ( obj instanceof RankingModel )
		{
			RankingModel t = (RankingModel)obj;
			if ( !collectionID.equals(t.collectionID) )		return false;
			if ( !profileID.equals(t.profileID) )			return false;
			// Equal lengths also keep the inner loop, which uses this model's length, inside
			// t.fields.
			if ( fields.length != t.fields.length )			return false;
			// every field must appear somewhere in the other model, regardless of order
			for ( int i = 0 ; i < fields.length ; i ++ )
			{
				ModelingField field = fields[i];
				boolean found = false;
				for ( int k = 0 ; k < fields.length ; k++ )
				{
					ModelingField tField = t.fields[k];
					
					if ( field.equals(tField) )			{
						found = true;
						break;
					}
				}
				if ( found == false )		return	false;
			}
			return true;
		}
		return false;
	}
}
