/*
 * Handles an external morphological-analysis request: the runnable unpacks the analyzer class, its
 * key/value settings and a sentence from the request, borrows an analyzer from MorphAnalyzerPool
 * for those settings, and runs it over the whole sentence. Each term of the result is then read
 * into parallel arrays of major tag, left offset, right offset and a tag name localized by the
 * "user.language" setting. These arrays are packed into a MorphResultT and sent back with code 0.
 */
package com.seldatix.ir.server.msg.management.morph;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.morph.MorphRequestT;
import com.seldatix.ir.common.msg.morph.MorphResultT;
import com.seldatix.ir.core.index.morpher.MorphAnalyzer;
import com.seldatix.ir.core.index.morpher.MorphAnalyzerPool;
import com.seldatix.ir.core.index.morpher.MorphResult;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;

public class ExtMessageMorphAnalyzer extends ExtNetMessage {

	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			public void runReal() throws InterruptedException, IRException {
				MorphRequestT data = (MorphRequestT) m_ExtRequest;
				String clazz = data.getClazz();
				Properties property = data2Properties(data.getData());
				String sentence = data.getSentence();
				
				// The same Properties object goes to acquire here and to release below.
				MorphAnalyzer analyzer = MorphAnalyzerPool.acquire(clazz, property); 
				MorphResult result = null;
				
				try {
					// Analyzes the whole sentence, from offset 0 for sentence.length() chars.
					result = analyzer.analyze(sentence.toCharArray(), 0, sentence.length());	
				} finally {
					// Runs in finally, so the analyzer goes back to the pool even when analyze
					// throws.
					MorphAnalyzerPool.release(analyzer, property);
				}
								
				MorphResultT morphResultT = new MorphResultT();
				
				Locale locale = null;
				// A missing or empty "user.language" falls back to the JVM default locale; for
				// example "ko" gives new Locale("ko").
				String userLanguage = property.getProperty("user.language");
				
				if(userLanguage != null && userLanguage.length() != 0) {
					locale = new Locale(userLanguage);
				} else {
					locale = Locale.getDefault();
				}
				
				// A non-negative term count lets the arrays be sized up front; a negative count
				// means the count is unknown and is handled by the list branch below.
				int termCount = result.getTermCount();
				int[] tags, lefts, rights;
				String[] tagNames;
				
				// Here termCount is sent as reported, and the loop fills slots in the order next()
				// yields terms.
				if(termCount >= 0) {
					tags = new int[termCount];
					lefts = new int[termCount];
					rights = new int[termCount];
					tagNames = new String[termCount];
					
					int count = 0;
					while(result.next()) {
						tags[count] = result.getMajorTag();
						lefts[count] = result.getLeft();
						rights[count] = result.getRight();
						tagNames[count] = result.getLocalTagName(tags[count], locale);
						count++;
					}
				} else {
					// term count not known in advance: collect into lists, then copy to arrays
					ArrayList<Integer> tagList = new ArrayList<Integer>();
					ArrayList<Integer> leftList = new ArrayList<Integer>();
					ArrayList<Integer> rightList = new ArrayList<Integer>();
					ArrayList<String> tagNameList = new ArrayList<String>();
					
					int count = 0;
					while(result.next()) {
						int tag = result.getMajorTag();
						int left = result.getLeft();
						int right = result.getRight();
						String tagName = result.getLocalTagName(tag, locale);
						
						tagList.add(tag);
						leftList.add(left);
						rightList.add(right);
						tagNameList.add(tagName);
						count++;
					}
					
					// The number of terms actually seen becomes the count; for example, three
					// successful next() calls give arrays of length 3.
					termCount = count;
					
					tags = new int[termCount];
					lefts = new int[termCount]; 
					rights = new int[termCount]; 
					tagNames = new String[termCount];
					
					// Each list is unboxed in insertion order, so index i refers to the same term
					// in tags, lefts, rights and tagNames.
					int i=0;
					for(Integer tag:tagList)
						tags[i++] = tag;
					
					i=0;
					for(Integer left:leftList)
						lefts[i++] = left;
					
					i=0;
					for(Integer right:rightList)
						rights[i++] = right;
					
					// toArray fills tagNames in place because it already has exactly count slots.
					tagNames = tagNameList.toArray(tagNames);
				} 
				
				// init gets the count plus four arrays that share the same index per term.
				morphResultT.init(termCount, tags, lefts, rights, tagNames);
				
				send(new ExtResponse(0, morphResultT));				
			}
			
			// Copies each key of the DataT into Properties. Every value is cast to StringT, so a
			// value of another type throws ClassCastException.
			private Properties data2Properties(DataT propertyData) {
				Properties prop = new Properties();
				for(int i = 0; i < propertyData.length(); i++) {
					String key = propertyData.key[i];
					StringT valueT = (StringT)(propertyData.get(propertyData.key[i]));
					prop.setProperty(key, valueT.value);
				}
				return prop;
			}
		};		
	}

	public Transmitable getInstance() {
		return new ExtMessageMorphAnalyzer();
	}
	
}
