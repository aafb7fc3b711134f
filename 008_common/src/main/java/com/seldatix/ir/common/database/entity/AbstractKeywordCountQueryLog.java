/*
 * Holds one keyword's request count over a span of time, with its rank and rank difference, on top
 * of the collection, profile and registered time from AbstractQueryLog. Subclasses supply their
 * own type through copy. referRankFrom moves ranks from one list of logs to another by matching
 * keywords. serialize and deserialize add this class's fields after the parent's, so the two
 * methods must keep the same order.
 */
package com.seldatix.ir.common.database.entity;

import com.seldatix.ir.util.common.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 키워드별 요청 수 로그 (인기/실패 검색어): 키워드, 요청 수, 집계 기간(ms), 순위(없으면 -1)와 이전 순위와의
 * 차이.
 */
public abstract class AbstractKeywordCountQueryLog extends AbstractQueryLog {

	/**
	 * Marks a log that has no rank. New logs start with it, and referRankFrom sets it for keywords
	 * it does not find.
	 */
	public static final int NO_RANK = -1;

	private int requested;
	private long duration;
	private int rank = NO_RANK;
	private int difference;

	public AbstractKeywordCountQueryLog() {
		// Starts keywords as empty text rather than null; rank already starts at NO_RANK from its
		// field initializer.
		keywords = "";
	}

	public AbstractKeywordCountQueryLog(AbstractKeywordCountQueryLog log) {
		// Copies every field, including the parent's protected ones, so the copy writes out the
		// same bytes as the source.
		this.collection = log.collection;
		this.profile = log.profile;
		this.keywords = log.keywords;
		this.registered = log.registered;
		this.requested = log.requested;
		this.duration = log.duration;
		this.rank = log.rank;
		this.difference = log.difference;
	}

	/**
	 * A copy of the given log as this log's type.
	 */
	public abstract AbstractKeywordCountQueryLog copy(AbstractKeywordCountQueryLog copy);

	/**
	 * Gives each log of searched the rank that a log with the same keywords has in reference, or
	 * NO_RANK when reference has none.
	 */
	public static void referRankFrom(List searched, List reference) {
		// Only the first log for each keyword in reference counts: with reference a rank 1, b rank
		// 2, a rank 5, keyword a maps to 1. A null reference throws NullPointerException here, and
		// an empty one leaves every searched log at NO_RANK.
		Map ranks = new HashMap(reference.size() * 2);
		for (Iterator iter = reference.iterator(); iter.hasNext();) {
			AbstractKeywordCountQueryLog log = (AbstractKeywordCountQueryLog) iter.next();
			if (!ranks.containsKey(log.getKeywords())) {
				ranks.put(log.getKeywords(), new Integer(log.getRank()));
			}
		}
		for (Iterator iter = searched.iterator(); iter.hasNext();) {
			AbstractKeywordCountQueryLog log = (AbstractKeywordCountQueryLog) iter.next();
			Integer rank = (Integer) ranks.get(log.getKeywords());
			// Overwrites the rank of every searched log, even one that already had a rank.
			log.setRank(rank == null ? NO_RANK : rank.intValue());
		}
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public int getRequested() {
		return requested;
	}

	public void setRequested(int requested) {
		this.requested = requested;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getDifference() {
		return difference;
	}

	public void setDifference(int difference) {
		this.difference = difference;
	}

	public void serialize(OutputStream out) throws IOException {
		super.serialize(out);
		ByteUtil.writeString(out, keywords);
		ByteUtil.writeInt(out, requested);
		ByteUtil.writeLong(out, duration);
		ByteUtil.writeInt(out, rank);
		ByteUtil.writeInt(out, difference);
	}

	public void deserialize(InputStream in) throws IOException {
		super.deserialize(in);
		keywords = ByteUtil.readString(in);
		requested = ByteUtil.readInt(in);
		duration = ByteUtil.readLong(in);
		rank = ByteUtil.readInt(in);
		difference = ByteUtil.readInt(in);
	}

	public boolean equals(Object o) {
		// The parent check already rejects null and objects of another class, so the cast below
		// holds. Rank and difference are not compared, and hashCode leaves them out as well.
		if (!super.equals(o)) {
			return false;
		}
		AbstractKeywordCountQueryLog log = (AbstractKeywordCountQueryLog) o;
		return requested == log.requested && duration == log.duration
				&& (keywords == null ? log.keywords == null : keywords.equals(log.keywords));
	}

	public int hashCode() {
		return 31 * super.hashCode() + (keywords == null ? 0 : keywords.hashCode());
	}

	public String toString() {
		return super.toString() + ", keywords=" + keywords + ", requested=" + requested + ", duration=" + duration
				+ ", rank=" + rank + ", difference=" + difference;
	}
}
