/*
 * Sends candidate keys to one CandidateBuilder per candidate type. The first builder registered
 * for a type is kept and later ones are ignored. A write for an unregistered type is dropped
 * without an error. close walks the builders in HashMap order, so the order is not fixed, and an
 * exception stops the builders that remain.
 */
package com.seldatix.ir.core.index.term.candidate;

import com.seldatix.ir.common.exception.IRException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class CandidateBuilders {
	LinkedList<String> candiTypes = new LinkedList<String>();
	HashMap<String, CandidateBuilder> map = new HashMap<String, CandidateBuilder>();
	CandidateBuilder currentBuilder = null;

	public void add(String candiType, CandidateBuilder builder) {
		if (candiTypes.contains(candiType)) {
			return;
		}

		candiTypes.add(candiType);
		map.put(candiType, builder);
	}

	public void write(String candiType, char[] ckey, int offset, int length) throws IRException {
		currentBuilder = map.get(candiType);
		if (currentBuilder != null) {
			currentBuilder.write(ckey, offset, length);
		}		
	}

	public void close() throws IRException {
		Iterator<CandidateBuilder> itr = map.values().iterator();
		CandidateBuilder builder = null;
		while (itr.hasNext()) {
			builder = itr.next();
			builder.close();
		}
	}
}
