/*
 * Groups document ids and their weights into buckets keyed by an absolute rank, using parallel int
 * arrays for each rank. addDoc grows the rank table and each bucket on demand. trim then drops
 * ranks that never got a document and cuts each bucket to its filled length. After trim,
 * getRankDocs and getRankWeights return rows in ascending rank order.
 */
package com.seldatix.ir.core.index.filter.profile;

import com.seldatix.commons.type.ArrayUtil;

import java.util.Arrays;

/**
 * 분류 절대 랭크별로 문서와 가중치를 모으는 구현체
 * 
 */
public class CategoryAbsoluteRank {

    /**
     * A new bucket starts with this capacity, and a full bucket grows by this step, so capacities
     * go 5, 10, 15.
     */
    private final int WIDEN_SIZE = 5; // 5개씩 증가

    /**
     * For rank r, rankDocs[r][i] and rankWeights[r][i] hold the i-th document added and its
     * weight, so the two rows must always be widened and filled together.
     */
    private int[][] rankDocs;
    private int[][] rankWeights;

    /**
     * Holds the filled count of each rank's bucket, while currentRanks is the number of rank slots
     * allocated.
     */
    private int[] rankLength;
    private int currentRanks = 0;

    /**
     * Counts ranks holding at least one document; trim uses it to size its output.
     */
    private int rankSize = 0;

    public CategoryAbsoluteRank(int initialSize) {
        rankDocs = new int[initialSize][];
        rankWeights = new int[initialSize][];
        rankLength = new int[initialSize];

        Arrays.fill(rankLength, 0);
        currentRanks = initialSize;
    }

    public void addDoc(int rank, int doc, int weight) {
        if (rank >= currentRanks) {
            // For example, with initialSize 2 and rank 3, widen(2) gives 4 slots, so index 3
            // becomes valid.
            widen(rank - currentRanks + 1); // diff + 1 개를 확장한다.
        }

        // Only the first document of a rank allocates its bucket and increments rankSize.
        if (rankDocs[rank] == null) {
            rankDocs[rank] = new int[WIDEN_SIZE];
            rankWeights[rank] = new int[WIDEN_SIZE];
            rankDocs[rank][0] = doc;
            rankWeights[rank][0] = weight;
            rankLength[rank]++;
            rankSize++;
        } else {
            // A bucket grows only when its filled count reaches its capacity.
            if (rankDocs[rank].length == rankLength[rank]) {
                rankDocs[rank] = widen(rankDocs[rank], WIDEN_SIZE);
                rankWeights[rank] = widen(rankWeights[rank], WIDEN_SIZE);
            }

            rankDocs[rank][rankLength[rank]] = doc;
            rankWeights[rank][rankLength[rank]] = weight;
            rankLength[rank]++;
        }
    }

    /**
     * Copies the slot references and counts into arrays larger by size; the added slots stay null
     * with length 0.
     */
    private void widen(int size) {
        int[][] widenDocs = new int[currentRanks + size][];
        int[][] widenWeights = new int[currentRanks + size][];
        int[] widenLength = new int[currentRanks + size];

        Arrays.fill(widenLength, 0);

        System.arraycopy(rankDocs, 0, widenDocs, 0, currentRanks);
        System.arraycopy(rankWeights, 0, widenWeights, 0, currentRanks);
        System.arraycopy(rankLength, 0, widenLength, 0, currentRanks);

        rankDocs = widenDocs;
        rankWeights = widenWeights;
        rankLength = widenLength;

        currentRanks += size;
    }

    private int[] widen(int[] array, int widenSize) {
        int[] widen = new int[array.length + widenSize];
        System.arraycopy(array, 0, widen, 0, array.length);
        return widen;
    }

    /**
     * For example, documents at ranks 0 and 3 only give rankSize 2, and trim builds two rows: rank
     * 0, then rank 3.
     */
    public void trim() {
        int[][] trimDocs = new int[rankSize][];
        int[][] trimWeights = new int[rankSize][];

        int currentPos = 0;
        // Scans slots in ascending rank, so the order of the output rows follows rank order.
        for (int i = 0; i < currentRanks; i++) {
            if (rankLength[i] > 0) {
                rankDocs[i] = ArrayUtil.trimToCapacity(rankDocs[i], rankLength[i]);
                rankWeights[i] = ArrayUtil.trimToCapacity(rankWeights[i], rankLength[i]);

                trimDocs[currentPos] = rankDocs[i];
                trimWeights[currentPos] = rankWeights[i];

                currentPos++;
            }
        }

        rankDocs = trimDocs;
        rankWeights = trimWeights;
    }

    public int[][] getRankDocs() {
        return rankDocs;
    }

    public int[][] getRankWeights() {
        return rankWeights;
    }

    public int getRankSize() {
        return rankSize;
    }

}
