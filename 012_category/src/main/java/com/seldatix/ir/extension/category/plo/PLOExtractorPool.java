/*
 * Keeps PLO extractors for reuse, so one that is released can be handed out again without running
 * the constructor's PLOT setup. A single static pool limited to PERSON and ORGANIZATION is
 * registered under "PLO" and returned by getPool. acquireExtractor and releaseExtractor are
 * synchronized and treat the array as a stack.
 */
package com.seldatix.ir.extension.category.plo;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.extractor.TermExtractor;

import java.util.HashMap;
import java.util.Map;

public class PLOExtractorPool {
	public final static String EMPTYSTRING = "";
	public final static String PLO = "PLO";
	public static final boolean ploDebug = false;
	public static final byte ploOption = PLOExtractor.PERSON | PLOExtractor.ORGANIZATION;

	public static final PLOExtractorPool PLO_POOL = new PLOExtractorPool(PLO, ploDebug, ploOption);

	// Pool Map
	public final static Map<String, PLOExtractorPool> poolMap = new HashMap<String, PLOExtractorPool>();

	static {
		poolMap.put(PLO, PLO_POOL);
	}

	/**
	 * Matches the type case-insensitively, so "plo" returns the same shared instance; any other
	 * type throws.
	 */
	public static PLOExtractorPool getPool(String type) throws IRException {
		if (PLO.equalsIgnoreCase(type)) {
			return poolMap.get(PLO);
		} else {
			throw new IRException(PLOExtractorFactory.class.getSimpleName(), "[ERROR] create PLOExtractor",
					"Unknwon PLOExtractor [extractor:" + type + "]");
		}
	}

	/**
	 * 기본 풀 사이즈
	 */
	private final static int INITIAL_POOL_ARRAY_SIZE = 8;

	/**
	 * 풀 타입
	 */
	private final String type;

	/**
	 * 추출기 옵션
	 */
	private final byte option;

	/**
	 * 디버깅 모드 여부
	 */
	private final boolean debug;

	private int generated;
	private int remained;

	private TermExtractor[] pool;

	public PLOExtractorPool(String type, boolean debug, byte option) {
		this.type = type;
		this.option = option;
		this.debug = debug;
		pool = new TermExtractor[INITIAL_POOL_ARRAY_SIZE];
		generated = 0;
		remained = 0;
	}

	/**
	 * An empty stack creates a new extractor; otherwise the most recently released one is returned
	 * and its slot cleared.
	 */
	public synchronized TermExtractor acquireExtractor() throws IRException {
		if (remained == 0) {
			generated++;
			return PLOExtractorFactory.createPLOExtractor(type, debug, option);
		} else {
			remained--;
			TermExtractor extractor = pool[remained];
			pool[remained] = null;
			return extractor;
		}
	}

	public synchronized void releaseExtractor(TermExtractor extractor) {
		// A full array doubles before storing, so a ninth release grows 8 slots to 16; the code
		// sets no limit on how many extractors are held.
		if (remained == pool.length) {
			TermExtractor[] temp = new TermExtractor[pool.length * 2];
			System.arraycopy(pool, 0, temp, 0, pool.length);
			pool = temp;
		}
		pool[remained] = extractor;
		remained++;
	}
}
