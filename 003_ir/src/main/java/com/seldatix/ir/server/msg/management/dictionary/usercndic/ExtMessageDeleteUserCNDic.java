/*
 * Handles an external request that deletes user compound noun entries by key over a single
 * connection. Null and empty keys are skipped and counted. The finally block always replies: keys
 * minus skipped keys with true, or -1 with false if an SQLException stopped the loop. The reported
 * count is keys passed to delete, not rows actually removed.
 */
package com.seldatix.ir.server.msg.management.dictionary.usercndic;

import com.seldatix.ir.common.database.handler.dictionary.UserCnDicDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 복합명사사전 삭제하기
 */
public class ExtMessageDeleteUserCNDic extends ExtNetMessage
{
    public Transmitable getInstance()
    {
        return new ExtMessageDeleteUserCNDic();
    }
    
    @Override
    public ExtFailOverRunnable extractNxRunnable() 
    {
        return new ExtFailOverRunnable(this, 'D') 
        {
            // Counts null or empty keys skipped. It lives on the runnable and is not reset at the
            // start of runReal.
            int deleteErrorCnt = 0;
            
            @Override
            public void runReal() throws InterruptedException, IRException 
            {
                boolean deleteSuccess = false;
                
                System.out.println("[ExtMessageDeleteUserCNDic] Delete User Compound Noun Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                
                DataT data = (DataT)ExtMessageDeleteUserCNDic.this.m_ExtRequest;
                // Expects "keys" as an ArrayT of strings. StringT.convert gives a String array
                // whose elements are then checked by validateKey.
                Transmitable[] keysT = ((ArrayT)data.get("keys")).value;
                String[] keys = StringT.convert(keysT);
                Connection conn = null;
                try
                {
                    conn = ConnectionFactory.getConnection();
                    for(String key : keys)
                    {
                        if(validateKey(key))
                        {
                            // The result of delete is not checked, so a key that matches no entry
                            // still counts as deleted in the totals.
                            UserCnDicDB.delete(conn, key);
                        }
                        else
                        {
                            System.out.println("[ExtMessageDeleteUserCNDic] skip value : " + key);
                            deleteErrorCnt++;
                            
                            continue;
                        }
                    }
                    
                    // Example: keys "a", "" and "b" give total=3, deleted=2, error=1.
                    System.out.println("[ExtMessageDeleteUserCNDic] Delete User Compound Noun Dictionary : total=" + keys.length + ", deleted=" + (keys.length - deleteErrorCnt) + ", error=" + deleteErrorCnt);
                    
                    // Set only after the whole loop finishes. An SQLException midway leaves it
                    // false, so the reply is -1 even though earlier keys were already passed to
                    // delete.
                    deleteSuccess = true;
                }
                catch (SQLException e) 
                {
                    e.printStackTrace();
                    throw new IRException(IRException.ERROR, "[ExtMessageDeleteUserCNDic] Delete User Compound Noun Dictionary : Cannot delete list of User Dictionary.");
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
                    
                    // This runs in finally, so on an SQLException the -1 reply is sent before the
                    // IRException thrown in the catch propagates.
                    if(deleteSuccess == true)
                    {
                        System.out.println("[ExtMessageDeleteUserCNDic] Delete User Compound Noun Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                        
                        final ExtResponse response = new ExtResponse(keys.length - deleteErrorCnt, new BooleanT(true));
                        ExtMessageDeleteUserCNDic.this.send(response);
                    } 
                    else
                    {
                        System.out.println("[ExtMessageDeleteUserCNDic] Delete User Compound Noun Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                        
                        final ExtResponse response = new ExtResponse(-1, new BooleanT(false));
                        ExtMessageDeleteUserCNDic.this.send(response);
                    }
                }
            }
            
            private boolean validateKey(String key)
            {
                // Only null and the empty string are rejected; a key of only spaces passes.
                if(key == null || key.equals(""))
                {
                    return false;
                }
                
                return true;
            }
        };
    }
}
