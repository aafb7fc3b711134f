/*
 * Adds the data-element base type to a distance rank element by wrapping it and delegating every
 * accessor and setter to it. The no-argument constructor creates a fresh inner element, and the
 * other constructor shares one that the caller supplies, so changes made through either reference
 * are seen by both.
 */
package com.seldatix.ir.core.search.ranker.simulation;

import com.seldatix.ir.common.msg.simulation.DocumentRankingInfo;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.core.search.ranker.AbstractRankElementWithData;
import com.seldatix.ir.core.search.ranker.IRankElement;

public final class FieldTermSimulationDistanceRankElementWithData extends AbstractRankElementWithData implements IFieldTermSimulationRankElement {

    private FieldTermSimulationDistanceRankElement rankElement;

    public FieldTermSimulationDistanceRankElementWithData() {
        this.rankElement = new FieldTermSimulationDistanceRankElement();
    }

    public FieldTermSimulationDistanceRankElementWithData(FieldTermSimulationDistanceRankElement rankElement) {
        this.rankElement = rankElement;
    }

    /**
     * Refills the wrapped element, so a wrapper and its inner element can be reused together.
     */
    public void init(int id, int weight, double distance, FieldTermInfo termInfo, DocumentRankingInfo documentRankingInfo) {
        this.rankElement.init(id, weight, distance, termInfo, documentRankingInfo);
    }

    @Override
    public void setId(int id) {
        this.rankElement.setId(id);
    }

    @Override
    public void setWeight(int weight) {
        this.rankElement.setWeight(weight);
    }

    @Override
    public int getId() {
        return this.rankElement.getId();
    }

    @Override
    public int getWeight() {
        return this.rankElement.getWeight();
    }

    @Override
    public FieldTermInfo getFieldTermInfo() {
        return this.rankElement.getFieldTermInfo();
    }

    @Override
    public DocumentRankingInfo getDocumentRankingInfo() {
        return this.rankElement.getDocumentRankingInfo();
    }

    @Override
    public IRankElement getElement() {
        return this.rankElement;
    }
}
