/*
 * Request payload with four string slots in a fixed order: collection ID, category field, file
 * path, encoding. Each getter reads its own slot, so the slot indexes in the constructor and the
 * getters must stay in step.
 */
package com.seldatix.ir.extension.category.msg.modelinfo;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class SvmModelInfoReqT extends Message {
	
	public SvmModelInfoReqT(){
		super();
	}
	
	public SvmModelInfoReqT( String collectionID, String categoryField, String filePath, String encoding) {
		super( 4 );
		setString( 0, collectionID );
		setString( 1, categoryField );
		setString( 2, filePath );
		setString( 3, encoding );
	}

	public String getCollectionID(){
		return getString(0);
	}
	
	public String getCategoryField(){
		return getString(1);
	}
	
	public String getFilePath(){
		return getString(2);
	}
	
	public String getEncoding(){
		return getString(3);
	}
	
	@Override
	public Transmitable getInstance() {
		return new SvmModelInfoReqT();
	}

}
