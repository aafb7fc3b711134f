/*
 * Turns a group result of integer prices and their hit counts into a few price-range buckets
 * labelled "low~high", each with a summed count. rearrange runs makeRangeSplit over the inherited
 * result. That method takes a count-weighted mean and standard deviation, places cut points across
 * that window, and snaps each cut through roundNum and the checkPriceBound variants. It then
 * tallies counts per bucket and stores labels and counts in newIds and newValues, which rearrange
 * installs. getGroupFilterSet goes the other way, splitting "low~high" filter strings into
 * endpoint pairs.
 */
package com.seldatix.ir.core.index.group;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.protocol.query.FilterSet;
import com.seldatix.ir.util.common.StringTokenizer;

public class IntPriceRangeGroupCounter extends GroupCounter {
	/**
	 * Final cut point appended after the computed ones, so every price at or above the last real
	 * cut still falls into some bucket.
	 */
	private final int MAX_BOUND = 999999999;
	/**
	 * Bucket labels built by makeRangeSplit and read by rearrange right after; only valid between
	 * those two calls.
	 */
	private char[][] newIds;
	private int newValues[];
	/**
	 * Number of zones the window is split into; makeRangeSplit decrements and increments this
	 * field in place, so the value seen by later calls on the same instance can differ from the
	 * constructed one.
	 */
	private int zoneNum;
	/**
	 * When false, empty buckets are dropped and their ranges merged into the next non-empty
	 * bucket.
	 */
	private boolean isAllowZero;

	/**
	 * range[0] gives the wanted bucket count and range[1] the allow-zero flag; both are read, so
	 * range needs at least two entries.
	 */
	public IntPriceRangeGroupCounter(GroupInfoService groupService, int padding, byte order, char[] validId,
			char[] category, char[][] filter, String[] range) throws IRException {
		super(groupService, padding, order, validId, category, filter);
		try {
			zoneNum = Integer.parseInt(range[0]);
			// Example: "10" gives 7 zones; "30" gives 27, clamped to 22; "5" gives 2, raised to 4.
			zoneNum -= 3; // 2 Cut-off point + ZeroCount
			if (zoneNum > 22) { // Max Cut-off[22]
				zoneNum = 22;
			} else if (zoneNum < 4) {
				zoneNum = 4;
			}
		} catch (NumberFormatException ne) {
			zoneNum = 4;
		} finally {
			// Runs even after a parse failure, so the flag is always set; only a case-insensitive
			// "true" enables it.
			if (range[1] == null) {
				isAllowZero = false;
			} else if ("true".equalsIgnoreCase(range[1])) {
				isAllowZero = true;
			} else {
				isAllowZero = false;
			}
		}
	}

	/**
	 * Default setup: 4 zones and empty buckets dropped.
	 */
	public IntPriceRangeGroupCounter(GroupInfoService groupService, int padding, byte order, char[] validId,
			char[] category, char[][] filter) throws IRException {
		super(groupService, padding, order, validId, category, filter);
		zoneNum = 4;
		isAllowZero = false;
	}

	/**
	 * Each non-empty filter entry must be "low~high" and adds its two endpoints in order, so the
	 * output holds pairs. Empty entries are skipped, and null is returned when none remain.
	 */
	public FilterSet getGroupFilterSet() throws IRException {
		if (filter == null || filter.length == 0)
			return null;
		char[][] tmpFilter = new char[filter.length * 2][];
		int cnt = 0;

		for(int i=0; i<filter.length; i++) {
			if (filter[i].length > 0) {
				// Example: "1000~5000" yields the tokens "1000" and "5000"; "1000" alone or
				// "1~2~3" makes the length check throw.
				char[][] range = StringTokenizer.token(String.valueOf(filter[i]), '~');
				if (range.length != 2) {
					throw new IRException(IRException.ERROR, "Illegal Group Filter argument : " +
							new String(filter[i]), ProfileKey.getKey(groupService.getCollectionID()));
				}
				tmpFilter[cnt++] = range[0];
				tmpFilter[cnt++] = range[1];
			}
		}
		
		// Reached when every entry was empty.
		if (cnt < 1) return null;

		char[][] filters = new char[cnt][];
		for (int i = 0 ; i < cnt; i++) {
			filters[i] = tmpFilter[i];
		}
		// Copies only the filled slots, since tmpFilter was sized for two endpoints per entry.
		return new FilterSet((byte) 3, category, filters);
	}

