/*
 * Runs on the node that owns a collection and answers an SVM model-info request. The body's slot 0
 * holds the SvmModelInfoReqT. runReal reads its collection ID, category field, file path and
 * encoding, then finds the collection's category index service for that field. It asks that
 * service for model info and dispatches the integer result in an SvmModelInfoResMsg with the
 * request's source, destination and jobInfo.
 */
package com.seldatix.ir.extension.category.msg.modelinfo;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.extension.category.index.CategoryIndexManager;
import com.seldatix.ir.extension.category.index.svm.SVMIndexService;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class SvmModelInfoReqMsg extends NxMessage {

	public SvmModelInfoReqMsg() {
		super();
	}
	
	public SvmModelInfoReqMsg( GlobalIdentifier source, GlobalIdentifier destination, 
			JobInfo jobInfo, SvmModelInfoReqT SvmModelInfoReq) {
		// The super constructor gets a null body, which is replaced here by a one-slot body.
		super(false, source, destination, jobInfo, null );
		this.body = new Message(1);
		this.body.set(0, SvmModelInfoReq);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable(){

			@Override
			public void runReal() throws InterruptedException, IRException {
				SvmModelInfoReqT request = getInfo();
				
				String collectionID = request.getCollectionID();
				String categoryField = request.getCategoryField();
				String filePath = request.getFilePath();
				String encoding = request.getEncoding();

				CollectionService collectionService = CoreService.getInstance()
						.getCollectionService(collectionID);
				
				IndexManager indexManager = collectionService.getIndex();
				CategoryIndexManager categoryIndexManager = (CategoryIndexManager) indexManager.getCategoryManager();
				// The category field must be backed by an SVMIndexService, or this cast throws
				// ClassCastException.
				SVMIndexService cs = (SVMIndexService) categoryIndexManager.getCategoryIndexService( categoryField );
				int res = cs.getModelInfo( filePath, encoding );
				
				SvmModelInfoResT result = new SvmModelInfoResT( res );
				// Reusing jobInfo keeps the job and future IDs set by the sender, so the response
				// refers to the same job.
				SvmModelInfoResMsg resMsg = new SvmModelInfoResMsg( source, destination, 
						jobInfo, result );	
				
				Dispatcher.putMessageIfAvailable( resMsg );
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
			}
			
		};
	}
	
	@Override
	public Transmitable getInstance() {
		return new SvmModelInfoReqMsg();
	}
	
	/**
	 * Reads slot 0 without any check, so the body must hold an SvmModelInfoReqT there.
	 */
	public SvmModelInfoReqT getInfo(){
		return (SvmModelInfoReqT) body.get(0);
	}

}
