package com.seldatix.ir.core.index.morpher;

import java.util.Locale;

/**
 * Cursor over one analysis result. The term getters read the current term, so next() must return
 * true before the first read. Additional terms have their own cursor, moved by nextAdditional().
 */
public interface MorphResult
{
	/**
	 * 다음 Term으로 이동.
	 * @return 다음 토큰 여부
	 */
	boolean next();

	/**
	 * 현재 어절에 존재하는 Term의 개수.
	 * @return Term의 개수
	 */
	int getTermCount();

	/**
	 * 현재 Term의 시작 위치.
	 */
	int getLeft();

	/**
	 * 현재 Term의 끝 위치.
	 */
	int getRight();

	/**
	 * 현재 Term의 주품사 얻어오기.
	 */
	int getMajorTag();

	/**
	 * 현재 Term의 보조품사 배열 얻어오기.
	 */
	int[] getMinorTags();

	/**
	 * tag명 얻어오기.
	 * @param tag
	 * @return tag명
	 */
	String getTagName(int tag);
	
	/**
	 * locale을 고려한 tag명 얻어오기.
	 * @param tag
	 * @param locale
	 * @return locale을 고려한 tag명
	 */
	String getLocalTagName(int tag, Locale locale);
	
	/**
	 * 다음 부가Term으로 이동.
	 */
	boolean nextAdditional();
	
	/**
	 * 현재 부가Term 반환
	 */
	String getAdditionalStr();
	
	/**
	 * 현재 부가Term의 Count 반환
	 * @return Count
	 */
	int getAdditionalCount();
	
	/**
	 * 현재 부가Term의 Tag 반환
	 */
	String getAdditionalTagName();
}
