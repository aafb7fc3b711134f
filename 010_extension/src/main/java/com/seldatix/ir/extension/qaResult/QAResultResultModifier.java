/*
 * Copies the analyzer output that QAResultQueryModifier stored on the query onto the result. Each
 * name listed in AVLIST gets its query value, and AVLIST and REMAIN_QUERY are copied as well. When
 * AVLIST is missing or empty, the result is left unchanged.
 */
package com.seldatix.ir.extension.qaResult;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.server.extension.IResultModifier;

public class QAResultResultModifier implements IResultModifier{

	private static final String AVLIST = "AVLIST";	
	private static final String REMAIN = "REMAIN_QUERY";
	private static final String AVLISTSEP = ",";
	
	@Override
	public void modify(Query query, Result result) throws IRException {
		String avNames = query.getValue(AVLIST);   //query에 담긴 avList		
		if(avNames !=null && !avNames.equals("")){			
			// A value such as "A,B," splits into A and B, because String.split drops the trailing
			// empty string.
			String []avName = avNames.split(AVLISTSEP);
			for(int i=0;i<avName.length;i++){
				result.setValue(avName[i], query.getValue(avName[i]));
			}
			result.setValue(AVLIST, avNames); 
			result.setValue(REMAIN, query.getValue(REMAIN));			
		}
		
	}

}
