/*
 * Merges the rotate files stamped before the inter time into inter files, running one merge per
 * collection and profile group, then deletes the rotate files of the groups that merged. When the
 * inter time has reached the final time on an admin node, it also dispatches a final request to
 * the admin id. Subclasses supply the merger, the logger whose prefixes select the files, and the
 * final message.
 */
package com.seldatix.ir.server.log.feedback;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.common.IrProperties;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * 피드백 로그 Inter 처리를 위한 Runnable
 *
 */
public abstract class FeedbackInterRunnable extends FailOverRunnable {

	protected long interTime;
	protected long finalTime;

	public FeedbackInterRunnable(long interTime, long finalTime) {
		this.interTime = interTime;
		this.finalTime = finalTime;
	}

	@Override
	public void runReal() throws InterruptedException, IRException {

		Date time = new Date(interTime);
		FeedbackLogMerger<?> merger = getInterMerger();
		FeedbackDataLogger<?> interLogger = getInterLogger();
		// The null lower bound takes every rotate file older than the inter time, including files
		// kept on disk after an earlier failed merge.
		File[] files = interLogger.select(interLogger.getRotatePre(), null, time);
		FeedbackMsgUtil.CollectionFiles[] cfs = FeedbackMsgUtil.makeCollectionFiles(files, interLogger.getRotatePre());
		Set<File> unmerged = new HashSet<File>();
		for(FeedbackMsgUtil.CollectionFiles cf:cfs) {
			try {
				File[] cFiles = new File[cf.files.size()];
				cf.files.toArray(cFiles);
				merger.doMerge(cFiles, cf.cp.getCollection(), cf.cp.getProfile(), time);
			} catch (IOException e) {
				e.printStackTrace();
				unmerged.addAll(cf.files);
			}
		}
		// Selected rotate files are deleted after the merge loop, except those of groups whose merge failed.
		for(File f:files) {
			if(!unmerged.contains(f)) {
				f.delete();
			}
		}

		boolean isFinal = false;
		// The final step fires on any inter run whose time is at or past finalTime; for example,
		// an interTime equal to finalTime triggers it.
		if(time.getTime() >= finalTime) {
			isFinal = true;
		}
		if(isFinal && IrProperties.isAdmin()) {
			GlobalIdentifier admin = NetworkManager.getInstance().getAdminGid();
			NxMessage finalMsg = makeFinalReqMsg(admin);
			Dispatcher.putMessageIfAvailable(finalMsg);
		}
	}

	protected abstract FeedbackLogMerger<?> getInterMerger();

	protected abstract FeedbackDataLogger<?> getInterLogger();
	
	protected abstract NxMessage makeFinalReqMsg(GlobalIdentifier admin);

	@Override
	public void finalizeRun() throws InterruptedException, IRException {
	}
}
