/*
 * Bundles a class, a Constraint and a long time into a three-slot Message, and uses that Message
 * as its own wire form. serialize and deserialize delegate to the inner message. The getters
 * unwrap slots 0 and 1 from SerializableT and read slot 2 as a long.
 */
package com.seldatix.ir.common.msg.ext.body.report;

import com.seldatix.ir.common.database.report.cache.Constraint;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.LongT;
import com.seldatix.ir.util.msg.type.SerializableT;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CacheKeyComponents extends Transmitable {

	public CacheKeyComponents(Class cls, Constraint constraint, long time) {
		super();
		
		message = new Message(3);
		message.set(0, new SerializableT(cls));
		message.set(1, new SerializableT(constraint));
		message.set(2, new LongT(time));
	}

	/**
	 * Starts with an empty Message so that deserialize has an object to read into.
	 */
	public CacheKeyComponents() {
		message = new Message(0);
	}
	
	/**
	 * Used by every method below and set by both constructors.
	 */
	Message message;

	public void deserialize(InputStream stream) throws IOException {
		message.deserialize(stream);
	}

	public Transmitable getInstance() {
		return new CacheKeyComponents();
	}

	public boolean isNull() {
		
		return false;
	}

	public void serialize(OutputStream stream) throws IOException {
		
		message.serialize(stream);
	}
	
	public Class getClazz() {
		return (Class)((SerializableT)message.get(0)).getValue();
	}
	
	public Constraint getConstraint() {
	
		return (Constraint)((SerializableT)message.get(1)).getValue();
	}
	
	public long getTime() {
	
		return message.getLong(2);
	}
}
