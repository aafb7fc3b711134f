/*
 * A request that carries one date, stored as epoch milliseconds. When run, it reads the
 * popular-query log entries for that date and merges them into a CollectionProfileKeywordCountSet.
 * Each entry is added under its collection, profile and keywords with its requested count. The set
 * is sent back to the requester in a PopularQueryLogUploadDataResMsg. Read and runtime errors end
 * as an IRException without a reply from this code.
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

public class PopularQueryLogUploadDataReqMsg extends NxMessage {

	public PopularQueryLogUploadDataReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, Date date) {
		super(source, destination, jobInfo);

		body = new Message(1);
		// Only the millisecond value travels; getDate rebuilds a Date from it.
		body.set(0, new LongT(date.getTime()));
	}

	public PopularQueryLogUploadDataReqMsg() {
	}

	public Date getDate() {
		return new Date(((LongT) body.get(0)).value);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		// Destination and source are passed swapped, so replies go back to the requester.
		return new FutureFailOverRunnable(destination, source, jobInfo) {

			@Override
			public void runReal() throws InterruptedException, IRException {
				Date date = getDate();
				CollectionProfileKeywordCountSet ret = null;
				try {					
					// 업로드해야 할 데이터가 있는지 확인한다.
					Date current = PopularQueryLogFileManager.getInstance().getTime();
					// When the file manager's time is not after the requested date, a reply with
					// no result is sent and nothing is read.
					if (current != null && current.compareTo(date) <= 0) {
						Dispatcher.putMessageIfAvailable(new PopularQueryLogUploadDataResMsg(source, destination, jobInfo, ret));
						return;
					}

					// Reached when the manager has no time yet or its time is later than the
					// requested date.
					List<AbstractKeywordCountQueryLog> read = PopularQueryLogFileManager.getInstance().read(date);

					CollectionProfileKeywordCountSet set = new CollectionProfileKeywordCountSet();

					Iterator<AbstractKeywordCountQueryLog> iter = read.iterator();

					while (iter.hasNext()) {
						AbstractKeywordCountQueryLog log = iter.next();

						set.add(log.getCollection(), log.getProfile(), log.getKeywords(), log.getRequested());

						// Each entry is removed from the list returned by read once it has been
						// added to the set.
						iter.remove();
					}
					ret = set;
					
				}
				catch (IOException e) {
					// An IO failure throws before the reply below is sent, so the requester gets
					// no response from this path.
					throw new IRException(IRException.ERROR, "Cannot read popular query log data.", e);
				} catch (RuntimeException e) {
					// Runtime errors are wrapped the same way and also skip the reply.
					throw new IRException(IRException.ERROR, "Cannot read popular query log data.", e);
				}
				// ret is the filled set here; an empty read yields an empty set rather than null.
				Dispatcher.putMessageIfAvailable(new PopularQueryLogUploadDataResMsg(source, destination, jobInfo, ret));
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new PopularQueryLogUploadDataReqMsg();
	}
}
