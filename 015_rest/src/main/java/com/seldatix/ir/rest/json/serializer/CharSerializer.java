/*
 * Writes a char array as a single JSON string made of its characters, instead of as a JSON array.
 */
package com.seldatix.ir.rest.json.serializer;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class CharSerializer implements JsonSerializer<char[]> {
	
	@Override
	public JsonElement serialize(char[] chars, Type type, JsonSerializationContext context) {
		return new JsonPrimitive(new String(chars));
	}
}
