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

public class FailQueryLogUploadDatesReqMsg extends NxMessage {
	
	/*------------------------------------------------------------------------------
	 * constructors
	 *----------------------------------------------------------------------------*/
	
	/**
	 * instance factory 전용 생성자
	 */
	public FailQueryLogUploadDatesReqMsg() {
		super();
	}
	
	/**
	 * @param source
	 * @param destination
	 * @param jobInfo
	 */
	public FailQueryLogUploadDatesReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo) {
		super(source, destination, jobInfo);
	}
	
	/* (non-Javadoc)
	 * @see com.seldatix.ir.framework.msg.NxMessage#extractNxRunnable()
	 */
	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable(destination, source, jobInfo) {

			@Override
			public void runReal() throws InterruptedException, IRException {
				LongT[] ret = null;
				try {
					// last file 의 log time 이전의 log 에 대해서만 upload 가능하다.
					// 즉 leaf file 만 upload 가능 한것임
					// last file 을 upload 하기 위해서는 rotate 를 한 이후에 upload 할 수 있다.
					Date time = FailQueryLogFileManager.getInstance().getTime();
					// The return still passes through finally, so a response with null dates
					// (status -1) is sent.
					if (time == null) {
						return;
					}
					
					// Files are selected from epoch 0 up to the current file's time, so only files
					// written before it are offered.
					File[] select = FailQueryLogFileManager.getInstance().select(new Date(0L), time);
					LongT[] temp = new LongT[select.length];
					for (int i = 0; i < select.length; i++) {
						// Each file's time is parsed back from its name with the same formatter
						// that built it.
						Date date = FailQueryLogFileNameFormatter.getInstance().parse(select[i].getName());
						temp[i] = new LongT(date.getTime());
					}
					// ret is set only after every name has parsed. A ParseException leaves it
					// null.
					ret = temp;
				} catch (ParseException e) {
					e.printStackTrace();
				} finally {
					// Runs on every path, including the early return, a parse failure and other
					// exceptions, so the requester always gets a reply.
					Dispatcher.putMessageIfAvailable(new FailQueryLogUploadDatesResMsg(source, destination, jobInfo, ret));
				}
			}
		};
	}

	/* (non-Javadoc)
	 * @see com.seldatix.ir.util.msg.Transmitable#getInstance()
	 */
	@Override
	public Transmitable getInstance() {
		return new FailQueryLogUploadDatesReqMsg();
	}

}
