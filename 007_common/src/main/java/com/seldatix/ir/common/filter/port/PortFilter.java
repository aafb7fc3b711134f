/*
 * Checks a requested port against blocks already taken on the same server address. On a clash it
 * returns a failure whose proposal lists the free port ranges. aIp and aPort are parallel arrays:
 * entry i says address aIp[i] uses a block starting at aPort[i].
 */
package com.seldatix.ir.common.filter.port;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filter.M2FilterResult;
import com.seldatix.ir.util.common.NetworkUtil;

import java.util.Arrays;

public class PortFilter {

	private int PORT_GAP;
	
	private String[] aIp;
	
	private int[] aPort;
	
	public PortFilter(String[] aIp, int[] aPort) throws IRException {
		this(aIp, aPort, 5);
	}

	public PortFilter(String[] aIp, int[] aPort, int gap) throws IRException {
		this.aIp = aIp;
		this.aPort = aPort;
		this.PORT_GAP = gap;
	}

	public M2FilterResult accept(String serverIp2Bind, int inputPort) {
		for (int i = 0; i < aIp.length; i++) {
			if (NetworkUtil.isSameAddress(serverIp2Bind, aIp[i])) {
				int basePort = aPort[i];
				// The two tests together reject any port strictly within PORT_GAP of a base port.
				// With gap 5 and base 8000, ports 7996 through 8004 fail while 7995 and 8005 pass.
				if ( ((basePort <= inputPort) && (inputPort < basePort + PORT_GAP)) || 
					 ((basePort < inputPort + PORT_GAP) && (inputPort + PORT_GAP <= basePort + PORT_GAP)) ) {
					PortProposal proposal = new PortProposal();
					proposal.setSuitablePorts (findSuitablePorts(serverIp2Bind));
					return M2FilterResult.fail ("Not Suitable Port Number!", proposal);
				}
			}
		}

		return M2FilterResult.success();
	}

	/**
	 * Called only after accept found a match, so at least one port exists. Ports 8000 and 8020
	 * with gap 5 give {0,7995}, {8005,8015}, {8025,0}, where an end of 0 means no upper bound.
	 * Empty middle gaps are dropped.
	 */
	private int[][] findSuitablePorts(String serverIp2Bind) {
		int[] aTemp = new int[aPort.length];
		int j = 0;
		for (int i = 0; i < aIp.length; i++) {
			if (NetworkUtil.isSameAddress(serverIp2Bind, aIp[i])) {
				aTemp [j] = aPort[i];
				j ++;
			}
		}
		int[] usedPort = new int[j];
		System.arraycopy(aTemp, 0, usedPort, 0, j);
		Arrays.sort(usedPort);
		
		int[][] portRangeTemp = new int[j + 1][2]; 
		portRangeTemp [0][0] = 0;
		portRangeTemp [0][1] = usedPort[0] - PORT_GAP;
		j = 1;
		
		for (int i = 0; i < usedPort.length - 1; i++) {
			int startPort = usedPort[i] + PORT_GAP;
			int endPort = usedPort[i+1] - PORT_GAP;
			if (startPort <= endPort) {
				portRangeTemp[j][0] = startPort;
				portRangeTemp[j][1] = endPort;
				j ++;
			}
		}
		portRangeTemp [j][0] = usedPort[usedPort.length - 1] + PORT_GAP;
		portRangeTemp [j][1] = 0;
		
		int[][] portRange = new int[j + 1][2];
		System.arraycopy(portRangeTemp, 0, portRange, 0, j + 1);
		
		return portRange;
	}
	
	public M2FilterResult accept() {
		return null;
	}
}
