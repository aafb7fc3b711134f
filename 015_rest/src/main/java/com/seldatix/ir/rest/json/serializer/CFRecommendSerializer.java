/*
 * Turns a CFRecommendResultSet into a JSON object with resultSize and resultList, each serialized
 * through the Gson context, so list elements use whatever serializers are registered.
 */
package com.seldatix.ir.rest.json.serializer;

import com.seldatix.ir.common.msg.protocol.result.CFRecommendResultSet;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class CFRecommendSerializer implements JsonSerializer<CFRecommendResultSet> {
	@Override
	public JsonElement serialize(CFRecommendResultSet cfr, Type tyoe, JsonSerializationContext context) {
		// A size of zero returns null rather than an object with an empty list.
		if(cfr.getResultSize() == 0) {
			return null;
		}
		JsonElement resultSize = context.serialize(cfr.getResultSize());
		JsonElement resultList = context.serialize(cfr.getResultList());

		JsonObject cfRecommendResultSet = new JsonObject();
		cfRecommendResultSet.add("resultSize", resultSize);
		cfRecommendResultSet.add("resultList", resultList);

		return cfRecommendResultSet;
	}
}
