/*
 * Supplies parameter names and descending price-threshold tables, one of which is chosen by a zone
 * count. getPrice and getMinIndex use the same thresholds (at most 7, 8 to 15, above 15), so an
 * index from getMinIndex is always valid for getPrice with the same zoneNum.
 */
package com.seldatix.ir.core.index.group;

public class PriceConstant {
    public static final String PRICE_RANGE_PARAM = "price-range-max-num";
    public static final String PRICE_RANGE_ZERO_PARAM = "price-range-zero-allow";
    
    public static final int DEFAULT = 4;

    public static final int STD_MIN = 7;
    public static final int STD_MID = 15;
    public static final int STD_MAX = 25;


    /**
     * Each table runs from Integer.MAX_VALUE down to 1000, so the last index holds the smallest
     * threshold.
     */
    public static final int[] STD_PRICE0 = {Integer.MAX_VALUE, 5000000, 1000000, 500000, 100000, 50000, 10000, 5000, 1000};
    public static final int[] STD_PRICE10 = {Integer.MAX_VALUE, 5000000, 3500000, 2000000, 1000000, 800000, 650000, 500000, 350000, 200000, 100000, 70000, 50000, 20000, 10000, 5000, 1000};
    public static final int[] STD_PRICE20 = {Integer.MAX_VALUE, 5000000, 4000000, 3000000, 2000000, 1000000, 900000, 800000, 700000, 600000, 500000, 400000, 300000, 200000, 100000, 90000, 80000, 70000, 60000, 50000, 40000, 30000, 20000, 10000, 5000, 1000};

    /**
     * An idx outside the chosen table throws ArrayIndexOutOfBoundsException; for example, zoneNum
     * 10 selects STD_PRICE10, where valid indexes are 0 to 16.
     */
    public static int getPrice(int zoneNum, int idx){
        if(zoneNum <= STD_MIN){
            return STD_PRICE0[idx];
        }else if(zoneNum > STD_MIN && zoneNum <= STD_MID){
            return STD_PRICE10[idx];
        }else {
            return STD_PRICE20[idx];
        }
    }

    /**
     * This returns 8, 16 or 25, the last index of the selected table.
     */
    public static int getMinIndex(int zoneNum){
        if(zoneNum <= STD_MIN){
            return STD_PRICE0.length - 1;
        }else if(zoneNum > STD_MIN && zoneNum <= STD_MID){
            return STD_PRICE10.length - 1;
        }else {
            return STD_PRICE20.length - 1;
        }
    }


}
