/*
 * Serves as the base for filters driven by a ranking profile. The constructor copies the profile's
 * document ids, types and weights, converts each id into the byte form of the filter field, and
 * prepares a bulk read buffer and a rank holder chosen by search entry type. All three array-based
 * filter methods defined here throw, so subclasses provide the actual filtering. getAbsoluteRank
 * exposes the rank holder that collects results.
 */
package com.seldatix.ir.core.index.filter.profile;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.DocumentRankingElement;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.DocumentFilter;
import com.seldatix.ir.core.index.filter.simulation.profile.SimulationDocumentAbsoluteRank;
import com.seldatix.ir.core.index.filter.simulation.profile.SimulationDocumentAbsoluteRankDistance;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.service.index.data.SearchEntryFactory.SearchEntryType;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

public abstract class AbstractDocumentRankingFilter implements DocumentFilter {

	protected char[][] docIDs;
	
	protected byte[][] docIDBytes;

	protected byte[] docTypes;

	protected int[] docWeights;

	protected int docIDSize;
	
	protected boolean first;
	
	protected final TotalIntToByteMap dataFile;
	
	protected int elemsize;
	
	protected byte[] buffer;

	protected AbstractDocumentAbsoluteRank absoluteRank;

	public AbstractDocumentRankingFilter(SearchEntryType type, DocumentRankingElement documentRankingElement, FilterInfoService service, int bulkFactor) throws IRException {

		this.docIDs = documentRankingElement.getDocIDs();

		this.docTypes = documentRankingElement.getType();

		this.docWeights = documentRankingElement.getWeight();

		this.docIDSize = docIDs.length;

		this.docIDBytes = new byte[docIDSize][];

		this.dataFile = service.getDataFile();

		this.elemsize = service.getDataFile().elemSize();

		// The size is the data file's element size times bulkFactor, so one bulk read covers up to
		// bulkFactor documents.
		this.buffer = new byte[elemsize * bulkFactor];

		for (int i=0; i<docIDSize; i++) {
			// Conversion keeps index order, so docIDBytes[i] is the byte form of docIDs[i].
			docIDBytes[i] = makeValueToBytes(service, docIDs[i]);
		}

		// The holder starts with a single slot and widens itself when higher ranks are added.
		absoluteRank = DocumentAbsoluteRankFactory.create(type, 1);

		first = true;
	}

	@Override
	public int filter(int[] docs, int from, int to) throws IRException {
		
		throw new IRException("filter() method is not supported, use filterWithWeight() method.");
		
	}
	
	public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException
	{
		throw new IRException("filter() method is not supported, use filterWithWeight() method.");
		
	}
	
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException
	{
	  throw new IRException("filter() method is not supported, use filterWithWeight() method.");
	  
	}
	
	public AbstractDocumentAbsoluteRank getAbsoluteRank() {
		return absoluteRank;
	}

	public boolean useDistance()
	{

		return false;

	}

	private byte[] makeValueToBytes(FilterInfoService service, char[] value) throws IRException
	{
		if(service.useSymbolMap()) {
			// With a symbol map, the id is replaced by its mapped value before conversion.
			value = service.getSymbolMap().get((value));
		}
		FieldSetting fs = service.getFieldSetting()[0];
		
		// Only the first field setting is used, and it converts the whole char array.
		byte[] data = fs.toByte(value, 0, value.length);

		return data;
	}

	static class DocumentAbsoluteRankFactory {
		public static AbstractDocumentAbsoluteRank create(SearchEntryType type, int initSize) {
			// BASE, BLANK and BIT_SENTENCE share the plain rank holder, and any type not listed
			// falls back to it as well. The simulation and distance types each get their own
			// holders.
			if(type == SearchEntryType.BASE || type == SearchEntryType.BLANK || type == SearchEntryType.BIT_SENTENCE) {
				return new DocumentAbsoluteRank(initSize);
			} else if(type == SearchEntryType.DISTANCE) {
				return new DocumentAbsoluteRankWithDistance(initSize);
			} else if(type == SearchEntryType.FIELD_TERM_SIMULATION_BASE || SearchEntryType.FIELD_TERM_SIMULATION_BIT_SENTENCE == type) {
				return new SimulationDocumentAbsoluteRank(initSize);
			} else if(type == SearchEntryType.FIELD_TERM_SIMULATION_DISTANCE) {
				return new SimulationDocumentAbsoluteRankDistance(initSize);
			} else {
				return new DocumentAbsoluteRank(initSize);
			}
		}
	}
}
