/*
 * Group counter for a single date field whose argument begins with a period keyword. The
 * constructor strips that keyword before handing the rest to the parent counter, then parses the
 * keyword into periodType and dateTypeStr. It also checks that the group index has one date field
 * and rejects periods finer than the field's stored precision. Filtering builds a FilterSet from
 * the non-empty filters, and rearrange does nothing here, leaving subclasses to regroup results by
 * period.
 */
package com.seldatix.ir.core.index.group.date;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.FilterSet;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.group.GroupCounter;
import com.seldatix.ir.core.index.group.GroupInfoService;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.field.DateField;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class DateGroupCounter extends GroupCounter {
    /**
     * Period code from DateGroupConstant, set from the first argument token; subclasses pass it to
     * the id formatter factory.
     */
    protected int periodType;
    /**
     * Upper-case keyword for the period whatever case the caller used; it is read by the precision
     * check and appears in its error text.
     */
    protected String dateTypeStr;
    /**
     * Precision of the group's date field, compared against the minimum each period needs.
     */
    protected int precision;

    public DateGroupCounter(GroupInfoService groupService, int bulkFactor,
            byte orderOperation, char[] orderArg, char[] category,
            char[][] filter) throws IRException {
        // getOrderArg is static so it can strip the period keyword before the parent constructor
        // runs; the parent sees only the later tokens, while parseDateTypeArg reads the keyword
        // from the untouched array.
        super(groupService, bulkFactor, orderOperation, getOrderArg(orderArg), category, filter);
        parseDateTypeArg(orderArg);


        // setting is filled by the parent constructor; a group over more than one field is
        // refused, and a single field must be a DateField.
        if (setting != null && setting.length > 1) {
            throw new IRException(
                    IRException.ERROR,
                    "Date option does not support mixed field");
        } else if (!(setting[0] instanceof DateField)) {
            throw new IRException(
                IRException.ERROR,
                "Date option can be work with Group Index which contain date field.");
        }

        precision = setting[0].getPrecision(); // 년0 월1 일2 시3분4초5
        // 달 3 일5
        if(!precisionCheck()){
            throw new IRException(
                    IRException.ERROR,
                    "Date type : [" + dateTypeStr + "]" + " is not validate precision : [" + precision + "]");
        }
    }

    /**
     * Returns whether the field stores at least the precision the period needs. YEAR, HALF_YEAR
     * and QUARTER_YEAR need 0, MONTH needs 1 (3 - 2), WEEK and DAY need 2 (5 - 3), HOUR 3, MINUTE
     * 4 and SECOND 5.
     */
    private boolean precisionCheck(){

        if(dateTypeStr.equalsIgnoreCase(DateGroupConstant.ARGUMENT_YEAR)){
            if(precision >= DateGroupConstant.PERIOD_TYPE_YEAR){
                return true;
            }else{
                return false;
            }
        }
        if(dateTypeStr.equalsIgnoreCase(DateGroupConstant.ARGUMENT_HALF_YEAR)){
            if(precision >= DateGroupConstant.PERIOD_TYPE_YEAR){
                return true;
            }else{
                return false;
            }
        }
        if(dateTypeStr.equalsIgnoreCase(DateGroupConstant.ARGUMENT_QUARTER_YEAR)){
            if(precision >= DateGroupConstant.PERIOD_TYPE_YEAR){
                return true;
            }else{
                return false;
            }
        }
        if(dateTypeStr.equalsIgnoreCase(DateGroupConstant.ARGUMENT_MONTH)){
            if(precision >= DateGroupConstant.PERIOD_TYPE_MONTH - 2){
                return true;
            }else{
                return false;
            }
        }
        if(dateTypeStr.equalsIgnoreCase(DateGroupConstant.ARGUMENT_WEEK)){
            if(precision >= DateGroupConstant.PERIOD_TYPE_DAY - 3){
                return true;
            }else{
                return false;
            }
        }        
        if(dateTypeStr.equalsIgnoreCase(DateGroupConstant.ARGUMENT_DAY)){
            if(precision >= DateGroupConstant.PERIOD_TYPE_DAY - 3){
                return true;
            }else{
                return false;
            }
        }
        if(dateTypeStr.equalsIgnoreCase(DateGroupConstant.ARGUMENT_HOUR)){
            if(precision >= DateGroupConstant.PERIOD_TYPE_HOUR - 3){
                return true;
            }else{
                return false;
            }
        }
        if(dateTypeStr.equalsIgnoreCase(DateGroupConstant.ARGUMENT_MINUTE)){
            if(precision >= DateGroupConstant.PERIOD_TYPE_MINUTE - 3){
                return true;
            }else{
                return false;
            }
        }
        // parseDateTypeArg leaves dateTypeStr as one of the nine keywords, so only SECOND reaches
        // here; 8 - 3 gives a minimum of 5.
        if(precision >= DateGroupConstant.PERIOD_TYPE_SECOND - 3){
            return true;
        }else{
            return false;
        }
        
    }

    /**
     * Reads only the first whitespace-separated token and maps it, ignoring case, to a period code
     * and keyword; later tokens are left for getOrderArg. An empty or blank argument and an
     * unknown keyword both raise SearchException with code 38.
     */
    private void parseDateTypeArg(char[] orderArg) throws SearchException {
        String orderArgStr = String.valueOf(orderArg).trim();
        StringTokenizer tokenizer = new StringTokenizer(orderArgStr, " \t\n");
        int tokens = tokenizer.countTokens();

        if (tokens == 0) {
            throw new SearchException(
                    "Illegal date type arguments [" + orderArgStr + "]",
                    38);
        }
        String dateType = tokenizer.nextToken();
        
        if(dateType.equalsIgnoreCase(DateGroupConstant.ARGUMENT_YEAR)){
            dateTypeStr = DateGroupConstant.ARGUMENT_YEAR;
            periodType = DateGroupConstant.PERIOD_TYPE_YEAR;
        } else if (dateType.equalsIgnoreCase(DateGroupConstant.ARGUMENT_HALF_YEAR)) {
            dateTypeStr = DateGroupConstant.ARGUMENT_HALF_YEAR;
            periodType = DateGroupConstant.PERIOD_TYPE_HALF_YEAR;
        } else if (dateType.equalsIgnoreCase(DateGroupConstant.ARGUMENT_QUARTER_YEAR)) {
            dateTypeStr = DateGroupConstant.ARGUMENT_QUARTER_YEAR;
            periodType = DateGroupConstant.PERIOD_TYPE_QUARTER_YEAR;
        } else if (dateType.equalsIgnoreCase(DateGroupConstant.ARGUMENT_MONTH)) {
            dateTypeStr = DateGroupConstant.ARGUMENT_MONTH;
            periodType = DateGroupConstant.PERIOD_TYPE_MONTH;
        } else if (dateType.equalsIgnoreCase(DateGroupConstant.ARGUMENT_WEEK)) { 
            dateTypeStr = DateGroupConstant.ARGUMENT_WEEK;
            periodType = DateGroupConstant.PERIOD_TYPE_WEEK;
        } else if (dateType.equalsIgnoreCase(DateGroupConstant.ARGUMENT_DAY)) {
            dateTypeStr = DateGroupConstant.ARGUMENT_DAY;
            periodType = DateGroupConstant.PERIOD_TYPE_DAY;
        } else if (dateType.equalsIgnoreCase(DateGroupConstant.ARGUMENT_HOUR)) {
            dateTypeStr = DateGroupConstant.ARGUMENT_HOUR;
            periodType = DateGroupConstant.PERIOD_TYPE_HOUR;
        } else if (dateType.equalsIgnoreCase(DateGroupConstant.ARGUMENT_MINUTE)) {
            dateTypeStr = DateGroupConstant.ARGUMENT_MINUTE;
            periodType = DateGroupConstant.PERIOD_TYPE_MINUTE;
        } else if (dateType.equalsIgnoreCase(DateGroupConstant.ARGUMENT_SECOND)) {
            dateTypeStr = DateGroupConstant.ARGUMENT_SECOND;
            periodType = DateGroupConstant.PERIOD_TYPE_SECOND;
        } else {
            throw new SearchException(
                    "Illegal date type arguments [" + orderArgStr + "]",
                    38);
        }
    }

    /**
     * Drops the first token and rejoins the rest with single spaces. Example: "DAY  a<tab>b"
     * becomes "a b"; a lone "DAY" or a blank argument gives an empty array.
     */
    private static char[] getOrderArg(char[] orderArg) {
        String orderArgStr = String.valueOf(orderArg).trim();
        StringTokenizer tokenizer = new StringTokenizer(orderArgStr, " \t\n");
        orderArgStr = "";
        if (tokenizer.hasMoreTokens()) {
            tokenizer.nextToken(); // skip date argument
        }
        while (tokenizer.hasMoreElements()) {
            orderArgStr += " " + tokenizer.nextToken();
        }
        return orderArgStr.trim().toCharArray();
    }

    @Override
    public FilterSet getGroupFilterSet() throws IRException {
        if (filter == null || filter.length == 0)
            return null;

        FieldSetting[] field = groupService.getFieldSetting();

        List < char[] > filterList = new ArrayList < char[] >();

        // Zero-length filter entries are dropped; the rest keep their order.
        for (int i = 0; i < filter.length; i++) {
            if (filter[i].length > 0) {
                filterList.add(filter[i]);
            }
        }

        // Only empty filters also yields null; because this comes before the field-count check, a
        // group without usable filters never throws here.
        if (filterList.size() < 1)
            return null;

        // Filters apply to one field only; any other field count is an error.
        if (field.length != 1) {
            throw new IRException(IRException.ERROR,
                    "Cannot get group filter set : Group Index must contain only one field.");
        }

        char[][] filters = new char[filterList.size()][];
        filterList.toArray(filters);

        return new FilterSet((byte) 1, this.category,
                filters);
    }

    /**
     * Left empty: this counter keeps the parent's per-id results unchanged; date subclasses
     * override it to merge ids into periods.
     */
    @Override
    protected void rearrange() throws IRException {
    }
}
