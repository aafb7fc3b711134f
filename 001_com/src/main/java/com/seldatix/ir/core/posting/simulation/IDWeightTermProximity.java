/*
 * Adds positions and a findIt flag to the term-tagged posting, for proximity matching. Equality
 * needs the inherited id, weight and class checks to pass and the position arrays to match element
 * by element.
 */
package com.seldatix.ir.core.posting.simulation;

import java.util.Arrays;

public class IDWeightTermProximity extends IDWeightTerm {

    private int[] positionInfo = null;
    /**
     * Only its own getter and setter touch this flag.
     */
    private boolean findIt;

    public IDWeightTermProximity() {
        super();
    }

    public IDWeightTermProximity(final int id, final int[] positionInfo, final TermInfo termInfo) {
        // This constructor fixes the weight at 0, so only the id, the positions and the term info
        // are given.
        super(id, 0, termInfo);
        this.positionInfo = positionInfo;
    }

    public IDWeightTermProximity(final int id, final int weight, final int[] positionInfo, final TermInfo termInfo) {
        super(id, weight, termInfo);
        this.positionInfo = positionInfo;
    }

    @Override
    public void init() {
        super.init();
        // Clears the positions after the inherited reset of id, weight and term info. findIt is
        // left as it is, so a reused instance keeps its earlier flag.
        positionInfo = null;
    }

    public void set(final IDWeightTermProximity newId) {
        super.set(newId);
        // Copies the inherited fields and shares the position array by reference; findIt is not
        // copied.
        positionInfo = newId.positionInfo;
    }

    public void setPositionInfo(final int[] positionInfo) {
        this.positionInfo = positionInfo;
    }

    public int[] getPositionInfo() {
        return positionInfo;
    }

    public boolean isFindIt() {
        return findIt;
    }

    public void setFindIt(final boolean findIt) {
        this.findIt = findIt;
    }
    
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // The inherited check rejects null and different classes and compares the id and the
        // weight.
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        IDWeightTermProximity other = (IDWeightTermProximity) obj;
        if (!Arrays.equals(positionInfo, other.positionInfo)) {
            return false;
        }
        return true;
    }
    
    @Override
    public String toString() {
        return "IDWeightTermProximity [id=" + id + ", weight=" + weight + ", positionInfo="
                + Arrays.toString(positionInfo) + ", termInfo=" + termInfo + "]";
    }

}
