/*
 * Reply to a collection category update that carries only a success flag. The no-argument
 * constructor and getInstance give an empty instance; the other constructor passes a null body to
 * the parent, then sets a one-slot Message whose boolean at index 0 is the flag.
 */
package com.seldatix.ir.server.msg.management.dictionary.categoryranking;

import com.seldatix.ir.framework.msg.FutureResMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class CollectionCategoryUpdateApplyResMsg extends FutureResMsg {

    public CollectionCategoryUpdateApplyResMsg() {
    
    }
    
    @Override
    public Transmitable getInstance() {
        return new CollectionCategoryUpdateApplyResMsg();
    }
    
    public CollectionCategoryUpdateApplyResMsg(GlobalIdentifier source, GlobalIdentifier destination,
            JobInfo jobInfo, boolean success) {
        super(source, destination, jobInfo, null);
        
        Message realData = new Message(1);
        realData.setBoolean(0, success);
        
        super.setBody(realData);
    }
    
}
