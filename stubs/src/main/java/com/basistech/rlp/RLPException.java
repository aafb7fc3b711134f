// Stand-in for the licensed product Basis Technology RLP (com.basistech), written from this program's calls; it holds no licence.
package com.basistech.rlp;

public class RLPException extends Exception {
	private static final long serialVersionUID = 1L;

	public RLPException(String message) {
		super(message);
	}
}
