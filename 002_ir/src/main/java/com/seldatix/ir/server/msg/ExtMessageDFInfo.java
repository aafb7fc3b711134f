/*
 * Answers an external request for per-keyword counts from one collection's index. The request
 * names a collection, a field and some keywords. The work runs inside the fail-over runnable built
 * by extractNxRunnable, and the reply pairs each keyword with the number returned for it.
 */
package com.seldatix.ir.server.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.index.df.DFReqT;
import com.seldatix.ir.common.msg.ext.body.index.df.DFResT;
import com.seldatix.ir.core.index.search.DFInfoManager;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableKnownFactory;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class ExtMessageDFInfo extends ExtNetMessage {
	
	/**
	 * Resolved once, when the class loads, from the class name; typecode() returns the same value
	 * for every instance.
	 */
	protected static final int typecode = TransmitableKnownFactory.getType(ExtMessageDFInfo.class.getName());
	
	@Override
	protected int typecode() {
		return typecode;
	}

	@Override
	public Transmitable getInstance() {
		return new ExtMessageDFInfo();
	}
	
	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {		
			@Override
			public void runReal() throws IRException, InterruptedException {
				DFReqT request = (DFReqT)m_ExtRequest;
				CollectionService cs = CoreService.getInstance().getCollectionService(request.getCollectionID());
				// The manager is picked by the request's field, passed as a char array. Its get
				// returns one int per keyword, and that array goes into DFResT beside the keywords
				// in the same order.
				DFInfoManager dfInfoManager = cs.getIndex().getKeywordInfoManager(request.getField().toCharArray());
				String[] keywords = request.getKeywords();
				int[] dfs = dfInfoManager.get(keywords);
				DFResT result = new DFResT(keywords,dfs);
				ExtResponse response = new ExtResponse(1,result);
				send(response);
				return ;
			}		

		};
	}
}
