/*
 * Collect request that adds a long collectBuffer and passes the watcher id to its parent.
 */
package com.seldatix.ir.dbwatcher.info;

public class PipeCollectRequestInfo extends CollectRequestInfo
{
	public long collectBuffer;
	
	public PipeCollectRequestInfo(String wid)
	{
		super(wid);
	}
}
