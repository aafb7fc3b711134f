/*
 * Holds the values of a setProps reply. The constructor sets every field, and only message can be
 * replaced afterwards, through setMessage.
 */
package com.seldatix.ir.rest.json.object;

/**
 * Body of a setProps reply: the client pool settings now in use.
 */
public class JsonSetPropsResult {

    private String responseTime;
    private int status;
    private String ip;
    private int port;
    /**
     * The timeout and pool sizes are stored as given; nothing here checks that minPoolSize is at
     * most maxPoolSize.
     */
    private int poolWaitTimeout;
    private int minPoolSize;
    private int maxPoolSize;
    private String message;

    public JsonSetPropsResult(String responseTime, int status, String ip, int port, int poolWaitTimeout, int minPoolSize, int maxPoolSize, String message) {
        this.responseTime = responseTime;
        this.status = status;
        this.ip = ip;
        this.port = port;
        this.poolWaitTimeout = poolWaitTimeout;
        this.minPoolSize = minPoolSize;
        this.maxPoolSize = maxPoolSize;
        this.message = message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
