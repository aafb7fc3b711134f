/*
 * Answers thesaurus lookups by asking the supplied DBDictionary for the synonym list of a
 * thesaurus ID and keyword. getThesauruses returns the list as an array, and get writes the
 * entries into a CharVector joined by tabs, the same layout ThesaurusManagerDB produces. The
 * char-range overload converts its range to a String and delegates, and replace always throws.
 */
package com.seldatix.ir.core.service.dictionarymanager.db;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.ThesaurusDictionary;
import com.seldatix.ir.core.service.dictionarymanager.ThesaurusManagers;
import com.seldatix.ir.util.common.vector.CharVector;

import java.util.List;

public class ThesaurusManagersDummy extends ThesaurusManagers
{

	private DBDictionary dbDic;
	public ThesaurusManagersDummy(DBDictionary dbDic)
	{
		super();
		this.dbDic = dbDic;
	}
	
	public CharVector[] getThesauruses( byte thesaurusID, CharVector term ) 
	{
		String keyword = term.toString();
		List<CharVector> synList = dbDic.getThesaurus(thesaurusID, keyword);

		if (synList != null)
		{
			// A null list from the dictionary gives null here, while an empty list gives an empty
			// array.
			return synList.toArray(new CharVector[synList.size()]);
		}
		return null;
	}
		
	@Override
	public boolean get( byte thesaurusID, String term , CharVector vector) throws IRException
	{
		List<CharVector> synList = dbDic.getThesaurus(thesaurusID, term);
		// When there is no list, the vector is left unchanged. An empty list still returns true,
		// with a zero-length vector.
		if (synList == null)
			return false;

		
		StringBuffer buf = new StringBuffer();
		int j = synList.size();
		for (int i = 0; i < j; i++)
		{
			buf.append( synList.get(i).toString() );
			
			// Tabs go only between entries. For example, ["a","b"] gives "a\tb" with no trailing
			// tab.
			if (i < j-1 ) 
				buf.append('\t');
		}
		
		char[] thesaurusChars = buf.toString().toCharArray();
		
		vector.init(thesaurusChars, 0, thesaurusChars.length);
		return true;

	}
	
	@Override
	public boolean get(byte thesaurusID, char[] symbol, int begin, int length, CharVector vector) throws IRException {
		
		return get( thesaurusID ,new String( symbol, begin, length) ,vector );

	}
	
	public synchronized void replace( ThesaurusDictionary newDic ) throws IRException {
		throw new IRException( "ThesaurusmManagerDummy does not support replace method." );
	}

}
