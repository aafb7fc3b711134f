/*
 * Runs a morphological analysis on one sentence and replies with its terms. It reads an analyzer
 * class name, string properties and a sentence from the request, and borrows an analyzer from
 * MorphAnalyzerPool for the analysis. It then walks the result's terms and additional entries into
 * parallel arrays, packs them into a MorphResultT and sends it with status 0.
 */
package com.seldatix.ir.server.msg.rest.management.morph;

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

public class ExtRestMessageMorphAnalyzer extends ExtNetMessage {

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws InterruptedException, IRException {
				// The cast goes through Object so the compiler accepts it whatever the declared
				// type of m_ExtRequest. A request of another runtime type still fails here with
				// ClassCastException.
				MorphRequestT data = (MorphRequestT) (Object) ExtRestMessageMorphAnalyzer.this.m_ExtRequest;
				String clazz = data.getClazz();
				Properties property = data2Properties(data.getData());
				String sentence = data.getSentence();

				// The same Properties object is used to acquire and to release. Release sits in
				// finally, so the analyzer goes back to the pool even when analyze throws.
				MorphAnalyzer analyzer = MorphAnalyzerPool.acquire(clazz, property);
				MorphResult result = null;
				try {
					result = analyzer.analyze(sentence.toCharArray(), 0, sentence.length());
				} finally {
					MorphAnalyzerPool.release(analyzer, property);
				}

				MorphResultT morphResultT = new MorphResultT();

				Locale locale = null;
				// A missing or empty user.language property falls back to the JVM default locale;
				// otherwise a language-only locale is built, e.g. "ko" gives new Locale("ko").
				String userLanguage = property.getProperty("user.language");
				if (userLanguage == null || userLanguage.length() == 0) {
					locale = Locale.getDefault();
				} else {
					locale = new Locale(userLanguage);
				}

				int termCount = result.getTermCount();
				int additionalCount = result.getAdditionalCount();

				{
					ArrayList<Integer> tagList = new ArrayList<Integer>(); 
					ArrayList<Integer> leftList = new ArrayList<Integer>(); 
					ArrayList<Integer> rightList = new ArrayList<Integer>(); 
					ArrayList<String> tagNameList = new ArrayList<String>(); 
					
					int count = 0;
					// Each next() step appends one term's tag, offsets and tag name to four lists
					// kept index-aligned, so position k in every list describes the same term.
					while(result.next()) {
						int tag = result.getMajorTag();
						int left = result.getLeft();
						int right = result.getRight();
						String tagName = result.getLocalTagName(tag, locale);

						tagList.add(tag);
						leftList.add(left);
						rightList.add(right);
						tagNameList.add(tagName);

						++count;
					}
					// The count of terms actually iterated sizes the arrays; e.g. three next()
					// steps give arrays of length 3.
					termCount = count;

					int[] tags = new int[termCount];
					int[] lefts = new int[termCount];
					int[] rights = new int[termCount];
					String[] tagNames = new String[termCount];

					int i = 0;
					for (Integer tag : tagList) {
						tags[i++] = tag;
					}
					
					i = 0;
					for (Integer left : leftList) {
						lefts[i++] = left;
					}
					
					i = 0;
					for (Integer right : rightList) {
						rights[i++] = right;
					}
					
					tagNames = tagNameList.toArray(tagNames);

					{
						ArrayList<String> additionalTagList = new ArrayList<String>();
						ArrayList<String> additionalStrList = new ArrayList<String>();
						
						count = 0;
						while(result.nextAdditional()) {
							String tagName = result.getAdditionalTagName();
							String additionalStr = result.getAdditionalStr();

							additionalTagList.add(tagName);
							additionalStrList.add(additionalStr);
							
							++count;
						}
						additionalCount = count;
						
						String[] additionalTags = new String[additionalCount];
						String[] additionalStrs = new String[additionalCount];
						
						i = 0;
						for (String tag : additionalTagList) {
							additionalTags[i++] = tag;
						}
						
						i = 0;
						for (String additionalStr : additionalStrList) {
							additionalStrs[i++] = additionalStr;
						}

						// Each count equals its arrays' length. For example, 3 terms and 1
						// additional entry give four arrays of length 3 and two of length 1.
						morphResultT.init(termCount, tags, lefts, rights, tagNames, additionalCount, additionalTags, additionalStrs);
					}
				}
				
				ExtRestMessageMorphAnalyzer.this.send(new ExtResponse(0, morphResultT));
			}

			// Copies each key of the DataT into Properties in index order. A value that is not a
			// StringT throws ClassCastException, a null string makes setProperty throw
			// NullPointerException, and a repeated key keeps its later value.
			private Properties data2Properties(DataT propertyData) {
				Properties prop = new Properties();

				for (int i = 0; i < propertyData.length(); i++) {
					String key = propertyData.key[i];
					StringT valueT = (StringT)propertyData.get(propertyData.key[i]);
					prop.setProperty(key, valueT.value);
				}

				return prop;
			}

		};
	}

	@Override
	public Transmitable getInstance() {
		return new ExtRestMessageMorphAnalyzer();
	}

}
