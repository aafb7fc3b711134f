/*
 * Snaps a requested upload period to one of a fixed, ascending list of allowed periods.
 */
package com.seldatix.ir.server.log;

import java.util.Arrays;

public class QueryLogManagerUtil {
	
	private QueryLogManagerUtil() {
		// this utility class is for static methods only
	}
	
	/**
	 * An exact match is returned as is. Out-of-range values clamp, so 0 or a negative value gives
	 * 1 and 90 gives 60. Otherwise the two neighbours are compared by their rounded 60/period
	 * rate, with ties going to the larger period. For 7, the neighbours are 5 (rate 12) and 10
	 * (rate 6). Its own rate is round(8.57)=9, so 12-9 >= 9-6 and the result is 10.
	 */
	public static final int recommendUploadPeriod(int uploadPeriod) {
		int[] recommendedUploadPeriods = {1, 5, 10, 15, 20, 30, 60};
		int index = Arrays.binarySearch(recommendedUploadPeriods, uploadPeriod);
		if (index >= 0) {
			return recommendedUploadPeriods[index];
		} else {
			int indexRight = -index - 1;
			int indexLeft = indexRight - 1;
			if (indexLeft < 0) {
				return recommendedUploadPeriods[0];
			} else if (indexRight >= recommendedUploadPeriods.length) {
				return recommendedUploadPeriods[recommendedUploadPeriods.length - 1];
			}
			double recommendedFrequencyRight = Math.round(60.0 / recommendedUploadPeriods[indexRight]);
			double recommendedFrequencyLeft = Math.round(60.0 / recommendedUploadPeriods[indexLeft]);
			double frequency = Math.round(60.0 / uploadPeriod);
			if (recommendedFrequencyLeft - frequency >= frequency - recommendedFrequencyRight) {
				return recommendedUploadPeriods[indexRight];
			} else {
				return recommendedUploadPeriods[indexLeft];
			}
		}
	}
}
