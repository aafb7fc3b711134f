package com.seldatix.ir.rest.json.object;

/**
 * Body of the reply to a request that matches no route.
 */
public class JsonUnknownUriResult {

    private String responseTime;
    private int status;
    private String message;

    public JsonUnknownUriResult(String responseTime, int status, String message) {
        this.responseTime = responseTime;
        this.status = status;
        this.message = message;
    }
}
