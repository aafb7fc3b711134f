/*
 * Sends this server's statistics files to the admin server and deletes them once the upload
 * succeeds. runReal reads every file from the epoch up to the file manager's current time and
 * serializes all the maps into one payload. It sends them as a StatsQueryLogUploadRealReqMsg and
 * waits for the reply through a FutureData. The files are deleted only when the reply carries
 * true. A non-blocking lock makes a run that overlaps another simply return.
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
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public class StatsQueryLogUploadReqMsg extends NxMessage
{
	/**
	 * One hour in milliseconds, the longest wait for the admin's reply.
	 */
	private static final long WAIT = 3600000L;
	private static final ReentrantLock LOCK = new ReentrantLock();

	public StatsQueryLogUploadReqMsg()
	{
		super();
	}
	
	public StatsQueryLogUploadReqMsg(final GlobalIdentifier source,
			final GlobalIdentifier destination)
	{
		super(source, destination);
		this.body = new Message(0);
	}
	
	@Override
	public FailOverRunnable extractNxRunnable()
	{
		return new FailOverRunnable()
		{			
			@Override
			public void finalizeRun() throws InterruptedException, IRException
			{
			}					
			
			@Override
			public void runReal() throws InterruptedException, IRException
			{
				// Does not wait: if an earlier upload is still running, this run is skipped.
				if (!LOCK.tryLock())
				{
					System.err.println("[StatsQueryLogUploadReq] Fail to acquire lock. (" + new Date(System.currentTimeMillis()) + ")");
					return;
				}

				// The same upper bound is used for reading and deleting, so the delete covers the
				// same date range that was read. When the manager reports no time, the current
				// time is used.
				Date time = StatsQueryLogFileManager.getInstance().getTime();
				
				if (time == null)
					time = new Date();
				
				try
				{
					byte[] serialized;
					
					@SuppressWarnings("unchecked")
					Map<CollectionProfile, Statistics>[] maps = StatsQueryLogFileManager.getInstance().read(new Date(0), time);
					
					serialized = serialize(maps);
					
					FutureData response = new FutureData("stats-query-log-upload", 0);
					
					int futureId = addFuture(response);
					
					JobInfo info = new JobInfo(getJobID(), futureId);
					
					GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
					GlobalIdentifier adminGid = NetworkManager.getInstance().getAdminGid();
					String myName = NetworkManager.getInstance().getMyServerName();
					
					StatsQueryLogUploadRealReqMsg msg = 
							new StatsQueryLogUploadRealReqMsg(myGid, adminGid, info, serialized, myName);
					
					Dispatcher.putMessageIfAvailable(msg);
					
					response.take(WAIT);
					
					// If no reply data is present, isSuccess returns false and the files are kept
					// for the next run.
					boolean success = isSuccess(response);
					
					if (success)
						StatsQueryLogFileManager.getInstance().delete(new Date(0), time);
				}
				catch (IOException e)
				{
					throw new IRException((byte) 2, "Fail to read or serialize", e);
				}
				finally 
				{
					LOCK.unlock();
				}
			}
			
			// True only when index 0 of the reply is a BooleanT whose value is true.
			private boolean isSuccess(FutureData response)
			{
				boolean success = false;
				Message extractData = response.extractData();
				if (extractData != null)
				{
					Transmitable extract = extractData.get(0);
					if (extract instanceof BooleanT)
					{
						boolean value = ((BooleanT)extract).value;
						
						if (value)
							success = true;
					}
				}
				return success;
			}
			
			// Writes the map count, then for each map its entry count and key/value pairs, the
			// layout the receiving message's deserialize expects.
			private byte[] serialize(Map<CollectionProfile, Statistics>[] maps) throws IOException
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				
				ByteUtil.writeInt(baos, maps.length);
				
				for (Map<CollectionProfile, Statistics> map : maps)
				{
					Set<Entry<CollectionProfile, Statistics>> entrySet = map.entrySet();
					
					ByteUtil.writeInt(baos, entrySet.size());
					
					for (Entry<CollectionProfile, Statistics> entry : entrySet)
					{
						CollectionProfile key = entry.getKey();
						Statistics value = entry.getValue();
						
						key.serialize(baos);
						value.serialize(baos);
					}
				}
				
				return baos.toByteArray();
			}
		};
	}

	@Override
	public Transmitable getInstance()
	{
		return new StatsQueryLogUploadReqMsg();
	}		
	
}
