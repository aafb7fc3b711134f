/*
 * Reply message that carries a FeatureListResT back to the node awaiting a feature list. The
 * constructor wraps it as slot 0 of a one-slot body, where ExtMessageFeatureList reads it. Both
 * steps of its runnable are empty.
 */
package com.seldatix.ir.extension.category.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class FeatureListResMsg extends FutureResMsg {

	public FeatureListResMsg() {
		super();
	}
	
	//생성자를 이용하여 데시테이션과 소스를 태움
	public FeatureListResMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, FeatureListResT featureListRes) {
		// The base constructor gets a null body, which setBody then replaces with the wrapped
		// result.
		super(source, destination, jobInfo, null);
		
		Message realData = new Message(1);
		realData.set(0, featureListRes);
		super.setBody(realData);
	}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				
			}
			
			@Override
			public void runReal() throws InterruptedException, IRException {
				
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new FeatureListResMsg();
	}

}
