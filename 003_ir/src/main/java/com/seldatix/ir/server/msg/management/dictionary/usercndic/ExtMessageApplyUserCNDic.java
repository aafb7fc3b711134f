/*
 * Handles an external request that reads every user compound noun keyword from the database and
 * joins them one per line. It then asks the admin server at the request's ip and port to register
 * a job carrying that text for UpdateUserCnDicTaskServerReqMsg. runReal opens one connection,
 * builds the text and reads the administrator ID on that same connection. It registers the job and
 * replies 1 if registration returned true, or -1 if it returned false. finalizeRun replies -1 on
 * its own.
 */
package com.seldatix.ir.server.msg.management.dictionary.usercndic;

import com.seldatix.ir.client.command.AdminServerClient;
import com.seldatix.ir.client.util.JobDescription;
import com.seldatix.ir.common.database.entity.profile.usercndic.UserCnDic;
import com.seldatix.ir.common.database.handler.AuthorityDB;
import com.seldatix.ir.common.database.handler.dictionary.UserCnDicDB;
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
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 수동 UserCnDic 적용하기
 */
public class ExtMessageApplyUserCNDic extends ExtNetMessage
{
    public Transmitable getInstance()
    {
        return new ExtMessageApplyUserCNDic();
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
                boolean isRegister = false;
                // The request must be a DataT with "ip" as a StringT and "port" as an IntegerT. A
                // value of another type throws ClassCastException before any connection is opened.
                DataT data = (DataT)ExtMessageApplyUserCNDic.this.m_ExtRequest;
                String ip = ((StringT)data.get("ip")).value;
                Integer port = ((IntegerT)data.get("port")).value;
                DataT sendData = new DataT(1);
                Connection conn = null;
                StringBuffer buf = new StringBuffer();
                try
                {
                    conn = ConnectionFactory.getConnection();
                    // Keywords are appended in the order the list is returned, each followed by a
                    // newline, so entries "a" and "b" give "a\nb\n".
                    UserCnDic[] userDicList = UserCnDicDB.getList(conn, null);
                    
                    for(UserCnDic u : userDicList)
                    {
                        String keyword = u.getKeyword();
                        
                        buf.append(keyword + "\n");
                    }
                    
                    // 관리서버에 보내기 위한 데이터 설정.
                    sendData.put("dic", new StringT(buf.toString()));
                    
                    // The target message class is named only by this string, so renaming or moving
                    // that class is not caught by the compiler.
                    final ExtRequest extRequest = new ExtRequest("com.seldatix.ir.server.msg.management.dictionary.usercndic.UpdateUserCnDicTaskServerReqMsg", sendData);

                    final AdminServerClient client = new AdminServerClient(ip, port);
        			final JobDescription description = new JobDescription("apply User Compound Noun Dictionary by external command.");

        			// Job 등록에 사용할 관리자 ID를 조회한다.
        			final AuthorityDB authDB = new AuthorityDB();
        			// The administrator ID is read while conn is still open. This call must stay
        			// inside the try, before the finally block closes the connection.
        			final String adminId = authDB.getAdministratorId(conn);

        			isRegister = client.registerJob(extRequest, description, adminId);
        			
        			final ExtResponse response = new ExtResponse(isRegister ? 1 : -1);
    		        ExtMessageApplyUserCNDic.this.send(response);
                }
                catch (SQLException e) 
                {
                    e.printStackTrace();
                    // Only SQLException is turned into an IRException here. On this path runReal
                    // sends no response itself.
                    throw new IRException(IRException.ERROR, "[ExtMessageApplyUserCNDic] Applying User Compound Noun Dictionary : Cannot get list of User Dictionary.");
                }
                finally 
                {
                    if(conn != null)
                    {
                        try
                        {
                            conn.close();
                        }
                        catch (SQLException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    
                    // isRegister is still false if anything before registerJob threw, so the log
                    // reports failure in that case too.
                    if(isRegister == true)
                    {
                        System.out.println("[ExtMessageApplyUserCNDic] Applying User Compound Noun Dictionary job register finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                    } 
                    else
                    {
                        System.out.println("[ExtMessageApplyUserCNDic] Applying User Compound Noun Dictionary job register failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                    }
                }
            }

            @Override
            public void finalizeRun() throws InterruptedException, IRException
            {
        		// Replies -1 without looking at anything runReal did.
        		final ExtResponse response = new ExtResponse(-1);
    	        ExtMessageApplyUserCNDic.this.send(response);
            }
        };
    }
}
