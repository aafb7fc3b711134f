/*
 * Relays an external request to an admin server as a registered dictionary job. runReal reads the
 * target ip, port and user id from the request. It then registers an UpdateUserDicTaskReqMsg job
 * whose payload is the unchanged request data, so the texts under "dic" and "cnDic" travel with
 * it. The caller gets 1 when registration succeeds and -1 otherwise, and finalizeRun also answers
 * -1.
 */
package com.seldatix.ir.server.msg.management.dictionary.userdic;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.client.util.JobDescription;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageNetApplyUserDic extends ExtNetMessage {
	
	@Override
	public Transmitable getInstance() {
		return new ExtMessageNetApplyUserDic();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this, 'D') {

			int errorCnt = 0;

			@Override
			public void runReal() throws InterruptedException, IRException {
				boolean success = false;
				System.out.println("User dictionary apply start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				DataT data = (DataT) m_ExtRequest;
				
				// Each value must have the type it is cast to. Otherwise runReal ends with a
				// ClassCastException before any job is registered or any response is sent.
				String userDic = ((StringT)data.get("dic")).value;
				String userCnDic =  ((StringT)data.get("cnDic")).value;
				String ip = ((StringT) data.get("ip")).value;
				Integer port = ((IntegerT) data.get("port")).value;
				String userid = ((StringT) data.get("userid")).value;
				
				ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.management.dictionary.userdic.UpdateUserDicTaskReqMsg", data);
				AdminServerClient client = new AdminServerClient(ip, port);
				JobDescription description = new JobDescription("apply User Dictionary by UserDicMaker script");
				// The job is registered under the user id carried in the request, not under the
				// administrator id that the other apply messages look up.
				boolean isRegister = client.registerJob(request, description, userid);
				ExtResponse response = new ExtResponse((isRegister) ? 1 : -1);
				send(response);
			};
			

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				ExtResponse response = new ExtResponse(-1);
				send(response);
			}

		};
	}
	
}
