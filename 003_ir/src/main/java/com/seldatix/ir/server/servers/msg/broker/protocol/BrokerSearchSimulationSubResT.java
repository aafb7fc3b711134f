/*
 * Search sub-result that adds an ExtractedResult and SimulationDocuments to the ranking data held
 * by BrokerSearchSubResT. serialize writes the parent's data first and then these two parts.
 * deserialize reads them in that same order. size adds the sizes of all three.
 */
package com.seldatix.ir.server.servers.msg.broker.protocol;

import com.seldatix.ir.common.msg.protocol.broker.BrokerSearchSubResT;
import com.seldatix.ir.common.msg.protocol.comparator.SortDataComparatorT;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.simulation.ExtractedResult;
import com.seldatix.ir.common.msg.simulation.SimulationDocuments;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BrokerSearchSimulationSubResT extends BrokerSearchSubResT {

	private ExtractedResult extractedResult;

	private SimulationDocuments simulationDocuments;

	/**
	 * Creates empty parts for deserialize to fill; getInstance returns an instance built this way.
	 */
	public BrokerSearchSimulationSubResT() {
		this.extractedResult = new ExtractedResult();
		this.simulationDocuments = new SimulationDocuments();
	}

	public BrokerSearchSimulationSubResT(int[] adid, int[] sortKey1, int[] sortKey2, byte[][] sortDataArr, double[] distance, SortDataComparatorT sortDataComparator, int from, int to, Result result, ExtractedResult extractedResult, SimulationDocuments simulationDocuments) {
		super(adid, sortKey1, sortKey2, sortDataArr, distance, sortDataComparator, from, to, result);
		this.extractedResult = extractedResult;
		this.simulationDocuments = simulationDocuments;
	}

	public ExtractedResult getExtractedResult() {
		return extractedResult;
	}

	public SimulationDocuments getSimulationDocuments() {
		return simulationDocuments;
	}

	/**
	 * Reports non-null for every instance, whatever its contents.
	 */
	public boolean isNull() {
		return false;
	}

	public void serialize(OutputStream out) throws IOException {
		super.serialize(out);
		this.extractedResult.serialize(out);
		this.simulationDocuments.serialize(out);
	}

	public void deserialize(InputStream in) throws IOException {
		super.deserialize(in);
		this.extractedResult.deserialize(in);
		this.simulationDocuments.deserialize(in);
	}

	public int size() {
		return super.size() + this.extractedResult.size() + this.simulationDocuments.size();
	}

	public Transmitable getInstance() {
		return new BrokerSearchSimulationSubResT();
	}

	/**
	 * The text puts the two simulation parts before the parent's text, the reverse of the wire
	 * order.
	 */
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append(this.extractedResult.toString());
		buff.append("\n\n");
		buff.append(this.simulationDocuments.toString());
		buff.append("\n\n");
		buff.append(super.toString());
		return buff.toString();
	}
}
