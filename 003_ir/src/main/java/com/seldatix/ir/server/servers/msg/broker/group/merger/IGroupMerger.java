package com.seldatix.ir.server.servers.msg.broker.group.merger;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;

/**
 * Merges group results from several servers: call add for each one, then getResult for the
 * combined result.
 */
public interface IGroupMerger {
	/**
	 * 서버에서 그룹 결과를 받아서 추가 한다. 
	 * @param groupResult
	 * @throws IRException
	 */
	public void add(GroupResult groupResult) throws IRException;
	
	/**
	 * 그룹 결과를 리턴한다.
	 * @return
	 * @throws IRException
	 */
	public GroupResult getResult() throws IRException;
}
