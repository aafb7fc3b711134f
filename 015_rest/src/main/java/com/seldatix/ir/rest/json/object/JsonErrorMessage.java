package com.seldatix.ir.rest.json.object;

/**
 * One entry of a reply's "error" array: where it happened (the REST server or the IR server) and its
 * message lines.
 */
public class JsonErrorMessage {

    private String location;
    private String[] messages;

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMessage(String[] messages) {
        this.messages = messages;
    }
}
