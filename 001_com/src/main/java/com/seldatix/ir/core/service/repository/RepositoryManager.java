/*
 * Reads stored documents from a collection's repository and turns the requested fields into
 * character arrays, optionally highlighted or summarized, while also wrapping the repository's
 * write, flush and close calls. Every read method first resolves field names to schema positions
 * through schema.indexOf, fetches each document from the RepositoryService, and then pulls each
 * field through Document.getChar using the matching FieldSetting. The constructor builds the
 * schema, calls the subclass init, and then opens the repository through RepositoryServiceFactory.
 * Write calls mark the dirtyCheck file dirty before touching the repository, and flush or close
 * mark it clean after success. On the next start without create, a marker still dirty raises a
 * fatal alert through the Dispatcher.
 */
package com.seldatix.ir.core.service.repository;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.protocol.Protocol;
import com.seldatix.ir.common.msg.protocol.query.QueryConstant;
import com.seldatix.ir.common.msg.protocol.query.SelectSet;
import com.seldatix.ir.common.msg.protocol.repository.RepositoryReqT;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.simulation.DocumentResult;
import com.seldatix.ir.common.msg.simulation.SimulationDocuments;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.trigger.TriggerFieldSets;
import com.seldatix.ir.core.repository.RepositoryService;
import com.seldatix.ir.core.repository.RepositoryServiceFactory;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.search.sumhigh.SummaryHighlighter;
import com.seldatix.ir.core.search.symbolmap.SymbolMapManager;
import com.seldatix.ir.core.service.DirtyCheckFile;
import com.seldatix.ir.core.structure.MemoryIntSet;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;

import java.io.File;
import java.util.List;

/**
 * Subclasses supply init, which must set baseDir and dirtyCheck, plus the data-directory,
 * validation and insert-file hooks.
 */
public abstract class RepositoryManager {
	/**
	 * Select-field names that are answered from request data or manager state instead of the
	 * stored document; they are matched case-insensitively before any schema lookup.
	 */
	public static final String FIELD_WEIGHT = "WEIGHT";
	public static final String FIELD_COLLECTION = "COLLECTION";
	public static final String _DOCID = "_DOCID";
    public static final String _RANK = "_RANK";
    
	/**
	 * Shared zero-length result returned for hidden fields, so no array is allocated per hidden
	 * value.
	 */
	public final char[] EMPTY_CHARS = new char[0];
	
	protected final String collectionID;

	protected final CollectionSettingType setting;
	
	protected RepositoryService repository;
	
	protected final DocumentSchema schema;

	/**
	 * Field settings in schema order; a position from schema.indexOf selects both the FieldSetting
	 * here and the slot passed to Document.getChar.
	 */
	protected final FieldSetting[] fields;
	
	/**
	 * Marker that records whether unflushed writes may exist; it is null after a failed
	 * construction, and close checks for that.
	 */
	protected DirtyCheckFile dirtyCheck;
	
	/**
	 * Distinguishes repositories of the same collection; it only appears in the close log line
	 * here.
	 */
	protected final int sequence;
	
	protected String baseDir;
	
	/**
	 * Unlike the other getDocument overloads, this returns null instead of empty values when the
	 * ID is not found. All names are resolved before the lookup, so an unknown field throws even
	 * for a missing document.
	 */
	public char[][] getDocumentIfNotExistNull(String docID, String[] fieldsWant) throws IRException {
		int[] index = new int[fieldsWant.length];
		
		for (int i = 0; i < index.length; i++) {
			int idx = schema.indexOf(fieldsWant[i]);
			if (idx < 0) {
				throw new SearchException("Unknown field name : " + fieldsWant[i], 33, ProfileKey.getKey(collectionID));
			}
			
			index[i] = idx;
		}

		char[][] result = new char[index.length][];
		Document doc = repository.getDocument(docID.toCharArray());
		
		if(doc == null) return null;
		
		for (int j = 0; j < index.length; j++) {
			FieldSetting fs = fields[index[j]];
			result[j] = doc.getChar(fs, index[j]);
		}
		
		return result;
	}
	
