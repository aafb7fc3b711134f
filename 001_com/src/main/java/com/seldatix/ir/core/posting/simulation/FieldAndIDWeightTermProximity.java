/*
 * Adds a position array to the field-aware posting, for use in proximity matching. init and set
 * clear or copy the positions along with the inherited fields. Equality needs the inherited id and
 * weight checks to pass and the position arrays to match element by element.
 */
package com.seldatix.ir.core.posting.simulation;

import java.util.Arrays;

public class FieldAndIDWeightTermProximity extends FieldAndIDWeightTerm {

    private int[] positionInfo = null;

    public FieldAndIDWeightTermProximity() {
        super();
    }

    public FieldAndIDWeightTermProximity(final int id, final int weight, final int[] positionInfo, final FieldTermInfo termInfo) {
        super(id, weight, termInfo);
        this.positionInfo = positionInfo;
    }

    @Override
    public void init() {
        super.init();
        // Clears the positions after the inherited reset so that a reused instance carries no
        // positions from an earlier posting.
        positionInfo = null;
    }

    public void set(final FieldAndIDWeightTermProximity newId) {
        super.set(newId);
        // The array is shared by reference, not copied element by element.
        positionInfo = newId.positionInfo;
    }

    public void setPositionInfo(final int[] positionInfo) {
        this.positionInfo = positionInfo;
    }

    public int[] getPositionInfo() {
        return positionInfo;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash uses only the position contents. Equal objects have equal arrays, so they
        // always hash alike.
        result = prime * result + Arrays.hashCode(positionInfo);
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // The inherited check already rejects null and different classes and compares the id and
        // the weight.
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        FieldAndIDWeightTermProximity other = (FieldAndIDWeightTermProximity) obj;
        if (!Arrays.equals(positionInfo, other.positionInfo)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // The term info is left out of this text.
        return "FieldAndIDWeightTermProximity [id=" + id + ", weight=" + weight + ", positionInfo=" + Arrays.toString(positionInfo) + "]";
    }
}