	/**
	 * Replaces the per-price ids and counts with bucket labels and counts; newIds and newValues
	 * have the same length, which the trim relies on.
	 */
	protected void rearrange() throws IRException {
		makeRangeSplit(result.getIds(), result.getIntValues());
		result.setIds(newIds);
		result.setValues(newValues);
		result.trimSize(newIds.length);
	}

	/**
	 * values holds each group id as decimal text and counts its hits. Writes newIds and newValues
	 * rather than returning them.
	 */
	private void makeRangeSplit(char[][] values, int[] counts) {
		int len = result.groupResultSize();
		int minerNum = 0;
		int[] miner = new int[len];
		int totalMin = Integer.MAX_VALUE;
		int totalMax = 0;
		int minPrice = 0;
		int maxPrice = 0;
		double totalSum = 0.0;
		int totalNum = 0;

		for(int i=0; i<len; i++) {
			// Each id must parse as an int, or NumberFormatException escapes.
			miner[minerNum] = Integer.parseInt(String.valueOf(values[i]));
			totalSum += (double) miner[minerNum] * counts[minerNum];
			totalNum += counts[minerNum];

			totalMin = Math.min(totalMin, miner[minerNum]);
			totalMax = Math.max(totalMax, miner[minerNum]);

			minerNum++;
		}

		// Count-weighted mean. Example: prices 100 (count 3) and 300 (count 1) give 600/4 = 150.
		int totalAvg = (int)(totalSum / (double)totalNum);
		double totalStdDev = 0.0;

		for(int i=0; i<minerNum; i++) {
			// Weighted squared deviation; for the example, 3*2500 + 1*22500 = 30000.
			totalStdDev += counts[i] * ((double)((miner[i]) - (totalAvg)) * ((miner[i]) - (totalAvg)));
		}

		// Population standard deviation: sqrt(30000/4) ≈ 86.6 for the example.
		totalStdDev = Math.sqrt(totalStdDev / totalNum);

		// First try
		minPrice = (int)(totalAvg - totalStdDev );
		// The window is mean ± one deviation, clamped to the observed range. For the example, 63
		// is raised to 100 and the top is 236.
		if(minPrice < totalMin) minPrice = totalMin;
		maxPrice = (int)(totalAvg + totalStdDev);
		if(maxPrice > totalMax) maxPrice = totalMax;

		// Second try
		int range = (maxPrice - minPrice);
		// A window edge is pushed out to the true extreme when the leftover gap is under one zone
		// width. Example: range 136 with 4 zones gives width 27; the top gap of 300-236 = 64 is
		// kept.
		if(minPrice - totalMin < range / (zoneNum + 1))
			minPrice = totalMin;
		if(totalMax - maxPrice < range / (zoneNum + 1))
			maxPrice = totalMax;

		// Set the cut-point
		int ncut = 0;
		// Extra room beyond zoneNum for the lower cut, the left-most and right-most additions and
		// MAX_BOUND.
		int[] cut = new int[zoneNum + 6];
		int[] cutnum = new int[zoneNum + 6];

		// When prices lie below the window, its rounded lower edge becomes a cut, and one zone is
		// spent on that outer part.
		if(minPrice != totalMin) {
			int newbound = checkPriceBound(totalMin, minPrice, zoneNum);
			if(newbound > 0 && minPrice < newbound) {  // Saturated point
				cut[ncut] = newbound;
				cutnum[ncut] = 0;
				ncut++;
			}
			// Changes the field itself, not a local copy.
			zoneNum--;
		}

		// With no prices above the window, the zone saved for that outer part is spent inside it
		// instead.
		if(maxPrice == totalMax) {
			zoneNum++;
		}

		range = (maxPrice - minPrice);
		// Integer division; interior cuts fall at minPrice + zoneDiff*i, before snapping.
		int zoneDiff = range / zoneNum;
		for(int i=1; i<zoneNum; i++) {
			int tmp_bound = minPrice + zoneDiff * i; // Zero zone(~[min-1])
			if(ncut == 0) {
				// Each candidate is snapped relative to the previous cut, or totalMin for the
				// first. A result of 0 (candidate below that base) or one not above minPrice is
				// discarded.
				int newbound = checkPriceBound(totalMin, tmp_bound, zoneNum);
				if(newbound > 0 && minPrice < newbound) {  // Saturated point
					cut[ncut] = newbound;
					cutnum[ncut] = 0;
					ncut++;
				}
			} else {
				// Passing the last accepted cut lets checkPriceBound step past it when the
				// rounding lands on the same value.
				int newbound = checkPriceBound(cut[ncut-1], tmp_bound, zoneNum);
				if(newbound > 0 && minPrice < newbound) {  // Saturated point
					cut[ncut] = newbound;
					cutnum[ncut] = 0;
					ncut++;
				}
			}
		}
		// When prices lie above the window, its rounded upper edge becomes a cut.
		if(maxPrice != totalMax) {
			if(ncut == 0){
				int newbound = checkPriceBound(totalMin, maxPrice, zoneNum);
				if(newbound > 0 && minPrice < newbound) { // Saturated point
					cut[ncut] = newbound;
					cutnum[ncut] = 0;
					ncut++;
				}
			}else { // Right most
				int newbound = checkPriceBound(cut[ncut-1], maxPrice, zoneNum);
				if(newbound > 0 && minPrice < newbound){
					cut[ncut] = newbound;
					cutnum[ncut] = 0;
					ncut++;
				}
			}
		}

		// A first cut twenty or more times smaller than the second is replaced by half the second,
		// truncated to one leading digit by roundNum.
		if(ncut > 1 && cut[0] * 20 <= cut[1]){
			cut[0] = roundNum(cut[1] / 2, 1);
		}

		// cut[1] is still 0 when fewer than two cuts exist, giving 0 here, which the tests below
		// never accept, since it must exceed totalMin.
		int tmpFirst = roundNum(cut[1] / 2,1);

		// Left most
		if((cut[0] == totalMin && tmpFirst > totalMin) ||(cut[0] != totalMin && tmpFirst < cut[0] && tmpFirst > totalMin)){
			// Shifts every cut right by one to make room for tmpFirst at the front. cut[0] is
			// unchanged by the shift, so the next test gives the same answer.
			for(int i=ncut; i>0; i--){
				cut[i] = cut[i-1];
				cutnum[i] = cutnum[i-1];
			}
		}
		// Inserts the half-of-second cut when it lies above totalMin and below the current first
		// cut, or when the first cut equals totalMin.
		if((cut[0] == totalMin && tmpFirst > totalMin) || (cut[0] != totalMin && tmpFirst < cut[0] && tmpFirst > totalMin)){
			cut[0] = tmpFirst;
			cutnum[0] = 0;
			ncut++;
		}
       int tmpLast ;
		if(ncut > 0){
			// Example: a last cut of 4000 gives 6000; it is added only if it lies between 4000 and
			// totalMax.
			tmpLast = roundNum((int) (cut[ncut-1] * 1.5), 1);
			if(tmpLast < totalMax && tmpLast > cut[ncut-1]){
				cut[ncut] = tmpLast;
				cutnum[ncut] = 0;
				ncut++;
			}
		}

		if(ncut > 0){
			// MAX_BOUND is added when some price reaches the last cut, and also when no cuts
			// exist, so ncut is at least 1 afterwards.
			if(totalMax >= cut[ncut-1]) {
				// Full-cover at right-most
				cut[ncut] = MAX_BOUND;
				cutnum[ncut] = 0;
				ncut++;
			}
		} else {
			cut[ncut] = MAX_BOUND;
			cutnum[ncut] = 0;
			ncut++;
		}

		// Each price is counted in the first bucket whose cut exceeds it, so bucket j covers
		// [cut[j-1], cut[j]).
		for(int i=0; i<minerNum; i++) {
			for(int j=0; j<ncut; j++) {
				if(miner[i] < cut[j]) {
					cutnum[j] += counts[i];
					break;
				}
			}
		}

		// This local shadows the inherited result field for the rest of the method.
		char[][] result =  new char[ncut][];
		int[] resultCount = new int[ncut];
		int resultNum = 0;
		int zeroCount = 0;
		// Start of the latest emitted label, used to rewrite the top label so it ends at totalMax
		// instead of a cut.
		int lastCut = totalMin;
		 for(int i=0; i<ncut; i++) {
			// Empty buckets are skipped, and zeroCount grows so the next label starts at the cut
			// before the skipped run. The final bucket is still processed, but with no count it
			// emits nothing.
			if(!isAllowZero && cutnum[i] <= 0) {
				 zeroCount++;
				if(i != (ncut -1)) // Save left-most zero range
					continue;
			}
			
			if(!isAllowZero) {
				if(ncut > 1 ) {
					if(resultNum == 0) {
						// The first emitted label always starts at totalMin, whatever buckets were
						// skipped before it.
						result[resultNum] = (totalMin+"~"+(cut[i]-1)).toCharArray();
					} else if(i == ncut - 1 && cutnum[i]>0 && ncut > 1){
						// Example: cuts 1000, 2000, 3000 with the middle bucket empty: at i=2,
						// zeroCount 1 gives a label starting at cut[0] = 1000.
						result[resultNum] = (cut[i-zeroCount-1]+"~"+cut[i]).toCharArray();
						lastCut = cut[i-zeroCount-1];
					} else if(cutnum[i]>0) {
						result[resultNum] = (cut[i-zeroCount-1]+"~"+ (cut[i] -1)).toCharArray();
						lastCut = cut[i-zeroCount-1];
					}
					// Only non-empty buckets advance resultNum and reset the run of skipped
					// buckets.
					if(cutnum[i]>0) {
						resultCount[resultNum] = cutnum[i];
						resultNum++;
						zeroCount= 0;
					}
				}
			} else {
				// With empty buckets allowed, each bucket keeps its own label starting at the
				// directly preceding cut.
				if( ncut > 1) {
					if(resultNum == 0) {
						result[resultNum] = (totalMin+"~"+(cut[i]-1)).toCharArray();
					} else if(i == ncut - 1){
						// The last label keeps its upper cut inclusive; the rewrite below replaces
						// it anyway.
						result[resultNum] = (cut[i-1]+"~"+cut[i]).toCharArray();
						lastCut = cut[i-1];
					} else {
						result[resultNum] = (cut[i-1]+"~"+ (cut[i] -1)).toCharArray();
						lastCut = cut[i-1];
					}
					resultCount[resultNum] = cutnum[i];
					resultNum++;
				}
			}
		}
		if( ncut >= 1) {
			// Example: labels "100~999" and "1000~999999999" with lastCut 1000 and totalMax 300000
			// become "100~999" and "1000~300000".
			if(resultNum > 0) result[resultNum-1] = (lastCut+"~"+totalMax).toCharArray();
			else {
				// Every bucket was dropped as empty, so a single label totalMin~totalMax is
				// emitted with the first bucket's count.
				resultCount[resultNum] = cutnum[resultNum];
				result[resultNum++] = (lastCut+"~"+totalMax).toCharArray();
			}
		}
		// Arrays are trimmed only when buckets were dropped.
		if(ncut == resultNum) {
			newIds = result;
			newValues = resultCount;
		} else {
			newIds = new char[resultNum][];
			System.arraycopy(result, 0,newIds, 0, resultNum);
			newValues = new int[resultNum];
			System.arraycopy(resultCount, 0,newValues, 0, resultNum);
		}
	}

