/*
 * Asks a server which dates have popular-query log files. When run, it selects the files from
 * epoch 0 up to the file manager's current time, parses each file name back into a Date, and
 * replies with their epoch milliseconds. The reply is sent from a finally block, so it is sent on
 * every path, carrying null when no time is set or when parsing fails.
 */
package com.seldatix.ir.server.log;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.LongT;

import java.io.File;
import java.text.ParseException;
import java.util.Date;

public class PopularQueryLogUploadDatesReqMsg extends NxMessage {

	public PopularQueryLogUploadDatesReqMsg() {
	}

	public PopularQueryLogUploadDatesReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo) {
		super(source, destination, jobInfo);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		// Arguments swapped so the reply is addressed back to the sender.
		return new FutureFailOverRunnable(destination, source, jobInfo) {

			@Override
			public void runReal() throws InterruptedException, IRException {
				LongT[] temp;
				LongT[] longs = null;
				try {
					Date time = PopularQueryLogFileManager.getInstance().getTime();

					if (time == null) {
						// Returning here still runs the finally block, which sends a reply with a
						// null array.
						return;
					}

					File[] select = PopularQueryLogFileManager.getInstance().select(new Date(0), time);

					// The names are parsed into temp, and longs is set only after every name
					// parses, so a partial array is never sent.
					temp = new LongT[select.length];

					for (int i = 0; i < select.length; i++) {
						Date date = PopularQueryLogFileNameFormatter.getInstance().parse(select[i].getName());

						temp[i] = new LongT(date.getTime());

					}
					longs = temp;

				}
				catch (ParseException e) {
					// A name that fails to parse leaves longs null, which the reply reports as
					// status -1.
					e.printStackTrace();
				}
				finally {
					// Always sends exactly one reply. If an unchecked exception is thrown, the
					// reply is still sent before the exception propagates.
					Dispatcher.putMessageIfAvailable(new PopularQueryLogUploadDatesResMsg(source, destination, jobInfo, longs));
				}
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new PopularQueryLogUploadDatesReqMsg();
	}
}
