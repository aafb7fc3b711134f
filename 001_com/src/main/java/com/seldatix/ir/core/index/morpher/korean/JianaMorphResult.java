package com.seldatix.ir.core.index.morpher.korean;

import com.seldatix.ir.core.index.morpher.MorphResult;
import com.seldatix.jiana.morph.CottonBuffer;

import java.util.Locale;

public class JianaMorphResult implements MorphResult
{
	/**
	* 품사 배열.
	*/
	private static String[] koTag = {"비명사", "명사", "영어", "미등록어", "단위명사"};

	/**
	* 품사 배열.
	*/
	private static String[] enTag = {"Non-Noun", "Noun", "English", "Unknown", "Unit"};
	
	/**
	* 현재 Term 위치.
	*/
	int termPosition;

	/**
	* Term 개수.
	*/
	private int nTerm;
	
	/**
	* 주품사 정보.
	*/
	private int[] termTag;
	
	/**
	* Term 시작 위치.
	*/
	private int[] termStart;
	
	/**
	* Term 길이.
	*/
	private int[] termLength;
	
	/**
	* 부가어 버퍼.
	*/
	char additional[];

	/**
	* 현재 부가어 Term 위치.
	*/
	int additionalPosition;

	/**
	* 부가어 Term 개수.
	*/
	private int nAdditional;
	
	/**
	* 부가어 Term 품사 정보.
	*/
	private int[] additionalTag;
	
	/**
	* 부가어 Term 시작 위치
	*/
	private int[] additionalStart;
	
	/**
	* 부가어 Term 길이.
	*/
	private int[] additionalLength;

	public JianaMorphResult (CottonBuffer cb)
	{
		this.nTerm = cb.nTerm;
		
		termTag = new int[nTerm];
		termStart = new int[nTerm];
		termLength = new int[nTerm];
		
		for(int i=0 ; i<nTerm ; i++)
		{
			termTag[i] = cb.termTag[i];
			termStart[i] = cb.termStart[i];
			termLength[i] = cb.termLength[i];
		}
		
		// -1 means before the first term; next() must be called before any term getter.
		termPosition = -1;

		// Unlike the offset arrays, the additional buffer is the same array as cb's, not a copy.
		additional = cb.additional;
		this.nAdditional = cb.nAdditional;
		
		additionalTag = new int[nAdditional];
		additionalStart = new int[nAdditional];
		additionalLength = new int[nAdditional];
		
		for(int i=0 ; i<nAdditional ; i++)
		{
			additionalTag[i] = cb.additionalTag[i];
			additionalStart[i] = cb.additionalStart[i];
			additionalLength[i] = cb.additionalLength[i];
		}

		additionalPosition = -1;
	}

	/**
	 * 현재 Term의 시작 위치.
	 */
	public int getLeft ()
	{
		return termStart[termPosition];
	}

	/**
	 * locale을 고려한 tag명 얻어오기.
	 * @param tag
	 * @param locale
	 * @return locale을 고려한 tag명
	 */
	public String getLocalTagName (int tag, Locale locale)
	{
		String language = locale.getLanguage ();

		// Only the "ko" language gets Korean names; every other locale gets English.
		if ("ko".equalsIgnoreCase (language))
		{
			return koTag[tag];
		}
		else
		{
			return enTag[tag];
		}
	}

	/**
	 * 현재 Term의 주품사 얻어오기.
	 */
	public int getMajorTag ()
	{
		return termTag[termPosition];
	}

	/**
	 * 현재 Term의 보조품사 배열 얻어오기.
	 */
	public int[] getMinorTags ()
	{
		// This analyzer gives no minor tags, so this is always an empty array.
		return new int[0];
	}

	/**
	 * 현재 Term의 끝 위치.
	 */
	public int getRight ()
	{
		// The end is exclusive: start 3 with length 2 gives 5.
		return termStart[termPosition] + termLength[termPosition];
	}

	/**
	 * tag명 얻어오기.
	 * @param tag
	 * @return tag명
	 */
	public String getTagName (int tag)
	{
		return getLocalTagName (tag, Locale.KOREAN);
	}

	/**
	 * 다음 Term으로 이동.
	 * @return 다음 토큰 여부
	 */
	public boolean next ()
	{
		// With nTerm 0, the first call already returns false.
		if (termPosition + 1 < nTerm)
		{
			termPosition++;
			return true;
		}
		else 
			return false;
	}

	/**
	 * 현재 어절에 존재하는 Term의 개수.
	 * @return Term의 개수
	 */
	public int getTermCount ()
	{
		return nTerm;
	}

	/**
	 * 다음 부가Term으로 이동.
	 */
	public boolean nextAdditional() {
		if (additionalPosition + 1 < nAdditional) 
		{
			additionalPosition++;
			return true;
		}
		else 
			return false;
	}
	/**
	 * 현재 부가Term 반환
	 */
	public String getAdditionalStr() 
	{
		return new String(additional, additionalStart[additionalPosition], additionalLength[additionalPosition]);
	}
	/**
	 * 현재 부가Term의 Count 반환
	 * @return Count
	 */
	public int getAdditionalCount() {
		return nAdditional;
	}
	/**
	 * 현재 부가Term의 Tag 반환
	 */
	public String getAdditionalTagName() {
		// Every additional term reports the same tag name.
		return "복합명사";
	}
}
