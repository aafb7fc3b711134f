/*
 * Carries the four values of a version reply; the constructor sets them all and no method here
 * changes them afterwards.
 */
package com.seldatix.ir.rest.json.object;

/**
 * Body of the GET /version reply.
 */
public class JsonVersionResult {

    private String responseTime;
    private int status;
    private String version;
    private String jobStatus;

    public JsonVersionResult(String responseTime, int status, String version, String jobStatus) {
        this.responseTime = responseTime;
        this.status = status;
        this.version = version;
        this.jobStatus = jobStatus;
    }
}
