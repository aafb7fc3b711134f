/*
 * Supplies RngPack's RandomElement with uniform doubles in [0, 1) taken from Math.random.
 */
package com.seldatix.ir.core.apps.structure.btree.normal;

import edu.cornell.lassp.houle.RngPack.RandomElement;

public class RandomEle extends RandomElement {
	private static final long serialVersionUID = 3258132436104918066L;

	public double raw() {
		return Math.random();
	}
}
