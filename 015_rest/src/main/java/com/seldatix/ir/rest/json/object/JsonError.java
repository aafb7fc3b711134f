/*
 * Collects error messages in a list field named error, so serialising the object yields an error
 * array.
 */
package com.seldatix.ir.rest.json.object;

import java.util.ArrayList;
import java.util.List;

/** 
 * For easily creating error message of JSON format
 */
public class JsonError {

    public List<JsonErrorMessage> getError() {
        return error;
    }

    public void setError(List<JsonErrorMessage> error) {
        this.error = error;
    }

    private List<JsonErrorMessage> error = new ArrayList<JsonErrorMessage>();

    /**
     * Appends to the list, which starts empty unless replaced through setError.
     */
    public void addError(JsonErrorMessage error) {
        this.error.add(error);
    }
}
