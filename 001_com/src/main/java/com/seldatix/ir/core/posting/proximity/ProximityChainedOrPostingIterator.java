/*
 * Merges a full and an incremental proximity iterator through AbstractChainedOrPostingIterator. It
 * adds bulk reads that copy each posting's ID, weight and positions into an entry.
 */
package com.seldatix.ir.core.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.AbstractChainedOrPostingIterator;
import com.seldatix.ir.core.posting.IndexPosting;
import com.seldatix.ir.core.posting.WeightedTermPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximityBulkEntry;
import com.seldatix.ir.core.service.index.data.ProximitySimulationBulkEntry;

public class ProximityChainedOrPostingIterator extends
		AbstractChainedOrPostingIterator<IDWeightProximity> {

	public ProximityChainedOrPostingIterator(
			WeightedTermPostingIterator<IDWeightProximity> full,
			WeightedTermPostingIterator<IDWeightProximity> inc) {
		super(full, inc);
	}

	protected IndexPosting createIndexPosting() {
		return new ProximityPosting();
	}

	public void next(ProximityBulkEntry entry) throws IRException {
		int actualSize = 0;
		for (int i = entry.getFrom(), to = entry.getTo(); i < to; i++) {
			// Fills slots from getFrom up to getTo and writes the -1 end marker into its slot as
			// well; setTo receives only the count of real documents. The cast requires nextPosting
			// to produce ProximityPosting objects.
			ProximityPosting posting = (ProximityPosting) this.nextPosting();
			int curId = posting.getId();
			int positionInfo[] = posting.getPositionInfo();

			entry.setResult(curId, weight, i);
			entry.setPositionInfo(positionInfo, i);

			if (curId < 0)
				break;
			actualSize++;
		}
		entry.setTo(actualSize);
	}

	public void next(ProximitySimulationBulkEntry entry) throws IRException {
		int actualSize = 0;
		for (int i = entry.getFrom(), to = entry.getTo(); i < to; i++) {
			// Follows the same filling rule as the ProximityBulkEntry overload, for the simulation
			// entry type.
			ProximityPosting posting = (ProximityPosting) this.nextPosting();
			int curId = posting.getId();
			int positionInfo[] = posting.getPositionInfo();

			entry.setResult(curId, weight, i);
			entry.setPositionInfo(positionInfo, i);

			if (curId < 0)
				break;
			actualSize++;
		}
		entry.setTo(actualSize);
	}

	@Override
	public IDWeightProximity createIDWeight() {
		return new IDWeightProximity();
	}

}
