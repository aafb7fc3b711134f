/*
 * Records JSON parsing problems as two parallel lists, field and reason, which addError keeps
 * aligned.
 */
package com.seldatix.ir.rest.json.object;

import java.util.ArrayList;

/**
 * Containing errors lists when parsing json
 */
public class ParseError {

    public ArrayList<String> getErrorField() {
        return errorField;
    }

    public void setErrorField(ArrayList<String> errorField) {
        this.errorField = errorField;
    }

    public ArrayList<String> getErrorReason() {
        return errorReason;
    }

    public void setErrorReason(ArrayList<String> errorReason) {
        this.errorReason = errorReason;
    }

    private ArrayList<String> errorField = new ArrayList<String>();
    private ArrayList<String> errorReason = new ArrayList<String>();

    /**
     * Adding to both lists together keeps index i of each describing the same error; replacing one
     * list alone through its setter breaks that pairing.
     */
    public void addError(String field, String reason) {
        this.errorField.add(field);
        this.errorReason.add(reason);
    }

    @Override
    public String toString() {
        String s = "";

        // Produces one line per error: field "id" with reason "missing" gives "type : id reason :
        // missing" and a newline. No errors gives an empty string.
        for (int i = 0; i < this.errorField.size(); i++) {
            s += "type : " + this.errorField.get(i) + " reason : " + this.errorReason.get(i) + "\n";
        }

        return s;
    }

    public int getSize() {
        return this.errorField.size();
    }
}