	/**
	 * Keeps the availDigit most significant digits and zeroes the rest, truncating rather than
	 * rounding. Values with at most availDigit+1 digits come back unchanged. Example: (4567, 1)
	 * gives 4000 and (45, 1) gives 45.
	 */
	private int roundNum(int val, int availDigit) {
		int[] stack = new int[18];
		int div = val;
		int top = 0;
		while(true){
			// Digits are pushed least significant first, so top ends as the digit count minus one.
			stack[top] = div%10;
			div /= 10;
			if(div < 1)break;
			top++;
			if(top >= 18) break;
		}
		// A negative val stops after one digit with top 0, so it is returned as is.
		if(top <= availDigit) return val;
		int res = 0;
		for(int i=0;i<availDigit;i++)
			res += stack[top-i] * Math.pow(10,top-i);
		return res;
	}

	/**
	 * The zoneNum parameter shadows the field. Up to 7 zones use the coarsest table, 8 to 15 the
	 * middle one and more the finest.
	 */
	private int checkPriceBound(int prevBound, int price, int zoneNum) {
		if(zoneNum <= 7){
			return checkPriceBound(prevBound, price);
		} else if(zoneNum > 7 && zoneNum <= 15){
			return checkPriceBound10(prevBound, price);
		} else {
			return checkPriceBound20(prevBound, price);
		}
	}

