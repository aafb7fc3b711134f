/*
 * Builds spell-correct candidates for one collection as a background task. For each requested
 * schema field it scans every non-deleted document, splits the field text into lines and terms
 * with the extractor given at the same index, and counts terms in a per-field B-tree file under
 * the collection's current index directory. Each tree is closed and then loaded into the database
 * by SpellCorrectEntityBTreeDBImporter before the next field starts. The outcome is posted to
 * TaskManager as a TaskResult.
 */
package com.seldatix.ir.server.msg.management.dictionary.spellcorrect;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.manager.SingleCollectionSettingManager;
import com.seldatix.ir.core.apps.structure.btree.dbimport.SpellCorrectEntityBTreeDBImporter;
import com.seldatix.ir.core.index.extractor.LineExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorFactory;
import com.seldatix.ir.core.repository.RepositoryService;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.repository.RepositoryManager;
import com.seldatix.ir.core.structure.MemoryIntSet;
import com.seldatix.ir.core.structure.btree.BTreeRepository;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.server.taskmanager.AbstractTaskExtDBMessage;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.common.UnitUtil;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

import java.nio.file.Path;
import java.nio.file.Paths;

public class ExtMessageExtractSpellCorrectCandidates extends AbstractTaskExtDBMessage {

	/**
	 * Returns baseDir + schemaID + ".spell" unchanged, but only after checking that its normalized
	 * absolute form stays inside baseDir. With baseDir "/data/c1/index/" and schemaID "title" the
	 * result is "/data/c1/index/title.spell"; an ID such as "../x" normalizes outside the base and
	 * raises IllegalArgumentException, and an ID that collapses to the directory itself is
	 * rejected too.
	 */
	private static String spellFilePath(String baseDir, String schemaID) {
		Path base = Paths.get(baseDir).toAbsolutePath().normalize();
		Path file = base.resolve(schemaID + ".spell").normalize();
		if (!file.startsWith(base) || file.equals(base)) {
			throw new IllegalArgumentException("Invalid schema ID: " + schemaID);
		}
		return baseDir + schemaID + ".spell";
	}

