package com.seldatix.ir.core.posting.simulation;

import com.seldatix.ir.core.posting.Posting;

/**
 * <h2 class='ko'>클래스 개요</h2>
 * 임시 저장용 id_weight 포스팅 구조체
 *
 * <br>
 * <br>
 * <h2 class='ko'>상세설명</h2>
 * weight와 posting number, term 정보를 저장하는 클래스
 *
 */
public class IDWeightTerm extends Posting {

    /**
     * Null after init or the no-argument constructor; readers must allow for that.
     */
    protected TermInfo termInfo = null;

    /**
     * constructor
     */
    public IDWeightTerm() {
    }

    /**
     * constructor
     *
     * @param id
     * @param weight
     * @param termInfo
     */
    public IDWeightTerm(final int id, final int weight, final TermInfo termInfo) {
        super(id, weight);
        this.termInfo = termInfo;
    }

    /**
     * posting의 id와 weight를 비교하여 같은지 여부를 판별한다.
     *
     * @param obj
     *            : 비교할 posting
     * @return true : 같음, false : 다름
     */
    @Override
    public boolean equals(final Object obj) {

        if (obj == null) {
            return false;
        }

        if (obj.getClass() != getClass()) {
            return false;
        }

        // Only id and weight decide equality; term info is left out.
        if (getId() == ((IDWeightTerm) obj).getId() && getWeight() == ((IDWeightTerm) obj).getWeight()) {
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
        // Empty state: id -1, weight 0 and no term info.
        this.id = -1;
        this.weight = 0;
        this.termInfo = null;
    }

    public void set(final IDWeightTerm newId) {
        this.id = newId.id;
        this.weight = newId.weight;
        this.termInfo = newId.termInfo;
    }

    /**
     * Id comes from the first argument and weight is the larger one. For example, 4 and 7 give 7.
     * Ties keep the first, and both term infos are merged.
     */
    public void setMaxWeight(final IDWeightTerm newId, final IDWeightTerm b) {
        this.id = newId.id;
        this.weight = newId.weight >= b.weight ? newId.weight : b.weight;

        setTermInfo(newId, b);
    }

    /**
     * The id stays as it was. Weights are summed, so 4 + 7 gives 11, and both term infos are
     * merged.
     */
    public void setAddWeight(final IDWeightTerm a, final IDWeightTerm b) {
        this.weight = a.weight + b.weight;

        setTermInfo(a, b);
    }

    public void setTermInfo(final TermInfo termInfo) {
        this.termInfo = termInfo;
    }

    /**
     * Builds a new combined term info instead of changing either input.
     */
    public void setTermInfo(final IDWeightTerm a, final IDWeightTerm b) {
        termInfo = new TermInfo(a.termInfo, b.termInfo);
    }

    public TermInfo getTermInfo() {
        return termInfo;
    }
}
