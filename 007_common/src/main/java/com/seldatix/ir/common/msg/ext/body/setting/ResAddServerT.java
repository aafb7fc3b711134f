/*
 * Answers an add-server request with the new server ID as an int in slot 0 and a boolean in slot
 * 1, which isSettable reads back.
 */
package com.seldatix.ir.common.msg.ext.body.setting;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ResAddServerT extends Message {

	public ResAddServerT() {
		
	}
	
	public ResAddServerT(int serverID, boolean isSettable) {
		super(2);
		
		setInt(0, serverID);
		setBoolean(1, isSettable);
	}

	public int getServerID() {
		return getInt(0);
	}
	
	public boolean isSettable() {
		return getBoolean(1);
	}
	
	/* (non-Javadoc)
	 * @see com.seldatix.ir.util.msg.Message#getInstance()
	 */
	public Transmitable getInstance() {
		
		return new ResAddServerT();
	}

}