	@Override
	public Transmitable getInstance() {
		return new ExtMessageExtractSpellCorrectCandidates();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {	
			@Override
			public void runReal() throws IRException, InterruptedException {
				DataT data = (DataT)ExtMessageExtractSpellCorrectCandidates.this.m_ExtRequest;

				String collectionID = ((StringT)data.get("collectionID")).value;
				Transmitable[] schemaIdTs = ((ArrayT)data.get("schemaIDs")).value;
				String[] schemaIDs = StringT.convert(schemaIdTs);
				Transmitable[] extractorTs = ((ArrayT)data.get("extractors")).value;
				String[] extractors = StringT.convert(extractorTs);

				boolean success = false;

				SettingKey csk = SettingKey.createCollectionKey(collectionID);
				SingleCollectionSettingManager collectionSettingMgr = SingleCollectionSettingManager.readFromObject(SettingManagerClient.getInstance().getSetting(csk));
				CollectionSettingType cs = collectionSettingMgr.getCollectionSetting();

				int sequence = CoreService.getInstance().getCollectionService(collectionID).getSequence();
				// Sequence 0 gives ".../index/" and sequence 2 gives ".../index2/"; the trailing
				// slash matters because spellFilePath appends the file name directly.
				String baseDir = cs.getBaseDirectory() + "/" + "index" + (sequence>0?sequence:"") + "/";

				String[] btreeFilePath = new String[schemaIDs.length];

				// Every path is checked before any tree is opened, so one bad schema ID ends the
				// task before any file or database change.
				for(int i = 0; i < schemaIDs.length; i++) {
					btreeFilePath[i] = spellFilePath(baseDir, schemaIDs[i]);
				}

				RepositoryManager repositoryManager = CoreService.getInstance().getCollectionService(collectionID).getRepository();
				RepositoryService repositoryService = repositoryManager.getRepositoryService();
				// Document IDs are then scanned from 0 up to this count, exclusive.
				int lastDocId = repositoryManager.getNumDocuments();

				repositoryManager.getRepositoryService().getRepositoryFile();

				DocumentSchema schema = repositoryManager.getRepositoryService().getSchema();
				MemoryIntSet delList = repositoryManager.getDeletedList();

				// Field index and setting are looked up once per schema ID here instead of once
				// per document.
				int[] schemaIdcs = new int[schemaIDs.length];
				FieldSetting[] fieldSettings = new FieldSetting[schemaIDs.length];
				for (int i = 0; i < schemaIDs.length; i++) {
					schemaIdcs[i] = schema.indexOf(schemaIDs[i]);
					fieldSettings[i] = schema.get(schemaIDs[i]);
				}

				Document doc = null;

				int length = 1000;
				char[][][]  resultDocuments = new char[length][schemaIDs.length][];

				int btreeSize = UnitUtil.toInt(cs.getBTreePageSize());
				for(int i = 0; i < schemaIDs.length; i++) {
					
					BTreeRepository btree = new BTreeRepository(btreeFilePath[i], true, btreeSize);
					try {

					LineExtractor lineExtractor = new LineExtractor();
					// extractors is read at the same index as schemaIDs, so it needs at least as
					// many entries or this throws ArrayIndexOutOfBoundsException.
					TermExtractor termExtractor = TermExtractorFactory.createTermExtractor(extractors[i], (String) null, false);

					CharVector termBuffer = new CharVector();
					ByteVector bvWeight = new ByteVector();

					// Documents in the deleted-ID set are skipped so their text adds no counts.
					for(int cDocId = 0; lastDocId > cDocId; cDocId++) {
						if(delList.get(cDocId)) {
							continue;
						}

						doc = repositoryService.getDocument(cDocId);
						char[] contents = doc.getChar(fieldSettings[i], schemaIdcs[i]);
						lineExtractor.setInput(contents);

						CharVector line = new CharVector();

						while(lineExtractor.next(line)) {
							termExtractor.setInput(line.vector, line.start, line.length, true);
							while(termExtractor.next(termBuffer)) {
								// Terms longer than 128 chars are dropped and never become keys.
								if (termBuffer.length > 128) {
									continue;
								}

								byte[] key = VectorUtil.charToByte(termBuffer.vector, termBuffer.start, termBuffer.length);
								// The stored float is 0 on a term's first occurrence and gains 1.0
								// on each later one, so it ends as occurrences minus one across
								// this field: a term seen three times holds 2.0. insertOverride
								// replaces the earlier value for the key.
								boolean found = btree.find(key,  bvWeight);
								float tmpValue = 0;
								if(found) {
									float totalValue = ByteUtil.readFloat(bvWeight.vector, 0);
									float docValue =  1.0f;
									tmpValue = totalValue + docValue;
								} else {
									tmpValue =  0;
								}

								byte[] btWeight = ByteUtil.writeFloat(tmpValue);
								bvWeight = new ByteVector(btWeight, 0, btWeight.length);

								btree.insertOverride(key, bvWeight.vector);
							}
						}
					}

					} finally {
						// Closing in finally releases the tree even when extraction throws; the
						// exception then leaves runReal before the import, the success flag and
						// the result posting.
						btree.close();
					}

					success = true;

					// The tree is closed before its file is imported, and the import runs per
					// schema inside the loop. Only the first schema's import clears the
					// collection's candidates, so every schema's rows stay.
					SpellCorrectEntityBTreeDBImporter btreeImporter = new SpellCorrectEntityBTreeDBImporter(btreeFilePath[i], btreeSize, new String[]{collectionID, schemaIDs[i], String.valueOf(i == 0)});
					btreeImporter.importBtree();
					btreeImporter.close();
				}

				// success stays false only when schemaIDs is empty, because any exception leaves
				// runReal before this point; that case posts the failure result.
				if(success == true) {
					String logStr = "Update SpellCorrect Candidate finished. [" + collectionID + "]: " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss");
					System.out.println(logStr);

					TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageExtractSpellCorrectCandidates.this,true,"SpellCorrect Candidate Update Success."));
				} else {
					String logStr = "Update SpellCorrect Candidate failed. [" + collectionID + "]: " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss");
					System.out.println(logStr);

					TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageExtractSpellCorrectCandidates.this,false,"SpellCorrect Candidate Update Fail."));
				}
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// Posts a failure result with the same text as the failed branch of runReal,
				// without checking whether runReal already posted one.
				TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageExtractSpellCorrectCandidates.this,false,"SpellCorrect Candidate Update Fail."));
			}
		};
	}
}
