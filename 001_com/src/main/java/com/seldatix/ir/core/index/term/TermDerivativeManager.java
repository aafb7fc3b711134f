/*
 * Builds and runs the writer threads that produce derived term data (term frequencies, ukall and
 * noun-sequence output) for one index of a collection. The constructor picks the derivative types
 * from the collection settings, and initialize then creates the adders, one identifier, queue and
 * writer per type, pairs each adder with its queue, and starts the writers. Producers feed terms
 * through the adders or through getBlockingQueue, and close shuts the writer chain and interrupts
 * and joins each remaining thread. The order of the type list ties adders, identifiers, queues and
 * writers together, so initialize must run before any queue or adder is used.
 */
package com.seldatix.ir.core.index.term;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.collection.CandidateSettingType;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.IndexFieldId;
import com.seldatix.ir.common.setting.collection.IndexFieldIdType;
import com.seldatix.ir.common.setting.collection.KeywordFreqSettingType;
import com.seldatix.ir.common.setting.manager.SingleCollectionSettingManager;
import com.seldatix.ir.core.index.GeneralFullIndexer;
import com.seldatix.ir.core.index.term.adder.TermDerivativeAdderFactory;
import com.seldatix.ir.core.index.term.adder.TermDerivativeAdders;
import com.seldatix.ir.core.index.term.writer.TermDerivativeWriter;
import com.seldatix.ir.core.index.term.writer.TermDerivativeWriters;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.util.common.vector.CharVector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class TermDerivativeManager<E> {

	/**
	 * One mebibyte (1,048,576 bytes), the step and the floor for the per-unit bulk size.
	 */
	private static final long MIN_BULK_UNIT_SIZE = 1024 * 1024;

	private CollectionSettingType collectionSetting;
	private String collectionID;
	private String indexID;
	private boolean isFull;

	/**
	 * Filled in the order TERM_FREQ, UKALL, NOUNSEQ, and every later list and loop follows this
	 * order by index.
	 */
	private ArrayList<TermDerivativeType> termTypes;
	private ArrayList<IndexFieldTermKindIdentifier> indexFieldList;

	/**
	 * One unbounded queue per identifier, shared between its adder and its writer.
	 */
	private Map<IndexFieldTermKindIdentifier, LinkedBlockingQueue<CharVector>> iidQueue;
	/**
	 * Holds the writer objects as threads; entries are removed as they are joined, so a missing
	 * key means the writer is already stopped.
	 */
	private Map<IndexFieldTermKindIdentifier, Thread> iidThread;
	private long unitBulkSize;

	private TermDerivativeAdders<CharVector> termAdders;
	private TermDerivativeWriters termWriters;

	public TermDerivativeManager(CollectionSettingType setting, String indexID, boolean isFull) {
		init(setting, indexID, isFull);
	}

	private void init(CollectionSettingType setting, String indexID, boolean isFull) {
		this.collectionSetting = setting;
		this.collectionID = setting.getId();
		this.indexID = indexID;
		this.isFull = isFull;

		this.termTypes = new ArrayList<TermDerivativeType>();
		this.indexFieldList = new ArrayList<IndexFieldTermKindIdentifier>();
		this.iidQueue = new HashMap<IndexFieldTermKindIdentifier, LinkedBlockingQueue<CharVector>>();
		this.iidThread = new HashMap<IndexFieldTermKindIdentifier, Thread>();
		initTermTypes();
	}

	/**
	 * TERM_FREQ is added at most once, when any keyword-frequency field matches this index
	 * ignoring case; ukall and noun-sequence types come only for full indexing and only from the
	 * first candidate setting whose field matches.
	 */
	private void initTermTypes() {
		KeywordFreqSettingType keyFreqSetting = collectionSetting.getKeywordFreqSetting();
		if (keyFreqSetting != null) {
			List<IndexFieldIdType> indexFields = keyFreqSetting.getIndexFieldId();
			for (int i = 0; i < indexFields.size(); i++) {
				IndexFieldIdType indexField = indexFields.get(i);
				if (indexField.getId().equalsIgnoreCase(this.indexID)) {
					termTypes.add(TermDerivativeType.TERM_FREQ);
					break;
				}
			}
		}

		if (!isFull) {
			return;
		}

		List<CandidateSettingType> candiSettings = collectionSetting.getCandidateSetting();
		if (candiSettings == null) {
			return;
		}
		for (int i = 0; i < candiSettings.size(); i++) {
			CandidateSettingType candiSetting = candiSettings.get(i);
			IndexFieldIdType indexField = candiSetting.getIndexFieldId();
			if (indexField.getId().equalsIgnoreCase(this.indexID)) {
				if (candiSetting.isUkall()) {
					termTypes.add(TermDerivativeType.UKALL);
				}

				if (candiSetting.isNounseq()) {
					termTypes.add(TermDerivativeType.NOUNSEQ);
				}
				return;
			}
		}
	}

	/**
	 * Identifiers are built from the type names in termTypes order, so indexFieldList.get(i)
	 * always belongs to termTypes.get(i).
	 */
	private void createTermAdders() {
		this.termAdders = TermDerivativeAdderFactory.createTermAdders(termTypes);

		for (int i = 0; i < termTypes.size(); i++) {
			IndexFieldTermKindIdentifier iid = new IndexFieldTermKindIdentifier(collectionID, indexID, termTypes.get(i).getName());
			indexFieldList.add(iid);
		}

	}

	private void createWriters() throws IRException {
		termWriters = new TermDerivativeWriters();
		for (int i = 0; i < indexFieldList.size(); i++) {
			// A writer is created for termTypes.get(i), which lines up with indexFieldList.get(i)
			// because both lists follow the same order.
			TermDerivativeWriter<CharVector> writer = TermDerivativeWritingThreadFactory.createSingleCharTermDerivativeWriter((CollectionSetting) collectionSetting, indexID,
					termTypes.get(i), isFull);
			IndexFieldTermKindIdentifier iid = indexFieldList.get(i);
			if (iid == null) {
				return;
			}

			LinkedBlockingQueue<CharVector> queue = new LinkedBlockingQueue<CharVector>();
			this.iidQueue.put(iid, queue);
			((Map) this.iidThread).put(iid, writer);

			writer.setBlockingQueue(queue);
			termWriters.setNext(writer);
		}
	}

	/**
	 * Each adder yielded by getNext receives the queue of the identifier at the same position;
	 * changing the type order in one place but not the others would send terms to the wrong
	 * writer.
	 */
	private void setBlockingQ2Adders() {
		assert (indexFieldList.size() == iidQueue.size());
		assert (indexFieldList.size() == termAdders.size());

		// order is very important: adders are paired with queues by position
		for (int i = 0; i < indexFieldList.size(); i++) {
			IndexFieldTermKindIdentifier iid = indexFieldList.get(i);
			LinkedBlockingQueue<CharVector> queue = iidQueue.get(iid);
			termAdders.getNext().setBlockingQueue(queue);
		}
	}

	private void startWriters() {
		for (Thread writer : iidThread.values()) {
			writer.start();
		}
	}

	private void joinWriters() throws InterruptedException {
		for (int i = 0; i < indexFieldList.size(); i++) {
			IndexFieldTermKindIdentifier iid = indexFieldList.get(i);
			removeSingleTermDerivativeThread(iid);
		}
	}

	/**
	 * Synchronized and tolerant of unknown or already removed identifiers, so a second call for
	 * the same identifier just returns; the queue stays in iidQueue after the thread is gone.
	 */
	public synchronized void removeSingleTermDerivativeThread(IndexFieldTermKindIdentifier iid) throws InterruptedException {
		Thread remove = iidThread.remove(iid);
		if(remove == null) {
			return;
		}
		
		remove.interrupt();
		remove.join();
	}
	
	/**
	 * Loads the setting object for the given collection from the setting server and hands it to
	 * readFromObject; the fields of this manager are not read or changed.
	 */
	public void getTermDerivativeSettings(String collectionID, String indexID) throws IRException {
		CollectionSetting cs = (CollectionSetting)SettingManagerServer.getInstance().getSettingObject(SettingKey.createCollectionKey(collectionID));
		SingleCollectionSettingManager.readFromObject(cs);
	}

	public void initialize() throws IRException {
		unitBulkSize = getApproxUnitBulkSize(collectionSetting);
		createTermAdders();
		createWriters();
		setBlockingQ2Adders();
		startWriters();
	}

	/**
	 * Writers are closed before their threads are interrupted and joined; an interrupt while
	 * joining becomes an IRException.
	 */
	public void close() throws IRException {
		try {
			if (termWriters != null) {
				termWriters.close();
			}
			joinWriters();
		} catch (InterruptedException e) {
			throw new IRException("Cannot close Term-Derivative writer threads", e);
		}
	}

	/**
	 * Counts units over all candidate settings and all keyword-frequency fields, not just this
	 * index, then splits the full-indexer buffer among them. Example: a 10,485,760-byte buffer
	 * over 3 units gives 3,495,253, rounded down to 3,145,728 (3 MiB). A share under 1 MiB throws;
	 * with no units the result is -1.
	 */
	private long getApproxUnitBulkSize(CollectionSettingType cs) throws IRException {
		long unitBulkSize = -1;
		int unitNum = 0;

		List<CandidateSettingType> candiList = cs.getCandidateSetting();
		if (candiList != null) {
			for (int i = 0; i < candiList.size(); i++) {
				CandidateSettingType candi = candiList.get(i);
				if (candi.isNounseq()) {
					unitNum++;
				}
				if (candi.isUkall()) {
					unitNum++;
				}
			}
		}

		KeywordFreqSettingType keyFreqSetting = cs.getKeywordFreqSetting();
		if (keyFreqSetting != null) {
			List<IndexFieldIdType> keyFreqList = keyFreqSetting.getIndexFieldId();
			unitNum += keyFreqList.size();
		}
		long businessSize = GeneralFullIndexer.getBufferSize();

		if (unitNum > 0) {
			unitBulkSize = businessSize / unitNum;
			if (unitBulkSize > MIN_BULK_UNIT_SIZE) {
				unitBulkSize = unitBulkSize - (unitBulkSize % MIN_BULK_UNIT_SIZE);
			}
			if (unitBulkSize < MIN_BULK_UNIT_SIZE) {
				throw new IRException(IRException.WARN, "Cannot allocate unit bulk size for term derivative works.");
			}
			return unitBulkSize;
		}
		return unitBulkSize;
	}

	/**
	 * Throws when initialize has not run or the identifier belongs to no type of this index.
	 */
	public BlockingQueue<CharVector> getBlockingQueue(IndexFieldTermKindIdentifier iid) throws IRException {
		BlockingQueue<CharVector> q = iidQueue.get(iid);
		if (q != null) {
			return q;
		}

		throw new IRException(new StringBuilder().append("Cannot get derivative term queue of ").append(iid).toString());
	}

	/**
	 * Returns the live list, so callers see and can alter the manager's own types.
	 */
	public List<TermDerivativeType> getTermTypes() {
		return this.termTypes;
	}

	public Thread getWriterThread(IndexFieldTermKindIdentifier iid) {
		return iidThread.get(iid);
	}

	public TermDerivativeAdders<CharVector> getTermAdders() {
		return termAdders;
	}

	public TermDerivativeWriters getTermWriters() {
		return this.termWriters;
	}

}
