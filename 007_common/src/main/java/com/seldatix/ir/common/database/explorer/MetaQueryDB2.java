/*
 * Rewrites a query to return at most one row by appending FETCH FIRST 1 ROW ONLY, unless the text
 * already carries such a clause. Matching is inherited from the driver superclass. main prints the
 * rewrite of several sample strings.
 */
package com.seldatix.ir.common.database.explorer;

import com.seldatix.ir.util.rdbms.driver.DB2Driver;

import java.util.regex.Pattern;

public class MetaQueryDB2 extends DB2Driver implements MetaQuery {
     
    /**
     * Matches text that contains FETCH FIRST, an optional count, ROW or ROWS, and ONLY, with one
     * or more whitespace characters between the words. The clause may sit anywhere in the query,
     * including inside a subquery.
     */
    private static final String regex = ".*FETCH\\p{Space}+FIRST\\p{Space}+(\\p{Digit}+\\p{Space}+)?ROWS?\\p{Space}+ONLY.*";
    private static final Pattern fetchPatternMatcher = Pattern.compile(regex, Pattern.DOTALL);
    
    @Override
    public String toString(String query) {
        // Only this upper-cased copy is tested, so lower-case clauses also match; the original
        // query is what gets returned. Example: 'select * from t fetch first 5 rows only' comes
        // back unchanged, while 'select * from t' gains the suffix.
        String upSQL = new String(query).toUpperCase(); 
        // With DOTALL, '.' crosses line breaks, so a multi-line query is matched as a whole.
        if (fetchPatternMatcher.matcher(upSQL).matches()) {
            return query;
        } else {
            return new StringBuffer().append(query).append(" FETCH FIRST 1 ROW ONLY").toString();
        }
    }
    
    public static void main(String[] args) {
        String[] test = new String[] {
            "FETCH FIRST 1 ROW ONLY"
            , "FETCH  FIRST 1 ROWS ONLY"
            , "FETCH FIRST  1234 ROWS ONLY"
            , "FETCH FIRST 1234  ROW  ONLY"
            , "FETCH FIRST ROW  ONLY"
            , "SELECT FETCH FIRST ROW ONLY WITH UR"
            , "SELECT FIRST ROW ONLY WITH UR"
            , "SELECT FETCHFIRST ROW ONLY WITH UR"
            , "SELECT * FROM MARINER2 FETCH FIRST ROW ONLY WITH UR"
        };
        for (int i = 0; i < test.length; i++) {
            System.out.println(new MetaQueryDB2().toString(test[i]));
        }
    }
    
}
