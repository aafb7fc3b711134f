/*
 * Copies each non-null key of a StringKeyValueSet, with its value, into a flat JSON object, and
 * returns null when no property was added.
 */
package com.seldatix.ir.rest.json.serializer;

import com.seldatix.ir.common.msg.protocol.StringKeyValueSet;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class SetValueSerializer implements JsonSerializer<StringKeyValueSet>{
	@Override
	public JsonElement serialize(StringKeyValueSet keyValue, Type type,
			JsonSerializationContext context) {
		String[] keys = keyValue.getKeys();
		JsonObject jsonObject = new JsonObject();

		for(int i = 0; i<keys.length; i++) {
			if(keys[i] != null) {
				jsonObject.addProperty(keys[i], keyValue.get(keys[i]));
			}
		}
		// Reached with zero entries when the key array is empty or holds only nulls.
		if(jsonObject.entrySet().size() == 0) {
			return null;
		}
		return jsonObject;
	}
}
