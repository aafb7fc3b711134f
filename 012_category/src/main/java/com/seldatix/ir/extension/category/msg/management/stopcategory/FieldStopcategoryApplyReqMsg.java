/*
 * Runs on a receiving node to replace the per-field stopcategory dictionaries of the collections
 * named in the message. The body carries collections mapped to fields, and each field maps to a
 * dictionary. For each collection that has a category dictionary service, all its field
 * dictionaries are replaced at once. Query caches are then cleared for every listed collection. A
 * FieldStopcategoryApplyResMsg carrying the number of collections updated goes back to the admin
 * node.
 */
package com.seldatix.ir.extension.category.msg.management.stopcategory;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.extension.category.index.CategoryIndexManager;
import com.seldatix.ir.extension.category.msg.StopcategoryDictionary;
import com.seldatix.ir.extension.category.service.CategoryDictionaryService;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.cache.msg.CacheClearMsg;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.DataT;

import java.util.List;

public class FieldStopcategoryApplyReqMsg extends NxMessage {

	public FieldStopcategoryApplyReqMsg() {
		super();
	}
	
	/**
	param 1: collection 별 field stopcategory dictionaries
	*/
	public FieldStopcategoryApplyReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo info, DataT dictionaries) {
		// The body has a single slot. Slot 0 holds a DataT keyed by collection ID, whose values
		// are DataTs keyed by field name, each mapping to a StopcategoryDictionary.
		super(false, source, destination, info, new Message(1));
		body.set(0, dictionaries);
	}
	
	@Override
	public Transmitable getInstance() {
		return new FieldStopcategoryApplyReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		// The runnable replies from this node to the admin node and reuses the request's jobInfo,
		// so the reply matches the sender's future.
		return new FieldStopcategoryApply(NetworkManager.getInstance().getMyGid(), NetworkManager.getInstance().getAdminGid(), jobInfo);
	}
	
	class FieldStopcategoryApply extends FutureFailOverRunnable {

		public FieldStopcategoryApply(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo) {
			super(source, destination, jobInfo);
		}

		@Override
		public void runReal() throws IRException, InterruptedException {
			DataT dictionaries = (DataT) FieldStopcategoryApplyReqMsg.this.body.get(0);
			
			List<String> collectionIDs = dictionaries.keySet();
			
			int replaces = 0;
			for(int i = 0; i < collectionIDs.size(); i++) {
				String collectionID = collectionIDs.get(i); 
				IndexManager indexManager = CoreService.getInstance().getCollectionService(collectionID).getIndex();
				CategoryIndexManager service = (CategoryIndexManager)indexManager.getCategoryManager();
				CategoryDictionaryService cService = (CategoryDictionaryService)service.getDictionaryService();
				
				
				// Collections without a category dictionary service are skipped and not counted in
				// replaces, yet their query cache is still cleared below.
				if (cService == null) continue;
				
				DataT dics = (DataT)dictionaries.get(collectionID);
				List<String> fieldNameList = dics.keySet();
				// Field names are copied into an array so that fieldDic[f] lines up with
				// fieldName[f] in the replace call.
				String[] fieldName = new String[fieldNameList.size()];
				for(int ff = 0; ff < fieldNameList.size(); ff++) {
					fieldName[ff] = fieldNameList.get(ff);
				}
				StopcategoryDictionary[] fieldDic = new StopcategoryDictionary[fieldName.length];
				
				for(int f = 0; f < fieldName.length; f++) {
					fieldDic[f] = (StopcategoryDictionary)dics.get(fieldName[f]);
				}
				
				// All field dictionaries of one collection are replaced in a single call.
				cService.getFieldStopcategory().replace(fieldName, fieldDic);
				
				replaces++;
			}
			
			// Every collection key in the message is included here, including ones skipped above.
			String [] collections = new String [collectionIDs.size()];
			for (int i=0;i<collections.length;i++) collections[i] = collectionIDs.get(i); 
			
			//쿼리캐시 삭제
			CacheClearMsg.sendClear(collections);
			
			// For example, three collections where one has no dictionary service give replaces = 2
			// in the response.
			Dispatcher.getInstance().put2Queue(new FieldStopcategoryApplyResMsg(source, destination, jobInfo, replaces));
			
		}
	}
}
