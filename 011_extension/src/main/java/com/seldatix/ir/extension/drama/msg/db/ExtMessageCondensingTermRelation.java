/*
 * Handles an external request to start term relation condensation as a background task. It reads
 * collectionID, indexID and option, and builds a DramaTermRelationCondenseReqMsg whose source and
 * destination are both this node's identifier. It registers that message with the TaskManager and
 * replies at once with whether registration succeeded. The condensation's own outcome is recorded
 * later as a TaskResult, not in this response.
 */
package com.seldatix.ir.extension.drama.msg.db;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageCondensingTermRelation extends ExtNetMessage
{

	@Override
	public ExtFailOverRunnable extractNxRunnable()
	{
		return new ExtFailOverRunnable(this)
		{	
            public void runReal() throws InterruptedException, IRException
            {
                DataT data = (DataT)ExtMessageCondensingTermRelation.this.m_ExtRequest;
                
                String collectionID = ((StringT) data.get("collectionID")).value;
                String indexSettingID = ((StringT) data.get("indexID")).value;                
                String relOption = ((StringT) data.get("option")).value;                
                
                GlobalIdentifier src = NetworkManager.getInstance().getMyGid();
                // The option is passed unchanged, so "ALL" asks the task to process every usable
                // option of the index.
                DramaTermRelationCondenseReqMsg msg = new DramaTermRelationCondenseReqMsg(src, src, collectionID, indexSettingID, relOption);
                
                boolean result = TaskManager.getInstance().registerTask(msg);
                
                ExtResponse response = null;
                // A failed registration yields code -1 with an ErrorMessage, and a successful one
                // yields code 1 with no body. Within each branch, the ternary always evaluates to
                // that fixed value.
                if (!result)
                    response = new ExtResponse(result ? 1: -1, new ErrorMessage("Cannot regist ExtMessageCondensingTermRelation message!!"));
                else
                    response = new ExtResponse(result ? 1: -1);
                
                ExtMessageCondensingTermRelation.this.send(response);
            }
		};
	}

	@Override
	public Transmitable getInstance()
	{
		// Returns a new empty message.
		return new ExtMessageCondensingTermRelation();
	}
	
}
