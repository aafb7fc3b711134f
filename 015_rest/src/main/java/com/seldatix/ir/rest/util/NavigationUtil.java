/*
 * Builds absolute next and previous page links for paged REST responses from the request's page
 * and pageSize parameters, Host header and URI. Each method removes the current page parameter
 * from the URI and appends the new page number; an empty string means no link. The total-count
 * methods decide from totalSize, while the NoTotalCnt methods judge from the current result size
 * or page number alone.
 */
package com.seldatix.ir.rest.util;

import com.seldatix.ir.rest.common.object.RestHttpRequest;

import java.util.Map;

public class NavigationUtil {
	
	public static String nextUrl(RestHttpRequest req, int totalSize) {
		if(totalSize == 0) {
        	return "";
        }
        
        Map<String, String> params = req.getParams();
        int pageSize = Integer.parseInt(RestUtils.getParam(params, "pageSize"));
        int page = Integer.parseInt(RestUtils.getParam(params, "page"));
        String host = req.getRequest().headers().get("HOST");
        // Pages start at 1: with page 2, size 10 and 25 results, 20 < 25, so a page 3 link is
        // made.
        boolean isNext = page * pageSize < totalSize; 
        String next = "";
        if(isNext) {
        	next = "http://" + host + req.getRequest().getUri();
        	// The pattern drops the page parameter along with the ? or & before it; the new page
        	// is then appended with &.
        	next = next.replaceAll("[?|&]page=" + page, "");
        	next += "&page=" + (page + 1);
        }
        
        return next;
	}
	
	public static String prevUrl(RestHttpRequest req, int totalSize) {
		if(totalSize == 0) {
        	return "";
        }
        
        Map<String, String> params = req.getParams();
        int pageSize = Integer.parseInt(RestUtils.getParam(params, "pageSize"));
        int page = Integer.parseInt(RestUtils.getParam(params, "page"));
        int prevPage = 0;
        String host = req.getRequest().headers().get("HOST");
        boolean isPrev = page > 1 && (page - 2) * pageSize < totalSize;
        prevPage = page - 1;
        // requested page lies beyond the results: point back to the last page
        if((page - 2) * pageSize >= totalSize) {
        	// E.g. page 5, size 10 and 25 results: 30 >= 25, so the link points to page ceil(2.5)
        	// = 3.
        	prevPage = (int)Math.ceil((double)totalSize / (double)pageSize);
        	isPrev = true;
        }
        
        String prev = "";
        if(isPrev) {
	        prev = "http://" + host + req.getRequest().getUri();
	        prev = prev.replaceAll("[?|&]page=" + page, "");
        	prev += "&page=" + prevPage;
        }
        
        return prev;
	}
	
	
	public static String nextUrlNoTotalCnt(RestHttpRequest req, int curSize) {
        Map<String, String> params = req.getParams();
        int pageSize = Integer.parseInt(RestUtils.getParam(params, "pageSize"));
        int page = Integer.parseInt(RestUtils.getParam(params, "page"));
        String host = req.getRequest().headers().get("HOST");
        // A full page means more results may follow; a short page ends the list.
        boolean isNext = curSize == pageSize; 
        String next = "";
        if(isNext) {
        	next = "http://" + host + req.getRequest().getUri();
        	next = next.replaceAll("[?|&]page=" + page, "");
        	next += "&page=" + (page + 1);
        }
        
        return next;
	}
	
	public static String prevUrlNoTotalCnt(RestHttpRequest req, int curSize) {
        Map<String, String> params = req.getParams();
        int page = Integer.parseInt(RestUtils.getParam(params, "page"));
        int prevPage = page - 1;
        String host = req.getRequest().headers().get("HOST");
        // Without a count, any page above 1 gets a link to page - 1.
        boolean isPrev = page > 1;
        
        String prev = "";
        if(isPrev) {
        	prev = "http://" + host + req.getRequest().getUri();
	        prev = prev.replaceAll("[?|&]page=" + page, "");
        	prev += "&page=" + prevPage;
        }
        
        return prev;
	}

}
