/*
 * Requests that a server be removed by its group in slot 0 and its ID in slot 1, the same slot
 * layout that ReqRemoveServerT uses.
 */
package com.seldatix.ir.common.msg.ext.body.setting;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class WDReqRemoveServerT extends Message {

	public WDReqRemoveServerT() {
		
	}
	
	public WDReqRemoveServerT(int serverGroup, int serverID) {
		super(2);
		
		setInt(0, serverGroup);
		setInt(1, serverID);
	}

	public int getServerGroup() {
		return getInt(0);
	}
	
	public int getServerID() {
		return getInt(1);
	}
	
	/* (non-Javadoc)
	 * @see com.seldatix.ir.util.msg.Message#getInstance()
	 */
	public Transmitable getInstance() {
		
		return new WDReqRemoveServerT();
	}

}