	/**
	 * Snaps price to a multiple of a unit picked from STD_PRICE0 by the size of price and of its
	 * gap from prevBound. Returns 0 when price is below prevBound.
	 */
	private int checkPriceBound(int prevBound, int price) {
		int mod = 0;
		int diff = price - prevBound;
		float rest = 0;
		int bound = 0;
		int unit = 0;

		if(diff < 0) return 0;

		// A single entry is compared with both price and diff, so the unit depends on both.
		if(price >= PriceConstant.STD_PRICE0[2]){
			if(diff > PriceConstant.STD_PRICE0[1]) unit = PriceConstant.STD_PRICE0[1];
			else if(diff > PriceConstant.STD_PRICE0[2] || price > PriceConstant.STD_PRICE0[1]) unit = PriceConstant.STD_PRICE0[2];
			else if(diff > PriceConstant.STD_PRICE0[3]) unit = PriceConstant.STD_PRICE0[3];
			else  unit = PriceConstant.STD_PRICE0[4];
		} else if( price >= PriceConstant.STD_PRICE0[4]){
			if(diff > PriceConstant.STD_PRICE0[3]) unit = PriceConstant.STD_PRICE0[3];
			else if(diff > PriceConstant.STD_PRICE0[4] || price > PriceConstant.STD_PRICE0[3]) unit = PriceConstant.STD_PRICE0[4];
			else if(diff > PriceConstant.STD_PRICE0[5])	unit = PriceConstant.STD_PRICE0[5];
			else unit = PriceConstant.STD_PRICE0[6];
		} else if( price >= PriceConstant.STD_PRICE0[6]){
			if(diff > PriceConstant.STD_PRICE0[5]) unit = PriceConstant.STD_PRICE0[5];
			else unit = PriceConstant.STD_PRICE0[6];
		} else {
		 if(diff > PriceConstant.STD_PRICE0[7]) unit = PriceConstant.STD_PRICE0[7];
			else unit = PriceConstant.STD_PRICE0[8];
		}

		// rest is the fractional part of price/unit. A fraction of half or more (first decimal at
		// least 5) rounds up. Example: unit 1000, price 2500 gives 3000; price 2499 gives 2000.
		mod = price / unit;
		rest = (price % unit) / (float)unit;

		if((int)((rest * 10.0f)) >= 5) bound = (mod+1) * unit;
		else bound = mod * unit;

		// Prevents a zero cut, which the caller would read as rejected.
		if(bound == 0) bound = unit;
		// Steps past a bound equal to the previous cut, so consecutive cuts differ.
		if(prevBound == bound) bound += unit;

		return bound;
	}

