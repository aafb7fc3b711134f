/*
 * Holds a char-array key with a double score, and orders these pairs by score alone, so arrays and
 * sorted collections rank them by value.
 */
package com.seldatix.ir.core.recommend.service;

public class NeighborKeyValueData implements Comparable<NeighborKeyValueData>{

    private char[] key;
    private double value;

    public NeighborKeyValueData() {
    }

    public NeighborKeyValueData(char[] key, double value) {
        this.key = key;
        this.value = value;
    }

    public void setKeyValue(char[] key, double value) {
        this.key = key;
        this.value = value;
    }

    public void setKey(char[] key) {
        this.key = key;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public char[] getKey() {
        return key;
    }

    public double getValue() {
        return value;
    }

    /**
     * Ascending by value. The keys are ignored, so two entries with equal scores compare as 0 even
     * when their keys differ.
     */
    public int compareTo(NeighborKeyValueData other){
        return this.value < other.value ? -1 : this.value > other.value ? 1 : 0;
    }
}
