/*
 * A reusable ranking element with a document id and weight plus field-term and document ranking
 * info, without a distance. It is filled by constructor or refilled with init, and getElement
 * returns the element itself.
 */
package com.seldatix.ir.core.search.ranker.simulation;

import com.seldatix.ir.common.msg.simulation.CategoryRankingInfo;
import com.seldatix.ir.common.msg.simulation.DocumentRankingInfo;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.core.search.ranker.AbstractRankElement;
import com.seldatix.ir.core.search.ranker.IRankElement;

public class FieldTermSimulationRankElement extends AbstractRankElement implements IFieldTermSimulationRankElement {

	private FieldTermInfo termInfo;
	private DocumentRankingInfo documentRankingInfo;

	/**
	 * Public and not set by either constructor or init, so it stays null until a caller assigns it
	 * directly.
	 */
	public CategoryRankingInfo[] categoryRankingInfo;

	public FieldTermSimulationRankElement() {

	}

	public FieldTermSimulationRankElement(int id, int weight, FieldTermInfo termInfo, DocumentRankingInfo documentRankingInfo) {
		super(id, weight);

		this.termInfo = termInfo;
		this.documentRankingInfo = documentRankingInfo;
	}

	/**
	 * Overwrites id, weight and both info fields in place. categoryRankingInfo is left as it was,
	 * so a reused instance keeps its earlier value.
	 */
	public void init(int id, int weight, FieldTermInfo termInfo, DocumentRankingInfo documentRankingInfo) {
		this.id = id;
		this.weight = weight;

		this.termInfo = termInfo;
		this.documentRankingInfo = documentRankingInfo;
	}

	public FieldTermInfo getFieldTermInfo() {
		return termInfo;
	}

	public DocumentRankingInfo getDocumentRankingInfo() {
		return documentRankingInfo;
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("FieldTermSimulationRankElement [");

		builder.append("termInfo=");
		builder.append(termInfo);

		builder.append(", documentRankingInfo=");
		builder.append(documentRankingInfo);

		builder.append(", id=");
		builder.append(id);

		builder.append(", weight=");
		builder.append(weight);

		builder.append("]");

		return builder.toString();
	}

	public IRankElement getElement() {
		return this;
	}

}
