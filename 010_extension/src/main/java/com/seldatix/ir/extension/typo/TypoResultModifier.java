/*
 * Adds typo-handling output to a search result using settings carried as named values on the
 * query. The parameters text is converted by QueryConvert under an integer option bitmask, and the
 * output is stored as typo-result. When the spell-correction bit is set, corrected text is also
 * stored as typo-correct-result. A reload request instead reloads the spell-correction model and
 * returns without writing either value. Option strings are turned into bitmasks by reflection on
 * QueryConvert.Option constants and cached in a bounded map shared by all instances.
 */
package com.seldatix.ir.extension.typo;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.server.extension.IResultModifier;
import com.seldatix.queryConvert.QueryConvert;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TypoResultModifier implements IResultModifier {

	
	private static final String TYPO_OPTIONS = "typo-options";
	
	private static final String TYPO_PARAMETERS = "typo-parameters";
	
	private static final String TYPO_RELOAD_MODEL = "typo-reload-model";
	
	private static final String TYPO_CORRECT_RESULT_NUM = "typo-correct-result-num";
	
	private static final String TYPO_RESULT = "typo-result";
	
	private static final String TYPO_CORRECT_RESULT = "typo-correct-result";
	
	// caches the interpreted value of the last 10 option strings
	private static final Map<String,Integer> OPTION_MAP = Collections.synchronizedMap(new LinkedHashMap<String,Integer>() {
		private static final long serialVersionUID = -7672644615008761661L;

		@Override
        protected boolean removeEldestEntry(Map.Entry<String, Integer> eldest) {
            // The check runs after each put, so the eleventh distinct string raises the size to 11
            // and the first one inserted is dropped.
            if(this.size() > 10) {
                return true;
            } else {
                return false;
            }
        }
    });
	
	@Override
	public void modify(Query query, Result result) throws IRException {

		String parameters = query.getValue(TYPO_PARAMETERS);
		String options = query.getValue(TYPO_OPTIONS);
		// Anything other than a case-insensitive "true" leaves reload off.
		boolean reload = query.getValue(TYPO_RELOAD_MODEL)==null?false:Boolean.valueOf(query.getValue(TYPO_RELOAD_MODEL));
		// Defaults to 1; a non-integer value throws NumberFormatException out of modify.
		int correctResultNum = query.getValue(TYPO_CORRECT_RESULT_NUM)==null?1:Integer.parseInt(query.getValue(TYPO_CORRECT_RESULT_NUM));
        // With no options given, the default of 3 is used without consulting the cache.
        int option = options==null?3:interpretOptions(options);
		
        String converted = QueryConvert.convert(parameters, option);

        // The reload check comes after conversion, so on reload the converted text is never
        // written to the result.
        if(reload) {
        	QueryConvert.reloadSpellCorrectorModel();
        	return;
        }
        
        // A null conversion leaves typo-result unset.
        if(converted!=null) {
        	result.setValue(TYPO_RESULT, converted);
        }

        if(QueryConvert.Option.is(option, QueryConvert.Option.CORRECT_HANGUL_SPELL)) {
        	String corrected = QueryConvert.spellCorrect(parameters, correctResultNum);
        	result.setValue(TYPO_CORRECT_RESULT, corrected);
        }
        
	}
	
	// options are '|'-separated QueryConvert.Option field names or integers, OR-ed together
	private static int interpretOptions(String options) {
        // A cached string returns its stored mask, including masks built from partly unparsable
        // input.
        Integer integer = OPTION_MAP.get(options);
        if(integer!=null) {
            return integer.intValue();
        }

        if(options==null) {
            return 3;
        }

        int option = 0;
        String candidateOptionString;
        List<String> candidateOptionStrings = new LinkedList<String>();
        // Splits on '|' and trims each piece: "A | B|" yields A and B, while "A||B" yields an
        // empty piece that later fails both lookups.
        int start=0, separatorAt = options.indexOf('|',start);
        while(separatorAt>=0) {
            candidateOptionString = options.substring(start,separatorAt).trim();
            candidateOptionStrings.add(candidateOptionString);
            start=separatorAt+1;
            separatorAt = options.indexOf('|',start);
        }
        if(start<options.length()) {
            candidateOptionString = options.substring(start).trim();
            candidateOptionStrings.add(candidateOptionString);
        }

        Field declaredField;
        for(String optionString : candidateOptionStrings) {
            try {
                // Looks for an Option field with exactly this name and ORs in its static int
                // value; if there is none, the piece is parsed as a number, so
                // "CORRECT_HANGUL_SPELL|4" combines that constant with 4.
                declaredField = QueryConvert.Option.class.getDeclaredField(optionString);
                option |= declaredField.getInt(null);
            } catch (NoSuchFieldException e) {
                try {
                    int parseInt = Integer.parseInt(optionString);
                    option |= parseInt;
                } catch (NumberFormatException ee) {
                    // An unparsable piece is printed and contributes nothing, and the remaining
                    // pieces are still combined.
                    ee.printStackTrace();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // The result is cached under the raw, untrimmed string, even when it is 0.
        OPTION_MAP.put(options, option);

        return option;
    }

}
