/*
 * Pools idle morphology analyzers by class name and then by Properties, under one lock on the
 * class. Acquire reuses an idle analyzer or creates and opens one through the factory, release
 * puts it back, and clear empties every list and closes what it held. Release should use
 * Properties equal to those given to acquire.
 */
package com.seldatix.ir.core.index.morpher;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class MorphAnalyzerPool {
	/**
	 * Properties are keys by content, so changing one after use here strands its list.
	 */
	static Map<String, Map<Properties, List<MorphAnalyzer>>> pool = new HashMap<String, Map<Properties,List<MorphAnalyzer>>>();
	
	public static MorphAnalyzer acquire(String clazz) {
		return acquire(clazz, new Properties());
	}
	
	public static MorphAnalyzer acquire(String clazz, Properties prop) {
		synchronized (MorphAnalyzerPool.class) {
			MorphAnalyzer instance;
			List<MorphAnalyzer> list;
			list = getList(clazz, prop);
			if (list.isEmpty()) {
				instance = null;
				instance = MorphAnalyzerFactory.getInstance(clazz, prop);
				// A null from the factory returns null and leaves the pool unchanged.
				if (instance == null) return null;
				instance.open();
				list.add(instance);
			}
			// A newly created analyzer is added and then removed at once, so it joins the pool
			// only on release.
			return list.remove(0);
		}
	}

	private static List<MorphAnalyzer> getList(String clazz, Properties prop) {
		Map<Properties, List<MorphAnalyzer>> map;
		List<MorphAnalyzer> list;
		map = pool.get(clazz);
		if (map == null) {
			map = new HashMap<Properties, List<MorphAnalyzer>>();
			pool.put(clazz, map);
		}
		list = map.get(prop);
		if (list == null) {
			list = new LinkedList<MorphAnalyzer>();
			map.put(prop, list);
		}
		return list;
	}

	public static void release(MorphAnalyzer analyzer) {
		release(analyzer, new Properties());
	}
	
	public synchronized static void release(MorphAnalyzer analyzer, Properties prop) {
		synchronized (MorphAnalyzerPool.class) {
			// The runtime class name is the key, so only acquire calls with that exact name reuse
			// it.
			String clazz = analyzer.getClass().getName();
			List<MorphAnalyzer> list = getList(clazz, prop);
			list.add(analyzer);
		}
	}
	
	public static void clear() {
		List<MorphAnalyzer> toClose = new LinkedList<MorphAnalyzer>();
		try {
			synchronized (MorphAnalyzerPool.class) {
			for (Map<Properties, List<MorphAnalyzer>> map : pool.values()) {
				for (List<MorphAnalyzer> list : map.values()) {
					toClose.addAll(list);
					list.clear();
				}
				map.clear();
			}
			pool.clear();
			}
		} finally {
			// Closing runs outside the lock and in finally, so analyzers already collected still
			// get closed if collecting fails.
			closeAll(toClose);					
		}
	}
	
	protected void finalze() throws Throwable {
		clear();
		super.finalize();
	}
	
	private static void closeAll(List<MorphAnalyzer> closees) {
		if (!closees.isEmpty()) {
			try {
				// Each analyzer is removed even if its close throws, and the finally recursion
				// closes the rest. With three analyzers and the second failing, the third still
				// closes before the error propagates.
				while(!closees.isEmpty()) {
					MorphAnalyzer closee = closees.get(0);
					try {
						closee.close();
					} finally {
						closees.remove(0);
					}
				}
			} finally {
				closeAll(closees);
			}
		}
	}
	
	public static void main(String[] args) throws SecurityException,
			IllegalArgumentException, ClassNotFoundException,
			NoSuchMethodException, InstantiationException,
			IllegalAccessException, InvocationTargetException {
		MorphAnalyzer instance;
		MorphResult result;
		instance = MorphAnalyzerPool
				.acquire("com.seldatix.ir.core.index.morpher.korean.JianaCottonMorpher");
		String string = "배가 고프다fbalkwhfda;wd; qasjkas dkljawka ㅁ니어;마ㅣ daskjdlk미자어민lka. 밥을 먹어 보자.";
		result = instance.analyze(string.toCharArray(), 0, string.length());
		while (result.next()) {
			System.out.println(string.substring(result.getLeft(), result.getRight()) + ": "
					+ result.getLocalTagName(result.getMajorTag(), Locale.ENGLISH));
		}
		MorphAnalyzerPool.release(instance);
		MorphAnalyzerPool.clear();
	}
}
