package com.seldatix.ir.rest.util;

import java.util.List;
import java.util.Map;

import org.jboss.netty.handler.codec.http.QueryStringDecoder;

public class RestUtils {

	/**
	 * Decodes the query string that starts at fromIndex of s ("a=1&b=x%20y") into params. Names
	 * and values are URL-decoded as UTF-8; a repeated name keeps its first value.
	 */
	public static void decodeQueryString(String s, int fromIndex, Map<String, String> params) {
		Map<String, List<String>> decoded = new QueryStringDecoder(s.substring(fromIndex), false).getParameters();
		for (Map.Entry<String, List<String>> entry : decoded.entrySet()) {
			params.put(entry.getKey(), entry.getValue().get(0));
		}
	}

	/**
	 * The parameter's value, or "" when it is absent.
	 */
	public static String getParam(Map<String, String> params, String key) {
		String value = params.get(key);
		return value == null ? "" : value;
	}
}
