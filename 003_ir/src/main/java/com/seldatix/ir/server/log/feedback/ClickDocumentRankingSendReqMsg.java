/*
 * Carries a request for a server to ship its click-document-ranking feedback files to a collecting
 * server. The body holds the send destination, a cut-off time in milliseconds and a file-name
 * prefix in slots 0 to 2. extractNxRunnable turns the message into a FeedbackFileSendRunnable with
 * this message's destination and source swapped, so the runnable's replies go back to the
 * requester.
 */
package com.seldatix.ir.server.log.feedback;

import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ClickDocumentRankingSendReqMsg extends NxMessage {

	public ClickDocumentRankingSendReqMsg() {
	}

	public ClickDocumentRankingSendReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, GlobalIdentifier sendDest, long current, String prefix) {
		super(source, destination, jobInfo);
		body = new Message(3);
		body.set(0, sendDest);
		body.setLong(1, current);
		body.setString(2, prefix);
	}

	private long getCurrent() {
		return body.getLong(1);
	}

	private String getPrefix() {
		return body.getString(2);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FeedbackFileSendRunnable(destination, source, jobInfo, getCurrent(), getPrefix()) {

			@Override
			protected GlobalIdentifier getSendDest() {
				// Slot 0 is read from the enclosing message's body when the runnable needs it,
				// rather than being passed to the runnable's constructor.
				return (GlobalIdentifier)ClickDocumentRankingSendReqMsg.this.body.get(0);
			}

			@Override
			protected FeedbackDataLogger<?> getLogger() {
				return ClickDocumentRankingLogFileManager.getInstance();
			}

			@Override
			protected String getFeedbackName() {
				return FeedbackLogType.CLICK_DOCUMENT_RANKING.toString();
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new ClickDocumentRankingSendReqMsg();
	}

}
