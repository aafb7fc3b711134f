/*
 * Rebuilds a collection's candidate-term B-trees for the UKALL and NOUNSEQ term derivatives and
 * reports the outcome with a CandidateSetUploadResMsg. The request carries only the collection ID.
 * runReal loads that collection's setting from the setting server, builds the index directory path
 * from the collection's sequence, and runs one importer per enabled derivative for each configured
 * candidate entry. Success sends a true response, any exception sends an alert plus a false
 * response, and finalizeRun also sends false.
 */
package com.seldatix.ir.server.msg.management.candidate;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.collection.CandidateSettingType;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.IndexFieldIdType;
import com.seldatix.ir.common.setting.manager.SingleCollectionSettingManager;
import com.seldatix.ir.core.apps.structure.btree.dbimport.CandidateBTreeDBImporter;
import com.seldatix.ir.core.index.term.TermDerivativeType;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.util.List;

/**
 * 후보어 집합 전체를 Upload한다.
 *
 */
public class CandidateSetUploadReqMsg extends NxMessage {

	public CandidateSetUploadReqMsg() {
		super();
	}

	public CandidateSetUploadReqMsg(GlobalIdentifier source, GlobalIdentifier dest, JobInfo jobInfo, String collectionID) {
		super(source, dest, jobInfo);

		// Slot 0 holds the collection ID, the only value runReal reads from the body.
		body = new Message(2);
		body.setString(0, collectionID);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable(destination, source, jobInfo) {
			@Override
			public void runReal() throws InterruptedException, IRException {
				int sequence = 0;

				String collectionID = body.getString(0);
				
				try {
					SettingKey csk = SettingKey.createCollectionKey(collectionID);
					SingleCollectionSettingManager.readFromObject(SettingManagerServer.getInstance().getSettingObject(csk));

					CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
					sequence = cs.getSequence();

					CollectionSetting cSetting = cs.getSetting();
					// A sequence of 0 gives base + "/index/", while a sequence of 2 gives base +
					// "/index2/", so the importers work in the numbered index directory.
					String baseDir = cs.getBaseDirectory() + "/" + "index" + ((sequence > 0) ? sequence : "") + "/";

					CandidateSettingType cds;
					IndexFieldIdType ifit;

					List listCandidates = cSetting.getCandidateSetting();
					// Each candidate setting may enable either derivative, both or neither; every
					// enabled one gets its own importer over the same index field ID.
					for (int i = 0; i < listCandidates.size(); i++) {
						cds = (CandidateSettingType)listCandidates.get(i);
						ifit = cds.getIndexFieldId();
						
						if (cds != null) {
							if (cds.isUkall()) {
								CandidateBTreeDBImporter ukallImporter = new CandidateBTreeDBImporter(baseDir, cSetting, ifit.getId(), TermDerivativeType.UKALL.getName());
								try {
									ukallImporter.importBtree();
	
								} finally {
									ukallImporter.close();
								}
							}
	
							if (cds.isNounseq()) {
								CandidateBTreeDBImporter nounseqImporter = new CandidateBTreeDBImporter(baseDir, cSetting, ifit.getId(), TermDerivativeType.NOUNSEQ.getName());
								try {
									nounseqImporter.importBtree();
	
								} finally {
									nounseqImporter.close();
								}
							}
						}
					}

					CandidateSetUploadResMsg message;
					message = new CandidateSetUploadResMsg(source , destination, jobInfo, true);
					Dispatcher.putMessageIfAvailable(message);
					
				} catch (Exception e) {
					// Failure raises an alert first and then answers the requester with success
					// false.
					Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(new IRException("Error is occured while candidate set is uploading.", e)));
					CandidateSetUploadResMsg message = new CandidateSetUploadResMsg(source , destination, jobInfo, false);
					Dispatcher.putMessageIfAvailable(message);
				}
			}
			
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// Always reports failure to the requester, whatever runReal did.
				CandidateSetUploadResMsg message = new CandidateSetUploadResMsg(source , destination, jobInfo, false);
				Dispatcher.putMessageIfAvailable(message);
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new CandidateSetUploadReqMsg();
	}
}
