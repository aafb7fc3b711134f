/*
 * Turns a group result's per-price hit counts into a few price-range buckets, and turns range
 * filters into flat lists of bounds. rearrange hands the result's price ids and counts to
 * makeRangeSplit. That method finds cut points around the count-weighted mean and standard
 * deviation and rounds each cut with one of three checkPriceBound tiers picked by zoneNum. It then
 * adds up the counts per bucket and labels each bucket "low~high", and rearrange swaps these
 * arrays into the result. The constructor fixes the zone count and whether empty buckets are kept;
 * makeRangeSplit also changes zoneNum in place while it runs.
 */
package com.seldatix.ir.core.index.group;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.FilterSet;
import com.seldatix.ir.util.common.StringTokenizer;

public class LongPriceRangeGroupCounter extends GroupCounter {

	/**
	 * Top sentinel cut, appended so that every price falls below some cut; the final labelling
	 * step replaces it with the real maximum price.
	 */
	private final long MAX_BOUND = 999999999999999999L;
	/**
	 * Bucket labels and counts built by makeRangeSplit and then read by rearrange, so they are
	 * only valid after makeRangeSplit has run.
	 */
	private char[][] newIds;
	private int[] newValues;

	/**
	 * Requested number of zones; makeRangeSplit decrements or increments this field itself, so the
	 * change stays on the instance.
	 */
	private int zoneNum;
	/**
	 * When false, buckets with no hits are dropped and their span is merged into the next
	 * non-empty bucket.
	 */
	private boolean isAllowZero;
	
	/**
	 * rangeOption[0] is the zone request minus 3, clamped to [4, 22]: "10" gives 7, "30" gives 22,
	 * "5" gives 4.
	 */
	public LongPriceRangeGroupCounter(
			GroupInfoService groupService
			, int bulkFactor
			, byte orderOperation
			, char[] orderArg
			, char[] category
			, char[][] filter
			, String[] rangeOption
		) throws IRException {
		super(groupService, bulkFactor, orderOperation, orderArg, category, filter);
		
		try {
			this.zoneNum = Integer.parseInt(rangeOption[0]); 
			this.zoneNum -= 3;
			// keep the zone count within [4, 22]
			if(this.zoneNum > 22) {
				this.zoneNum = 22;
			}
			else if(this.zoneNum < 4) {
				this.zoneNum = 4;
			}
		} catch (NumberFormatException ne) {
			// A non-numeric request falls back to the minimum of 4 zones.
			this.zoneNum = 4;
		} finally {
			// Runs in finally, so isAllowZero is set even when parsing fails; only "true", in any
			// case, enables it.
			if(rangeOption[1] == null)
			{
				this.isAllowZero = false;
			}
			else if ( "true".equalsIgnoreCase(rangeOption[1]) )
			{
				this.isAllowZero = true;
			}
			else 
			{
				this.isAllowZero =  false;
			}
		}
	}

	/**
	 * Without range options the counter uses 4 zones and drops empty buckets.
	 */
	public LongPriceRangeGroupCounter(
			GroupInfoService groupService
			, int bulkFactor
			, byte orderOperation
			, char[] orderArg
			, char[] category
			, char[][] filter
		) throws IRException {
		super(groupService, bulkFactor, orderOperation, orderArg, category, filter);

		this.zoneNum = 4;
		this.isAllowZero = false;
	}

	@Override
	public FilterSet getGroupFilterSet() throws IRException {
		// No filter means no group filter set, so null is returned rather than an empty set.
		if(filter == null || filter.length == 0 ) 
			return null;
		
		char[][] tmpFilter = new char[filter.length * 2][];
		int cnt = 0;
		for( int i = 0; i < filter.length ; i++ ) {
			// Empty entries are skipped; each non-empty entry must be "low~high" and adds two
			// elements, hence the doubled buffer.
			if( filter[i].length > 0 ) {
				char[][] range = StringTokenizer.token(String.valueOf(filter[i]), '~');
				// Both "5000" and "1~2~3" are rejected, because only exactly two tokens form a
				// range.
				if( range.length != 2 ) {
					throw new IRException(IRException.ERROR, "Illegal Group Filter argument : " + new String(filter[i]));
				}
				tmpFilter[cnt++] = range[0];
				tmpFilter[cnt++] = range[1];
			}
		}
		
		// If every entry was empty, nothing is filtered.
		if( cnt < 1 ) 
			return null;
		
		// Copies only the cnt filled slots, so {"1000~5000", ""} becomes {"1000", "5000"}.
		char[][] filters = new char[cnt][];
		for( int i = 0; i < cnt ; i++ ) {
			filters[i] = tmpFilter[i];
		}
		
		return new FilterSet((byte) 3
				, category, filters);
	}
	
