// Stand-in for the licensed product Basis Technology RLP (com.basistech), written from this program's calls; it holds no licence.
package com.basistech.rlp;

import java.io.File;

public class ContextParameters {
	File contextDefinition;

	public void setContextDefinition(File file) {
		contextDefinition = file;
	}
}
