package com.seldatix.ir.rest.json.object;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Body of a search reply. resultSet is the complemented result JSON, or null when error holds
 * the reason instead.
 */
public class JsonSearchResult {

    private String responseTime;
    private int returnCode;
    private int status;
    private JsonObject resultSet;
    private List<JsonErrorMessage> error;

    public JsonSearchResult(String responseTime, int returnCode, int status, JsonObject resultSet, List<JsonErrorMessage> error) {
        this.responseTime = responseTime;
        this.returnCode = returnCode;
        this.status = status;
        this.resultSet = resultSet;
        this.error = error;
    }
}