	@Override
	protected void rearrange() throws IRException {
		// makeRangeSplit must run first because it fills newIds and newValues; trimSize then
		// shrinks the result to the bucket count.
		makeRangeSplit(result.getIds(), result.getIntValues());
		result.setIds(newIds);
		result.setValues(newValues);
		result.trimSize(newIds.length);
	}
	
	/**
	 * Each id is a decimal price and counts[i] is its hit count; both arrays are read in parallel
	 * up to groupResultSize.
	 */
	private void makeRangeSplit(char[][] values, int[] counts) {
		int len = result.groupResultSize();
		int minerNum = 0;
		long[] miner = new long[len];
		long totalMin = Long.MAX_VALUE, totalMax = 0, minPrice = 0, maxPrice = 0;
		long totalAvg;
		double totalVariance, totalStdDev, totalSum = 0;
		int totalNum = 0;
		
		// Gathers the count-weighted sum and total hits, plus the smallest and largest price.
		for( int i = 0 ; i < len; i++ ) {
			miner[minerNum] = Long.parseLong(String.valueOf(values[i]));
			totalSum += (double) miner[minerNum] * counts[minerNum];
			totalNum += counts[minerNum];
			totalMin = Math.min(totalMin, miner[minerNum]);
			totalMax = Math.max(totalMax, miner[minerNum]);
			minerNum++;
		}

		// The mean is truncated to a long before the weighted variance around it is computed.
		totalAvg = (long) (totalSum / totalNum);
		totalVariance = 0;

		for( int i = 0; i < minerNum; i++ ) {
			totalVariance += counts[i] * (((double)(miner[i] - totalAvg)) * (miner[i] - totalAvg));
		}
		totalVariance = totalVariance / totalNum;
		totalStdDev = Math.sqrt(totalVariance);

		// The core span is mean ± one standard deviation, clamped to the observed min and max.
		minPrice = (long) (totalAvg - totalStdDev);
		if(minPrice < totalMin) minPrice = totalMin;
		
		maxPrice = (long) (totalAvg + totalStdDev);
		if(maxPrice > totalMax) maxPrice = totalMax;

		long range = (maxPrice - minPrice);
		// An outer tail thinner than one zone (range / (zoneNum + 1)) is not worth its own bucket,
		// so that end snaps back to the true min or max.
		if(minPrice - totalMin < (range / (this.zoneNum + 1))) {
			minPrice = totalMin;
		}
		if(totalMax - maxPrice < (range / (this.zoneNum + 1))) {
			maxPrice = totalMax;
		}

		int ncut = 0;
		// Six spare slots leave room for the low-tail cut, the inserted first and last cuts and
		// the MAX_BOUND sentinel.
		long[] cut = new long[this.zoneNum + 6];
		int[] cutnum = new int[this.zoneNum + 6];

		// A low tail below minPrice gets its own rounded cut and uses up one zone; a core reaching
		// totalMax gives one zone back.
		if(minPrice != totalMin) {
			long newbound = checkPriceBound(totalMin, minPrice, this.zoneNum);
			if(newbound > 0 && minPrice < newbound) { cut[ncut] = newbound; cutnum[ncut] = 0; ncut++; }
			this.zoneNum--;
		}
		if(maxPrice == totalMax) this.zoneNum++;

		range = (maxPrice - minPrice);
		// The core span is split into zoneNum equal steps, and each inner step is rounded against
		// the previous accepted cut (or totalMin) to keep the cuts rising.
		long zoneDiff = range / this.zoneNum;
		for(int i = 1; i < this.zoneNum; i++) {
			long tmp_bound = minPrice + (zoneDiff * i);
			if(ncut == 0) {
				long newbound = checkPriceBound(totalMin, tmp_bound, this.zoneNum);
				// Cuts that come back as 0 (price below the previous bound) or that do not exceed
				// minPrice are dropped.
				if(newbound>0 && minPrice<newbound) { cut[ncut] = newbound; cutnum[ncut] = 0; ncut++; }
			}
			else {
				long newbound = checkPriceBound(cut[ncut-1], tmp_bound, this.zoneNum);
				if(newbound>0 && minPrice<newbound) { cut[ncut] = newbound; cutnum[ncut] = 0; ncut++; }
			}
		}
		// A high tail above maxPrice gets one more rounded cut at maxPrice.
		if(maxPrice != totalMax) {
			if(ncut == 0) {
				long newbound = checkPriceBound(totalMin, maxPrice, this.zoneNum);
				if(newbound>0 && minPrice<newbound) { cut[ncut] = newbound; cutnum[ncut] = 0; ncut++; }
			}
			else {
				long newbound = checkPriceBound(cut[ncut-1], maxPrice, this.zoneNum);
				if(newbound>0 && minPrice<newbound) { cut[ncut] = newbound; cutnum[ncut] = 0; ncut++; }
			}
		}

		if(ncut > 1) {
			// A first cut tiny next to the second is replaced by half of the second, rounded: cuts
			// {100, 5000} become {2000, 5000}.
			if(cut[0] * 20 <= cut[1]) {
				cut[0] = roundNum(cut[1] / 2, 1);
			}
		}
		
		//처음으로 감지된 가격의 중간 값이 최소치 보다 높은가?
		long tmpFirst = roundNum(cut[1] / 2, 1);
		// Inserts half of cut[1], rounded to one leading digit, below cut[0] when it lies above
		// totalMin; cuts {30000, 50000} with totalMin 1000 gain 20000 in front.
		if((cut[0] == totalMin && tmpFirst > totalMin) || (cut[0] != totalMin && tmpFirst < cut[0] && tmpFirst > totalMin)) {
			// shift cuts right by one so that cut[0] can take the middle of cut[1]
			for(int i = ncut; i > 0; i--) { cut[i] = cut[i-1]; cutnum[i]=cutnum[i-1]; }
		}

		// The shift leaves cut[0] untouched, so this test repeats the earlier result and the
		// inserted value lands in slot 0.
		if((cut[0] == totalMin && tmpFirst > totalMin) || (cut[0] != totalMin && tmpFirst < cut[0] && tmpFirst > totalMin)) {
			cut[0] = tmpFirst;
			cutnum[0] = 0;
			ncut++;
		}
		
		//마지막 cut 의 마지막 삽입(1.5 만큼올린다.)
		if(ncut > 0) {
			// Adds one more cut at 1.5 times the last cut, rounded: 50000 becomes 70000, kept only
			// if it lies below totalMax.
			long tmpLast = roundNum((long)(cut[ncut-1]*1.5), 1);
			if(tmpLast < totalMax && tmpLast > cut[ncut-1]) {
				cut[ncut] = tmpLast;
				cutnum[ncut] = 0;
				ncut++;
			}
		}

		if(ncut > 0) {
			// The sentinel closes the top bucket when prices reach the last cut; with no cuts at
			// all it becomes the only bucket.
			if(totalMax >= cut[ncut-1]) {cut[ncut] = MAX_BOUND; cutnum[ncut]=0; ncut++;}
		}
		else {cut[ncut] = MAX_BOUND; cutnum[ncut]=0; ncut++;}
		
		// Each price's count goes to the first cut it lies strictly below, so bucket j covers
		// [cut[j-1], cut[j]).
		for(int i=0;i<minerNum;i++) {
			for(int j=0;j<ncut;j++) {
				if(miner[i] < cut[j]) {
					cutnum[j] += counts[i];
					break;
				}
			}
		}
		
		char[][] result = new char[ncut][] ;
		int[] resultCount = new int[ncut];

		int resultNum = 0, zeroCount = 0;
		long lastCut = totalMin;
		
		for(int i=0;i<ncut;i++) {
			// An empty bucket is skipped and counted in zeroCount; the last one still passes
			// through, but it is not recorded unless it has hits.
			if(! isAllowZero && cutnum[i] <= 0) {
				++zeroCount;

				if(i!=ncut-1) {
					continue;
				}
			}
			
			if(!isAllowZero) {
				if(ncut > 1) {
					if(resultNum == 0) {
						// The first recorded bucket starts at the real minimum price, not at a
						// cut.
						result[resultNum] = (String.valueOf(totalMin) + "~" + String.valueOf(cut[i]-1)).toCharArray();
					}
					else if(i==ncut-1 && cutnum[i] > 0 && ncut > 1) {
						// The lower bound reaches back past zeroCount skipped buckets, so empty
						// spans merge into this one; the last bucket keeps cut[i] inclusive.
						result[resultNum] = ((String.valueOf(cut[(i - zeroCount) - 1]) + "~" + String.valueOf(cut[i]))).toCharArray();
						lastCut = cut[(i - zeroCount) - 1];
					}
					else if(cutnum[i] > 0) {
						result[resultNum] = ((String.valueOf(cut[(i - zeroCount) - 1]) + "~" + String.valueOf(cut[i]-1))).toCharArray();
						// lastCut keeps the lower bound of the latest labelled bucket for the
						// final relabel below.
						lastCut = cut[(i - zeroCount) - 1];
					}
					
					if(cutnum[i] > 0) {
						// Resetting zeroCount after a recorded bucket keeps the next lower bound
						// on the cut just used.
						resultCount[resultNum] = cutnum[i];
						resultNum++;
						zeroCount = 0;
					}
				}
			}
			else {
				if(ncut > 1) {
					if(resultNum == 0) {
						// With empty buckets kept, every cut makes an entry whose lower bound is
						// simply the previous cut.
						result[resultNum] = (String.valueOf(totalMin) + "~" + String.valueOf(cut[i]-1)).toCharArray();
					}
					else if(i==ncut-1) {
						result[resultNum] = (String.valueOf(cut[i-1]) + "~" + String.valueOf(cut[i])).toCharArray();
						lastCut = cut[i-1];
					}
					else {
						result[resultNum] = (String.valueOf(cut[i-1]) + "~" + String.valueOf(cut[i]-1)).toCharArray();
						lastCut = cut[i-1];
					}
					resultCount[resultNum] = cutnum[i];
					resultNum++;
				}
			}
		}
		
		//just one price process
		if(ncut >= 1) {
			// The top recorded bucket is relabelled lastCut~totalMax so the sentinel never shows;
			// with a single cut nothing was recorded, and the one bucket becomes
			// totalMin~totalMax.
			if(resultNum > 0) {
				result[resultNum-1] = ((String.valueOf(lastCut) + "~" + String.valueOf(totalMax))).toCharArray();
			}
			else {
				resultCount[resultNum] = cutnum[resultNum];
				result[resultNum++] = ((String.valueOf(lastCut) + "~" + String.valueOf(totalMax))).toCharArray();
			}
		}

		// Arrays are copied only when buckets were dropped, so the outputs are exactly resultNum
		// long.
		if(ncut == resultNum) {
			newIds = result;
			newValues = resultCount;
		}
		else {
			newIds = new char[resultNum][];
			System.arraycopy(result, 0, newIds, 0, resultNum);
			newValues = new int[resultNum];
			System.arraycopy(resultCount, 0, newValues, 0, resultNum);
		}
	}
	
