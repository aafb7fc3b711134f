/*
 * Handles an external request that already carries the dictionary text. It asks the admin server
 * at the given ip and port to register a job running UpdateUserCnDicTaskReqMsg under the supplied
 * user ID. runReal replies 1 if registration returns true and -1 otherwise, and finalizeRun
 * replies -1. Nothing here touches the database.
 */
package com.seldatix.ir.server.msg.management.dictionary.usercndic;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.client.util.JobDescription;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.StringT;

/**
 * UserCompoundNoun 적용하기
 * 요청받은 사전 데이터로 관리서버에 Job 등록을 요청한다.
 */
public class ExtMessageNetApplyUserCnDic extends ExtNetMessage
{
    public Transmitable getInstance()
    {
        return new ExtMessageNetApplyUserCnDic();
    }
    
    @Override
    public ExtFailOverRunnable extractNxRunnable() 
    {
        return new ExtFailOverRunnable(this, 'D') 
        {
         
            int errorCnt = 0;
            
            @Override
            public void runReal() throws InterruptedException, IRException 
            {
                boolean success = false;
                System.out.println("User Compound Noun dictionary apply start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

                // The request must provide "dic", "ip" and "userid" as StringT and "port" as
                // IntegerT. A value of another type throws ClassCastException before any job is
                // registered.
                DataT data = (DataT)ExtMessageNetApplyUserCnDic.this.m_ExtRequest;
                String userDic = ((StringT)data.get("dic")).value;
                String ip = ((StringT)data.get("ip")).value;
                Integer port = ((IntegerT)data.get("port")).value;
                String userid = ((StringT)data.get("userid")).value;
                
                // The whole request DataT, including "dic", "ip", "port" and "userid", is
                // forwarded as the job payload, so the task message receives the same keys as this
                // request.
                final ExtRequest extRequest = new ExtRequest("com.seldatix.ir.server.msg.management.dictionary.usercndic.UpdateUserCnDicTaskReqMsg", data);

                final AdminServerClient client = new AdminServerClient(ip, port);
    			final JobDescription description = new JobDescription("apply User Compound Noun Dictionary by UserCnDicMaker script");
    			boolean isRegister = client.registerJob(extRequest, description, userid);
    			
    			// Only the registration result is reported: 1 if registerJob returned true,
    			// otherwise -1.
    			final ExtResponse response = new ExtResponse(isRegister ? 1 : -1);
		        ExtMessageNetApplyUserCnDic.this.send(response);
            }

            @Override
            public void finalizeRun() throws InterruptedException, IRException
            {
        		final ExtResponse response = new ExtResponse(-1);
    	        ExtMessageNetApplyUserCnDic.this.send(response);
            }
        };
    }
}
