/*
 * Returns the RecommendSystemStatus of the collection named in the request with code 0. Before
 * returning, it zeroes the times of any stage that started before the stage ahead of it last
 * ended.
 */
package com.seldatix.ir.server.msg.management.status;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.status.RecommendSystemStatus;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageGetRecommendSystemStatus extends ExtNetMessage {

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws IRException, InterruptedException {
				StringT collectionIdT = (StringT) m_ExtRequest;

				String collectionId = collectionIdT.value;

				RecommendSystemStatus recommendSystemStatus = RecommendSystemStatus.getInstance(collectionId);
				
				// Example: with a merge start of 100 and a temp step end of 150, both merge times
				// become 0. This check has to run before the next one, because that one may zero
				// the temp times, and a temp end of 0 would make this comparison false.
				if (recommendSystemStatus.getNkFileMergeStartTime() < recommendSystemStatus.getTempNkMakerEndTime()) {
					recommendSystemStatus.setNkFileMergeStartTime(0L);
					recommendSystemStatus.setNkFileMergeEndTime(0L);
				}
				
				if (recommendSystemStatus.getTempNkMakerStartTime() < recommendSystemStatus.getKeyIdListEndTime()) {
					recommendSystemStatus.setTempNkMakerStartTime(0L);
					recommendSystemStatus.setTempNkMakerEndTime(0L);
				}
				
				ExtResponse response = new ExtResponse(0, recommendSystemStatus);

				send(response);
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new ExtMessageGetRecommendSystemStatus();
	}

}
