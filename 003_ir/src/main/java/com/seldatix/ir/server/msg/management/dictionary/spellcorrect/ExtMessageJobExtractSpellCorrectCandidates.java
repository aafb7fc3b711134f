/*
 * Runs the same spell-correct candidate extraction as a job message whose outcome goes to the
 * database. For each requested schema field it reads every non-deleted document, breaks the field
 * into lines and terms with the extractor at the same index, and counts terms in a per-field
 * B-tree file under the current index directory. Each tree is written, closed, then imported by
 * SpellCorrectEntityBTreeDBImporter before the next field. The result is recorded with
 * putResult2DB against this message's jobId, status 'A' on success and 'B' on failure.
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
import com.seldatix.ir.framework.msg.external.ExtDBMessage;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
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

public class ExtMessageJobExtractSpellCorrectCandidates extends ExtDBMessage {

	/**
	 * Keeps the caller's string form, baseDir + schemaID + ".spell", once the normalized absolute
	 * path is confirmed to lie under baseDir. "/data/c1/index/" with "body" yields
	 * "/data/c1/index/body.spell"; "../x" resolves outside the base and throws
	 * IllegalArgumentException, as does an ID that normalizes to the directory itself.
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
		return new ExtMessageJobExtractSpellCorrectCandidates();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {	
			@Override
			public void runReal() throws IRException, InterruptedException {
				DataT data = (DataT)ExtMessageJobExtractSpellCorrectCandidates.this.m_ExtRequest;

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
				// A sequence of 0 leaves the folder as "index/", while 3 makes it "index3/"; the
				// final slash is required since spellFilePath concatenates the file name onto it.
				String baseDir = cs.getBaseDirectory() + "/" + "index" + (sequence>0?sequence:"") + "/";

				String[] btreeFilePath = new String[schemaIDs.length];

				// Validating all paths up front means a bad schema ID fails the job before any
				// tree file is written or imported.
				for(int i = 0; i < schemaIDs.length; i++) {
					btreeFilePath[i] = spellFilePath(baseDir, schemaIDs[i]);
				}

				RepositoryManager repositoryManager = CoreService.getInstance().getCollectionService(collectionID).getRepository();
				RepositoryService repositoryService = repositoryManager.getRepositoryService();
				// This count bounds the document scan: IDs 0 through count minus one.
				int lastDocId = repositoryManager.getNumDocuments();

				repositoryManager.getRepositoryService().getRepositoryFile();

				DocumentSchema schema = repositoryManager.getRepositoryService().getSchema();
				MemoryIntSet delList = repositoryManager.getDeletedList();

				int[] schemaIdcs = new int[schemaIDs.length];
				FieldSetting[] fieldSettings = new FieldSetting[schemaIDs.length];
				// Resolving each field's index and setting here avoids a schema lookup for every
				// document.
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
					// The extractor name is taken at the same position as the schema ID, so a
					// shorter extractors array throws ArrayIndexOutOfBoundsException.
					TermExtractor termExtractor = TermExtractorFactory.createTermExtractor(extractors[i], (String) null, false);

					CharVector termBuffer = new CharVector();
					ByteVector bvWeight = new ByteVector();

					for(int cDocId = 0; lastDocId > cDocId; cDocId++) {
						// IDs in the deleted set are passed over so removed documents contribute
						// no terms.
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
								// Terms over 128 chars are ignored and never stored.
								if (termBuffer.length > 128) {
									continue;
								}

								byte[] key = VectorUtil.charToByte(termBuffer.vector, termBuffer.start, termBuffer.length);
								// A new term is stored with 0 and each repeat adds 1.0 to the
								// stored float, so a term met four times in this field ends at
								// 3.0; insertOverride overwrites the key's earlier value.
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
						// The tree file is closed even if extraction throws, and such an exception
						// skips the import and the result writing below.
						btree.close();
					}

					success = true;
					
					// The last importer argument is "true" only for i == 0, so with schemaIDs
					// {"title","body"} it receives {collectionID, "title", "true"} and then
					// {collectionID, "body", "false"}.
					SpellCorrectEntityBTreeDBImporter btreeImporter = new SpellCorrectEntityBTreeDBImporter(btreeFilePath[i], btreeSize, new String[]{collectionID, schemaIDs[i], String.valueOf(i == 0)});
					btreeImporter.importBtree();
					btreeImporter.close();
				}

				// success remains false only for an empty schemaIDs array, since any exception
				// exits runReal earlier; that case writes the 'B' entry.
				if(success == true) {
					String logStr = "Update SpellCorrect Candidate finished. [" + collectionID + "]: " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss");
					System.out.println(logStr);

					ExtMessageJobExtractSpellCorrectCandidates.this.putResult2DB(ExtMessageJobExtractSpellCorrectCandidates.this.jobId, 'D', 'A', "Update SpellCorrect Candidate finished. [" + collectionID + "]");
				} else {
					String logStr = "Update SpellCorrect Candidate failed. [" + collectionID + "]: " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss");
					System.out.println(logStr);
					
					ExtMessageJobExtractSpellCorrectCandidates.this.putResult2DB(ExtMessageJobExtractSpellCorrectCandidates.this.jobId, 'D', 'B', "Update SpellCorrect Candidate failed. [" + collectionID + "]: ");
				}
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// Writes a 'B' entry for the job with no check on whether runReal already wrote an
				// 'A' entry.
				ExtMessageJobExtractSpellCorrectCandidates.this.putResult2DB(ExtMessageJobExtractSpellCorrectCandidates.this.jobId, 'D', 'B', "SpellCorrect Candidate Update Fail.");
			}
		};
	}
}
