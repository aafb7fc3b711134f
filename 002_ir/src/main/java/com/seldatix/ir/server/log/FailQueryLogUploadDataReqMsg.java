/*
 * A request carrying one timestamp that asks the receiver to total the failed-query log entries
 * for that time and send them back. Its runnable first checks the time of the log file now being
 * written. If the requested time is at or after it, the reply carries a null result. Otherwise it
 * reads the logs for that time, folds each into a CollectionProfileKeywordCountSet, and replies
 * with a FailQueryLogUploadDataResMsg. Read and runtime failures become IRException.
 */
package com.seldatix.ir.server.log;

import com.seldatix.ir.common.database.entity.AbstractKeywordCountQueryLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.LongT;

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class FailQueryLogUploadDataReqMsg extends NxMessage {

	/*------------------------------------------------------------------------------
	 * constructors
	 *----------------------------------------------------------------------------*/
	
	public FailQueryLogUploadDataReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, Date date) {
		super(source, destination, jobInfo);
		// The body has one slot, holding the date as epoch milliseconds in a LongT, which getDate
		// reads back.
		this.body = new Message(1);
		this.body.set(0, new LongT(date.getTime()));
	}
	
	/*------------------------------------------------------------------------------
	 * methods
	 *----------------------------------------------------------------------------*/
	
	/**
	 * @return time
	 */
	public Date getDate() {
		// Builds a new Date from the stored milliseconds on every call, so callers cannot change
		// the message's value through it.
		return new Date(((LongT) body.get(0)).value);
	}
	
	/* (non-Javadoc)
	 * @see com.seldatix.ir.framework.msg.NxMessage#extractNxRunnable()
	 */
	@Override
	public FailOverRunnable extractNxRunnable() {		
		return new FutureFailOverRunnable(destination, source, jobInfo) {

			@Override
			public void runReal() throws InterruptedException, IRException {
				Date date = FailQueryLogUploadDataReqMsg.this.getDate();
				CollectionProfileKeywordCountSet ret = null;
				try {
					
					// 현재 사용중인 log file 의 시간과 동일하거나 그 이후라면 read 를 수행하지 않는다
					Date current = FailQueryLogFileManager.getInstance().getTime();
					// The file currently being written is not read. If the requested time is at or
					// after its time, a response with no result is sent.
					if (current != null && current.compareTo(date) <= 0) {
						// ret is still null here, so the response is built with status -1.
						Dispatcher.putMessageIfAvailable(new FailQueryLogUploadDataResMsg(source, destination, jobInfo, ret));
						return;
					}
					
					// read 수행
					List<AbstractKeywordCountQueryLog> read = FailQueryLogFileManager.getInstance().read(date);
					CollectionProfileKeywordCountSet set = new CollectionProfileKeywordCountSet();
					for (Iterator<AbstractKeywordCountQueryLog> iter = read.iterator(); iter.hasNext();) {
						AbstractKeywordCountQueryLog log = iter.next();
						// Each log's requested count is added under its collection, profile and
						// keywords, so repeated combinations add up. Example: two logs for the
						// same triple with 3 and 4 give that triple 7.
						set.add(log.getCollection(), log.getProfile(), log.getKeywords(), log.getRequested());
						// Each entry is removed from the read list once counted, so the list
						// shrinks while the set grows.
						iter.remove();
					}
					
					// Assigned only after every log is counted. An exception before this point
					// throws IRException and skips the send below.
					ret = set;
					
				} catch (IOException e) {
					throw new IRException(IRException.ERROR, "Cannot read fail query log data.", e);
				} catch (RuntimeException e) {
					throw new IRException(IRException.ERROR, "Cannot read fail query log data.", e);
				}
				
				Dispatcher.putMessageIfAvailable(new FailQueryLogUploadDataResMsg(source, destination, jobInfo, ret));
				
			}
		};
	}

	/* (non-Javadoc)
	 * @see com.seldatix.ir.util.msg.Transmitable#getInstance()
	 */
	@Override
	public Transmitable getInstance() {
		return new FailQueryLogUploadDataReqMsg();
	}

	/*------------------------------------------------------------------------------
	 * constructors
	 *----------------------------------------------------------------------------*/
	
	/**
	 * instance factory 전용 생성자
	 */
	public FailQueryLogUploadDataReqMsg() {
		super();
	}
	
}
