/*
 * Switches a collection to its newly built index and replies with the result. runReal sets
 * IndexingStatus 6, calls change or changeForceCollection on the collection service, then sends
 * clear messages for migrated settings, DB watcher settings and the cache. When the setting asks
 * for it, it runs a logged full GC. When backup is off, it deletes the index and repository
 * directories for the sequence suffix. It replies with an IndexChangeResMsg carrying a boolean; an
 * IRException instead sends an alert and a FutureFailMsg, so no IndexChangeResMsg goes out.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filenames.CollectionFileNames;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailMsg;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.system.checker.ProcessMemoryChecker;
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

	public IndexChangeReqMsg(GlobalIdentifier source,
			GlobalIdentifier destination, JobInfo jobInfo, String collectionID) {
		// By default the setting is updated and the change is not forced.
		this(source, destination, jobInfo, collectionID, true);
	}

	public IndexChangeReqMsg(GlobalIdentifier source,
			GlobalIdentifier destination, JobInfo jobInfo, String collectionID,
			boolean updateSetting) {
		this(source, destination, jobInfo, collectionID, updateSetting, false);
	}

	public IndexChangeReqMsg(GlobalIdentifier source,
			GlobalIdentifier destination, JobInfo jobInfo, String collectionID,
			boolean updateSetting, boolean isForce) {
		super(source, destination, jobInfo);

		// Slot 0 holds the collection ID, slot 1 updateSetting and slot 2 isForce, matching the
		// three getters below.
		body = new Message(3);
		body.setString(0, collectionID);
		body.setBoolean(1, updateSetting);
		body.setBoolean(2, isForce);
	}

	@Override
	public String getCollectionID() {
		return body.getString(0);
	}

	public boolean isUpdateSetting() {
		return body.getBoolean(1);
	}

	public boolean isForce() {
		return body.getBoolean(2);
	}

	@Override
	public Transmitable getInstance() {
		return new IndexChangeReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable(destination, source, jobInfo,	'I') {

			@Override
			public void runReal() throws IRException, InterruptedException {
				System.out.println("◆ Change start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				String collectionID = IndexChangeReqMsg.this.getCollectionID();
				IndexingStatus.getInstance(collectionID).set(6, 0, System.currentTimeMillis());

				try {
					boolean success = true;
					CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
					// A missing service gives a false reply and not an exception.
					if(cs == null) {
						System.out.println("Collection does not exist : " + collectionID);
						success = false;
					} else {
						CollectionSetting cSetting = null;
						// updateSetting picks the setting from CoreSettingService instead of the
						// service's current one, and the same flag is passed into the change call.
						if(isUpdateSetting()) {
							cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
						} else {
							cSetting = cs.getSetting();
						}

						if(isForce()) {
							// Both paths pass 1000L and updateSetting; the forced path also passes
							// true.
							cs.changeForceCollection(1000L, isUpdateSetting(), true);
						}
						else {
							cs.change(1000L, isUpdateSetting());
						}
	
						// The clear messages are sent only after the change call returns.
						MigrateCollectionSettingReqMsg.sendClear(collectionID);

						MigrateDBWatcherSettingReqMsg.sendClear(collectionID);

						CacheClearMsg.sendClear(collectionID);
	
						// Memory is printed before and after System.gc() so the log shows its
						// effect and how long it took.
						if(cSetting.isUseFullGC()) {
							System.out.println("[" + collectionID + "] total memory=" + ProcessMemoryChecker.getMaxMemory('M') + ", used memory=" + 
									ProcessMemoryChecker.getUsedMemory('M') + ", free memory=" + ProcessMemoryChecker.getFreeMemory('M'));
	
							System.out.println("[" + collectionID + "] collection full-gc start. " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
							long start = System.currentTimeMillis();
							System.gc();
							long end = System.currentTimeMillis();
							
							System.out.println("[" + collectionID + "] collection full-gc finished. (" + (end - start) + " ms) " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
							System.out.println("[" + collectionID + "] total memory=" + ProcessMemoryChecker.getMaxMemory('M') + ", used memory=" + 
									ProcessMemoryChecker.getUsedMemory('M') + ", free memory=" + ProcessMemoryChecker.getFreeMemory('M'));
						}
	
						if(!cSetting.isUseBackup()) {
							int sequence = cs.getSequence();
							// Sequence 1 gives an empty suffix and any other sequence gives "1".
							// For example, sequence 2 deletes the index and repository directories
							// built with suffix "1".
							String append = sequence == 1 ? "" : "1";
							String previousIndex = CollectionFileNames.getIndexDir(cSetting.getBaseDirectory(), append);
							String previousRepository = CollectionFileNames.getRepositoryDir(cSetting.getBaseDirectory(), append);
	
							try {
								boolean deleted = FileUtil.deleteDir(new File(previousIndex));
								// A false return only prints a warning, and success stays true.
								if(!deleted) {
									System.out.println("WARN : file[" + previousIndex + "] is not deleted");							
								}
	
								deleted = FileUtil.deleteDir(new File(previousRepository));
								if(!deleted) {
									System.out.println("WARN : file[" + previousRepository + "] is not deleted");			
								}

							} catch(Exception e) {
								success = false;
								// Becomes FATAL and is caught by the outer catch, so the alert
								// path runs instead of a reply.
								throw new IRException(IRException.FATAL, "Cannot delete previous index/repository.", ProfileKey.getKey(collectionID), e);
							}
						}
					}

					// The reply's boolean is false only when no collection service was found.
					if(!success) {
						Dispatcher.putMessageIfAvailable(new IndexChangeResMsg(source,destination,jobInfo, false));
					}
					else {
						Dispatcher.putMessageIfAvailable(new IndexChangeResMsg(source,destination,jobInfo, true));
					}
				} catch(IRException e) {
					// 에러 로그를 남기기 위해 전송된다.
					Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(e));

					// nxcommunication 내부적으로 사용되고 있는 failover action을 진행한다.
					FutureFailMsg failMsg = new FutureFailMsg(source, destination, jobInfo);
					Dispatcher.putMessageIfAvailable(failMsg);
				}
			}
		};
	}

}
