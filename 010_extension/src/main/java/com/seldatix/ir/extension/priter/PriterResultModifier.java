/*
 * Rewrites the cells of a search result by passing each chosen cell through a PRITER2 filter and
 * then PriterModifier.hide, and storing the returned string in place of the cell whenever it is
 * not null. The query controls the work through two values. FILTER_OPTION is a numeric flag that
 * defaults to 0x2F7F. FILTER_FIELDS is a comma-separated list of select-field names; when it is
 * missing or empty, every column is processed. The configuration file path is built once from
 * IR4_HOME when the class loads. IR4_HOME is read from a system property first, then from the
 * environment.
 */
package com.seldatix.ir.extension.priter;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.SelectSet;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.server.extension.IResultModifier;
import com.seldatix.priter.analyzer.PRITER2;
import com.seldatix.priter.analyzer.PriterModifier;
import com.seldatix.priter.analyzer.PriterResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public class PriterResultModifier implements IResultModifier {
    /**
     * Resolved in the static initialiser, so a missing IR4_HOME stops the class from loading
     * rather than failing inside modify.
     */
    private static final String IR4_HOME = getIR4Home();
    private static final String PRTIER_CONF_FILE = IR4_HOME + "/resources/priter/priter.conf";
    private static final String DELIMITER = ",";
    /**
     * Both are replaced on every modify call, so each query's FILTER_OPTION takes effect without
     * carrying over to the next call.
     */
    PRITER2 filter ;
    PriterModifier modifier;
    
	@Override
	public void modify(Query query, Result result) throws IRException {
	    int option = 0x2F7F;
	    String val = query.getValue("FILTER_OPTION");
	    // A non-numeric FILTER_OPTION makes Integer.parseInt throw NumberFormatException, which
	    // modify does not catch.
	    if (val != null && !val.equals("")) option = Integer.parseInt(val);
	    filter = new PRITER2(option, PRTIER_CONF_FILE, "MS949");
	    modifier = new PriterModifier();
	    modifier.setFlag(option);

	    SelectSet[] selectFields = query.getSelectFields();
	    // Indexed by select-field position, because column j of every result row belongs to select
	    // field j; a row with more columns than select fields would run past this array.
	    boolean[] usePriter = new boolean[selectFields.length];
	    Arrays.fill(usePriter, false);
	    
        String fields = query.getValue("FILTER_FIELDS");
        if (fields != null && !fields.equals("")) {
            // Entries are not trimmed, so "HEADLINE,CONTENT" selects both columns but "HEADLINE,
            // CONTENT" matches only HEADLINE.
            String[] priterFields = fields.split(DELIMITER);
            for (int i = 0; i < selectFields.length; i++) {
                String selectField = new String(selectFields[i].getField());
                for (int j = 0; j < priterFields.length; j++) {
                    if (selectField.equalsIgnoreCase(priterFields[j])) usePriter[i] = true;
                }	        
            }
        } else {
            Arrays.fill(usePriter, true);
        }
        
	    char[][][] orgres = result.getResults();
	    for (int i=0; i<orgres.length; i++) {
	        for (int j=0; j<orgres[i].length; j++) {
                if (usePriter[j]) {
                    PriterResult priterResult = filter.filt(orgres[i][j], true);
                    String modified = modifier.hide(priterResult);
                    // A null from hide keeps the original cell, so unaffected values pass through
                    // unchanged.
                    if (modified!=null) { orgres[i][j] = modified.toCharArray(); }
                }
            }
	    }
	}

    /**
     * 환경변수 IR4_HOME의 값을 가져온다.
     */
    private static String getIR4Home() {
        // A system property set to blank or whitespace counts as unset, and the environment is
        // tried next.
        String propHome = System.getProperty("IR4_HOME");

        if (propHome != null && propHome.trim().length() != 0) {
            return propHome;
        }

        // On a 1.4 runtime the environment is never consulted, so the system property is required
        // there.
        if ("1.4".equals(System.getProperty("java.specification.version"))) {
            throw new RuntimeException("Cannot read property : IR4_HOME");
        }

        Object envHome = null;
        try {
            // System.getenv is looked up by reflection; any failure to find or call it is rethrown
            // as the same RuntimeException.
            Method method = System.class.getMethod("getenv", new Class[] { String.class });
            envHome = method.invoke(null, new Object[] { "IR4_HOME" });
        } catch (IllegalArgumentException e) {
            throw new RuntimeException("Cannot read property : IR4_HOME", e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot read property : IR4_HOME", e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Cannot read property : IR4_HOME", e);
        } catch (SecurityException e) {
            throw new RuntimeException("Cannot read property : IR4_HOME", e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Cannot read property : IR4_HOME", e);
        }

        // An unset environment variable yields null, which ends in the RuntimeException.
        if (envHome != null && envHome instanceof String) {
            return (String) envHome;
        } else {
            throw new RuntimeException("Cannot read property : IR4_HOME");
        }

    }
}
