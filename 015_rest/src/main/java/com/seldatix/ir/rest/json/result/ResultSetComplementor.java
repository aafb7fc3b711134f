/*
 * Reshapes the search result JSON in place for clients: top-level counters are dropped, each
 * per-query result is cleaned and renamed, and the result list moves under the key result. Results
 * are paired with queries by position. The n-th entry uses the n-th query's select fields to turn
 * positional document rows into objects keyed by field name, unless that query is prepared.
 */
package com.seldatix.ir.rest.json.result;

import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

/**
 * Add, modify,delete attributes to search Json result to match Json result needs by client.
 */
public class ResultSetComplementor {

    public JsonObject complementResultJSON(JsonObject resultObject, QuerySet querySet) {
        JsonElement resultListElement = resultObject.get("resultList");
        // A missing or JSON-null resultList becomes null, and the object is then returned with
        // only the top-level counters removed.
        JsonArray resultList = (resultListElement == null || resultListElement.isJsonNull())
                ? null : resultListElement.getAsJsonArray();

        // Counters are stripped before the null check, so they are removed even when there is no
        // result list.
        removeResultCount(resultObject);
        removeSize(resultObject);

        int queryCount = 0;
        if (resultList == null || resultList.isJsonNull())
            return resultObject;
        else {
            for (JsonElement result : resultList) {
                // Assumes the query set holds at least as many queries as there are results.
                Query query = querySet.getQuery(queryCount);
                removeResultOption(result);
                complementGroupResult(result);
                renameTotalResultSize(result);
                complementResultDocuments(query, result);
                complementCfRecommendResultSet(result);
                queryCount++;
            }

            // The same array object edited in the loop is re-added, so the edits carry over under
            // the new key.
            renameResultList(resultObject, resultList);

            return resultObject;
        }
    }

    private void removeSize(JsonObject resultObject) {
        resultObject.remove("size");
    }

    private void removeResultCount(JsonObject resultObject) {
        resultObject.remove("resultCount");
    }

    private void renameResultList(JsonObject resultObject, JsonArray resultList) {
        resultObject.remove("resultList");
        resultObject.add("result", resultList);
    }

    private void complementCfRecommendResultSet(JsonElement result) {
        JsonElement cfRecommendResultSet = result.getAsJsonObject().get("cfRecommendResultSet");
        if (cfRecommendResultSet == null || cfRecommendResultSet.isJsonNull()) {
            return;
        }

        // The list is read before removal and re-added below as cfRecommendResult, which renames
        // it. If it was absent, the new key holds JSON null, because Gson stores a null element as
        // JsonNull.
        JsonElement cfResultList = cfRecommendResultSet.getAsJsonObject().get("resultList");
        cfRecommendResultSet.getAsJsonObject().remove("resultList");
        if (cfResultList != null && !cfResultList.isJsonNull()) {
            for (JsonElement cfRecommendItem : cfResultList.getAsJsonArray()) {
                JsonElement neighborResult = cfRecommendItem.getAsJsonObject().get("neighborResult");
                JsonElement recommendDocResult = cfRecommendItem.getAsJsonObject().get("recommendDocResult");

                if (neighborResult != null && !neighborResult.isJsonNull()) {
                    for (JsonElement item : neighborResult.getAsJsonArray()) {
                        // transmitScore is removed from neighbour entries and recommended document
                        // entries alike.
                        item.getAsJsonObject().remove("transmitScore");
                    }
                }

                if (recommendDocResult != null && !recommendDocResult.isJsonNull()) {
                    for (JsonElement item : recommendDocResult.getAsJsonArray()) {
                        item.getAsJsonObject().remove("transmitScore");
                    }
                }
            }
        }
        cfRecommendResultSet.getAsJsonObject().add("cfRecommendResult", cfResultList);
    }

    private void complementResultDocuments(Query query, JsonElement result) {
        JsonElement resultDocuments = result.getAsJsonObject().get("resultDocuments");

        if (resultDocuments == null || resultDocuments.isJsonNull())
            return;

        // realSize is the number of document rows actually present, counted before any reshaping.
        result.getAsJsonObject().addProperty("realSize", resultDocuments.getAsJsonArray().size());

        // prepared query results are left as they are
        if (!query.isUsePreparedQuery()) {
            JsonArray resultDocumentArray = resultDocumentsToJsonArray(resultDocuments, query);
            result.getAsJsonObject().remove("resultDocuments");
            result.getAsJsonObject().add("resultDocuments", resultDocumentArray);
        }
    }

    private void renameTotalResultSize(JsonElement result) {
        // Moves the value to totalSize; if totalResultSize is absent, totalSize ends up as JSON
        // null.
        JsonElement totalResultSize = result.getAsJsonObject().get("totalResultSize");
        result.getAsJsonObject().remove("totalResultSize");
        result.getAsJsonObject().add("totalSize", totalResultSize);
    }

    private void complementGroupResult(JsonElement result) {
        JsonElement groupResultList = result.getAsJsonObject().get("groupResult");
        if (groupResultList == null || groupResultList.isJsonNull())
            return;
        else {
            JsonArray groupResultArray = groupResultList.getAsJsonArray();
            for (JsonElement groupResult : groupResultArray) {
                groupResult.getAsJsonObject().remove("resultCount");
                // When intValues exists it replaces values, so group values are reported from
                // intValues; floatValues is removed in every case.
                JsonElement intValues = groupResult.getAsJsonObject().get("intValues");
                if (intValues == null || intValues.isJsonNull()) {
                    groupResult.getAsJsonObject().remove("intValues");
                } else {
                    groupResult.getAsJsonObject().remove("intValues");
                    groupResult.getAsJsonObject().remove("values");
                    groupResult.getAsJsonObject().add("values", intValues);
                }
                groupResult.getAsJsonObject().remove("floatValues");
            }
        }
    }

    private void removeResultOption(JsonElement result) {
        result.getAsJsonObject().remove("resultOption");
    }

    /**
     * Each row is a positional array of values, and its i-th value is named by the query's i-th
     * select field. For example, fields title and price with row ["A","10"] give
     * {"title":"A","price":"10"}. Values are always added as strings through getAsString, and a
     * row longer than the select field list throws an index error.
     */
    private JsonArray resultDocumentsToJsonArray(JsonElement resultDocuments, Query query) {
        JsonArray result = new JsonArray();

        JsonArray resultDocumentArray = resultDocuments.getAsJsonArray();

        Iterator<JsonElement> documentIter = resultDocumentArray.iterator();
        while (documentIter.hasNext()) {
            JsonObject resultObj = new JsonObject();
            JsonArray document = documentIter.next().getAsJsonArray();
            Iterator<JsonElement> fieldIter = document.iterator();
            int fieldCount = 0;
            while (fieldIter.hasNext()) {
                String value = fieldIter.next().getAsString();
                String field = new String(query.getSelectFields()[fieldCount].getField());

                resultObj.addProperty(field, value);

                fieldCount++;
            }
            result.add(resultObj);
        }
        return result;
    }
}