	// keeps only the leading availDigit digits of val, the rest become zero
	private long roundNum(long val, int availDigit) {
		// Digits are pushed from least significant upward; top ends as the index of the leading
		// digit.
		long stack[] = new long[36];
		long div = val;
		long res = 0;
		int top;
		
		for(top = 0; top < 36; top++) {
			stack[top] = div % 10;
			div /= 10;
			if(div < 1) break;
		}
		
		// Numbers with at most availDigit + 1 digits come back unchanged: with availDigit 1, 55
		// stays 55.
		if(top <= availDigit) return val;
		
		// Rebuilds only the leading digits at their place values: 2500 gives 2000 and 75000 gives
		// 70000.
		for(int i = 0; i < availDigit; i++) {
			res += (stack[top - i] * Math.pow(10, (top - i)));
		}		
		
		return res;
	}
	
	/**
	 * Picks the rounding table by zone count: up to 7 uses STD_PRICE0, 8 to 15 uses STD_PRICE10,
	 * and more uses STD_PRICE20.
	 */
	private long checkPriceBound(long prevBound, long price, int zoneNum) {
		if(zoneNum <= 7) {
			return checkPriceBound(prevBound, price);
		}
		else if(zoneNum > 7 && zoneNum <= 15){
			return checkPriceBound10(prevBound, price);
		}
		else {
			return checkPriceBound20(prevBound, price);
		}
	}

