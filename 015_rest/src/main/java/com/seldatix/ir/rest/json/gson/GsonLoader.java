/*
 * Holds one shared Gson configured for REST output, built when the class loads and returned to
 * every caller.
 */
package com.seldatix.ir.rest.json.gson;

import com.seldatix.ir.common.msg.protocol.StringKeyValueSet;
import com.seldatix.ir.common.msg.protocol.result.CFRecommendResultSet;
import com.seldatix.ir.rest.json.serializer.CFRecommendSerializer;
import com.seldatix.ir.rest.json.serializer.CharSerializer;
import com.seldatix.ir.rest.json.serializer.SetValueSerializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonLoader {
    /**
     * Null fields are written out rather than dropped, and custom serializers control how char
     * arrays, StringKeyValueSet and CFRecommendResultSet appear.
     */
    private static Gson gson = new GsonBuilder()
            .disableHtmlEscaping() // disable html escaping (ex. convert < to &lt)
            .setPrettyPrinting()
            .registerTypeAdapter(char[].class, new CharSerializer())
            .registerTypeAdapter(StringKeyValueSet.class, new SetValueSerializer())
            .registerTypeAdapter(CFRecommendResultSet.class, new CFRecommendSerializer())
            .serializeNulls().create();

    public static Gson getInstance() {
        return gson;
    }
}
