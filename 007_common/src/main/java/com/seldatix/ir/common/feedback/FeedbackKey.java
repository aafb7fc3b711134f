/*
 * Holds a feedback lookup key made of three int IDs (collection, profile, keyword), usable as a
 * hash key and sendable over a stream. Equality and hashing cover all three fields. serialize and
 * deserialize share a fixed field order, so the two must change together. The two-argument getKey
 * fills the keyword with -1. A collection/profile key therefore never equals a key built for a
 * real keyword or for the zero default.
 */
package com.seldatix.ir.common.feedback;

import com.seldatix.commons.type.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FeedbackKey extends Transmitable {
	private int collectionID = 0;
	private int profileID = 0;
	private int keywordID = 0;
	
	
	public int getCollectionID() {
		return collectionID;
	}



	public void setCollectionID(int feedbackCollectionID) {
		this.collectionID = feedbackCollectionID;
	}



	public int getProfileID() {
		return profileID;
	}



	public void setProfileID(int profileID) {
		this.profileID = profileID;
	}



	public int getKeywordID() {
		return keywordID;
	}



	public void setKeywordID(int keywordID) {
		this.keywordID = keywordID;
	}



	public FeedbackKey() {}
	
	public FeedbackKey(int collectionID, int profileID, int keywordID) {
		this.collectionID = collectionID;
		this.profileID = profileID;
		this.keywordID = keywordID;
	}
	
	public static FeedbackKey getKey(int collectionID, int profileID) {
		// -1 marks "no keyword", while the no-arg constructor leaves 0, so these are distinct
		// keys.
		return new FeedbackKey(collectionID, profileID, -1);
	}

	public static FeedbackKey getKey(int collectionID, int profileID, int keywordID) {
		return new FeedbackKey(collectionID, profileID, keywordID);
	}


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Standard 31-based fold: for (1, 2, 3) this gives ((31+1)*31+2)*31+3 = 30817.
		result = prime * result + collectionID;
		result = prime * result + profileID;
		result = prime * result + keywordID;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		FeedbackKey other = (FeedbackKey) obj;
		if (collectionID != other.collectionID)
			return false;
		if (keywordID != other.keywordID)
			return false;
		if (profileID != other.profileID)
			return false;
		return true;
	}

	@Override
	public String toString() {
		final String TAB = ", ";
		
		StringBuffer sb = new StringBuffer();
		sb.append("FeedbackKey ");
		sb.append("[");
		sb.append("collectionID=").append(collectionID);
		sb.append(TAB);
		sb.append("profileID=").append(profileID);
		sb.append(TAB);
		sb.append("keywordID=").append(keywordID);
		sb.append("]");
		
		return sb.toString();
	}

	public void deserialize(InputStream in) throws IOException {
		// Reads three ints in the order serialize writes them; reordering either side corrupts
		// every key on the wire.
		this.collectionID = ByteUtil.readInt(in);
		this.profileID = ByteUtil.readInt(in);
		this.keywordID = ByteUtil.readInt(in);
	}

	public Transmitable getInstance() {
		return new FeedbackKey();
	}

	@Override
	public boolean isNull() {
		// The int fields always hold a value, so a key is never reported as empty.
		return false;
	}

	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeInt(out, this.collectionID);
		ByteUtil.writeInt(out, this.profileID);
		ByteUtil.writeInt(out, this.keywordID);
	}

}
