/*
 * Answers one page of top feedback keywords for a collection, with their summed click counts and
 * the total number of keywords. runReal gets a keyword-to-click-sum map from the collection's
 * click-document-ranking dictionary and takes one page of it with getStartNum and getEndNum.
 * Keywords and their sums go into two parallel arrays; no satisfaction scores are computed. Once
 * the request is read, the finally block sends code 1 with totalCount, keywords and clickCntSum,
 * or code -1.
 */
package com.seldatix.ir.server.msg.feedback;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.dictionarymanager.ClickDocumentRankingDictionaryManager;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.StringT;

import java.util.List;
import java.util.Map;

public class ExtMessageSearchUsabilityTopKeywords extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtMessageSearchUsabilityTopKeywords();
	}


	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			public void runReal() throws InterruptedException, IRException {
				DataT data = (DataT) m_ExtRequest;
				// collectionId, extInfos, rowsPerPage and currentPage must all be present with
				// these types; a missing or mistyped field throws before the try block.
				String collectionId = ((StringT) data.get("collectionId")).value;
				String extInfos = ((StringT) data.get("extInfos")).value;
				
				int rowsPerPage = ((IntegerT) data.get("rowsPerPage")).value;
				int currentPage = ((IntegerT) data.get("currentPage")).value;
				
				char[] extInfosArr = extInfos.toCharArray();
				boolean isTotal = extInfos.equals("*");
				// totalCount counts every keyword in the map, not just the page, and stays 0 for a
				// virtual collection.
				int totalCount = 0;
				String[] pagingKeyword = new String[0];
				int[] pagingClickCountSum = new int[0];
				
				boolean success = false;
				try {
					// A non-null child list marks a virtual collection, which gets a success
					// response with count 0 and empty arrays.
					String[] realCollections = BrokerManager.getInstance().getChildIds(collectionId);
					boolean isVirtual = (realCollections != null);

					if (!isVirtual) {
						CollectionService collectionService = CoreService.getInstance().getCollectionService(collectionId);
						DictionaryManager dictionaryManager = collectionService.getDictionaryManager();
						ClickDocumentRankingDictionaryManager clickDocumentRankingDictionaryManager = dictionaryManager.getFeedbackDictionaryManager().getClickDocumentRankingDictionaryManager();
						
						Map<String, Integer> keywordByClickCountSum = clickDocumentRankingDictionaryManager.getKeywordByClickCountSum(extInfosArr);
						totalCount = keywordByClickCountSum.size();
						if(totalCount != 0) {
							// Example: 25 keywords, 10 per page, page 3 gives rows 20 to 24, so
							// sizeRows is 5; a page past the last gives start 0 and end 0, so one
							// row is taken.
							int startRowNumber = getStartNum(totalCount, currentPage, rowsPerPage);
							int currentEnd = getEndNum(totalCount, currentPage, rowsPerPage);
							int sizeRows = currentEnd - startRowNumber + 1;
							
							pagingKeyword = new String[sizeRows];
							pagingClickCountSum = new int[sizeRows];

							// The page is cut from this list by index, and each sum is read back
							// from the map, so the two arrays stay aligned.
							List<String> clickCountSumOrderList = clickDocumentRankingDictionaryManager.sort0(keywordByClickCountSum);

							int startIndex = startRowNumber;
							for (int i = 0; i < pagingKeyword.length; i++) {
								pagingKeyword[i] = clickCountSumOrderList.get(startIndex) + "";
								pagingClickCountSum[i] = keywordByClickCountSum.get(clickCountSumOrderList.get(startIndex));
								startIndex++;
							}
						}
					}
					success = true;
				} catch (Exception e) {
					// Any exception from lookup or paging produces a -1 response.
					System.out.println("[ExtMessageSearchUsabilityTopKeywords] Cannot make ClickDocumentRangking top keywords.");
					success = false;
					e.printStackTrace();
				} finally {
					ExtResponse response = null;
					if (success) {
						StringT[] keywords = StringT.convert(pagingKeyword);
						IntegerT[] clickCntSum = IntegerT.convert(pagingClickCountSum);
						
						DataT resultData = new DataT(3);
						resultData.put("totalCount", new IntegerT(totalCount));
						resultData.put("keywords", new ArrayT(keywords));
						resultData.put("clickCntSum", new ArrayT(clickCntSum));
						
						
						response = new ExtResponse(1, resultData);
					} else {
						response = new ExtResponse(-1);
					}
					// Runs on both paths, so a response goes out whether or not the work in the
					// try block succeeded.
					send(response);
				}
			}
			
			// Zero-based first row of the page; invalid input, or a page past the last, gives 0.
			public int getStartNum (int totalSize, int currentPage, int rowsPerPage) {
				int startNum = 0;

				if(totalSize > 0 && currentPage >= 1 && rowsPerPage > 0) {
					int maxPageNum = totalSize / rowsPerPage + (totalSize % rowsPerPage != 0 ? 1:0);
					if (maxPageNum < currentPage) {
						startNum = 0;
					} else {
						startNum = rowsPerPage * (currentPage - 1);
					}
				}
				return startNum;
			}
			
			// Zero-based inclusive last row, clamped to totalsize - 1, or 0 for invalid input or a
			// page past the last.
			public int getEndNum(int totalsize, int currentPage, int rowsPerPage) {
				int endNum = 0;

				if(totalsize > 0 && currentPage >= 1 && rowsPerPage > 0) {
					int maxPageNum = totalsize / rowsPerPage + (totalsize % rowsPerPage != 0 ? 1:0);
					if (maxPageNum < currentPage) {
						endNum = 0;
					} else {
						endNum = rowsPerPage * currentPage - 1;
						if(totalsize - 1 <endNum ) {
							endNum = totalsize - 1;
						}
					}
				}
				return endNum;
			}

		};
	}
}
