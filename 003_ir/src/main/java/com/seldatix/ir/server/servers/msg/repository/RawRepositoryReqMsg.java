/*
 * Request that fetches one document's field values from a collection's repository and replies with
 * a RawRepositoryResMsg. The IndexedRepositoryReqT in body slot 0 supplies the collection ID,
 * document ID and schema IDs. runReal reloads that collection's settings, looks up the repository,
 * and answers either with the stored values or, when the collection, repository or document is
 * absent, with empty values and a false flag. The reply swaps this message's source and
 * destination and reuses its jobInfo.
 */
package com.seldatix.ir.server.servers.msg.repository;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.repository.IndexedRepositoryReqT;
import com.seldatix.ir.common.msg.ext.body.repository.IndexedRepositoryResT;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.manager.SingleCollectionSettingManager;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.repository.RepositoryManager;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class RawRepositoryReqMsg extends NxMessage
{
	public RawRepositoryReqMsg()
	{
	}
	
	public RawRepositoryReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, IndexedRepositoryReqT repositoryReq)
	{
		super(source, destination, jobInfo);
		// The body has one slot; runReal reads slot 0 back and casts it to IndexedRepositoryReqT.
		this.body = new Message(1);
		body.set(0, repositoryReq);
	}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			// No cleanup step runs after runReal for this request.
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
			}
			
			@Override
			public void runReal() throws InterruptedException, IRException {
			
				IndexedRepositoryReqT repositoryReq = ( IndexedRepositoryReqT ) RawRepositoryReqMsg.this.body.get(0);
				
				String collectionID = repositoryReq.getCollectionID();
				String schemaIDs[] = repositoryReq.getSchemaIDs();
				String docID = repositoryReq.getDocID();
				
				SettingKey csk = SettingKey.createCollectionKey(collectionID);
				// The collection's settings are fetched and loaded into
				// SingleCollectionSettingManager before the repository is touched.
				SingleCollectionSettingManager.readFromObject(SettingManagerClient.getInstance().getSetting(csk));
				
				CollectionService collectionService = CoreService.getInstance().getCollectionService(collectionID);
				RepositoryManager repositoryManager = collectionService == null ? null : collectionService.getRepository();
				// An unloaded collection or missing repository is answered like a missing document.
				char[][] fieldValues = repositoryManager == null ? null : repositoryManager.getDocumentIfNotExistNull(docID, schemaIDs);
				IndexedRepositoryResT repositoryRes = null;
				// The array has one entry per requested schema ID, so schemaIDs must be non-null
				// here; with three IDs the reply holds three empty char arrays and a false flag.
				if(fieldValues == null) {
					// document not found: answer with empty field values
					fieldValues = new char[schemaIDs.length][];
					for(int i=0; i < fieldValues.length; i++)
						fieldValues[i] = "".toCharArray();
					repositoryRes = new IndexedRepositoryResT(false, fieldValues);
				} else {
					repositoryRes = new IndexedRepositoryResT(true, fieldValues);
				}
				
				
				RawRepositoryResMsg resMsg = new RawRepositoryResMsg(RawRepositoryReqMsg.this.destination, RawRepositoryReqMsg.this.source, RawRepositoryReqMsg.this.jobInfo, repositoryRes);
				Dispatcher.putMessageIfAvailable(resMsg);
			};
		};
}
	
	@Override
	public Transmitable getInstance() {
		return new RawRepositoryReqMsg();
	}
}
