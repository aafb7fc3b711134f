package com.seldatix.ir.extension.category.msg.index;

import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.server.servers.msg.index.IndexBuildAllSendReqMsg;
import com.seldatix.ir.util.msg.Transmitable;

/**
 * Asks this server to push a collection, with its newly built category index, to one mirror
 * server. The transfer is that of a full index build.
 */
public class IndexBuildCategorySendReqMsg extends IndexBuildAllSendReqMsg {
	public IndexBuildCategorySendReqMsg() {
		super();
	}

	public IndexBuildCategorySendReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo,
			String collectionID, GlobalIdentifier destinationServerGid, String mirrorServerName, boolean hasRepository) {
		super(source, destination, jobInfo, collectionID, destinationServerGid, mirrorServerName, hasRepository);
	}

	@Override
	public Transmitable getInstance() {
		return new IndexBuildCategorySendReqMsg();
	}
}
