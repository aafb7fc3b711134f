package com.seldatix.ir.framework.log.objectlog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * OutputStream을 이용하여 객체를 0과 1로 이루어진 byte[ ]로 변환하기 위한 Interface
 */
public interface Loggable
{

	/**
	 * Object Logging을 위하여 객체를 OutputStream를 이용하여 byte[ ]로 변환
	 * 
	 * @param OutputStream out
	 * @exception IOException
	 */
	public void serialize(OutputStream out) throws IOException;

	/**
	 * Object Logging을 위하여 InputStream을 이용하여 객체로 변환
	 * 
	 * @param InputStream in
	 * @exception IOException
	 */
	public void deserialize(InputStream in) throws IOException;
}
