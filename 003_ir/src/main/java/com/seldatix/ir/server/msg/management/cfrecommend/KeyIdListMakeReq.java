/*
 * Builds the key-id list for one collection from its feedback click logs on the receiving node.
 * The body carries the collection ID and a minimum click count. The runnable records a start time
 * in RecommendSystemStatus and picks a log file from the collection's feedback log directory whose
 * name contains the admin final prefix. It runs KeyIdListMaker over that file and records the end
 * time. In the finally block it closes the maker if one was created and replies with a
 * KeyIdListMakeRes carrying the success flag.
 */
package com.seldatix.ir.server.msg.management.cfrecommend;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.RecommendSystemStatus;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.log.feedback.ClickDocumentRankingLogFileManager;
import com.seldatix.ir.server.log.feedback.FeedbackLogDirectoryManager;
import com.seldatix.ir.server.recommend.index.KeyIdListMaker;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;

import java.io.File;

public class KeyIdListMakeReq extends NxMessage {

	public KeyIdListMakeReq() {
	}

	/**
	 * Slot 0 holds the collection ID. Slot 1 holds the minimum click count, which is passed
	 * unchanged to KeyIdListMaker.
	 */
	public KeyIdListMakeReq(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String collectionID, int minClkCnt) {
		super(source, destination, jobInfo);

		body = new Message(2);
		body.setString(0, collectionID);
		body.setInt(1, minClkCnt);
	}

	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable(destination, source, jobInfo) {
			@Override
			public void runReal() throws InterruptedException, IRException {
				boolean success = false;
				String collection = getCollection();
				int minClkCnt = getMinClkCnt();

				KeyIdListMaker maker = null;

				try {
					System.out.println("\u25c6 KeyIdListMaker Start (" + collection + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

					// start time of KeyIdListMaker
					RecommendSystemStatus.getInstance(collection).set(2, 0, System.currentTimeMillis());

					// Example: log directory "/logs" and collection "news" give "/logs/news" where
					// the separator is "/". That path is searched for the source file and is also
					// handed to the maker as its prefix.
					String prefix = FeedbackLogDirectoryManager.getLogDirectory() + File.separator + collection;

					File sourceFile = getSourceFile(prefix);

					// Without a matching log the build cannot start. The IRException thrown here
					// is caught below, so the reply carries false.
					if (sourceFile == null) {
						throw new IRException(IRException.ERROR, "KeyIdListMakeReq : source feedback log is not exist. (" + collection + ")", ProfileKey.getKey(collection));
					}

					maker = new KeyIdListMaker(sourceFile, prefix, collection, minClkCnt);
					maker.build();

					System.out.println("\u25c6 KeyIdListMaker End (" + collection + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					RecommendSystemStatus.getInstance(collection).setKeyIdListEndTime(System.currentTimeMillis());
					success = true;
				} catch (IRException e) {
					e.printStackTrace();
					success = false;
				} finally {
					// maker stays null when the failure happens before construction, so close runs
					// only on a maker that exists.
					if (maker != null) {
						maker.close();
					}

					Dispatcher.putMessageIfAvailable(new KeyIdListMakeRes(source, destination, jobInfo, new BooleanT(success)));
				}

			}

			private File getSourceFile(String dir) {
				File sourceDir = new File(dir);
				ClickDocumentRankingLogFileManager logManager = ClickDocumentRankingLogFileManager.getInstance();
				// Files are matched on a name containing the prefix from getAdminFinalPre. When
				// several match, the first element of the returned array is used.
				File[] fileList = FileUtil.getFilesContainsWith(sourceDir, logManager.getAdminFinalPre());

				// An empty array yields null, which runReal turns into an IRException.
				return fileList.length > 0 ? fileList[0] : null;
			}

			private int getMinClkCnt() {
				return KeyIdListMakeReq.this.body.getInt(1);
			}

			private String getCollection() {
				return KeyIdListMakeReq.this.body.getString(0);
			}

		};
	}

	@Override
	public Transmitable getInstance() {
		return new KeyIdListMakeReq();
	}

}
