/*
 * Base for matchers that run one compiled regular expression over a tag string, reading start, end
 * and hasNext from the current java.util.regex Matcher. A subclass sets pattern in initSingle,
 * which must run before match; morphIdxSet is the caller's set that subclasses add morph indexes
 * to.
 */
package com.seldatix.ir.extension.drama.util.expand;

import java.util.HashSet;

abstract class PatternMatcherSingle extends PatternMatcher {
	protected HashSet<Integer> morphIdxSet; 
	protected StopwordDic stopwordDic = null;
	protected boolean useStop;
	protected boolean ignoreOneChar;
	
	/***
	 * Constructor
	 * @param name
	 */
	public PatternMatcherSingle(String name, HashSet<Integer> morphList) {
		super(name);
		this.morphIdxSet = morphList;
	}

	public abstract void initSingle(String name, String regex, boolean useStop, boolean ignoreOne);

	@Override
	public void match(String tagCsv) {
		matcher = pattern.matcher(tagCsv);
	}

	@Override
	public boolean hasNext() {
		return matcher.find();
	}

	@Override
	public int start() {
		return matcher.start();
	}

	@Override
	public int end() {
		return matcher.end();
	}
	
	public abstract void setStopwordDic(StopwordDic stopwordDic);
}
