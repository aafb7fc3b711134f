package com.seldatix.ir.client.util;

/**
 * 각 페이지 게시판 네비게이션 링크 생성을 위한 유틸
 *     
 *
 */

public class PostPageNavigatorAjax {
	private static String HREF = "<a href=";
	private static String HREF_CLOSE = ">";
	private static String A_CLOSE = "</a>";
	public static String CURRENT = "currentPage";
	private static String NBSP = "&nbsp;";
	/**
	 * 페이징 사이에 기호[blank] 삽입을 위한
	 * @param url - 기본 링크
	 * @param totalSize - 전체 게시물 갯수
	 * @param currentPage - 현재 페이지 번호
	 * @param perPage - 페이지 당 출력할 게시물 갯수
	 * @param navSize - 네비게이션의 자르기 기준
	 * @param prev - 이전 페이지 이동을 위한 기호
	 * @param next - 다음 페이지 이동을 위한 기호
	 * @param first - 맨 처음 페이지 이동을 위한 기호
	 * @param end - 맨 끝 페이지 이동을 위한 기호
	 * @return String - 각 페이지별 게시판 네이게이션
	 */
	
	
	public static String printNavigation(String url, String formName, int totalSize,int currentPage, int perPage,
			int navSize, String prev, String next, String first, String end, String preTag, String postTag, String preCurrTag, String postCurrTag) {
		StringBuffer buf = new StringBuffer();
		// Page count rounded up: 569 items at 15 per page give 38. A perPage of 0 throws
		// ArithmeticException.
		int pageEndNum = totalSize % perPage == 0 ? totalSize / perPage
				: (totalSize / perPage) + 1;
		// First page of the block holding currentPage: page 16 with navSize 10 gives 11.
		int pageStartNum = currentPage == 1 ? 1 : 
			(((currentPage-1) / navSize) * navSize ) + 1;
		// Number of links in this block is navSize, or the remainder in the last partial block, so
		// pages 31 to 38 give 8.
		int realNavSize = pageEndNum % navSize <= navSize &&
		pageEndNum - ((pageStartNum / navSize )* navSize) < navSize 
		? pageEndNum % navSize : navSize;
		/*---- first 링크 시작 ---- */
		if (currentPage == 1) {
			buf.append(first);
			buf.append(NBSP);
		} else {
			buf.append(HREF);
			// Links call the JavaScript function named formName, passing the page as a quoted
			// string.
			buf.append("javascript:"+formName+"('1'");
			buf.append(");");
			buf.append(HREF_CLOSE);
			buf.append(first);
			buf.append(A_CLOSE);
			buf.append(NBSP);
		}
		/*---- first 링크 끝 ---- */
		/*---- prev 링크 시작---- */
		if (pageStartNum == 1) {
			// Prev jumps to the previous block's last page, e.g. 10 from block 11 to 20.
			buf.append(prev);
			buf.append(NBSP);
		} else {
			buf.append(HREF);
			buf.append("javascript:"+formName+"('");
			buf.append(pageStartNum - 1);
			buf.append( "'" );
			buf.append(");");
			buf.append(HREF_CLOSE);
			buf.append(prev);
			buf.append(A_CLOSE);
			buf.append(NBSP);
		}
		/*---- prev 링크 끝 ---- */
		/*---- 페이징 숫자 링크 처리 시작 ----*/
		for (int i = 0; i < realNavSize; i++) {
			// Pads single-digit numbers to the width of two-digit ones.
			if (i+pageStartNum<10) buf.append(NBSP);
			
			
			if(i+pageStartNum == currentPage) {
				buf.append( preCurrTag );
				buf.append(i + pageStartNum);
				buf.append( postCurrTag );
			} else {
			
			buf.append(HREF);
			buf.append("javascript:"+formName+"('");
			buf.append(i + pageStartNum);
			buf.append( "'" );
			buf.append(");");
			buf.append(HREF_CLOSE);
			buf.append( preTag );
			buf.append(i + pageStartNum);
			buf.append( postTag );
			
			buf.append(A_CLOSE);
			}
			buf.append(NBSP);
		}
		/*---- 페이징 숫자 링크 처리 끝 ----*/

		/*---- next 링크 시작 ---- */
		if (navSize  * ((currentPage-1) / navSize) + navSize < pageEndNum
				&& currentPage < ( pageEndNum - (pageEndNum % navSize) + 1)
				&& pageEndNum >= navSize) {
			// Linked only when a later block exists: page 16 of 38 jumps to 21, while from block
			// 31 to 38 next stays plain.
			buf.append(HREF);
			buf.append("javascript:"+formName+"('");
			buf.append(pageStartNum+navSize);
			buf.append( "'" );
			buf.append(");");
			buf.append(HREF_CLOSE);
			buf.append(next);
			buf.append(A_CLOSE);
			buf.append(NBSP);
		} else {
			
			buf.append(next);
			buf.append(NBSP);
		}
		
		/*---- next 링크 끝 ---- */
		/*---- end 링크 시작 ---- */

		if (currentPage >= pageEndNum) {
			// Also plain when totalSize is 0, since pageEndNum is then 0.
			buf.append(end);
			buf.append(NBSP);
		} else {
			buf.append(HREF);
			buf.append("javascript:"+formName+"('");
			buf.append(pageEndNum);
			buf.append( "'" );
			buf.append(");");
			buf.append(HREF_CLOSE);
			buf.append(end);
			buf.append(A_CLOSE);
			buf.append(NBSP);
		}
		/*---- end 링크 끝 ---- */
		return buf.toString();
	}
	
	/**
	 * Zero-based index of the page's first item, 225 for page 16 at 15 per page. Returns -1 for
	 * out-of-range arguments or a page past the last.
	 */
	public static int getStartNum(int totalsize, int currentPage, int perPage) {
		if( totalsize > 0 && currentPage >= 1 && perPage > 0 ) {
			int maxPageNum = totalsize / perPage + (  0 == totalsize % perPage  ? 0 : 1 );
			if( maxPageNum < currentPage ) return -1;
			
			return perPage*( currentPage-1 );
		} else {
			return -1;
		}
	}
	
	public static int getEndNum(int totalsize, int currentPage, int perPage) {
		if( totalsize > 0 && currentPage >= 1 && perPage > 0 ) {
			int maxPageNum = totalsize / perPage + (  0 == totalsize % perPage  ? 0 : 1 );
			if( maxPageNum < currentPage ) return -1;
			
			// Evaluates as (perPage * currentPage) - 1, the inclusive last index. Page 38 of 569
			// items gives 569, clamped to 568.
			int end = perPage * currentPage-1;
			if( totalsize-1 < end ) return totalsize-1;
			
			return end;
		} else {
			return -1;
		}
	}
	
	
	
	
}
