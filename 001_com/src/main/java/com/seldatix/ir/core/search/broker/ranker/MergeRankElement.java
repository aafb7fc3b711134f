/*
 * Mutable hit record that rankers fill through init and may reuse; the four-argument init leaves
 * distance unchanged, so a reused element keeps its previous distance.
 */
package com.seldatix.ir.core.search.broker.ranker;

public class MergeRankElement {
    
    public int id;
    public int collPos;
    public int rank;
    public int weight;
    public double distance;
    
    public void init(int inCollPos, int inId, int inWeight, int inRank) {
        collPos = inCollPos;
        id = inId;
        weight = inWeight;
        rank = inRank;
    }
    
    public void init(int inCollPos, int inId, int inWeight, int inRank, double inDistance) {
        collPos = inCollPos;
        id = inId;
        weight = inWeight;
        rank = inRank;
        distance = inDistance;
    }
}
