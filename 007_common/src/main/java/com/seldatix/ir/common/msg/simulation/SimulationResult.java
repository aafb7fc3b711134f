package com.seldatix.ir.common.msg.simulation;

import com.seldatix.commons.type.ByteUtil;
import com.seldatix.ir.common.msg.protocol.Measurable;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.util.common.SizeUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Transmitable bundle of extracted terms, per-document results, the search result and a result
 * size. Measurable so the simulation search cache can hold it.
 */
public class SimulationResult extends Transmitable implements Measurable {
	private ExtractedResult extractedResult;
	private SimulationDocuments documentResults;
	private Result searchResult;
	private int resultSize;
	
	/**
	 * The constructor's parameter order is not the wire order. The wire order is set by serialize.
	 */
	public SimulationResult(ExtractedResult extractedResult, int resultSize, SimulationDocuments documentResults, Result searchResult) {
		this.extractedResult = extractedResult;
		this.resultSize = resultSize;
		this.documentResults = documentResults;
		this.searchResult = searchResult;
	}
	
	public SimulationResult() {;}
	
	/**
	 * The wire order is the extracted result, then the documents, then the search result, then
	 * resultSize. All three objects must be non-null; deserialize reads in this order and casts
	 * each object.
	 */
	public void serialize(OutputStream out) throws IOException {
		extractedResult.writeTo(out);
		documentResults.writeTo(out);
		searchResult.writeTo(out);
		ByteUtil.writeVbInt(out, resultSize);
	}
	
	public void deserialize(InputStream in) throws IOException {
		// Each readFrom result is cast to the type expected at its position, so a stream written
		// in another order fails with ClassCastException.
		extractedResult = (ExtractedResult) Transmitable.readFrom(in);
		documentResults = (SimulationDocuments) Transmitable.readFrom(in);
		searchResult = (Result) Transmitable.readFrom(in);
		resultSize = ByteUtil.readVbInt(in);
	}

	public Transmitable getInstance() {
		return new SimulationResult();
	}

	public boolean isNull() {
		return false;
	}

	public ExtractedResult getExtractedResult() {
		return extractedResult;
	}

	public void setExtractedResult(ExtractedResult extractedResult) {
		this.extractedResult = extractedResult;
	}

	public int getResultSize() {
		return resultSize;
	}

	public void setResultSize(int resultSize) {
		this.resultSize = resultSize;
	}

	public Result getSearchResult() {
		return searchResult;
	}

	public void setSearchResult(Result searchResult) {
		this.searchResult = searchResult;
	}
	
	public SimulationDocuments getDocumentResults() {
		return documentResults;
	}

	public int size() {
		int size = SizeUtil.OBJECT_OVERHEAD + 4;
		if (extractedResult != null) size += extractedResult.size();
		if (documentResults != null) size += documentResults.size();
		if (searchResult != null) size += searchResult.size();
		return size;
	}

	/**
	 * Estimated size of a simulation message: its written length plus one object overhead. The
	 * simulation parts hold mostly strings, whose chars take about as many bytes on the heap as on
	 * the wire.
	 */
	static int sizeOf(Transmitable t) {
		final int[] count = new int[1];
		OutputStream counter = new OutputStream() {
			public void write(int b) {
				count[0]++;
			}

			public void write(byte[] b, int off, int len) {
				count[0] += len;
			}
		};
		try {
			t.serialize(counter);
		} catch (IOException e) {
			// Cannot happen: the counter does no I/O.
		}
		return SizeUtil.OBJECT_OVERHEAD + count[0];
	}
}
