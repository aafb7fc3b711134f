/*
 * Holds one feature keyword with its xq and df values, set through the constructor or the setters.
 * toString gives text such as feature=abc, xq=1.5, df=3.
 */
package com.seldatix.ir.extension.category;

public class FeatureResult{
	/** keyword */
	private String feature;
	/** xq 값 */
	private float xq;
	/** df 값 */
	private int df;

	/**
	 * Leaves feature null, so toString would then show feature=null.
	 */
	public FeatureResult() {
	}
	
	public FeatureResult(String feature, float xq, int df) {
		this.feature = feature;
		this.xq = xq;
		this.df = df;
	}

	public String getFeature() {
		return feature;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	public float getXq() {
		return xq;
	}

	public void setXq(float xq) {
		this.xq = xq;
	}

	public int getDf() {
		return df;
	}

	public void setDf(int df) {
		this.df = df;
	}

	@Override
	public String toString(){
		StringBuffer str = new StringBuffer();
		str.append("feature=" + feature);
		str.append(", xq=" + xq);
		str.append(", df=" + df);
		return str.toString();
	}
}
