/*
 * Checks whether a server answers an alive request at the configured ip and port, and reports the
 * outcome to the examiner as a Boolean.
 */
package com.seldatix.ir.mgr.emergency.checker;

import com.seldatix.ir.client.network.ExternalClientWorker;
import com.seldatix.ir.mgr.emergency.EmergencyGlobal;
import com.seldatix.ir.mgr.emergency.properties.XPropertyNode;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class IsAliveChecker extends AbstractChecker{
	public String toString(){
		return super.toString();
	}
	public void process(XPropertyNode prop) {
		try{
			super.process(prop);
		}catch(Exception e){
			initializationError|=true;
			EmergencyGlobal.logger.warn(
				new StringBuilder(getClass().getSimpleName()).append(" : ").append(e.toString()).toString()
			);
		}
	}
	public void run() {
		// Nothing is reported when configuration failed, so the examiner's fail count does not
		// change.
		if (initializationError)return;
		ExternalClientWorker worker = new ExternalClientWorker(ip, port);
		ExtRequest checkAlive = new ExtRequest("com.seldatix.ir.server.msg.management.system.ExtMessageAlive");
		boolean isAlive = false;
		try{
			// Waits with a limit of 3000; only an error code above zero counts as alive, while
			// zero, a negative code or any exception reports false.
			ExtResponse response = worker.invoke(checkAlive, 3000);
			if (response.getErrorCode()>0)isAlive = true;
		}catch(Exception e){
			isAlive = false;
		}finally{
			// The worker is closed whether the call returned or threw.
			worker.close();
		}
		caller.returnCode(isAlive);
	}

}
