/*
 * Answers a drama lookup carried in query values. It reads the collection, field, keyword, option
 * and result size, calls the matching collection getter (option matched ignoring case), and stores
 * the weights as text under "dramaResult".
 */
package com.seldatix.ir.extension.drama;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.server.extension.IResultModifier;

public class DramaResultModifier implements IResultModifier {

	private static final String CO = "CO";
	private static final String MI = "MI";
	private static final String IG = "IG";
	private static final String XQ = "XQ";
	
	@Override
	public void modify(Query query, Result result) throws IRException {
		
		String collection = query.getValue("dramaCollection");
		String field = query.getValue("dramaField");
		String keyword = query.getValue("dramaKeyword"); 
		String option = query.getValue("dramaOption");
		String sResultSize = query.getValue("dramaResultSize");
		
		char[] indexID = field.toCharArray();
		char[] term = keyword.toCharArray();
		int resultSize;
		try {
			// A non-numeric size is reported as an IRException rather than a
			// NumberFormatException.
			resultSize = Integer.parseInt(sResultSize);
		} catch (NumberFormatException e) {
			throw new IRException("Cannot parse ResultSize : " + sResultSize);
		}
		
		DramaCollectionService collectionService = DramaService.getInstance().getCollection(collection);
		TermWeight[] tw;

        // Matching ignores case, so "co" and "CO" both select the CO lookup; any other option is
        // rejected.
        if (option.equalsIgnoreCase(CO)) {
        		tw = collectionService.getCO(indexID, term, resultSize);
        } else if (option.equalsIgnoreCase(MI)) {
        		tw = collectionService.getMI(indexID, term, resultSize);
        } else if (option.equalsIgnoreCase(IG)) {
    	    	tw = collectionService.getIG(indexID, term, resultSize);
        } else if (option.equalsIgnoreCase(XQ)) {
    	    	tw = collectionService.getXQ(indexID, term, resultSize);	
		} else {
        		throw new IRException("Unknown option : " + option);
		}

        String dramaResult = toString(tw);
		result.setValue("dramaResult", dramaResult);		
	}
	
	public String toString(TermWeight[] tw) {
		// "0" covers an unknown term or disabled index. A posting with no entries gives "0\t"
		// instead, and two entries give "2\ta\t0.5\tb\t0.25\t", with a tab after every value.
		if (tw == null ) {
			return "0";
		}
		StringBuffer buf = new StringBuffer();
		buf.append(tw.length);
		buf.append('\t');
		
		for (int i = 0; i < tw.length; i++) {
			buf.append(tw[i].term);
			buf.append('\t');
			buf.append(tw[i].weight);
			buf.append('\t');
		}
		
		return buf.toString();
	}

}
