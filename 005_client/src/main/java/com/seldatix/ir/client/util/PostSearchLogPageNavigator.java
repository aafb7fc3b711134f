/*
 * Builds the HTML paging bar for the search log list: a centered block holding a small JavaScript
 * function, then first, prev, numbered, next and end links that each call that function with a
 * page number. The function writes the page number into a field of the dqLog form and then calls
 * fnSearchLogList(), so the hosting page must provide both. printNavigation works out the page
 * numbers from totalSize, perPage and navSize. It takes its markup constants and the function name
 * from PostPageNavigator, and it overwrites the inherited static FORM_NAME on every call.
 */
package com.seldatix.ir.client.util;

/**
 * 각 페이지 게시판 네비게이션 링크 생성을 위한 유틸
 */

public class PostSearchLogPageNavigator extends PostPageNavigator {
	
	public static String printNavigation(String url, String[] args, String argValues[], int totalSize,int currentPage, int perPage,
			int navSize, String prev, String next, String first, String end, String preTag, String postTag, String preCurrTag, String postCurrTag) {
		// FORM_NAME is static state inherited from PostPageNavigator; it must be assigned before
		// the script below reads it, and the value stays set for any later reader.
		FORM_NAME = "dqLog";
		StringBuffer buf = new StringBuffer();
		// Ceiling of totalSize / perPage: 569 items at 15 per page give 37 full pages plus 14 left
		// over, so 38 pages; perPage must not be zero.
		int pageEndNum = totalSize % perPage == 0 ? totalSize / perPage
				: (totalSize / perPage) + 1;
		// First page of the block of navSize pages that holds currentPage; with navSize 10, page
		// 16 gives ((15 / 10) * 10) + 1 = 11.
		int pageStartNum = currentPage == 1 ? 1 : 
			(((currentPage-1) / navSize) * navSize ) + 1;
		// Number of page links in this block, which is a full navSize unless the block runs past
		// the last page. For 38 pages, block 11 gives 38 - 10 = 28, which is not below 10, so 10
		// links; block 31 gives 38 - 30 = 8, so 8 links (pages 31 to 38).
		int realNavSize = pageEndNum % navSize <= navSize &&
		pageEndNum - ((pageStartNum / navSize )* navSize) < navSize 
		? pageEndNum % navSize : navSize;
		
		buf.append("<center>");
		
		
		buf.append("\n<script language=\"JavaScript\">\n");
		buf.append("<!--\n");
		// The emitted function takes the page number as a string, stores it in the form field
		// named by CURRENT and reloads the list through fnSearchLogList().
		buf.append("function " + FUNCTION_NAME + "(" + CURRENT + "){\n");
		buf.append("document." + FORM_NAME);
		buf.append("." + CURRENT + ".value=" + CURRENT + ";\n");		
		buf.append("fnSearchLogList();\n}\n");		
		buf.append("//-->\n");
		buf.append("</script>\n");
		/*---- first 링크 시작 ---- */
		if (currentPage == 1) {
			// On page 1 the first symbol is plain text; on any other page it links to page 1.
			buf.append(first);
			buf.append(NBSP);
		} else {
			buf.append(HREF);
			buf.append("javascript:"+FUNCTION_NAME+"('1'");
			buf.append(");");
			buf.append(HREF_CLOSE);
			buf.append(first);
			buf.append(A_CLOSE);
			buf.append(NBSP);
		}
		/*---- first 링크 끝 ---- */
		/*---- prev 링크 시작---- */
		if (pageStartNum == 1) {
			// Prev is plain text while in the first block; otherwise it jumps to the last page of
			// the previous block, for example page 10 from block 11.
			buf.append(prev);
			buf.append(NBSP);
		} else {
			buf.append(HREF);
			buf.append("javascript:"+FUNCTION_NAME+"('");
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
			// Single-digit page numbers get one extra leading &nbsp;.
			if (i+pageStartNum<10) buf.append(NBSP);
			// The current page gets no link and is wrapped in preCurrTag/postCurrTag; every other
			// page links and uses preTag/postTag.
			if(i+pageStartNum == currentPage) {
				buf.append( preCurrTag );
				buf.append(i + pageStartNum);
				buf.append( postCurrTag );
			} else {
			
			buf.append(HREF);
			buf.append("javascript:"+FUNCTION_NAME+"('");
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
				&& currentPage <= ( pageEndNum - (pageEndNum % navSize)) 
				&& pageEndNum >= navSize) {
			// Reached for page 16 of 38: 20 < 38, 16 <= 38 - 8 = 30 and 38 >= 10 all hold, so next
			// links to 11 + 10 = 21.
			buf.append(HREF);
			buf.append("javascript:"+FUNCTION_NAME+"('");
			buf.append(pageStartNum+navSize);
			buf.append( "'" );
			buf.append(");");
			buf.append(HREF_CLOSE);
			buf.append(next);
			buf.append(A_CLOSE);
			buf.append(NBSP);
		} else {
			// From page 31 on, the block end 40 < 38 fails, so next stays plain text.
			buf.append(next);
			buf.append(NBSP);
		}
		
		/*---- next 링크 끝 ---- */
		/*---- end 링크 시작 ---- */

		if (currentPage >= pageEndNum) {
			// Plain on the last page or beyond, including when there are no pages; any earlier
			// currentPage gets a link.
			buf.append(end);
			buf.append(NBSP);
		} else {
			buf.append(HREF);
			buf.append("javascript:"+FUNCTION_NAME+"('");
			buf.append(pageEndNum);
			buf.append( "'" );
			buf.append(");");
			buf.append(HREF_CLOSE);
			buf.append(end);
			buf.append(A_CLOSE);
			buf.append(NBSP);
		}
		buf.append("</center>");
		/*---- end 링크 끝 ---- */
		return buf.toString();
	}
	
	/**
	 * Prints the markup that PostPageNavigator.printNavigation returns for 569 items, 15 per page,
	 * current page 16 and blocks of 10.
	 */
	public static void main(String[] args) {
		int totalSize = 569;
		int currentPage =16;
		int perPage = 15;
		int navSize = 10;
		String navigation 
				= PostPageNavigator.printNavigation("b.jsp", new String[]{"a", "b", "c"}, 
						new String[] {"1", "2", "사람"}, totalSize, 
						currentPage, perPage, navSize, "＜", "＞", "≪", "≫", "<font color='blue'>", "</font>", "<b><font color='red'>", "</font></b>");
		
		System.out.println(navigation);
	}
}