	/**
	 * Result is indexed [document][field], with the fields in the order given in fieldsWant; a
	 * missing ID yields zero-length arrays for that document's row rather than an error.
	 */
	public char[][][] getDocument(String[] docID, String[] fieldsWant) throws IRException {
		int[] index = new int[fieldsWant.length];
		
		for (int i = 0; i < index.length; i++) {
			int idx = schema.indexOf(fieldsWant[i]);
			if (idx < 0) {
				throw new SearchException("Unknown field name : " + fieldsWant[i], 33, ProfileKey.getKey(collectionID));
			}
			
			index[i] = idx;
		}

		char[][][] result = new char[docID.length][index.length][];
		Document doc;
		
		for(int i = 0 ; i < docID.length ; i++){
			doc = repository.getDocument(docID[i].toCharArray());
		
			for (int j = 0; j < index.length; j++) {
				if (doc == null) {
					result[i][j] = new char[0];
				} else {
					FieldSetting fs = fields[index[j]];
					result[i][j] = doc.getChar(fs, index[j]);
				}
			}
		}
		return result;
	}
	
	/**
	 * Same shape as the string-ID overload but looks documents up by internal numeric ID; an
	 * unknown field name throws before any document is read.
	 */
	public char[][][] getDocument(int[] docID, String[] fieldsWant) throws IRException {
		int[] index = new int[fieldsWant.length];
		
		for (int i = 0; i < index.length; i++) {
			int idx = schema.indexOf(fieldsWant[i]);
			if (idx < 0) {
				throw new SearchException("Unknown field name : " + fieldsWant[i], 33, ProfileKey.getKey(collectionID));
			}
			
			index[i] = idx;
		}

		char[][][] result = new char[docID.length][index.length][];
		Document doc;
		
		for(int i = 0 ; i < docID.length ; i++){
			doc = repository.getDocument(docID[i]);
		
			for (int j = 0; j < index.length; j++) {
				if (doc == null) {
					result[i][j] = new char[0];
				} else {
					FieldSetting fs = fields[index[j]];
					result[i][j] = doc.getChar(fs, index[j]);
				}
			}
		}
		return result;
	}
	
	/**
	 * A missing document gives one zero-length array per requested field, so callers always get
	 * fieldsWant.length entries.
	 */
	public char[][] getDocument(String docID, String[] fieldsWant) throws IRException {
		int[] index = new int[fieldsWant.length];
		
		for (int i = 0; i < index.length; i++) {
			int idx = schema.indexOf(fieldsWant[i]);
			if (idx < 0) {
				throw new SearchException("Unknown field name : " + fieldsWant[i], 33, ProfileKey.getKey(collectionID));
			}
			
			index[i] = idx;
		}

		char[][] result = new char[index.length][];


		Document doc = repository.getDocument(docID.toCharArray());
	
		for (int j = 0; j < index.length; j++) {
			if (doc == null) {
				result[j] = new char[0];
			} else {
				FieldSetting fs = fields[index[j]];
				result[j] = doc.getChar(fs, index[j]);
			}
		}
		
		return result;
	}

	/**
	 * Numeric-ID variant of the single-document read, with the same empty-array rule for a missing
	 * document.
	 */
	public char[][] getDocument(int docID, String[] fieldsWant) throws IRException {
		int[] index = new int[fieldsWant.length];
		
		for (int i = 0; i < index.length; i++) {
			int idx = schema.indexOf(fieldsWant[i]);
			if (idx < 0) {
				throw new SearchException("Unknown field name : " + fieldsWant[i], 33, ProfileKey.getKey(collectionID));
			}
			
			index[i] = idx;
		}

		char[][] result = new char[index.length][];

		Document doc = repository.getDocument(docID);
	
		for (int j = 0; j < index.length; j++) {
			if (doc == null) {
				result[j] = new char[0];
			} else {
				FieldSetting fs = fields[index[j]];
				result[j] = doc.getChar(fs, index[j]);
			}
		}
		
		return result;
	}
	
	/**
	 * Works on an already loaded Document, so no repository lookup happens; a null document yields
	 * empty arrays just like a missing ID.
	 */
	public char[][] getDocument(Document d, String[] fieldsWant) throws IRException {
		int[] index = new int[fieldsWant.length];
		
		for (int i = 0; i < index.length; i++) {
			int idx = schema.indexOf(fieldsWant[i]);
			if (idx < 0) {
				throw new SearchException("Unknown field name : " + fieldsWant[i], 33, ProfileKey.getKey(collectionID));
			}
			
			index[i] = idx;
		}

		char[][] result = new char[index.length][];

		for (int j = 0; j < index.length; j++) {
			if (d == null) {
				result[j] = new char[0];
			} else {
				FieldSetting fs = fields[index[j]];
				result[j] = d.getChar(fs, index[j]);
			}
		}
		
		return result;
	}
	
