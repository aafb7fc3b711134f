/*
 * Switches a collection over through its collection service and reports the outcome through the
 * future framework. The runnable sets the indexing status and calls change. It then sends clear
 * messages for the collection setting, the DB watcher setting and the cache. When backup is off,
 * it deletes the index and repository directories chosen by the sequence, and when the DB watcher
 * is off, it runs the post-index script. It finally dispatches an IndexChangeResMsg with the
 * success flag; any IRException instead raises an alert and a FutureFailMsg.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.core.service.index.PostIndexScriptRunner;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailMsg;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.cache.msg.CacheClearMsg;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.File;

public class IndexChangeReqMsg extends NxMessage {
	private static final String SERVICE = "IndexChangeReqMsg";

	public IndexChangeReqMsg() {
	}

	/**
	 * Defaults updateSetting to true.
	 */
	public IndexChangeReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String collectionID) {
	    this(source, destination, jobInfo, collectionID, true);
	}

	/**
	 * Body slot 0 holds the collection ID and slot 1 the updateSetting flag.
	 */
	public IndexChangeReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String collectionID, boolean updateSetting) {
		super(source, destination, jobInfo);
		body = new Message(2);
		body.setString(0, collectionID);
		body.setBoolean(1, updateSetting);
	}

	@Override
	public String getCollectionID() {
		return body.getString(0);
	}
	
	public boolean isUpdateSetting() {
	    return body.getBoolean(1);
	}

	@Override
	public Transmitable getInstance() {
		return new IndexChangeReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable(destination, source, jobInfo) {
			@Override
			public void runReal() throws IRException,
					InterruptedException {
				System.out.println("◆ Change start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				String collectionID = getCollectionID();

				// 상태 저장
				IndexingStatus.getInstance(collectionID).set(6, 0, System.currentTimeMillis());
				try {
					boolean success = true;

					//현재 Collection을 얻어와서... 이중화 설정 값을 가져온다.
					CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
					// A missing collection service is not an exception here; it only produces a
					// false reply.
					if (cs == null) {
					    System.out.println("Collection does not exist : " + collectionID);
					    success = false;
					} else {
					    CollectionSetting cSetting = null;
					    // With updateSetting true, the setting comes from the setting store;
					    // otherwise it comes from the running service. The same flag is passed to
					    // change.
					    if (isUpdateSetting()) {
					        cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
					    } else {
					        cSetting = cs.getSetting();
					    }

	                    //Collection Change를 실행한다.
	                    cs.change(1000L, isUpdateSetting());
	                    //Collection setting change를 실행한다.
	                    MigrateCollectionSettingReqMsg.sendClear(collectionID);
	                    //DBWatcherSetting transfer / reload
	                    MigrateDBWatcherSettingReqMsg.sendClear(collectionID);
	                    //Cache 초기화
	                    CacheClearMsg.sendClear(collectionID);
	                    
	                    System.gc();
	                    
	                    //이중화가 아니면 이전 데이타를 날린다.
	                    if (!cSetting.isUseBackup()) {
	                        // The suffix is picked from the sequence read after change. Sequence 1
	                        // gives base/index and base/repository, and any other value gives
	                        // base/index1 and base/repository1.
	                        int sequence = cs.getSequence();
	                        String append = (sequence == 1) ? "" : "1";
	                        String previousIndex = cSetting.getBaseDirectory() + "/index" + append;
	                        String previousRepository = cSetting.getBaseDirectory() + "/repository" + append;
	                        try {
	                            // A false return from deleteDir only prints a warning and keeps
	                            // success true; only a thrown exception fails the run.
	                            boolean deleted = FileUtil.deleteDir(new File(previousIndex));
	                            if (!deleted)
	                                System.out.println("WARN : file[" + previousIndex + "] is not deleted");
	                            deleted = FileUtil.deleteDir(new File(previousRepository));
	                            if (!deleted)
	                                System.out.println("WARN : file[" + previousRepository + "] is not deleted");
	                        } catch (Exception e) {
	                            success = false;
	                            throw new IRException((byte) 3, "Cannot delete previous index/repository.",
	                                    ProfileKey.getKey(collectionID), e);
	                        }
	                    }
	                    
	                    if (!cSetting.isUseDBWatcher()) {
	                        new PostIndexScriptRunner(collectionID).runScript();
	                    }
					}
					// success is false here only when no collection service was found, because the
					// deletion-failure path throws instead.
					if (!success) {
						Dispatcher.putMessageIfAvailable(new IndexChangeResMsg(source, destination, jobInfo, false));
					} else {
						Dispatcher.putMessageIfAvailable(new IndexChangeResMsg(source, destination, jobInfo, true));
					}
				} catch (IRException e) {
					// Any IRException raised in the try block ends in an alert plus a
					// FutureFailMsg, and no IndexChangeResMsg is sent.
					Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(e));
					FutureFailMsg failMsg = new FutureFailMsg(source, destination, jobInfo);
					Dispatcher.putMessageIfAvailable(failMsg);
				}
			}
		};
	}
}
