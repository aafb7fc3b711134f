/*
 * Turns a REST request into a one-query QuerySet whose redirect term is the request's searchWord,
 * read from the request parameters or, when the body is non-empty, from a JSON object in the body,
 * and aimed at GPIS_GOODS.
 */
package com.seldatix.ir.rest.extension;

import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.rest.common.object.RestHttpRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class RedirectExtension implements QuerySetExtension {

	@Override
	public void init() {
		System.out.println("QueryExtension init");
	}

	@Override
	public QuerySet makeQuerySet(RestHttpRequest request) {
		Map<String, String> param = request.getParams();
		String jsonBody = request.getRequestBody();
		System.out.println("JsonBody = " + jsonBody);
		// A non-empty JSON body replaces the request parameters
		if (!jsonBody.equals("")) {
			Gson gson = new Gson();
			HashMap<String, String> bodyMap = new HashMap<String, String>();
			Type stringStringMap = new TypeToken<HashMap<String, String>>() {}.getType();
			// A flat JSON object such as {"searchWord":"shoes"} becomes the map, and the URL
			// parameters are then ignored.
			param = (HashMap<String, String>) gson.fromJson(jsonBody, stringStringMap);
		}
		
		// A missing key gives an empty redirect term rather than null.
		String searchWord = (param.get("searchWord")) == null ? "" : param.get("searchWord");
		
		QuerySet qSet = new QuerySet(1);
		Query query = new Query();
		query.setRedirect(searchWord);
		query.setFrom("GPIS_GOODS");
		query.setResult(0,0);
		qSet.addQuery(query);

		return qSet;
	}

}
