/*
 * Groups document ids, weights and distances into buckets keyed by an absolute rank, keeping three
 * parallel arrays per rank. addDoc grows the rank table and each bucket on demand and writes all
 * three values at the same index. trim then drops empty ranks and cuts each bucket to its filled
 * length, so the getters return rows in ascending rank order.
 */
package com.seldatix.ir.core.index.filter.profile;

import com.seldatix.commons.type.ArrayUtil;

import java.util.Arrays;

/**
 * 분류 절대 랭크별로 문서와 가중치를 모으는 구현체. 거리계산 사용시..
 * 
 */
public class CategoryAbsoluteRankWithDistance {

    /**
     * A new bucket starts with this capacity, and a full bucket grows by this step, so capacities
     * go 5, 10, 15.
     */
    private final int WIDEN_SIZE = 5; // 5개씩 증가

    /**
     * For rank r, index i of the docs, weights and distances rows describes the same document, so
     * all three rows are always resized and written together.
     */
    private int[][] rankDocs;
    private int[][] rankWeights;
    private double[][] rankDistances;

    /**
     * Holds the filled count of each rank's bucket, while currentRanks is the number of rank slots
     * allocated.
     */
    private int[] rankLength;
    private int currentRanks = 0;

    /**
     * Counts ranks with at least one document and sizes the arrays that trim builds.
     */
    private int rankSize = 0;

    public CategoryAbsoluteRankWithDistance(int initialSize) {
        rankDocs = new int[initialSize][];
        rankWeights = new int[initialSize][];
        rankDistances = new double[initialSize][];
        rankLength = new int[initialSize];

        Arrays.fill(rankLength, 0);
        currentRanks = initialSize;
    }

    public void addDoc(int rank, int doc, int weight, double distance) {
        if (rank >= currentRanks) {
            // For example, with initialSize 2 and rank 4, widen(3) gives 5 slots.
            widen(rank - currentRanks + 1); // diff + 1 개를 확장한다.
        }

        // Only the first document of a rank allocates its three rows and increments rankSize.
        if (rankDocs[rank] == null) {
            rankDocs[rank] = new int[WIDEN_SIZE];
            rankWeights[rank] = new int[WIDEN_SIZE];
            rankDistances[rank] = new double[WIDEN_SIZE];
            rankDocs[rank][0] = doc;
            rankWeights[rank][0] = weight;
            rankDistances[rank][0] = distance;
            rankLength[rank]++;
            rankSize++;
        } else {
            // The docs row's length stands for all three rows, because they always grow by the
            // same step.
            if (rankDocs[rank].length == rankLength[rank]) {
                rankDocs[rank] = widen(rankDocs[rank], WIDEN_SIZE);
                rankWeights[rank] = widen(rankWeights[rank], WIDEN_SIZE);
                rankDistances[rank] = widen(rankDistances[rank], WIDEN_SIZE);
            }

            rankDocs[rank][rankLength[rank]] = doc;
            rankWeights[rank][rankLength[rank]] = weight;
            rankDistances[rank][rankLength[rank]] = distance;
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
        double[][] widenDistances = new double[currentRanks + size][];
        int[] widenLength = new int[currentRanks + size];

        Arrays.fill(widenLength, 0);

        System.arraycopy(rankDocs, 0, widenDocs, 0, currentRanks);
        System.arraycopy(rankWeights, 0, widenWeights, 0, currentRanks);
        System.arraycopy(rankDistances, 0, widenDistances, 0, currentRanks);
        System.arraycopy(rankLength, 0, widenLength, 0, currentRanks);

        rankDocs = widenDocs;
        rankWeights = widenWeights;
        rankDistances = widenDistances;
        rankLength = widenLength;

        currentRanks += size;
    }

    private int[] widen(int[] array, int widenSize) {
        int[] widen = new int[array.length + widenSize];
        System.arraycopy(array, 0, widen, 0, array.length);
        return widen;
    }

    /**
     * Same as the int version, but for distance rows; the added slots are 0.0.
     */
    private double[] widen(double[] array, int widenSize) {
        double[] widen = new double[array.length + widenSize];
        System.arraycopy(array, 0, widen, 0, array.length);
        return widen;
    }

    /**
     * For example, documents at ranks 1 and 2 only give rankSize 2 and two rows: rank 1, then rank
     * 2.
     */
    public void trim() {
        int[][] trimDocs = new int[rankSize][];
        int[][] trimWeights = new int[rankSize][];
        double[][] trimDistances = new double[rankSize][];

        int currentPos = 0;
        // Scans slots in ascending rank, keeping the output in rank order; each row is cut to
        // rankLength[i] entries.
        for (int i = 0; i < currentRanks; i++) {
            if (rankLength[i] > 0) {
                rankDocs[i] = ArrayUtil.trimToCapacity(rankDocs[i], rankLength[i]);
                rankWeights[i] = ArrayUtil.trimToCapacity(rankWeights[i], rankLength[i]);
                rankDistances[i] = ArrayUtil.trimToCapacity(rankDistances[i], rankLength[i]);

                trimDocs[currentPos] = rankDocs[i];
                trimWeights[currentPos] = rankWeights[i];
                trimDistances[currentPos] = rankDistances[i];

                currentPos++;
            }
        }

        rankDocs = trimDocs;
        rankWeights = trimWeights;
        rankDistances = trimDistances;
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

    public double[][] getRankDistances() {
        return rankDistances;
    }

}
