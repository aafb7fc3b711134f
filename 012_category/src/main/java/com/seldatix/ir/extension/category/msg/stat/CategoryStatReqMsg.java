/*
 * Asks a node for the statistics of one category field and replies with them. The request payload
 * sits in slot 0 of a one-slot body. When the runnable runs, it resolves the collection by ID,
 * takes its index's category manager, finds the category index service for the field, and reads
 * its CatStat. It then puts a CategoryStatResMsg on the dispatcher carrying this message's source,
 * destination and jobInfo, so the reply keeps the job and future identity of the request.
 */
package com.seldatix.ir.extension.category.msg.stat;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.extension.category.index.AbstractCategoryIndexService;
import com.seldatix.ir.extension.category.index.CategoryIndexManager;
import com.seldatix.ir.extension.category.stat.CatStat;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class CategoryStatReqMsg extends NxMessage {
	public CategoryStatReqMsg() {
	}

	public CategoryStatReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, CategoryStatReqT CategoryStatReq) {
		// The body is passed as null here and built afterwards so the request can be stored in
		// slot 0.
		super(false, source, destination, jobInfo, null);

		body = new Message(1);
		body.set(0, CategoryStatReq);
	}

	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {

			public void runReal() throws InterruptedException, IRException {
				CategoryStatReqT request = CategoryStatReqMsg.this.getInfo();
				String collectionID = request.getCollectionID();
				String categoryField = request.getCategoryField();

				CollectionService collectionService = CoreService.getInstance().getCollectionService(collectionID);
				IndexManager indexManager = collectionService.getIndex();
				// The cast assumes the collection's category manager is a CategoryIndexManager;
				// any other type throws ClassCastException.
				CategoryIndexManager categoryIndexManager = (CategoryIndexManager)indexManager.getCategoryManager();
				AbstractCategoryIndexService cs = categoryIndexManager.getCategoryIndexService(categoryField);
				
				CatStat stat = cs.getCategoryStat();

				// Only the map from getCatNumT is sent back, wrapped as the single value of the
				// response payload.
				CategoryStatResT res = new CategoryStatResT(stat.getCatNumT());
				CategoryStatResMsg resMsg = new CategoryStatResMsg(CategoryStatReqMsg.this.source,
						CategoryStatReqMsg.this.destination, CategoryStatReqMsg.this.jobInfo, res);
				Dispatcher.putMessageIfAvailable(resMsg);
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
			}
		};
	}

	public Transmitable getInstance() {
		return new CategoryStatReqMsg();
	}

	/**
	 * Relies on the constructor having put the request at slot 0.
	 */
	public CategoryStatReqT getInfo() {
		return (CategoryStatReqT) body.get(0);
	}
}