	/**
	 * Each field maps to an array of values: multi-valued fields return every value, and
	 * single-valued fields are wrapped in a one-element array. For example, a single TITLE and a
	 * multiple TAG with two values give [[title], [tag1, tag2]]. A missing document gives a
	 * zero-length array per field.
	 */
	public char[][][] getMultiFieldDocument(int docID, String[] fieldsWant) throws IRException {
		int[] index = new int[fieldsWant.length];
		
		for (int i = 0; i < index.length; i++) {
			int idx = schema.indexOf(fieldsWant[i]);
			if (idx < 0) {
				throw new SearchException("Unknown field name : " + fieldsWant[i], 33, ProfileKey.getKey(collectionID));
			}
			
			index[i] = idx;
		}

		char[][][] result = new char[index.length][][];

		Document doc = repository.getDocument(docID);
	
		for (int j = 0; j < index.length; j++) {
			if (doc == null) {
				result[j] = new char[0][0];
			} else {
				FieldSetting fs = fields[index[j]];
				if(fs.isMultiple()){
					result[j] = doc.getMultiChar(fs, index[j]);
				} else {
					result[j] = new char[][] { doc.getChar(fs, index[j])} ;
				}
			}
		}
		
		return result;
	}
	
	public abstract List<File> getInsertFileList() throws IRException;
		
	public RepositoryManager(CollectionSettingType cSetting,
			boolean create, int indexBufferSize, int sequence) throws IRException {
		this(cSetting, create, sequence);
	}
	
	/**
	 * Convenience overload that passes incCreate as false.
	 */
	public RepositoryManager(CollectionSettingType cSetting, boolean create, int sequence) throws IRException {
		this(cSetting, create, sequence, false);
	}
	
	/**
	 * The initialized flag and the finally block close whatever was opened if any step throws, so
	 * a half-built manager does not keep the repository open.
	 */
	public RepositoryManager(CollectionSettingType cSetting, boolean create, int sequence, boolean incCreate) throws IRException {
		
		boolean initialized = false;
		
		try {
			this.setting = cSetting;
			this.collectionID = cSetting.getId();
			this.schema = new DocumentSchema(cSetting);
			
			
			
			// Fields are taken from the schema once, so field positions stay fixed for the
			// lifetime of this manager.
			this.fields = schema.getFields();
			
			this.sequence = sequence;

			try {
				// init runs before the factory call because the factory receives baseDir, which
				// init is expected to set.
				init(cSetting, sequence);
				repository = RepositoryServiceFactory.create(cSetting, create, incCreate, baseDir);
			} catch (IRException e) {
				throw new IRException(IRException.FATAL, "Cannot create RepositoryManager instance.", ProfileKey.getKey(collectionID), e);
			}
			
			
			// A marker still dirty while opening an existing collection means the last session
			// ended between a write and a flush; the alert is sent without interrupting startup.
			if (!create && dirtyCheck.isDirty()) {
				AlertingReqMsg ac = (AlertingReqMsg) AlertingReqMsg.create(new IRException(IRException.FATAL, 
						"Collection [" + cSetting.getId() + "] closed abnormally. (closed during indexing)", ProfileKey.getKey(collectionID)));

				try {
					Dispatcher.putMessageIfAvailable(ac);
				} catch (InterruptedException e) {
				}
			}
			
			// The document count is the repository's last document ID, so the logged actual count
			// is that value minus the deleted-list size.
			int numDocs = getNumDocuments();
			int deleted = repository.getDelList().nEntry();
			System.out.println("[" + collectionID + "][docs = " + numDocs + "][deleted = " + deleted + "][actual = " + (numDocs - deleted) + "]");
			
			// Set only after every step has succeeded; the finally block relies on this ordering.
			initialized = true;

		} finally {
			if (!initialized) {
				// keep the marker as found, so an unclean shutdown is still reported next time
				dirtyCheck = null;
				close();
			}
		}
	}
	
