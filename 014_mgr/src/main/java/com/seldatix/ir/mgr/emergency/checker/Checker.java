/*
 * Contract for a checker: it takes property nodes, is given the examiner it reports to, and runs
 * as a Runnable.
 */
package com.seldatix.ir.mgr.emergency.checker;

import com.seldatix.ir.mgr.emergency.exam.Examiner;
import com.seldatix.ir.mgr.emergency.properties.XPropertyProcessor;

public interface Checker extends XPropertyProcessor, Runnable{
	void setExaminer(Examiner owner);
}
