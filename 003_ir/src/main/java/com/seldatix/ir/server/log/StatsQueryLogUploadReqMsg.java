/*
 * Runs on each server to push its accumulated query statistics to the admin server and wait for
 * the outcome. It reads the statistics stored up to the file manager's time, or up to now when no
 * time is set, and serializes them in the layout the receiving message decodes. It registers a
 * future, sends the upload, and waits up to one hour for the reply. The same time range is deleted
 * locally only when the reply reports success, so failed uploads are resent later.
 */
package com.seldatix.ir.server.log;

import com.seldatix.commons.type.ByteUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.common.IrDebug;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public class StatsQueryLogUploadReqMsg extends NxMessage {
	/**
	 * One hour in milliseconds, the longest the requester waits for the admin's reply.
	 */
	private static final long WAIT = 3600000;
	/**
	 * A non-blocking tryLock on this lock makes a request return at once when another upload is
	 * still in progress on this server.
	 */
	private static final ReentrantLock LOCK = new ReentrantLock();

	public StatsQueryLogUploadReqMsg() {
	}
	
	public StatsQueryLogUploadReqMsg(GlobalIdentifier source, GlobalIdentifier destination) {
		super(source, destination);
		
		body = new Message(0);
	}


	@Override
	public FailOverRunnable extractNxRunnable() {
		FailOverRunnable failOverRunnable = new FailOverRunnable() {
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
			}

			@Override
			public void runReal() throws InterruptedException, IRException {
				if (!LOCK.tryLock()) {
					System.err.println("[StatsQueryLogUploadReq] Fail to acquire lock. (" + new Date(System.currentTimeMillis()) + ")");
					return;
				}
				
				IrDebug.debug(StatsQueryLogUploadReqMsg.class.getName(), "run");

				// The same upper bound is used for both reading and deleting, so records written
				// after it are kept for the next upload.
				Date time = StatsQueryLogFileManager.getInstance().getTime();
				if (time == null) {
					time = new Date();
				}

				try {
					IrDebug.debug(StatsQueryLogUploadReqMsg.class.getName(), "make data");
					Map<CollectionProfile, Statistics>[] maps = StatsQueryLogFileManager.getInstance().read(new Date(0), time);
					byte[] serialized = serialize(maps);
					
					IrDebug.debug(StatsQueryLogUploadReqMsg.class.getName(), "data size : " + serialized.length);

					FutureData response = new FutureData("stats-query-log-upload", 0);

					StatsQueryLogUploadRealReqMsg msg = null;

					// The future id inside JobInfo lets the admin's response be matched back to
					// this waiting future.
					int futureId = addFuture(response);
					JobInfo info = new JobInfo(getJobID(), futureId);
					GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
					GlobalIdentifier adminGid = NetworkManager.getInstance().getAdminGid();
					String myName = NetworkManager.getInstance().getMyServerName();
					msg = new StatsQueryLogUploadRealReqMsg(myGid, adminGid, info, serialized, myName);
					
					IrDebug.debug(StatsQueryLogUploadReqMsg.class.getName(), "send to admin "); 
					Dispatcher.putMessageIfAvailable(msg);
					
					response.take(WAIT);
					boolean success = isSuccess(response);
					IrDebug.debug(StatsQueryLogUploadReqMsg.class.getName(), "success : " + " " + success);
					if (success) {
						// Deletion follows only a confirmed success; a timeout, a missing body or
						// a false flag all keep the files.
						StatsQueryLogFileManager.getInstance().delete(new Date(0), time);
					}
				} catch (IOException e) {
					throw new IRException(IRException.ERROR, "Fail to read or serialize", e);
				} finally {
					LOCK.unlock();
				}
			}

			// Treats anything other than a BooleanT true in slot 0, including an empty future, as
			// failure.
			private boolean isSuccess(FutureData response) {
				boolean success = false;
				Message extractData = response.extractData();
				if (extractData != null) {
					Transmitable transmitable = extractData.get(0);
					if (transmitable instanceof BooleanT) {
						boolean value = ((BooleanT) transmitable).value;
						if (value) {
							success = true;
						}
					}
				}
				return success;
			}
			
			// Layout: a 4-byte map count, then, for each map, a 4-byte entry count followed by
			// each key's and each value's own serialization. It must stay in step with deserialize
			// in StatsQueryLogUploadRealReqMsg.
			private byte[] serialize(Map<CollectionProfile, Statistics>[] maps) throws IOException {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				
				ByteUtil.writeInt(baos, maps.length);
				for (Map<CollectionProfile, Statistics> map : maps) {
					Set<Map.Entry<CollectionProfile,Statistics>> entrySet = map.entrySet();
					ByteUtil.writeInt(baos, entrySet.size());
					for (Map.Entry<CollectionProfile, Statistics> entry : entrySet) {
						CollectionProfile key = entry.getKey();
						Statistics value = entry.getValue();
						key.serialize(baos);
						value.serialize(baos);
					}
				}
				
				return baos.toByteArray();
			}
		};
		
		return failOverRunnable;
	}
	 
	public Transmitable getInstance() {
		return new StatsQueryLogUploadReqMsg();
	}
}
