/*
 * Walks a byte stream of serialized FullQueryLog records and decodes one record per next call into
 * a single shared FullQueryLog. Each call overwrites that object, so callers must copy any values
 * they need to keep.
 */
package com.seldatix.ir.server.log.fullquery;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.io.FastByteArrayInputStream;

import java.io.IOException;

/**
 * <pre>
 * &#64;Deprecated 사용하지 않는 클래스
 * </pre>
 *
 */
@Deprecated
public class FullQueryLogIterator {
	FastByteArrayInputStream fbais;
	FullQueryLog log;
	
	public FullQueryLogIterator(FastByteArrayInputStream fbais) {
		this.fbais = fbais;
		this.log = new FullQueryLog(null,null,0,0,0,null,null);
	}
	
	public boolean hasNext() {
		if(fbais.available() > 0)
			return true;
		else
			return false;
	}
	
	public FullQueryLog next() throws IRException {		
		try {
			log.deserialize(fbais);
		} catch(IOException e) {
			throw new IRException(IRException.ERROR, "Cannot deserialize log object.", e);
		}
		return log;
	}
}
