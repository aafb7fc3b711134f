/*
 * Base for checkers that reads the target ip and port from property nodes and keeps the examiner
 * that receives each result. A bad value sets a flag that stays set, and the run methods of the
 * subclasses return at once while it is set.
 */
package com.seldatix.ir.mgr.emergency.checker;

import com.seldatix.ir.mgr.emergency.EmergencyGlobal;
import com.seldatix.ir.mgr.emergency.exam.Examiner;
import com.seldatix.ir.mgr.emergency.properties.XProperty;
import com.seldatix.ir.mgr.emergency.properties.XPropertyNode;

import java.util.Collection;

public abstract class AbstractChecker implements Checker{
	private static final int DEFAULT_PORT = 5555;
	private static final String DEFAULT_IP = "127.0.0.1";
	
	/**
	 * Only ever set to true, never cleared here, so one bad property disables the checker for
	 * every later run.
	 */
	protected boolean initializationError = false;
	protected String ip = DEFAULT_IP;
	protected int port = DEFAULT_PORT;
	protected Examiner caller;
	
	public synchronized void process(XProperty prop) {
		for (XPropertyNode cnode : prop.getChildren())process(cnode);
	}
	public synchronized void process(Collection<XPropertyNode> props) {
		for(XPropertyNode cnode : props)process(cnode);
	}
	public void process(XPropertyNode prop) {
		try{
			if (prop.key.equals("ip")){
				ip = prop.value;
			}else if (prop.key.equals("port")){
				// A non-numeric port throws here and lands in the catch; keys other than ip and
				// port are ignored.
				port = Integer.parseInt(prop.value);
			}
		}catch(Exception e){
			initializationError|=true;
			EmergencyGlobal.logger.warn(
				new StringBuilder(getClass().getSimpleName()).append(" : ").append(e.toString()).toString()
			);
		}
	}
	/**
	 * @param owner AbstractExaminer instance to get feedback of test result
	 */
	public void setExaminer(Examiner owner){
		caller = owner;
	}
	@Override
	public String toString() {
		return new StringBuilder("ip:").append(ip).append(" port:").append(port).toString();
	}

}