	// Low unit
	private int checkPriceBound10(int prevBound, int price){
		int mod = 0;
		int diff = price - prevBound;
		float rest = 0;
		int bound = 0;
		int unit = 0;

		if(diff < 0) return 0;

		if(price >= PriceConstant.STD_PRICE10[4]){
			if(diff > PriceConstant.STD_PRICE10[1]) unit = PriceConstant.STD_PRICE10[1];
			else if(diff > PriceConstant.STD_PRICE10[2]) unit = PriceConstant.STD_PRICE10[2];
			else if(diff > PriceConstant.STD_PRICE10[3]|| price > PriceConstant.STD_PRICE10[1]) unit = PriceConstant.STD_PRICE10[3];
			else if(diff > PriceConstant.STD_PRICE10[4]) unit = PriceConstant.STD_PRICE10[4];
			else if(diff > PriceConstant.STD_PRICE10[5]) unit = PriceConstant.STD_PRICE10[5];
			else if(diff > PriceConstant.STD_PRICE10[6]) unit = PriceConstant.STD_PRICE10[6];
			else if(diff > PriceConstant.STD_PRICE10[7]) unit = PriceConstant.STD_PRICE10[7];
			else if(diff > PriceConstant.STD_PRICE10[8]) unit = PriceConstant.STD_PRICE10[8];
			else if(diff > PriceConstant.STD_PRICE10[9]|| price > PriceConstant.STD_PRICE10[4]) unit = PriceConstant.STD_PRICE10[9];
			else  unit = PriceConstant.STD_PRICE10[10];
		} else if( price >= PriceConstant.STD_PRICE10[10]){
			if(diff > PriceConstant.STD_PRICE10[5]) unit = PriceConstant.STD_PRICE10[5];
			else if(diff > PriceConstant.STD_PRICE10[6]) unit = PriceConstant.STD_PRICE10[6];
			else if(diff > PriceConstant.STD_PRICE10[7]) unit = PriceConstant.STD_PRICE10[7];
			else if(diff > PriceConstant.STD_PRICE10[8]) unit = PriceConstant.STD_PRICE10[8];
			else if(diff > PriceConstant.STD_PRICE10[9]) unit = PriceConstant.STD_PRICE10[9];
			else if(diff > PriceConstant.STD_PRICE10[10] || price > PriceConstant.STD_PRICE10[5]) unit = PriceConstant.STD_PRICE10[10];
			else if(diff > PriceConstant.STD_PRICE10[11]) unit = PriceConstant.STD_PRICE10[11];
			else if(diff > PriceConstant.STD_PRICE10[12]) unit = PriceConstant.STD_PRICE10[12];
			else if(diff > PriceConstant.STD_PRICE10[13] || price > PriceConstant.STD_PRICE10[7])	unit = PriceConstant.STD_PRICE10[13];
			else unit = PriceConstant.STD_PRICE10[14];
		} else if( price >= PriceConstant.STD_PRICE10[14]) {
			if(diff > PriceConstant.STD_PRICE10[11]) unit = PriceConstant.STD_PRICE10[11];
			else if(diff > PriceConstant.STD_PRICE10[12]) unit = PriceConstant.STD_PRICE10[12];
			else if(diff > PriceConstant.STD_PRICE10[13]) unit = PriceConstant.STD_PRICE10[13];
			else unit = PriceConstant.STD_PRICE10[14];
		} else {
			if(diff > PriceConstant.STD_PRICE10[15]) unit = PriceConstant.STD_PRICE10[15];
			else unit = PriceConstant.STD_PRICE10[16];
		}

		mod = price / unit;
		rest = (price % unit) / (float)unit;

		if((int)((rest * 10.0f)) >= 5) bound = (mod+1) * unit;
		else bound = mod * unit;

		if(bound == 0) bound = unit;
		if(prevBound == bound) bound += unit;

		return bound;
	}


