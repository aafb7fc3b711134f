package com.seldatix.ir.core.search.ranker;

public class RankElement {
  // weightInfo
  public int id;
  public int weight;
  public double distance;
  
  /**
   * Leaves distance untouched, so a reused element keeps its previous distance.
   */
  public void init(int inId, int inWeight) {
    this.id = inId;
    this.weight = inWeight;
  }
  public void init(int inId, int inWeight, double inDistance) {
    this.id = inId;
    this.weight = inWeight;
    this.distance = inDistance;
  }

}
