/*
 * Adds the data-element base type to a plain field-term rank element by wrapping it. Every
 * accessor and setter delegates to the inner element, and getElement hands back that inner element
 * rather than the wrapper.
 */
package com.seldatix.ir.core.search.ranker.simulation;

import com.seldatix.ir.common.msg.simulation.DocumentRankingInfo;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.core.search.ranker.AbstractRankElementWithData;
import com.seldatix.ir.core.search.ranker.IRankElement;

public final class FieldTermSimulationRankElementWithData extends AbstractRankElementWithData implements IFieldTermSimulationRankElement {

	private FieldTermSimulationRankElement rankElement;

	/**
	 * Creates its own empty inner element. The other constructor shares the caller's element
	 * instead.
	 */
	public FieldTermSimulationRankElementWithData() {
		this.rankElement = new FieldTermSimulationRankElement();
	}

	public FieldTermSimulationRankElementWithData(FieldTermSimulationRankElement rankElement) {
		this.rankElement = rankElement;
	}

	@Override
	public void setId(int id) {
		this.rankElement.setId(id);
	}

	@Override
	public void setWeight(int weight) {
		this.rankElement.setWeight(weight);
	}

	public int getId() {
		return this.rankElement.getId();
	}

	public int getWeight() {
		return this.rankElement.getWeight();
	}

	public FieldTermInfo getFieldTermInfo() {
		return rankElement.getFieldTermInfo();
	}

	public DocumentRankingInfo getDocumentRankingInfo() {
		return rankElement.getDocumentRankingInfo();
	}

	@Override
	public IRankElement getElement() {
		return this.rankElement;
	}

}