	// Low unit
	private int checkPriceBound20(int prevBound, int price){
		int mod = 0;
		int diff = price - prevBound;
		float rest = 0;
		int bound = 0;
		int unit = 0;

		if(diff < 0) return 0;

		if(price >= PriceConstant.STD_PRICE20[5]){
			if(diff > PriceConstant.STD_PRICE20[1]) unit = PriceConstant.STD_PRICE20[1];
			else if(diff > PriceConstant.STD_PRICE20[2]) unit = PriceConstant.STD_PRICE20[2];
			else if(diff > PriceConstant.STD_PRICE20[3]) unit = PriceConstant.STD_PRICE20[3];
			else if(diff > PriceConstant.STD_PRICE20[4]|| price > PriceConstant.STD_PRICE20[1]) unit = PriceConstant.STD_PRICE20[4];
			else if(diff > PriceConstant.STD_PRICE20[5]) unit = PriceConstant.STD_PRICE20[5];
			else if(diff > PriceConstant.STD_PRICE20[6]) unit = PriceConstant.STD_PRICE20[6];
			else if(diff > PriceConstant.STD_PRICE20[7]) unit = PriceConstant.STD_PRICE20[7];
			else if(diff > PriceConstant.STD_PRICE20[8]) unit = PriceConstant.STD_PRICE20[8];
			else if(diff > PriceConstant.STD_PRICE20[9]) unit = PriceConstant.STD_PRICE20[9];
			else if(diff > PriceConstant.STD_PRICE20[10]) unit = PriceConstant.STD_PRICE20[10];
			else if(diff > PriceConstant.STD_PRICE20[11]) unit = PriceConstant.STD_PRICE20[11];
			else if(diff > PriceConstant.STD_PRICE20[12]) unit = PriceConstant.STD_PRICE20[12];
			else if(diff > PriceConstant.STD_PRICE20[13] || price > PriceConstant.STD_PRICE20[5]) unit = PriceConstant.STD_PRICE20[13];
			else  unit = PriceConstant.STD_PRICE20[14];
		} else if( price >= PriceConstant.STD_PRICE20[14]){
			if(diff > PriceConstant.STD_PRICE20[6]) unit = PriceConstant.STD_PRICE20[6];
			else if(diff > PriceConstant.STD_PRICE20[7]) unit = PriceConstant.STD_PRICE20[7];
			else if(diff > PriceConstant.STD_PRICE20[8]) unit = PriceConstant.STD_PRICE20[8];
			else if(diff > PriceConstant.STD_PRICE20[9]) unit = PriceConstant.STD_PRICE20[9];
			else if(diff > PriceConstant.STD_PRICE20[10]) unit = PriceConstant.STD_PRICE20[10];
			else if(diff > PriceConstant.STD_PRICE20[11]) unit = PriceConstant.STD_PRICE20[11];
			else if(diff > PriceConstant.STD_PRICE20[12]) unit = PriceConstant.STD_PRICE20[12];
			else if(diff > PriceConstant.STD_PRICE20[13]) unit = PriceConstant.STD_PRICE20[13];
			else if(diff > PriceConstant.STD_PRICE20[14] || price > PriceConstant.STD_PRICE20[7]) unit = PriceConstant.STD_PRICE20[14];
			else if(diff > PriceConstant.STD_PRICE20[15]) unit = PriceConstant.STD_PRICE20[15];
			else if(diff > PriceConstant.STD_PRICE20[17]) unit = PriceConstant.STD_PRICE20[17];
			else if(diff > PriceConstant.STD_PRICE20[19]) unit = PriceConstant.STD_PRICE20[19];
			else if(diff > PriceConstant.STD_PRICE20[22] || price > PriceConstant.STD_PRICE20[10]) unit = PriceConstant.STD_PRICE20[22];
			else unit = PriceConstant.STD_PRICE20[23];
		} else if(price >= PriceConstant.STD_PRICE20[23]) {
			if(diff > PriceConstant.STD_PRICE20[15]) unit = PriceConstant.STD_PRICE20[15];
			else if(diff > PriceConstant.STD_PRICE20[16]) unit = PriceConstant.STD_PRICE20[16];
			else if(diff > PriceConstant.STD_PRICE20[17]) unit = PriceConstant.STD_PRICE20[17];
			else if(diff > PriceConstant.STD_PRICE20[18]) unit = PriceConstant.STD_PRICE20[18];
			else if(diff > PriceConstant.STD_PRICE20[19]) unit = PriceConstant.STD_PRICE20[19];
			else if(diff > PriceConstant.STD_PRICE20[20]) unit = PriceConstant.STD_PRICE20[20];
			else if(diff > PriceConstant.STD_PRICE20[21]) unit = PriceConstant.STD_PRICE20[21];
			else if(diff > PriceConstant.STD_PRICE20[22]) unit = PriceConstant.STD_PRICE20[22];
			else unit = PriceConstant.STD_PRICE20[23];
		} else {
			if(diff > PriceConstant.STD_PRICE20[24]) unit = PriceConstant.STD_PRICE20[24];
			else unit = PriceConstant.STD_PRICE20[25];
		}

		mod = price / unit;
		rest = (price % unit) / (float)unit;

		// Same half-up rounding, zero guard and step past prevBound as the other variants.
		if((int)((rest * 10.0f)) >= 5) bound = (mod+1) * unit;
		else bound = mod * unit;

		if(bound == 0) bound = unit;
		if(prevBound == bound) bound += unit;

		return bound;
	}

}
