/*
 * Result payload with one int slot at index 0, holding the value that getModelInfo of the SVM
 * index service returns.
 */
package com.seldatix.ir.extension.category.msg.modelinfo;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class SvmModelInfoResT extends Message {
	
	public SvmModelInfoResT(){
		super();
	}
	
	public SvmModelInfoResT( int res ) {
		super( 1 );
		setInt( 0, res );
	}

	public int getRes(){
		return getInt(0);
	}

	@Override
	public Transmitable getInstance() {
		return new SvmModelInfoResT();
	}

}
