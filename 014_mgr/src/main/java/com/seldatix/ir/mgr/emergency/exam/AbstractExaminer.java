/*
 * Holds the shared configuration of an examiner: the server it watches (group id and server id),
 * whether it is disabled, which server states allow a restart, a timeout, and the checkers it
 * owns. The process methods parse property nodes into these fields, summon and configure each
 * checker, and link it back so its results arrive through returnCode. Bad values are logged and
 * set initializationError, which subclasses check before running; the fail counter lives here but
 * counting is left to subclasses.
 */
package com.seldatix.ir.mgr.emergency.exam;

import com.seldatix.ir.mgr.emergency.RestartManager;
import com.seldatix.ir.mgr.emergency.ServerStatus;
import com.seldatix.ir.mgr.emergency.checker.Checker;
import com.seldatix.ir.mgr.emergency.properties.XProperty;
import com.seldatix.ir.mgr.emergency.properties.XPropertyNode;
import com.seldatix.ir.mgr.emergency.util.Summoner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

public abstract class AbstractExaminer implements Examiner{
	/**
	 * Never reset, not even when process is called again, so a bad value from any configuration
	 * pass stays recorded.
	 */
	protected boolean initializationError = false;
	private static final char ADMIN_SERVER_GROUP_ID = 'A';
	private static final char DEFAULT_GROUP_ID = ADMIN_SERVER_GROUP_ID;
	private static final String DEFAULT_NAME = "no name";
	private static final int DEFAULT_SERVER_ID = 0;
	private static final int DEFAULT_TIME_OUT = 5000;
	protected int disable = DISABLE.AUTO;
	protected int failSequence = 0;
	/**
	 * should be char data for matching
	 * 하지만 int가 더 편해서 int로 사용함.
	 */
	protected int groupId = DEFAULT_GROUP_ID;
	protected RestartManager manager = null;
	protected String name = DEFAULT_NAME;
	/**
	 * Bit set of ServerStatus values; a server whose current status has its bit set here may be
	 * restarted. Zero allows none.
	 */
	protected byte restartable = 0;
	protected int serverId = DEFAULT_SERVER_ID;
	/**
	 * unit: millisecond
	 */
	protected int timeout = DEFAULT_TIME_OUT;
	protected final List<Checker> checkers = new ArrayList<Checker>();
	
	/**
	 * Returns true if disable is set to auto
	 */
	public synchronized boolean getAutoDisable() {
		if (disable == DISABLE.AUTO)
			return true;
		else
			return false;
	}
	public String getName(){
		return this.name;
	}
	protected boolean isRestartable(ServerStatus status){
		if ( (restartable&status.value) != 0 )return true;
		else return false;
	}
	
	public synchronized void process(Collection<XPropertyNode> props) {
		// Reconfiguring replaces the checker list and fail count rather than adding to them.
		checkers.clear();
		failSequence = 0;
		
		for (XPropertyNode cnode : props) {
			process(cnode);
		}
		if (initializationError){
			logger.warn(
				new StringBuilder("'").append(name).append("' have problems during initialization ...").toString()
			);
		}
	}
	public synchronized void process(XProperty prop) {
		checkers.clear();
		failSequence = 0;
		
		for (XPropertyNode cnode : prop.getChildren()){
			process(cnode);
		}
		if (initializationError){
			logger.warn(
				new StringBuilder("'").append(name).append("' have problems during initialization ...").toString()
			);
		}
	}
	public void process(XPropertyNode prop) {
		if (prop.key.equals("groupId")) {
			try {
				// Digits parse as a number, so "3" gives 3; a single non-digit character gives its
				// char code, so "A" gives the same value as the default; anything longer is an
				// error.
				groupId =  Integer.parseInt(prop.value); 
			}catch(NumberFormatException e){
				if (prop.value.length()==1){
					groupId = prop.value.charAt(0);
				}else{
					logger.warn(
						new StringBuilder("'").append(prop.value).append("' is not a proper value for 'group id'.").toString()
					);
					initializationError|= true;
				}
			}
		}else if (prop.key.equals("serverId")) {
			try{
				serverId = Integer.parseInt(prop.value);
			}catch(NumberFormatException e){
				logger.warn(
					new StringBuilder("'").append(prop.value).append("' is not a proper value for 'server id'.").toString()
				);
				initializationError|= true;
			}
		}else if (prop.key.equals("name")) {
			name = prop.value;
		}else if (prop.key.equals("disable")) {
			// Compared ignoring case; any other word is an error and leaves the previous setting.
			if (prop.value.equalsIgnoreCase("on"))disable = DISABLE.ON;
			else if (prop.value.equalsIgnoreCase("off"))disable = DISABLE.OFF;
			else if (prop.value.equalsIgnoreCase("auto"))disable = DISABLE.AUTO;
			else{
				logger.warn(
					new StringBuilder("'").append(prop.value).append("' is not a proper value for 'disable'.").toString()
				);
				initializationError|= true;
			}
		}else if (prop.key.equals("restartable")) {
			try{
				restartable = readRestartable(prop.value);
			}catch(IllegalArgumentException e){
				logger.warn(
					new StringBuilder("'").append(prop.value).append("' is not a proper value for 'restartable'.").toString()
				);
				initializationError|= true;
			}
		}else if (prop.key.equals("timeout")) {
			try {
				timeout = Integer.parseInt(prop.value);
			}catch(NumberFormatException e){
				logger.warn(
						new StringBuilder(String.valueOf(prop.value)).append(" is not a proper value for 'timeout'").toString()
					);
				initializationError|= true;
			}
		}else if (prop.key.equals("checker")) {
			// The checker is configured from this node's children before it is linked and added.
			Checker summoned = Summoner.summon(prop.value, Checker.class);
			if (summoned!=null){
				summoned.process(prop.getChildren());
				summoned.setExaminer(this);//중요!! 이것이 빠질 경우 오류가 난다.(아무것도 안되는...)
				checkers.add(summoned);
			}else{
				logger.warn(
					new StringBuilder("Fail to instantiate Checker class: '").append(prop.value).append("'").toString()
				);
				initializationError|= true;
			}
		}
		
	}

    private byte readRestartable(String value) throws IllegalArgumentException {
        // Splits on '|', ',', tab and space and ORs the value of each named status, so "X|Y"
        // yields the bits of X together with those of Y; an empty value yields 0, and one unknown
        // token rejects the whole value.
        StringTokenizer sttok = new StringTokenizer(value.trim(), "|,\t ");
        byte b = 0;
        while (sttok.hasMoreTokens()) {
            String token = sttok.nextToken().trim();
            ServerStatus status = ServerStatus.get(token);
            if (status != null){
            	b |= status.value;
            }else{
            	throw new IllegalArgumentException("Unknown token for 'restartable': "+ token);
            }
        }
        return b;
    }
	public boolean serveServer(int groupId, int serverId) {
		// Both ids must match; groupId is compared as the int that process stored.
		if ( this.groupId  == groupId && this.serverId == serverId )return true;
		return false;
	}
	
	public void setManager(RestartManager rm){
		manager = rm;
	}
}
