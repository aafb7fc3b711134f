/*
 * Decides whether a dictionary job may go ahead, given the mirror-delay setting and which servers
 * are alive. isFeasible allows the job outright when isMirrorDelay reports that the dictionary
 * failover setting has mirror delay turned on. Otherwise it reads the liveness map from isAlives.
 * For a named collection, only the servers holding that collection must be alive; for no
 * collection or "*", every server in the map must be alive.
 */
package com.seldatix.ir.server.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.ServerFailOverRunnable;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;

import java.util.HashMap;

public abstract class DictionaryFailOverRunnable extends ServerFailOverRunnable {

	public DictionaryFailOverRunnable(){
		// The no-argument form passes 'D' as the identifying character to the superclass.
		this('D');
	}
	
	public DictionaryFailOverRunnable(char ch){
		super(ch);
	}
	
	public boolean isFeasible(final String collectionID) throws InterruptedException, IRException {
		boolean isPossible = false;
		
		if( isMirrorDelay() ){
			isPossible = true;
		}else{
			// A null, empty or "*" ID names no single collection, so that case falls to the else
			// branch, which checks all servers.
			if( collectionID != null && !collectionID.equals("") && !collectionID.equals("*")) {
				// DT 주소 또는 메시지에서 유추가 가능한 경우
				HashMap<GlobalIdentifier, Boolean> serverAliveCheckMap = isAlives();
				isPossible = true;
				
				// When every server is alive, no per-collection check is needed and the job is
				// allowed.
				if(serverAliveCheckMap.containsValue( Boolean.FALSE )) {
					// fail-over job 상황
					GlobalIdentifier[] gids = CollectionDestinationFactory.getCollectionResidence(collectionID);
					for( GlobalIdentifier gid : gids ){
						Boolean current = serverAliveCheckMap.get(gid);
		                // A residence server that is missing from the map counts as dead, the same
		                // as FALSE, and a single such server rejects the job.
		                if( null == current || current == false) {
		                	return false;
		                }
					}
				}
	
			} else {
				HashMap<GlobalIdentifier, Boolean> serverAliveCheckMap = isAlives();
				isPossible = !serverAliveCheckMap.containsValue(Boolean.FALSE);
			}
		}
		
		return isPossible;
	}
	
	public boolean isMirrorDelay(){
		return SettingManagerClient.getInstance().getFailoverSetting().getDictionaryFailoverSetting().isMirrorDelay();
	}

}
