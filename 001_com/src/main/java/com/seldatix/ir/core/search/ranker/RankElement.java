/*
 * Rank entry that adds a distance to its base class's id and weight; the init methods overwrite
 * these fields in place, and the two-argument one leaves distance unchanged.
 */
package com.seldatix.ir.core.search.ranker;

public class RankElement extends AbstractRankElement {
  // weightInfo
  public double distance;

  public RankElement() {
  }
  public RankElement(int id, int weight) {
    super(id, weight);
  }
  public IRankElement getElement() {
    return this;
  }
  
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
