package com.seldatix.ir.extension.category.msg.index;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

/**
 * One feature of a category index. Slots are term 0, xq 1 (sent as a double), df 2.
 */
public class SearchFeatureResT extends Message {

	public SearchFeatureResT() {
		super();
	}

	public SearchFeatureResT(String term, float xq, int df) {
		super(3);
		this.setString(0, term);
		this.setDouble(1, xq);
		this.setInt(2, df);
	}

	public String getTerm() {
		return this.getString(0);
	}

	public float getXq() {
		return (float) this.getDouble(1);
	}

	public int getDf() {
		return this.getInt(2);
	}

	@Override
	public Transmitable getInstance() {
		return new SearchFeatureResT();
	}
}
