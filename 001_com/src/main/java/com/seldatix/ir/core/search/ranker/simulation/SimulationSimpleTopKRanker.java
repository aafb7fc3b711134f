/*
 * Collects up to k documents in the order they arrive, with no comparison or eviction, and returns
 * them trimmed to the number actually collected. A batch insert stops at the first document that
 * no longer fits, and purgeAndSerialize returns the internal array itself.
 */
package com.seldatix.ir.core.search.ranker.simulation;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.simulation.CategoryRankingInfo;
import com.seldatix.ir.common.msg.simulation.DocumentRankingInfo;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.core.search.ranker.IRankElement;

/** 정렬 없이 들어온 순서대로 최대 k개의 문서를 담는 단순 랭킹기
 *
 */
public class SimulationSimpleTopKRanker implements ISimulationRankService {

		final protected int k;
		protected IRankElement[] value;
		protected int size;
		protected int startCount;

		public SimulationSimpleTopKRanker(int k) {
			this.k = k;
			this.size = 0;
			this.startCount = 0;

			value = new FieldTermSimulationRankElement[k];
		}


		@Override
		public IRankElement[] purgeAndSerialize() {
			// With fewer than k entries the array is shrunk to size, so no null slots are
			// returned; k 10 with 3 entries gives an array of length 3. When the array is full it
			// is returned unchanged.
			if(size < k) {
				FieldTermSimulationRankElement[] newValue = new FieldTermSimulationRankElement[size];
				System.arraycopy(value, 0, newValue, 0, size);
				value = newValue;
			}

			return value;
		}
		
		@Override
		public void insert(int [] docs, int[] weights, FieldTermInfo[] termInfo, DocumentRankingInfo[] documentRankingInfo, 
													CategoryRankingInfo[][] categoryRankingInfo, int from, int to) throws IRException {

			// Once size reaches k the batch is skipped; otherwise documents are added from from
			// onward until one is refused.
			if(size<k) {
				for(int i=from; i<to; i++) {
					if(!insert(docs[i], weights[i], termInfo[i], documentRankingInfo[i], categoryRankingInfo[i]))
						return ;
				}
			}
			return ;


		}
		
		private boolean insert(int docID, int weight, FieldTermInfo termInfo, DocumentRankingInfo documentRankingInfo, 
																								CategoryRankingInfo[] categoryRankingInfo) {
			// Returns false when full, so the batch loop can stop early instead of testing the
			// remaining documents.
			if(size<k) {
				FieldTermSimulationRankElement re = new FieldTermSimulationRankElement(docID, weight, termInfo, documentRankingInfo);
				value[size++] = re;
				return true;
			}
			return false;
		}		
		
		@Override
		public void insert(int [] docs, int[] weights, double[] distances, FieldTermInfo[] termInfo, DocumentRankingInfo[] documentRankingInfo, 
																																CategoryRankingInfo[][] categoryRankingInfo, int from, int to) throws IRException {

			if(size<k) {
				for(int i=from; i<to; i++) {
					if(!insert(docs[i], weights[i], distances[i], termInfo[i], documentRankingInfo[i], categoryRankingInfo[i]))
						return ;
				}
			}
			return ;


		}		
		
		private boolean insert(int docID, int weight, double distance, FieldTermInfo termInfo, DocumentRankingInfo documentRankingInfo, 
																																CategoryRankingInfo[] categoryRankingInfo) {
			if(size<k) {
				// Stores the distance with the element; otherwise this matches the plain insert.
				FieldTermSimulationDistanceRankElement re = new FieldTermSimulationDistanceRankElement(docID, weight, distance, termInfo, documentRankingInfo);
				value[size++] = re;
				return true;
			}
			return false;
		}		
}
