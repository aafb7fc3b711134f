/*
 * Holds one posting's id and weight together with a FieldTermInfo that records which terms, by
 * field, produced it. Combining methods merge two postings into this one by taking the larger
 * weight or the sum of the weights, and they build a new FieldTermInfo from both sources. init
 * clears the object so it can be reused.
 */
package com.seldatix.ir.core.posting.simulation;

import com.seldatix.ir.core.posting.Posting;

/**
 * <h2 class='ko'>클래스 개요</h2>
 * 임시 저장용 id_weight 포스팅 구조체
 *
 * <br>
 * <br>
 * <h2 class='ko'>상세설명</h2>
 * weight와 posting number, 필드별 term 정보를 저장하는 클래스
 *
 */
public class FieldAndIDWeightTerm extends Posting {

    private FieldTermInfo termInfo = null;

    public FieldAndIDWeightTerm() {
    }

    public FieldAndIDWeightTerm(final int id, final int weight, final FieldTermInfo termInfo) {
        super(id, weight);
        this.termInfo = termInfo;
    }

    @Override
    public boolean equals(final Object obj) {

        // Equality needs the exact same runtime class and compares only the id and the weight; the
        // term info plays no part.
        if (obj == null) {
            return false;
        }

        if (obj.getClass() != getClass()) {
            return false;
        }

        if (getId() == ((FieldAndIDWeightTerm) obj).getId() && getWeight() == ((FieldAndIDWeightTerm) obj).getWeight()) {
            return true;
        }

        return false;
    }

    @Override
    public String toString() {
        return new StringBuilder("[id : ").append(getId()).append("][weight : ").append(getWeight()).append("]")
                .toString();
    }

    /**
     * 값을 초기화 한다.
     */
    @Override
    public void init() {
        // An id of -1 with weight 0 and no term info is the cleared state.
        this.id = -1;
        this.weight = 0;
        this.termInfo = null;
    }

    public void set(final FieldAndIDWeightTerm newId) {
        this.id = newId.id;
        this.weight = newId.weight;
        // The term info is shared by reference, so both objects point at the same FieldTermInfo
        // afterwards.
        this.termInfo = newId.termInfo;
    }

    public void setMaxWeight(final FieldAndIDWeightTerm newId, final FieldAndIDWeightTerm b) {
        this.id = newId.id;
        // The id comes from newId, and on a tie newId's weight is kept. For example, weights 5 and
        // 8 give 8.
        this.weight = newId.weight >= b.weight ? newId.weight : b.weight;

        setFieldTermInfo(newId, b);
    }

    public void setAddWeight(final FieldAndIDWeightTerm a, final FieldAndIDWeightTerm b) {
        // The id is left unchanged and only the weight becomes the sum, for example 3 + 4 = 7. The
        // term info is rebuilt from both inputs.
        this.weight = a.weight + b.weight;

        setFieldTermInfo(a, b);
    }

    public void setAddWeightNotTermInfo(final FieldAndIDWeightTerm a, final FieldAndIDWeightTerm b) {
        // Same sum as setAddWeight, but the current term info is kept, which avoids allocating a
        // new FieldTermInfo.
        this.weight = a.weight + b.weight;
    }

    public void setFieldTermInfo(final FieldTermInfo termInfo) {
        this.termInfo = termInfo;
    }

    public void setFieldTermInfo(final FieldAndIDWeightTerm a, final FieldAndIDWeightTerm b) {
        termInfo = new FieldTermInfo(a.termInfo, b.termInfo);
    }

    public FieldTermInfo getFieldTermInfo() {
        return termInfo;
    }
}
