package com.seldatix.ir.extension.category.svm.liblinear;

/**
 * <p>Feature is the interface for a specific training instance. y-value is organized outside</p>
 * <p>사용자가 원하는 인스턴스를 용도에 따라 직접 implements 하여 학습클래스로 전달해 주까</p>
 */

public interface Feature {

	    /** returns the index of a feature (NOT the target or perdicted label!) */
	    public int getIndex();

	    
	    /** returns the value of a feature */
	    public double getValue();

	    /** sets the value of a feature **/
	    public void setValue(double plusValue);
	    
}
