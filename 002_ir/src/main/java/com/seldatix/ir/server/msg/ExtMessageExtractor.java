/*
 * Runs a pooled term extractor over text sent by an external client and returns three string
 * lists: the main terms, the remnants and the additional terms. The request is a DataT keyed TYPE,
 * OPTION and KEYWORD. The extractor is taken from a pool chosen by type and option, drained in
 * three passes and handed back before the reply is built.
 */
package com.seldatix.ir.server.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.extractor.AdditionalResult;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorPool;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

import java.util.ArrayList;
import java.util.List;

public class ExtMessageExtractor extends ExtNetMessage {
	@Override
	public Transmitable getInstance() {
		return new ExtMessageExtractor();
	}
	
	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {		
			@Override
			public void runReal() throws IRException, InterruptedException {
				DataT data = (DataT)m_ExtRequest;
				
				Transmitable ExtractorTypeT, optionT, keywordsT;
				String keywords, extractorType, option = null;
				
				
				ExtractorTypeT = data.get("TYPE");
				optionT = data.get("OPTION");
				keywordsT = data.get("KEYWORD");
				
				// TYPE and KEYWORD are required, and a missing one aborts with an IRException
				// before any extractor is taken. OPTION may be absent; it then stays null both for
				// the pool lookup and for the regex setting.
				if(ExtractorTypeT == null)throw new IRException(IRException.ERROR, "Extractor type is NULL.");
				extractorType = ((StringT)ExtractorTypeT).value;
				
				if(optionT != null) option = ((StringT)optionT).value;
				
				if(keywordsT == null)throw new IRException(IRException.ERROR, "Keyword is NULL.");
				keywords = ((StringT)keywordsT).value;
				
				TermExtractorPool extractorPool = TermExtractorPool.getPool(extractorType, option);
				TermExtractor extractor = extractorPool.acquireExtractor();
				
				List<StringT> resultList = new ArrayList<StringT>();
				List<StringT> remnantList = new ArrayList<StringT>();
				List<StringT> additionalList = new ArrayList<StringT>();
				
				try {
					// The same option string that picked the pool is also stored under KEY_REGEX
					// on the extractor.
					extractor.setValue(TermExtractor.KEY_REGEX, option);
					extractor.setInput(keywords.toCharArray());
					// One CharVector is reused for every term. AdditionalResult wraps it, so the
					// third pass reads each term through additionalResult.cv, and each pass copies
					// the current text into a new StringT before the next call.
					CharVector cv = new CharVector();
					AdditionalResult additionalResult = new AdditionalResult(cv);
					
					while (extractor.next(cv) ) {
						resultList.add(new StringT(cv.toString()));
					}
					
					while (extractor.nextRemnant(cv)) {
						remnantList.add(new StringT(cv.toString()));
					}
					
					while (extractor.nextAdditional(additionalResult)) {
						additionalList.add(new StringT(additionalResult.cv.toString()));
					}
				} finally {
					// The release sits in finally so the extractor goes back to its pool even when
					// a pass throws.
					extractorPool.releaseExtractor(extractor);
				}
				
				StringT[] result = resultList.toArray(new StringT[resultList.size()]);
				StringT[] remnant = remnantList.toArray(new StringT[remnantList.size()]);
				StringT[] additional = additionalList.toArray(new StringT[additionalList.size()]);
				
				DataT resultData = new DataT(3);
				resultData.put("result", new ArrayT(result));
				resultData.put("remnant", new ArrayT(remnant));
				resultData.put("additional", new ArrayT(additional));
				
				// The first value is the total number of strings returned; for example, 3 terms, 1
				// remnant and 0 additional give 4.
				ExtResponse response = new ExtResponse(resultList.size() + remnantList.size() + additionalList.size(), resultData);
				send(response);
				
			}		

		};
	}
}
