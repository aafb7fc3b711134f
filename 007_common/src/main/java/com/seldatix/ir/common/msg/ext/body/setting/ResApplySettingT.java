/*
 * Reports the outcome of applying settings: a success flag, an error message, and per-server
 * exceptions, held together in a three-slot Message. The whole Message is written with
 * Transmitable.writeTo and read with readFrom. getExceptions turns the exception slot into a plain
 * map once and caches it.
 */
package com.seldatix.ir.common.msg.ext.body.setting;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.MapT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.msg.type.ThrowableT;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ResApplySettingT extends Transmitable {

	/**
	 * Stays null until the three-argument constructor or deserialize sets it.
	 */
	Message message = null;
	
	public ResApplySettingT() {
	}
	
	public ResApplySettingT(boolean isSuccess, String errorMessage, MapT exceptions) {
		
		message = new Message(3);
		
		message.setBoolean(0, isSuccess);
		message.setString(1, errorMessage);
		message.set(2, exceptions);
	}
	
	volatile Map exceptions = null;
	
	/**
	 * Builds a LinkedHashMap in the MapT's entry order. Each key is the value of a StringT server
	 * name, and each value is that entry's ArrayT elements passed through ThrowableT.convert
	 * twice. The result is kept in the volatile field so later calls return the same map.
	 */
	public synchronized Map getExceptions() {
		
		if (exceptions == null) {
		
			MapT mapT = (MapT)message.get(2);
			
			Map map = new LinkedHashMap();
			Set entrys = mapT.value_.entrySet();
			Iterator iter = entrys.iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				StringT serverName = (StringT)entry.getKey();
				ArrayT array = (ArrayT)entry.getValue();
				Transmitable[] transmitables = array.value;
				
				map.put(serverName.value, ThrowableT.convert(ThrowableT.convert(transmitables)));
			}
			
			exceptions = map;
		}
		
		return exceptions;
	}
	
	public boolean isSuccess() {
		return message.getBoolean(0);
	}
	
	public String getErrorMessage() {
		return message.getString(1);
	}
	
	/**
	 * Replaces the whole message with one read from the stream.
	 */
	public synchronized void deserialize(InputStream inputstream) throws IOException {
		message = (Message)Transmitable.readFrom(inputstream);
	}
	
	public Transmitable getInstance() {
		return new ResApplySettingT();
	}

	public boolean isNull() {
		return false;
	}

	public synchronized void serialize(OutputStream outputstream) throws IOException {
		Transmitable.writeTo(message, outputstream);
	}
	
}
