/*
 * A reusable ranking element that carries a document id, weight and distance from its base class
 * plus the field-term and document ranking info for simulation results. It can be filled through
 * the constructor or refilled later with init, and it serves as its own element through
 * getElement.
 */
package com.seldatix.ir.core.search.ranker.simulation;

import com.seldatix.ir.common.msg.simulation.DocumentRankingInfo;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.core.search.ranker.AbstractDistanceRankElement;
import com.seldatix.ir.core.search.ranker.IRankElement;

public class FieldTermSimulationDistanceRankElement extends AbstractDistanceRankElement implements IFieldTermSimulationRankElement {

	private FieldTermInfo termInfo;
	private DocumentRankingInfo documentRankingInfo;
	
	public FieldTermSimulationDistanceRankElement() {
		
	}

  public FieldTermSimulationDistanceRankElement(int id, int weight, double distance, FieldTermInfo termInfo, DocumentRankingInfo documentRankingInfo) {
		super(id, weight, distance);

		this.termInfo = termInfo;
		this.documentRankingInfo = documentRankingInfo;
	}

  /**
   * Overwrites every field in place, so one instance can be reused for another document instead of
   * allocating a new one.
   */
  public void init(int id, int weight, double distance, FieldTermInfo termInfo, DocumentRankingInfo documentRankingInfo) {
    this.id = id;
    this.weight = weight;
    this.distance = distance;

    this.termInfo = termInfo;
    this.documentRankingInfo = documentRankingInfo;
  }

  public FieldTermInfo getFieldTermInfo() {
    return this.termInfo;
  }

  public DocumentRankingInfo getDocumentRankingInfo() {
    return this.documentRankingInfo;
  }

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("FieldTermSimulationDistanceRankElement [");

    builder.append("termInfo=");
    builder.append(this.termInfo);

    builder.append(", documentRankingInfo=");
    builder.append(this.documentRankingInfo);

		builder.append(", distance=");
		builder.append(this.distance);

		builder.append(", id=");
		builder.append(this.id);

		builder.append(", weight=");
		builder.append(this.weight);

		builder.append("]");

		return builder.toString();
	}

  /**
   * Returns this, so wrappers and callers holding either form reach the same object.
   */
  public IRankElement getElement() {
    return this;
  }

}
