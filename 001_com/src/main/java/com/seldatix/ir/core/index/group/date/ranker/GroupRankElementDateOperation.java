/*
 * Holds one group's id and JSON value text and, on request, parses the number after the value
 * marker into doubleValue or longValue.
 */
package com.seldatix.ir.core.index.group.date.ranker;

public class GroupRankElementDateOperation {
    public char[] fieldID;
    public char[] valueJson;
    public double doubleValue;
    public long longValue;
    public boolean isDouble = false;
    private static String VALUE = "\"value\":\"";

    public void init(char[] fieldID, char[] valueJson, boolean isParse) {
        this.fieldID = fieldID;
        this.valueJson = valueJson;

        if (isParse) parseValue(String.valueOf(valueJson));
    }

    private void parseValue(String valueJsonStr) {
        // Adding 9 skips the marker; for example, {"count":3,"value":"12.5"} yields "12.5", which
        // contains a dot and so is parsed as a double. Text that is not a number makes the parse
        // throw NumberFormatException.
        int firstValueStart = valueJsonStr.indexOf(VALUE) + 9;
        String value = valueJsonStr.substring(firstValueStart, valueJsonStr.indexOf("\"", firstValueStart)).trim();

        if (value.contains(".")) {
            isDouble = true;
            doubleValue = Double.parseDouble(value);
        } else {
            isDouble = false;
            longValue = Long.parseLong(value);
        }
    }
}