	protected abstract void init(CollectionSettingType cSetting, int sequence);
	
	public abstract boolean validateRepository() throws IRException;

	public abstract boolean checkUpdateDocs();

	public abstract void initDataDirs(String baseDirectory);
	

	public RepositoryService getRepositoryService(){
		return repository;
	}
	
	public void initializeUpdateDate(long time){
		repository.initializeUpdateDate(time);
	}
	
	/**
	 * The marker goes dirty before the repository is cleared, so a crash partway through is
	 * reported on the next open.
	 */
	public void clear() throws IRException {
		try {
			dirtyCheck.toDirty();
			repository.clear();
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "An Exception is occurred during clearing RepositoryManager.", ProfileKey.getKey(collectionID), e);
		} 
	}

	/**
	 * The marker is set clean only after the repository flush returns, so a failed flush leaves it
	 * dirty.
	 */
	public void flush() throws IRException {
		try {
			repository.flush();
			dirtyCheck.toClean();
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "An Exception is occurred during flushing RepositoryManager.", ProfileKey.getKey(collectionID), e);
		} 
	}

	/**
	 * Same marker rule as flush, applied after flushAll.
	 */
	public void flushAll() throws IRException {
		try {
			repository.flushAll();
			dirtyCheck.toClean();
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "An Exception is occurred during flushing RepositoryManager.", ProfileKey.getKey(collectionID), e);
		} 
	}
	
	/**
	 * Both steps tolerate null members because the constructor's cleanup path calls this with
	 * dirtyCheck cleared and possibly no repository.
	 */
	public void close() throws IRException {
		try {
			System.out.println("Close[" + collectionID + ".repository" + sequence + "]");
			if(repository != null) {
				repository.close();
			}
			
			// A normal close marks the repository clean, which stops the next open from raising
			// the abnormal-close alert.
			if(dirtyCheck != null){
				dirtyCheck.toClean();
			}
			
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "An Exception is occurred during closing RepositoryManager.", ProfileKey.getKey(collectionID), e);
		} 
	}

	@Override
	public String toString() {
		return repository.toString();
	}
	
	/**
	 * Hidden fields always return EMPTY_CHARS, whatever the flags are. When both flags are set,
	 * the combined sumHigh call is used instead of chaining highlight and summary.
	 */
	private char[] getFieldWithDecorate(Document d, int fieldIndex, SummaryHighlighter summHigh, boolean highlight, boolean summarize) throws IRException{
		FieldSetting fs = fields[fieldIndex];
		if(fs.isHidden()) return EMPTY_CHARS;
		
		char[] content = d.getChar(fs, fieldIndex);

		if(highlight && summarize){
			return summHigh.sumHigh(content);
		} else if(highlight){
			return summHigh.highlight(content);
		} else if(summarize){
			return summHigh.summary(content);
		} 
		
		return content;
	}
	
	/**
	 * One highlighter is shared by every document and field, with fixed "<<" and ">>" tags and a
	 * 256 summary size. A missing document yields the literal text "empty" for each field rather
	 * than an empty array.
	 */
	public char[][][] getDocument(int[] docId, String[] fieldsWant, char[][] keywords, boolean highlight, boolean summarize) throws IRException {
		int[] index = new int[fieldsWant.length];
		
		for (int i = 0; i < index.length; i++) {
			int idx = schema.indexOf(fieldsWant[i]);
			if (idx < 0) {
				throw new SearchException("Unknown field name : " + fieldsWant[i], 33, ProfileKey.getKey(collectionID));
			}
			
			index[i] = idx;
		}
		
		SummaryHighlighter summHigh = new SummaryHighlighter(keywords, new char[0][0], "<<".toCharArray(), ">>".toCharArray(), 256, false, null);
		char[][][] result = new char[docId.length][index.length][];
		
		for (int i = 0; i < docId.length; i++) {
			Document doc = repository.getDocument(docId[i]);
			
			for (int j = 0; j < index.length; j++) {
				if (doc == null) {
					result[i][j] = "empty".toCharArray();
				} else {
					result[i][j] = getFieldWithDecorate(doc, index[j], summHigh, highlight, summarize);
				}
			}
		}
	
		return result;
	}
	
	public void updateRepository(IndexLog status) throws IRException, InterruptedException { 
		dirtyCheck.toDirty();
		repository.updateRepository(setting.getBaseDirectory(), status);
	}
	
	public void addDocument(com.seldatix.ir.core.repository.document.Document d) throws IRException {
		dirtyCheck.toDirty();
		repository.addDocument(d);
	}
	
	/**
	 * Builds the response rows for a document request. Each select field is classified as a
	 * computed value (weight, collection, doc ID, rank, distance, trigger) or a schema field. Each
	 * row then has one entry per select field, in order.
	 */
	public Result getDocument(RepositoryReqT repositoryReq) throws IRException {
		int[] docId = repositoryReq.getDocumentReq().getDocIDs();
		SelectSet[] selectSet = repositoryReq.getDocumentReq().getSelectSet();
		boolean[][] symbolMapOptions = repositoryReq.getDocumentReq().getSymbolMapOptions();
		
		String[] fieldsWant = new String[selectSet.length];
		
		boolean[] synonymHighlight = new boolean[selectSet.length];
		
		char[][] allKeywords = repositoryReq.getDocumentReq().getAllKeywords();
		char[][] allExtKeywords = repositoryReq.getDocumentReq().getAllExtKeywords();
		char[][][] keywords = repositoryReq.getDocumentReq().getKeywords();
		char[][][] extKeywords = repositoryReq.getDocumentReq().getExtKeywords();
		boolean fullyHiglight = repositoryReq.getDocumentReq().isFullyHighlight();
		
		int start = repositoryReq.getStart();
	
		// A field with no keywords of its own borrows the request-wide keyword lists. It also ORs
		// in the ENGLISH, HANJA and SPCHAR options of every other field. For example, if field 0
		// has no keywords and field 1 has ENGLISH set, field 0 ends up with ENGLISH set too. The
		// OR writes into the request's own arrays.
		for(int i=0; i < keywords.length; i++) {
			if(keywords[i].length == 0) {
				if (allKeywords != null) keywords[i] = allKeywords;
				if (allExtKeywords != null) extKeywords[i] = allExtKeywords;
				
				for(int j=0; symbolMapOptions != null && j < symbolMapOptions.length; j++) {
					if(j != i) {
						symbolMapOptions[i][SymbolMapManager.Option.ENGLISH.ordinal()] |= symbolMapOptions[j][SymbolMapManager.Option.ENGLISH.ordinal()];
						symbolMapOptions[i][SymbolMapManager.Option.HANJA.ordinal()] |= symbolMapOptions[j][SymbolMapManager.Option.HANJA.ordinal()];
						symbolMapOptions[i][SymbolMapManager.Option.SPCHAR.ordinal()] |= symbolMapOptions[j][SymbolMapManager.Option.SPCHAR.ordinal()];
					}
				}
			}
		}
		
		assert(keywords != null);
		
		boolean summarize = false;
		boolean highlight = false;

		char[] startTag = repositoryReq.getStartTag();
		char[] endTag = repositoryReq.getEndTag();
		
		
		// Parallel flags indexed by select position; at most one flag is set per position, and
		// schema fields leave all of them false.
		boolean[] weightField = new boolean[fieldsWant.length];
		boolean[] collectionField = new boolean[fieldsWant.length];
		boolean[] distanceField = new boolean[fieldsWant.length];
		boolean[] docIdField = new boolean[fieldsWant.length];
		boolean[] rankField = new boolean[fieldsWant.length];
		boolean[] triggerField = new boolean[fieldsWant.length];
		
		// Compacted list of schema positions: slot k holds the k-th schema (non-computed) select
		// field, and indexIdx counts how many slots are filled.
		int[] index = new int[fieldsWant.length];
	
		byte[] displayOptions = new byte[selectSet.length];
		SummaryHighlighter[] summHigh = new SummaryHighlighter[index.length];
		
		
	
		TriggerFieldSets triggerFieldSets = new TriggerFieldSets(repositoryReq.getDocumentReq().getValue(QueryConstant.TRIGGER_FIELDS));
		int indexIdx = 0;
		// The order of the checks decides precedence: a reserved name wins over the distance
		// option, which wins over trigger membership, which wins over the schema lookup.
		for (int i = 0; i < fieldsWant.length; i++) {
			
			fieldsWant[i] = new String(selectSet[i].getField());
			
			if(fieldsWant[i].equalsIgnoreCase(FIELD_WEIGHT)) {
				weightField[i] = true;
			} else if(fieldsWant[i].equalsIgnoreCase(FIELD_COLLECTION)) {
				collectionField[i] = true;
			} else if(fieldsWant[i].equalsIgnoreCase(_DOCID)) {
				docIdField[i] = true;
			} else if(fieldsWant[i].equalsIgnoreCase(_RANK)) {
				rankField[i] = true;
			} else if(Protocol.checkOption((byte) 24, selectSet[i].getOption())) {
				distanceField[i] = true;
			} else if(triggerFieldSets.contains(fieldsWant[i])) {
				triggerField[i] = true;
			} else {
				int idx = schema.indexOf(fieldsWant[i]);
				if (idx < 0) {
					// unknown fields are kept and rendered as empty text
					index[indexIdx] = idx;
				} else {
					index[indexIdx] = idx;
					displayOptions[indexIdx] = selectSet[i].getOption();
					// synonym highlight option bits
					if((20 == (displayOptions[indexIdx] & 0x14))){
						synonymHighlight[i] = true;
					}else{
						synonymHighlight[i] = false;
					}
					
					// The highlighter carries this field's keywords, the request tags and the
					// field's summary size. Symbol map options are passed only when the request
					// has them.
					summHigh[i] = new SummaryHighlighter(keywords[i], extKeywords[i], startTag, endTag, selectSet[i].getSummarySize(), synonymHighlight[i], symbolMapOptions != null ? symbolMapOptions[i] : null , fullyHiglight);
				}
				indexIdx++;
			}
		}
	
		char[][][] result = new char[docId.length][index.length][];
		
		int[] weights = repositoryReq.getWeights();
		double[] distances = repositoryReq.getDistances();
		float[][] triggerValues = repositoryReq.getTriggerValues();
		
		// indexPos walks the compacted index array in step with j and advances only for schema
		// fields (and for every field of a missing document). For example, with select WEIGHT,
		// TITLE, BODY, TITLE is read from slot 0 and BODY from slot 1.
		for (int i = 0; i < docId.length; i++) {
			Document doc = repository.getDocument(docId[i]);
			int indexPos = 0;
			
			for (int j = 0; j < index.length; j++) {
				summarize = false;
				highlight = false;
				
				// highlight option bits
				if((18 == (displayOptions[indexPos] & 0x12))){
					highlight = true;
				}
				
				// summary option bits
				if((17 == (displayOptions[indexPos] & 0x11))){
					summarize = true;
				}
				
				if (doc == null) {
					result[i][j] = "empty".toCharArray();
					indexPos++;
				} else if(weightField[j]) {
					// Weights, distances and trigger values come from the request, indexed by
					// result position i, so they must have at least docId.length entries.
					result[i][j] = Integer.toString(weights[i]).toCharArray();
				} else if(collectionField[j]) {
					result[i][j] = collectionID.toCharArray();
				} else if(docIdField[j]) {
					result[i][j] = String.valueOf(docId[i]).toCharArray();
				} else if(rankField[j]) {
					// Rank is 1-based and offset by the page start: with start 20, the first row
					// gets "21".
					result[i][j] = String.valueOf((start + 1) + i ).toCharArray();
				} else if(distanceField[j]) {
					result[i][j] = Double.toString(distances[i]).toCharArray();
				} else if(triggerField[j]) {
					// The trigger value table is indexed first by the trigger field's position in
					// the set and then by the result position.
					result[i][j] = String.valueOf(triggerValues[triggerFieldSets.getIndex(selectSet[j].getField())][i]).toCharArray();
				} else {
					// An unknown schema field gives an empty string, while a missing document
					// above gives "empty".
					if(index[indexPos] < 0 ) {
						result[i][j] = "".toCharArray();
					} else {
						result[i][j] = getFieldWithDecorate(doc, index[indexPos], summHigh[j] ,highlight, summarize);	
					}
					indexPos++;
				}
			}
		}
	
		// The error code is always 0 here; counts, the count method and group results are copied
		// from the request unchanged.
		Result results = new Result();
		results.setErrorCode(0);
		results.setTotalResultSize(repositoryReq.getTotalResultCount());
		results.setResultOption(repositoryReq.getResultCountMethod());
		results.setResultDocument(result);
		results.setResultFieldSize(fieldsWant.length);
		results.setGroupResult(repositoryReq.getGroupResults());

		return results;			
	}

	/**
	 * Same row building as the request-only overload. In addition, it writes each found document's
	 * ID-field value into the matching DocumentResult, which must be indexed in parallel with
	 * docId.
	 */
	public Result getDocument(RepositoryReqT repositoryReq, SimulationDocuments simulationDocuments) throws IRException {
		int[] docId = repositoryReq.getDocumentReq().getDocIDs();
		SelectSet[] selectSet = repositoryReq.getDocumentReq().getSelectSet();
		boolean[][] symbolMapOptions = repositoryReq.getDocumentReq().getSymbolMapOptions();
		
		String[] fieldsWant = new String[selectSet.length];
		
		boolean[] synonymHighlight = new boolean[selectSet.length];
		
		char[][] allKeywords = repositoryReq.getDocumentReq().getAllKeywords();
		char[][] allExtKeywords = repositoryReq.getDocumentReq().getAllExtKeywords();
		char[][][] keywords = repositoryReq.getDocumentReq().getKeywords();
		char[][][] extKeywords = repositoryReq.getDocumentReq().getExtKeywords();
		boolean fullyHiglight = repositoryReq.getDocumentReq().isFullyHighlight();
		
		int start = repositoryReq.getStart();
		
		for(int i=0; i < keywords.length; i++) {
			if (keywords[i].length == 0) {
				if (allKeywords != null) keywords[i] = allKeywords;
				if (allExtKeywords != null) extKeywords[i] = allExtKeywords;

				for (int j = 0; symbolMapOptions != null && j < symbolMapOptions.length; j++) {
					if (j != i) {
						symbolMapOptions[i][SymbolMapManager.Option.ENGLISH.ordinal()] |= symbolMapOptions[j][SymbolMapManager.Option.ENGLISH.ordinal()];
						symbolMapOptions[i][SymbolMapManager.Option.HANJA.ordinal()] |= symbolMapOptions[j][SymbolMapManager.Option.HANJA.ordinal()];
						symbolMapOptions[i][SymbolMapManager.Option.SPCHAR.ordinal()] |= symbolMapOptions[j][SymbolMapManager.Option.SPCHAR.ordinal()];
					}
				}
			}
		}
		
		assert(keywords != null);
		
		boolean summarize = false;
		boolean highlight = false;

		char[] startTag = repositoryReq.getStartTag();
		char[] endTag = repositoryReq.getEndTag();
		
		
		boolean[] weightField = new boolean[fieldsWant.length];
		boolean[] collectionField = new boolean[fieldsWant.length];
		boolean[] distanceField = new boolean[fieldsWant.length];
		boolean[] docIdField = new boolean[fieldsWant.length];
		boolean[] rankField = new boolean[fieldsWant.length];
		boolean[] triggerField = new boolean[fieldsWant.length];
		
		int[] index = new int[fieldsWant.length];
	
		byte[] displayOptions = new byte[selectSet.length];
		SummaryHighlighter[] summHigh = new SummaryHighlighter[index.length];
		
		TriggerFieldSets triggerFieldSets = new TriggerFieldSets(repositoryReq.getDocumentReq().getValue(QueryConstant.TRIGGER_FIELDS));
		int indexIdx = 0;
		
		for (int i = 0; i < fieldsWant.length; i++) {
			fieldsWant[i] = new String(selectSet[i].getField());
			
			if(fieldsWant[i].equalsIgnoreCase(FIELD_WEIGHT)) {
				weightField[i] = true;
			} else if(fieldsWant[i].equalsIgnoreCase(FIELD_COLLECTION)) {
				collectionField[i] = true;
			} else if(fieldsWant[i].equalsIgnoreCase(_DOCID)) {
				docIdField[i] = true;
			} else if(fieldsWant[i].equalsIgnoreCase(_RANK)) {
				rankField[i] = true;
			} else if(Protocol.checkOption((byte) 24, selectSet[i].getOption())) {
				distanceField[i] = true;
			} else if(triggerFieldSets.contains(fieldsWant[i])) {
				triggerField[i] = true;
			} else {
				int idx = schema.indexOf(fieldsWant[i]);
				if (idx < 0) {
					// unknown fields are kept and rendered as empty text
					index[indexIdx] = idx;
				} else {
					index[indexIdx] = idx;
					displayOptions[indexIdx] = selectSet[i].getOption();
					// synonym highlight option bits
					if((20 == (displayOptions[indexIdx] & 0x14))){
						synonymHighlight[i] = true;
					}else{
						synonymHighlight[i] = false;
					}
					
					summHigh[i] = new SummaryHighlighter(keywords[i], extKeywords[i], startTag, endTag, selectSet[i].getSummarySize(), synonymHighlight[i], symbolMapOptions != null ? symbolMapOptions[i] : null , fullyHiglight);
				}
				indexIdx++;
			}
		}
	
		char[][][] result = new char[docId.length][index.length][];
		
		

		// The ID field is resolved once, outside the document loop.
		int idIndex = schema.getIdIndex();
		FieldSetting idIndexFieldSetting = schema.getField(idIndex);
		DocumentResult[] documentResults = simulationDocuments.getDocuments();
		int[] weights = repositoryReq.getWeights();
		double[] distances = repositoryReq.getDistances();
		float[][] triggerValues = repositoryReq.getTriggerValues();
		
		for (int i = 0; i < docId.length; i++) {
			Document doc = repository.getDocument(docId[i]);
			int indexPos = 0;
			
			for (int j = 0; j < index.length; j++) {
				summarize = false;
				highlight = false;
				
				// highlight option bits
				if((18 == (displayOptions[indexPos] & 0x12))){
					highlight = true;
				}
				
				// summary option bits
				if((17 == (displayOptions[indexPos] & 0x11))){
					summarize = true;
				}
				
				if (doc == null) {
					result[i][j] = "empty".toCharArray();
					indexPos++;
				} else if(weightField[j]) {
					result[i][j] = Integer.toString(weights[i]).toCharArray();
				} else if(collectionField[j]) {
					result[i][j] = collectionID.toCharArray();
				} else if(docIdField[j]) {
					result[i][j] = String.valueOf(docId[i]).toCharArray();
				} else if(rankField[j]) {
					result[i][j] = String.valueOf((start + 1) + i ).toCharArray();
				} else if(distanceField[j]) {
					result[i][j] = Double.toString(distances[i]).toCharArray();
				} else if(triggerField[j]) {
					result[i][j] = String.valueOf(triggerValues[triggerFieldSets.getIndex(selectSet[j].getField())][i]).toCharArray();
				} else {
					if(index[indexPos] < 0 ) {
						result[i][j] = "".toCharArray();
					} else {
						result[i][j] = getFieldWithDecorate(doc, index[indexPos], summHigh[j] ,highlight, summarize);	
					}
					indexPos++;
				}
			}
			
			// Documents not found leave their DocumentResult ID unchanged.
			if (doc != null) {
				documentResults[i].setDocID(doc.getString(idIndexFieldSetting, idIndex));
			}
		}
	
		Result results = new Result();
		results.setErrorCode(0);
		results.setTotalResultSize(repositoryReq.getTotalResultCount());
				
				
				
		results.setResultOption(repositoryReq.getResultCountMethod());
		results.setResultDocument(result);
		results.setResultFieldSize(fieldsWant.length);
		results.setGroupResult(repositoryReq.getGroupResults());

		return results;			
	}
	
	/**
	 * The last assigned document ID stands in as the count, so deleted documents are included.
	 */
	public int getNumDocuments(){
		return repository.getLastDocumentId();
	}
	
	/**
	 * Returns the repository's own deleted set, not a copy made here.
	 */
	public MemoryIntSet getDeletedList(){
		return repository.getDelList();
	}
	
	/**
	 * Reflects writes that have not yet been followed by a successful flush or close.
	 */
	public boolean isDirty(){
		return dirtyCheck.isDirty();
	}
	
	public CollectionSettingType getSetting() {
		return setting;
	}
	
	public int getSequence(){
		return sequence;
	}
	
	/**
	 * Reloads the repository's stored information using the current collection setting.
	 */
	public void refresh() throws IRException{
		repository.reloadRepositoryInfo(setting);
	}
}
