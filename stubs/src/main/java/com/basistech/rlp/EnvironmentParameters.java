// Stand-in for the licensed product Basis Technology RLP (com.basistech), written from this program's calls; it holds no licence.
package com.basistech.rlp;

import java.io.File;

public class EnvironmentParameters {
	File environmentDefinition;

	public void setEnvironmentDefinition(File file) {
		environmentDefinition = file;
	}
}
