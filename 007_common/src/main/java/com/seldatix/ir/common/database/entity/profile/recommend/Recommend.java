/*
 * Holds one recommendation entry: a keyword in a collection and profile, its list of recommended
 * strings with their expected count, a registration value and an apply flag. create builds one
 * from a fetched row, turning the stored list text into an array through
 * RecommendDB.makeRecommendList and rejecting rows whose stored count disagrees with that array.
 * The list form converts many rows at once, in order.
 */
package com.seldatix.ir.common.database.entity.profile.recommend;

import com.seldatix.ir.common.database.handler.dictionary.RecommendDB;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.List;

public class Recommend
{
	private String			collectionID;
	private String			profileID;
	private String			keyword;
	/**
	 * Matches recommendList.length for objects built by create. The constructor and setters do not
	 * enforce this.
	 */
	private int				recommendCount;
	private String[]		recommendList;
	private long			regDate;
	private boolean			apply;
	
	public Recommend( String collectionID, String profileID, String keyword, int recommendCount, String[] recommendList, long regDate, boolean apply )
	{
		this.collectionID = collectionID;
		this.profileID = profileID;
		this.keyword = keyword;
		this.recommendCount = recommendCount;
		this.recommendList = recommendList;
		this.regDate = regDate;
		this.apply = apply;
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

	public String getKeyword()
	{
		return keyword;
	}

	public void setKeyword( String keyword )
	{
		this.keyword = keyword;
	}

	public int getRecommendCount()
	{
		return recommendCount;
	}

	public void setRecommendCount( int recommendCount )
	{
		this.recommendCount = recommendCount;
	}

	public String[] getRecommendList()
	{
		return recommendList;
	}

	public void setRecommendList( String[] recommendList )
	{
		this.recommendList = recommendList;
	}

	public long getRegDate()
	{
		return regDate;
	}

	public void setRegDate( long regDate )
	{
		this.regDate = regDate;
	}

	public boolean isApply()
	{
		return apply;
	}

	public void setApply( boolean apply )
	{
		this.apply = apply;
	}

	/**
	 * Maps a row by position: 0 collection, 1 profile, 2 keyword, 3 count, 4 list text, 5
	 * registration value, 6 apply flag. A null column 0 gives null.
	 */
	public static Recommend create( RdbmsColumnValue[] native_row )
	{
		if ( native_row[0] == null )	return null;
		
		String collectionID = native_row[0].toString();
		
		String profileID = native_row[1].toString();
		
		String keyword = native_row[2].toString();
		
		int recommendCount = native_row[3].getInt();
		
		String recommendListString = native_row[4].toString();
		String[] recommendList = RecommendDB.makeRecommendList( recommendListString );
		
		// A stored count of 3 with a list that yields 2 entries throws "RecommendCount(3) does not
		// match to recommendList.length(2)". The throw happens before columns 5 and 6 are read.
		if ( recommendCount != recommendList.length )	throw new IllegalArgumentException( new StringBuffer("RecommendCount(").append(recommendCount).append(") does not match to recommendList.length(").append(recommendList.length).append(")").toString() );
		
		long regDate = native_row[5].getLong();
		
		// Only the value 1 counts as applied.
		boolean apply = ( native_row[6].getInt() == 1 ? true : false );
		
		
		return new Recommend( collectionID, profileID, keyword, recommendCount, recommendList, regDate, apply );
	}

	/**
	 * Elements must be RdbmsColumnValue[] rows. A single mismatched row throws out of the loop, so
	 * no partial array is returned.
	 */
	public static Recommend[] create( List list )
	{
		int size = list.size();
		Recommend[] recommends = new Recommend[size];
		for ( int i = 0 ; i < size ; i++ )
		{
			RdbmsColumnValue[] rdbms_column_value = (RdbmsColumnValue[])list.get(i);
			
			recommends[i] = create( rdbms_column_value );
		}
		
		return recommends;
	}
}
