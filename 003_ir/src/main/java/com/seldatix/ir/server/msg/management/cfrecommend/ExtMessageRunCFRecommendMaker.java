/*
 * Handles an external request to start the recommendation data build for a named setting. The
 * setting name arrives as a StringT request. The runnable packs it with a manual flag into a
 * two-slot message and sets that on a CFRecommendDataUpdateReqMsg addressed from this node to the
 * admin node. It then hands the message to the TaskManager. The external caller receives an
 * ExtResponse with code 0 and a boolean that says whether the task was registered, not whether the
 * build succeeded.
 */
package com.seldatix.ir.server.msg.management.cfrecommend;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageRunCFRecommendMaker extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtMessageRunCFRecommendMaker();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {

		return new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws InterruptedException, IRException {
				String settingName = getSettingName();
				boolean success = true;
				// isManual is true on every run of this path, and it is written into slot 1.
				boolean isManual = true;

				try {
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					GlobalIdentifier dest = NetworkManager.getInstance().getAdminGid();

					CFRecommendDataUpdateReqMsg dataUpdateReq = new CFRecommendDataUpdateReqMsg();
					
					Message data = new Message(2);
					data.setString(0, settingName);
					data.setBoolean(1, isManual);

					// The external request's own jobInfo is reused for the update request.
					dataUpdateReq.setContent(source, dest, ExtMessageRunCFRecommendMaker.this.jobInfo, data);
					boolean registered = TaskManager.getInstance().registerTask(dataUpdateReq);

					// A refused registration is logged and turns the reply into FALSE.
					if (!registered) {
						System.err.println("CFRecommendDataUpdateReqMsg(" + settingName + ") is not registered.");
						success = false;
					}
				} finally {
					ExtMessageRunCFRecommendMaker.this.send(new ExtResponse(0, success ? BooleanT.TRUE : BooleanT.FALSE));
				}

			}

			private String getSettingName() {
				return ((StringT) ExtMessageRunCFRecommendMaker.this.m_ExtRequest).value;
			}
		};
	}

}
