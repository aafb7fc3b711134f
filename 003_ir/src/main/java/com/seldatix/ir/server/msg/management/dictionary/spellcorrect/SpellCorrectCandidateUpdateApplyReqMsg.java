/*
 * Rebuilds spell-correction candidate counts for one named setting read from the database. When
 * the setting is enabled, the task splits its comma lists into field, extractor and option entries
 * that pair up by position. For each field, it walks every non-deleted document of the
 * collection's repository, splits the field text into lines and then terms, and counts each term's
 * occurrences in a per-field B-tree file. Each B-tree is closed before it is imported into the
 * database. Once the work ends, one response message and one task result report whether it
 * succeeded.
 */
package com.seldatix.ir.server.msg.management.dictionary.spellcorrect;

import com.seldatix.ir.common.database.entity.spellcorrect.SpellCorrectSetting;
import com.seldatix.ir.common.database.handler.dictionary.SpellCorrectSettingDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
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
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.server.servers.msg.schedule.InternalScheduledTaskMessage;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.common.StringUtil;
import com.seldatix.ir.util.common.UnitUtil;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public class SpellCorrectCandidateUpdateApplyReqMsg extends InternalScheduledTaskMessage {

	public Transmitable getInstance() {
		return new SpellCorrectCandidateUpdateApplyReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {

		return new FailOverRunnable() {

			@Override
			public void runReal() throws IRException, InterruptedException {
				
				// Slot 0 of the request body carries the name of the spell-correct setting to
				// apply.
				String settingName = body.getString(0);
				String option = "";
				String extractor = "";
				String field = "";
				String collectionID = "";
				
				System.out.println("SpellCorrect Candidate Update start up.");
								
				// This flag becomes true only after every field has been counted and imported, so
				// a disabled setting or any thrown exception is reported as a failure.
				boolean success = false;
				Connection conn = null;
				try {
					conn = ConnectionPool.getInstance().acquire();
				
					SpellCorrectSetting setting = new SpellCorrectSettingDB().select(conn, settingName);
					
					// DB에서 작업해야하는 필드와 추출기 정보를 가져옴.
					if(setting.isEnable()) {
						collectionID = setting.getCollectionID();
						field = setting.getField();
						extractor = setting.getExtractor();
						option = setting.getOption();
						
						// The three lists pair up by index: the i-th schema ID is tokenized by the
						// i-th extractor with the i-th option.
						List<String> schemaIDs = StringUtil.split(field, ",");
						List<String> extractors = StringUtil.split(extractor, ",");
						List<String> options = StringUtil.split(option, ",");
						assert (schemaIDs.size() == extractors.size());
						
						int schemaSize = schemaIDs.size();
						String[] btreeFilePath = null;
						int sequence = 0;
						String baseDir = "";
						
						// settingMgr에서 baseDirectory를 가져온다.
						SettingKey csk = SettingKey.createCollectionKey(collectionID);
						SingleCollectionSettingManager collectionSettingMgr = SingleCollectionSettingManager.readFromObject(SettingManagerClient.getInstance().getSetting(csk));
						CollectionSettingType cs = collectionSettingMgr.getCollectionSetting();
						sequence = CoreService.getInstance().getCollectionService(collectionID).getSequence();
						
						// For example, base directory "/data/col" with sequence 2 gives
						// "/data/col/index2/", and sequence 0 gives "/data/col/index/".
						baseDir = cs.getBaseDirectory() + "/" + "index" + (sequence > 0 ? sequence : "") + "/";
						// 필드별 .spell 파일 경로 세팅
						btreeFilePath = new String[schemaSize];
						for(int i=0; i<schemaSize; i++) {
							// For example, field "title" maps to ".../index2/title.spell", so each
							// field gets its own B-tree file.
							btreeFilePath[i] = baseDir + schemaIDs.get(i) + ".spell";
						}
						
						// 색인데이터 설정
						RepositoryManager repositoryManager = CoreService.getInstance().getCollectionService(collectionID).getRepository();
						RepositoryService repositoryService = repositoryManager.getRepositoryService();
						// Document IDs run from 0 up to this count minus one, and deleted IDs
						// inside that range are skipped using delList.
						int lastDocId = repositoryManager.getNumDocuments();
						repositoryManager.getRepositoryService().getRepositoryFile();
						DocumentSchema schema = repositoryManager.getRepositoryService().getSchema();
						MemoryIntSet delList = repositoryManager.getDeletedList();
						
						int[] schemaIdcs = new int[schemaSize];
						FieldSetting[] fieldSettings = new FieldSetting[schemaSize];
						for(int i=0; i<schemaSize; i++) {
							schemaIdcs[i] = schema.indexOf(schemaIDs.get(i));
							fieldSettings[i] = schema.get(schemaIDs.get(i));
						}
						
						Document doc = null;
						
						int length = 1000;
						char[][][] resultDocuments = new char[length][schemaSize][];
						
						// BTreeDB 오픈시 필요한 데이터
						int btreeSize = UnitUtil.toInt(cs.getBTreePageSize());
						
						// 색인 시작
						for(int i=0; i<schemaSize; i++) {
							// The B-tree file is opened with the collection's page size, and the
							// same size is passed to the importer below.
							BTreeRepository btree = new BTreeRepository(btreeFilePath[i], true, btreeSize);
							try {
							
							LineExtractor lineExtractor = new LineExtractor(); 
							
							// 필드별 추출기 생성
							TermExtractor termExtractor = TermExtractorFactory.createTermExtractor(extractors.get(i), options.size() > 0 ? options.get(i) : "", false);
							
							CharVector termBuffer = new CharVector();
							
							// The document cursor restarts at 0 for each field, so the whole
							// repository is scanned once per configured field.
							int docs = 0;
							
							ByteVector bvWeight = new ByteVector();
							byte[] btWeight = null;
							float tmpValue = 0;
							
							// 모든 색인 데이터 순회
							while (lastDocId > docs) {
								
								if(delList.get(docs)) {
									docs++;
									continue;
								}
								
								doc = repositoryService.getDocument(docs);
								
								char[] contents = doc.getChar(fieldSettings[i], schemaIdcs[i]);
								lineExtractor.setInput(contents);
								CharVector line = new CharVector();
								
								while (lineExtractor.next(line)) {
									
									termExtractor.setInput(line.vector, line.start, line.length, true);
									while (termExtractor.next(termBuffer)) {
										
										// Terms longer than 128 characters are skipped and never
										// counted.
										if(termBuffer.length <= 128) { 
											
											byte[] key = VectorUtil.charToByte(termBuffer.vector, termBuffer.start, termBuffer.length);
											
											// 현재키가 존재하는지 확인
											if(btree.find(key, bvWeight)) { 
												// The stored value is a float count, so each
												// occurrence adds 1. A term seen three times across
												// all documents ends with 3.0.
												tmpValue = ByteUtil.readFloat(bvWeight.vector, bvWeight.start);
												++tmpValue;
											} else {
												tmpValue = 1;
											}
											
											btWeight = ByteUtil.writeFloat(tmpValue);
											// bvWeight is rebuilt around the new bytes, and the
											// next find call reuses it as its output buffer.
											bvWeight = new ByteVector(btWeight, 0, btWeight.length);
											
											// 동일한 키가 존재하면 기존값에서 ++연산 실행(update)
 											btree.insertOverride(key, bvWeight.vector);
										}
									}
								}
								
								++docs;
							}
							
							} finally {
								// The B-tree is closed even on failure, and always before the
								// import reads the same file.
								btree.close();
							}
							
							// BTree 내용을 DB로 반영
							SpellCorrectEntityBTreeDBImporter btreeImporter = new SpellCorrectEntityBTreeDBImporter(btreeFilePath[i], btreeSize, new String[] {collectionID, schemaIDs.get(i), String.valueOf(i == 0)});
							btreeImporter.importBtree();
							btreeImporter.close();
						}
					
						success = true;
					} 

				} catch (SQLException e) {
					try {
						// A rollback is attempted on database errors, and any failure of the
						// rollback itself is swallowed. The original error is then rethrown
						// wrapped in an IRException.
						conn.rollback();
					} catch (SQLException e1) {}
					throw new IRException(IRException.ERROR, "Cannot update SpellCorrect Candidate.", ProfileKey.getKey(collectionID), e);
				} finally {
					// The connection goes back to the pool before the outcome is reported, on both
					// success and failure paths.
					if(conn != null) ConnectionPool.getInstance().release(conn);
					if(success) {
						System.out.println("Update SpellCorrect Candidate finished. [" + collectionID + "]: " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						// The response's source and destination are the request's destination and
						// source, so the reply travels back to the requester.
						Dispatcher.getInstance().put2Queue(new SpellCorrectCandidateUpdateApplyResMsg(destination, source, jobInfo, success));
						TaskManager.getInstance().putTaskResult(new TaskResult(SpellCorrectCandidateUpdateApplyReqMsg.this, true, "SpellCorrect Candidate Update Success."));
					} else {
						System.out.println("Update SpellCorrect Candidate failed. [" + collectionID + "]: " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						Dispatcher.getInstance().put2Queue(new SpellCorrectCandidateUpdateApplyResMsg(destination, source, jobInfo, success));
						TaskManager.getInstance().putTaskResult(new TaskResult(SpellCorrectCandidateUpdateApplyReqMsg.this, false, "SpellCorrect Candidate Update Fail."));
					}
				}

			}
			
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// This path reports a failed outcome no matter what, with the same response and
				// task-result pair as the failure branch of runReal.
				Dispatcher.getInstance().put2Queue(new SpellCorrectCandidateUpdateApplyResMsg(destination, source, jobInfo, false));
				TaskManager.getInstance().putTaskResult(new TaskResult(SpellCorrectCandidateUpdateApplyReqMsg.this, false, "SpellCorrect Candidate Update Fail."));
			}
		};
	}

}
