package com.seldatix.ir.common.filter.port;

import com.seldatix.ir.common.filter.IM2Proposal;

/**
 * 쓸 수 있는 포트 범위들. Each row is {from, to}; 0 leaves that end open.
 */
public class PortProposal implements IM2Proposal {

	private int[][] suitablePorts;

	public void setSuitablePorts(int[][] suitablePorts) {
		this.suitablePorts = suitablePorts;
	}
}