	/**
	 * Rounds price to a unit chosen from STD_PRICE0 by the price's size and its distance from
	 * prevBound.
	 */
	private long checkPriceBound(long prevBound, long price) {
		long diff = price - prevBound;	//이전 기준 금액에서 가격 차이
		long newBound;
		long unit;

		// A price below the previous bound yields 0, which every caller treats as no cut.
		if(diff < 0) return 0;

		// Entries of STD_PRICE0 act both as price thresholds and as rounding units; the branch is
		// picked by comparing price first, then diff.
		if(price >= PriceConstant.STD_PRICE0[2]) {
			if(diff > PriceConstant.STD_PRICE0[1]) {unit = PriceConstant.STD_PRICE0[1];}
			else if(diff <= PriceConstant.STD_PRICE0[2] && price <= PriceConstant.STD_PRICE0[1]) {
				if(diff > PriceConstant.STD_PRICE0[3]) {unit = PriceConstant.STD_PRICE0[3];}
				else {unit = PriceConstant.STD_PRICE0[4];}
			}
			else {unit = PriceConstant.STD_PRICE0[2];}
		}
		else if(price >= PriceConstant.STD_PRICE0[4]) {
			if(diff > PriceConstant.STD_PRICE0[3]) {unit = PriceConstant.STD_PRICE0[3];}
			else if(diff <= PriceConstant.STD_PRICE0[4] && price <= PriceConstant.STD_PRICE0[3]) {
				if(diff > PriceConstant.STD_PRICE0[5]) {
					unit = PriceConstant.STD_PRICE0[5];
				}
				else {unit = PriceConstant.STD_PRICE0[6];}
			}
			else {unit = PriceConstant.STD_PRICE0[4];}
		}
		else if(price >= PriceConstant.STD_PRICE0[6]) {
			if(diff > PriceConstant.STD_PRICE0[5]) {unit = PriceConstant.STD_PRICE0[5];}
			else {unit = PriceConstant.STD_PRICE0[6];}
		}
		else {
			if(diff > PriceConstant.STD_PRICE0[7]) {unit = PriceConstant.STD_PRICE0[7];}
			else {unit = PriceConstant.STD_PRICE0[8];}
		}

		// Rounds to the nearest unit using the first decimal of the remainder: with unit 1000,
		// 23700 and 23500 give 24000, while 23400 gives 23000.
		long mod = price / unit;
		float rest = ((float)(price % unit)) / unit;

		if((int)(rest*10) >= 5) newBound = (mod + 1) * unit;
		else newBound = mod * unit;

		// A zero bound becomes one unit, and a bound equal to prevBound moves up one unit, so
		// accepted cuts stay positive and strictly rising.
		if(newBound == 0) newBound = unit;
		if(prevBound == newBound) newBound = newBound + unit;

		return newBound;
	}

