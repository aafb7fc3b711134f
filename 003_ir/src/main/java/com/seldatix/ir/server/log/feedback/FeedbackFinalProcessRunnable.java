/*
 * Merges the intermediate feedback files stamped before the given time into final files, running
 * one merge per collection and profile group. runReal wraps process so that a
 * SuccessOrFailureResMsg is posted in a finally block, whether process returns or throws. An
 * IOException from one group's merge is printed and keeps only that group's files on disk; it does
 * not mark the run as failed.
 */
package com.seldatix.ir.server.log.feedback;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.servers.msg.index.SuccessOrFailureResMsg;
import com.seldatix.ir.util.common.DateUtil;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * 피드백 로그 최종 처리를 위한 Runnable
 *
 */
public abstract class FeedbackFinalProcessRunnable extends FutureFailOverRunnable {

	protected long currentTime;
	
	public FeedbackFinalProcessRunnable(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, long currentTime) {
		super(source, destination, jobInfo);
		this.currentTime = currentTime;
	}

	@Override
	public void runReal() throws InterruptedException, IRException {
		
		Date time = new Date(currentTime);
		boolean isSuccess = true;
		try {
			process(time);
		} catch(IRException e) {
			// Only an IRException marks the reply as failed, and the exception is still rethrown
			// to the caller.
			isSuccess = false;
			throw e;
		} finally {
			Dispatcher.putMessageIfAvailable(new SuccessOrFailureResMsg(source, destination, jobInfo, isSuccess));
		}
	}
	
	private void process(Date time) throws IRException {
		System.out.println("[" +getFeedbackName() +" feedback final merge start] : "+(DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss")));
		File[] files = getLogger().select(getLogger().getInterPre(), null, time);
		// Each group pairs a CollectionProfile with its files, and the merger receives that
		// group's collection and profile.
		FeedbackMsgUtil.CollectionFiles[] cfs = FeedbackMsgUtil.makeCollectionFiles(files, getLogger().getInterPre());
		Set<File> failedFiles = new HashSet<File>();
		for(FeedbackMsgUtil.CollectionFiles cf:cfs) {
			try {
				File[] cFiles = new File[cf.files.size()];
				cf.files.toArray(cFiles);
				getMerger().doMerge(cFiles, cf.cp.getCollection(), cf.cp.getProfile(), time);
			} catch (IOException e) {
				e.printStackTrace();
				// The files of a failed group are remembered so that the deletion pass below
				// leaves them on disk, where a later run can select them again.
				failedFiles.addAll(cf.files);
			}
		}
		// Every selected file of a merged group is deleted once all groups are done.
		for(File f:files) {
			if(!failedFiles.contains(f)) {
				f.delete();
			}
		}
		System.out.println("[" +getFeedbackName() +" feedback final merge end] : "+(DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss")));
	}

	protected abstract String getFeedbackName();

	protected abstract FeedbackLogMerger<?> getMerger();

	protected abstract FeedbackDataLogger<?> getLogger();
}
