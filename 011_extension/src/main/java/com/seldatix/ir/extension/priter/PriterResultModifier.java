/*
 * Post-processes search results by running chosen columns through a PRITER2 filter and replacing
 * each cell with the text produced by PriterModifier.hide. modify first sets the modifier flag
 * from FILTER_OPTION. It then marks the select fields to process from the comma-separated
 * FILTER_FIELDS, and finally rewrites the result cells in place. Every call on one instance shares
 * the same filter and modifier objects.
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

import java.util.Arrays;

public class PriterResultModifier implements IResultModifier {
	PRITER2 filter = new PRITER2();
	PriterModifier modifier = new PriterModifier();
	
	static final String DELIMITER = ",";
	public PriterResultModifier() {
		;
	}
	
	public void modify(Query query, Result result) throws IRException {
		// 1. 필터옵션 설정
		int option = 0xf7f;
		
		String val = query.getValue("FILTER_OPTION");
		if(val != null && !val.equals("")) {
			option = Integer.parseInt(val);
		}
		modifier.setFlag(option);
		
		// 2. 필터 필드 설정
		SelectSet[] selectFields = query.getSelectFields();
		boolean[] usePriter = new boolean[selectFields.length];
		Arrays.fill(usePriter, false);
		String fields = query.getValue("FILTER_FIELDS");
		if(fields == null || fields.equals("")) {
			// priter를 모든 컬럼에 적용한다.
			Arrays.fill(usePriter, true);
		} else { // 필터링 필드가 적용된 경우.
			// Names are matched case-insensitively but are not trimmed, so "NAME, PRICE" marks
			// NAME but not PRICE, because " PRICE" keeps its leading space.
			String[] priterFields = fields.split(DELIMITER);
			for(int i=0; i<selectFields.length; i++){
				String selectField = new String(selectFields[i].getField());
				for(int j=0; j<priterFields.length; j++){

					if(selectField.equalsIgnoreCase(priterFields[j])){
						usePriter[i] = true;
					}
				}
			}
		}
		
		// 3. 현재 설정된 필드 리스트를 통해 필터 필드 설정
		char[][][] orgres = result.getResults();
		
		
		for(int i=0; i<orgres.length; i++) {
			for(int j=0; j<orgres[i].length; j++) {
				// Column j is looked up by select-field position, so each result row must have no
				// more columns than there are select fields.
				if(usePriter[j]){
					PriterResult priterResult = filter.filt(orgres[i][j], true);
					String modified = modifier.hide(priterResult);
					// When hide returns null, the original cell is kept.
					if(modified != null) {
						orgres[i][j] = modified.toCharArray();
					}
				}
			}
		}
	}
}