	/**
	 * Same as checkPriceBound, with the finer STD_PRICE10 steps used for mid-sized zone counts.
	 */
	private long checkPriceBound10(long prevBound, long price) {
		long diff = price - prevBound;	//이전 기준 금액에서 가격 차이
		long newBound;
		long unit;

		if(diff < 0) return 0;

		if(price >= PriceConstant.STD_PRICE10[4]) {
			if(diff > PriceConstant.STD_PRICE10[1]) {unit = PriceConstant.STD_PRICE10[1];}
			else if(diff > PriceConstant.STD_PRICE10[2]) {unit = PriceConstant.STD_PRICE10[2];}
			else if(diff <= PriceConstant.STD_PRICE10[3] && price <= PriceConstant.STD_PRICE10[1]) {
				if(diff > PriceConstant.STD_PRICE10[4]) {unit = PriceConstant.STD_PRICE10[4];}
				else if(diff > PriceConstant.STD_PRICE10[5]) {unit = PriceConstant.STD_PRICE10[5];}
				else if(diff > PriceConstant.STD_PRICE10[6]) {unit = PriceConstant.STD_PRICE10[6];}
				else if(diff > PriceConstant.STD_PRICE10[7]) {unit = PriceConstant.STD_PRICE10[7];}
				else if(diff > PriceConstant.STD_PRICE10[8]) {unit = PriceConstant.STD_PRICE10[8];}
				else if(diff <= PriceConstant.STD_PRICE10[9] && price <= PriceConstant.STD_PRICE10[4]) {unit = PriceConstant.STD_PRICE10[10];}
				else {unit = PriceConstant.STD_PRICE10[9];}
			}
			else {unit = PriceConstant.STD_PRICE10[3];}
		}
		else if(price >= PriceConstant.STD_PRICE10[10]) {
			if(diff > PriceConstant.STD_PRICE10[5]) {unit = PriceConstant.STD_PRICE10[5];}
			else if(diff > PriceConstant.STD_PRICE10[6]) {unit = PriceConstant.STD_PRICE10[6];}
			else if(diff > PriceConstant.STD_PRICE10[7]) {unit = PriceConstant.STD_PRICE10[7];}
			else if(diff > PriceConstant.STD_PRICE10[8]) {unit = PriceConstant.STD_PRICE10[8];}
			else if(diff > PriceConstant.STD_PRICE10[9]) {unit = PriceConstant.STD_PRICE10[9];}
			else if(diff <= PriceConstant.STD_PRICE10[10] && price <= PriceConstant.STD_PRICE10[5]) {
				if(diff > PriceConstant.STD_PRICE10[11]) {unit = PriceConstant.STD_PRICE10[11];}
				else if(diff > PriceConstant.STD_PRICE10[12]) {unit = PriceConstant.STD_PRICE10[12];}
				else if(diff <= PriceConstant.STD_PRICE10[13] && price <= PriceConstant.STD_PRICE10[7]) {unit = PriceConstant.STD_PRICE10[14];}
				else {unit = PriceConstant.STD_PRICE10[13];}
			}
			else {unit = PriceConstant.STD_PRICE10[10];}
		}
		else if(price >= PriceConstant.STD_PRICE10[14]) {
			if(diff > PriceConstant.STD_PRICE10[11]) {unit = PriceConstant.STD_PRICE10[11];}
			else if(diff > PriceConstant.STD_PRICE10[12]) {unit = PriceConstant.STD_PRICE10[12];}
			else if(diff > PriceConstant.STD_PRICE10[13]) {unit = PriceConstant.STD_PRICE10[13];}
			else {unit = PriceConstant.STD_PRICE10[14];}
		}
		else {
			if(diff > PriceConstant.STD_PRICE10[15]) {unit = PriceConstant.STD_PRICE10[15];}
			else {unit = PriceConstant.STD_PRICE10[16];}
		}

		// Same round-to-nearest-unit step and zero/duplicate handling as in checkPriceBound.
		long mod = price / unit;
		float rest = ((float)(price % unit)) / unit;

		if((int)(rest*10) >= 5) newBound = (mod + 1) * unit;
		else newBound = mod * unit;

		if(newBound == 0) newBound = unit;
		if(prevBound == newBound) newBound = newBound + unit;

		return newBound;
	}

