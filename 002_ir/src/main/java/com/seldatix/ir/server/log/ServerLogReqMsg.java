/*
 * Asks a server for its stored server logs between two times and answers with a ServerLogResMsg.
 * The range travels as two epoch-millisecond longs in body slots 0 and 1.
 */
package com.seldatix.ir.server.log;

import com.seldatix.ir.common.database.entity.ServerLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

@Deprecated
public class ServerLogReqMsg extends NxMessage {

	public ServerLogReqMsg() {
		
	}
	
	/**
	 * from and to must be non-null, since their times are read at once.
	 */
	public ServerLogReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, Date from, Date to) {
		super(source, destination, jobInfo);
		this.body = new Message(2);
		this.body.setLong(0, from.getTime());
		this.body.setLong(1, to.getTime());
	}
	
	public Date getFrom() {
		return new Date(this.body.getLong(0));
	}
	
	public Date getTo() {
		return new Date(this.body.getLong(1));
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		// Source and destination are passed swapped, so inside the runnable source is the
		// receiving server and the reply goes back to the requester.
		return new FutureFailOverRunnable(this.destination, this.source, this.jobInfo) {
			@Override
			public void finalizeRun() {
			}
			@Override
			public void runReal() throws InterruptedException, IRException {
				// An empty response is built first so the finally block queues a reply even when
				// reading fails.
				Transmitable[] array = new Transmitable[0];
				ServerLogResMsg response = new ServerLogResMsg(this.source, this.destination, this.jobInfo, array);
				try {
					new Date(body.getLong(0));
					new Date(body.getLong(1));
					
					List<ServerLog> logs = ServerLogManager.getInstance().read(getFrom(), getTo());
					array = new Transmitable[logs.size()];
					logs.toArray(array);
					
					response = new ServerLogResMsg(this.source, this.destination, this.jobInfo, array);
				}
				catch (ParseException e) {
					// The exception propagates after finally has already queued the empty
					// response.
					throw new IRException(IRException.ERROR, "Unknown file exists", e);
				}
				catch (IOException e) {
					throw new IRException(IRException.ERROR, "Unknown IOException", e);
				}
				finally {
					Dispatcher.getInstance().put2Queue(response);
				}
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new ServerLogReqMsg();
	}
}
