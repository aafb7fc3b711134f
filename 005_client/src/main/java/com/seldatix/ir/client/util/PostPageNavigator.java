package com.seldatix.ir.client.util;

/**
 * 각 페이지 게시판 네비게이션 링크 생성을 위한 유틸.
 * The page is moved by POST: a hidden form FORM_NAME carries the parameters and the page number,
 * and every link calls FUNCTION_NAME, which sets CURRENT and submits the form.
 */
public class PostPageNavigator {
	protected static String HREF = "<a href=";
	protected static String HREF_CLOSE = ">";
	protected static String A_CLOSE = "</a>";
	protected static String NBSP = "&nbsp;";
	public static String CURRENT = "currentPage";
	public static String FUNCTION_NAME = "fnGoPage";
	public static String FORM_NAME = "pageNavigator";

	/**
	 * @param url - form action
	 * @param args - names of the parameters sent with every page
	 * @param argValues - their values, in the same order
	 * @param totalSize - 전체 게시물 갯수
	 * @param currentPage - 현재 페이지 번호
	 * @param perPage - 페이지 당 출력할 게시물 갯수
	 * @param navSize - 네비게이션의 자르기 기준
	 */
	public static String printNavigation(String url, String[] args, String argValues[], int totalSize, int currentPage, int perPage,
			int navSize, String prev, String next, String first, String end, String preTag, String postTag, String preCurrTag, String postCurrTag) {
		StringBuffer buf = new StringBuffer();
		int pageEndNum = totalSize % perPage == 0 ? totalSize / perPage
				: (totalSize / perPage) + 1;
		int pageStartNum = currentPage == 1 ? 1 :
			(((currentPage-1) / navSize) * navSize ) + 1;
		int realNavSize = pageEndNum % navSize <= navSize &&
		pageEndNum - ((pageStartNum / navSize )* navSize) < navSize
		? pageEndNum % navSize : navSize;

		buf.append("<center>");

		buf.append("\n<form name=\"" + FORM_NAME + "\" method=\"post\" action=\"" + escape(url) + "\">\n");
		for (int i = 0; args != null && i < args.length; i++) {
			buf.append("<input type=\"hidden\" name=\"" + escape(args[i]) + "\" value=\"" + escape(argValues[i]) + "\">\n");
		}
		buf.append("<input type=\"hidden\" name=\"" + CURRENT + "\" value=\"" + currentPage + "\">\n");
		buf.append("</form>\n");

		buf.append("<script language=\"JavaScript\">\n");
		buf.append("<!--\n");
		buf.append("function " + FUNCTION_NAME + "(" + CURRENT + "){\n");
		buf.append("document." + FORM_NAME + "." + CURRENT + ".value=" + CURRENT + ";\n");
		buf.append("document." + FORM_NAME + ".submit();\n}\n");
		buf.append("//-->\n");
		buf.append("</script>\n");

		if (currentPage == 1) {
			buf.append(first);
		} else {
			appendLink(buf, 1, first);
		}
		buf.append(NBSP);

		if (pageStartNum == 1) {
			buf.append(prev);
		} else {
			appendLink(buf, pageStartNum - 1, prev);
		}
		buf.append(NBSP);

		for (int i = 0; i < realNavSize; i++) {
			if (i+pageStartNum<10) buf.append(NBSP);
			if (i+pageStartNum == currentPage) {
				buf.append(preCurrTag).append(i + pageStartNum).append(postCurrTag);
			} else {
				appendLink(buf, i + pageStartNum, preTag + (i + pageStartNum) + postTag);
			}
			buf.append(NBSP);
		}

		if (navSize * ((currentPage-1) / navSize) + navSize < pageEndNum
				&& currentPage <= (pageEndNum - (pageEndNum % navSize))
				&& pageEndNum >= navSize) {
			appendLink(buf, pageStartNum + navSize, next);
		} else {
			buf.append(next);
		}
		buf.append(NBSP);

		if (currentPage >= pageEndNum) {
			buf.append(end);
		} else {
			appendLink(buf, pageEndNum, end);
		}
		buf.append(NBSP);
		buf.append("</center>");
		return buf.toString();
	}

	private static void appendLink(StringBuffer buf, int page, String label) {
		buf.append(HREF);
		buf.append("javascript:" + FUNCTION_NAME + "('").append(page).append("');");
		buf.append(HREF_CLOSE);
		buf.append(label);
		buf.append(A_CLOSE);
	}

	private static String escape(String s) {
		if (s == null) return "";
		return s.replaceAll("&", "&amp;").replaceAll("\"", "&quot;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
	}
}