	/**
	 * Same as checkPriceBound, with the finest STD_PRICE20 steps used for more than 15 zones.
	 */
	private long checkPriceBound20(long prevBound, long price) {
		long diff = price - prevBound;	//이전 기준 금액에서 가격 차이
		long newBound;
		long unit;

		if(diff < 0) return 0;

		if(price >= PriceConstant.STD_PRICE20[5]) {
			if(diff > PriceConstant.STD_PRICE20[1]) {unit = PriceConstant.STD_PRICE20[1];}
			else if(diff > PriceConstant.STD_PRICE20[2]) {unit = PriceConstant.STD_PRICE20[2];}
			else if(diff > PriceConstant.STD_PRICE20[3]) {unit = PriceConstant.STD_PRICE20[3];}
			else if(diff <= PriceConstant.STD_PRICE20[4] && price <= PriceConstant.STD_PRICE20[1]) {
				if(diff > PriceConstant.STD_PRICE20[5]) {unit = PriceConstant.STD_PRICE20[5];}
				else if(diff > PriceConstant.STD_PRICE20[6]) {unit = PriceConstant.STD_PRICE20[6];}
				else if(diff > PriceConstant.STD_PRICE20[7]) {unit = PriceConstant.STD_PRICE20[7];}
				else if(diff > PriceConstant.STD_PRICE20[8]) {unit = PriceConstant.STD_PRICE20[8];}
				else if(diff > PriceConstant.STD_PRICE20[9]) {unit = PriceConstant.STD_PRICE20[9];}
				else if(diff > PriceConstant.STD_PRICE20[10]) {unit = PriceConstant.STD_PRICE20[10];}
				else if(diff > PriceConstant.STD_PRICE20[11]) {unit = PriceConstant.STD_PRICE20[11];}
				else if(diff > PriceConstant.STD_PRICE20[12]) {unit = PriceConstant.STD_PRICE20[12];}
				else if(diff <= PriceConstant.STD_PRICE20[13] && price <= PriceConstant.STD_PRICE20[5]) {unit = PriceConstant.STD_PRICE20[14];}
				else {unit = PriceConstant.STD_PRICE20[13];}
			}
			else {unit = PriceConstant.STD_PRICE20[4];}
		}
		else if(price >= PriceConstant.STD_PRICE20[14]) {
			if(diff > PriceConstant.STD_PRICE20[6]) {unit = PriceConstant.STD_PRICE20[6];}
			else if(diff > PriceConstant.STD_PRICE20[7]) {unit = PriceConstant.STD_PRICE20[7];}
			else if(diff > PriceConstant.STD_PRICE20[8]) {unit = PriceConstant.STD_PRICE20[8];}
			else if(diff > PriceConstant.STD_PRICE20[9]) {unit = PriceConstant.STD_PRICE20[9];}
			else if(diff > PriceConstant.STD_PRICE20[10]) {unit = PriceConstant.STD_PRICE20[10];}
			else if(diff > PriceConstant.STD_PRICE20[11]) {unit = PriceConstant.STD_PRICE20[11];}
			else if(diff > PriceConstant.STD_PRICE20[12]) {unit = PriceConstant.STD_PRICE20[12];}
			else if(diff > PriceConstant.STD_PRICE20[13]) {unit = PriceConstant.STD_PRICE20[13];}
			else if(diff <= PriceConstant.STD_PRICE20[14] && price <= PriceConstant.STD_PRICE20[7]) {
				if(diff > PriceConstant.STD_PRICE20[15]) {unit = PriceConstant.STD_PRICE20[15];}
				else if(diff > PriceConstant.STD_PRICE20[17]) {unit = PriceConstant.STD_PRICE20[17];}
				else if(diff > PriceConstant.STD_PRICE20[19]) {unit = PriceConstant.STD_PRICE20[19];}
				else if(diff <= PriceConstant.STD_PRICE20[22] && price <= PriceConstant.STD_PRICE20[10]) {unit = PriceConstant.STD_PRICE20[23];}
				else {unit = PriceConstant.STD_PRICE20[22];}
			}
			else {unit = PriceConstant.STD_PRICE20[14];}
		}
		else if(price >= PriceConstant.STD_PRICE20[23]) {
			if(diff > PriceConstant.STD_PRICE20[15]) {unit = PriceConstant.STD_PRICE20[15];}
			else if(diff > PriceConstant.STD_PRICE20[16]) {unit = PriceConstant.STD_PRICE20[16];}
			else if(diff > PriceConstant.STD_PRICE20[17]) {unit = PriceConstant.STD_PRICE20[17];}
			else if(diff > PriceConstant.STD_PRICE20[18]) {unit = PriceConstant.STD_PRICE20[18];}
			else if(diff > PriceConstant.STD_PRICE20[19]) {unit = PriceConstant.STD_PRICE20[19];}
			else if(diff > PriceConstant.STD_PRICE20[20]) {unit = PriceConstant.STD_PRICE20[20];}
			else if(diff > PriceConstant.STD_PRICE20[21]) {unit = PriceConstant.STD_PRICE20[21];}
			else if(diff > PriceConstant.STD_PRICE20[22]) {unit = PriceConstant.STD_PRICE20[22];}
			else {unit = PriceConstant.STD_PRICE20[23];}
		}
		else {
			if(diff > PriceConstant.STD_PRICE20[24]) {unit = PriceConstant.STD_PRICE20[24];}
			else {unit = PriceConstant.STD_PRICE20[25];}
		}

		// Same round-to-nearest-unit step and zero/duplicate handling as in checkPriceBound.
		long mod = price / unit;
		float rest = ((float)(price % unit)) / unit;

		if((int)(rest*10) >= 5) newBound = (mod + 1) * unit;
		else newBound = mod * unit;

		if(newBound == 0) newBound = unit;
		if(prevBound == newBound) newBound = newBound + unit;

		return newBound;
	}
}
