/*
 * Handles an external request that adds user compound noun entries over a single connection. Each
 * entry that is non-empty and not already found by UserCnDicDB.get is stored. Null, empty and
 * already present entries are skipped and counted in insertErrorCnt. The finally block always
 * replies: the stored count with true, or -1 with false when an SQLException stopped the loop,
 * after which the IRException from the catch propagates.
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

public class ExtMessageInsertUserCNDic extends ExtNetMessage
{
    public Transmitable getInstance()
    {
        return new ExtMessageInsertUserCNDic();
    }
    
    @Override
    public ExtFailOverRunnable extractNxRunnable() 
    {
        return new ExtFailOverRunnable(this, 'D') 
        {
            // Counts entries skipped as invalid or already present; it is not reset inside
            // runReal.
            int insertErrorCnt = 0;
            
            @Override
            public void runReal() throws InterruptedException, IRException 
            {
                boolean insertSuccess = false;
                
                System.out.println("[ExtMessageInsertUserCNDic] Insert User Compound Noun Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                
                DataT data = (DataT)ExtMessageInsertUserCNDic.this.m_ExtRequest;
                // Expects "entries" as an ArrayT of strings; StringT.convert turns it into a
                // String array.
                Transmitable[] entriesT = ((ArrayT)data.get("entries")).value;
                
                String[] entries = StringT.convert(entriesT);
                Connection conn = null;
                try
                {
                    conn = ConnectionFactory.getConnection();
                    for(String entry : entries)
                    {
                        if(validateEntry(entry) == false)
                        {
                            System.out.println("[ExtMessageInsertUserCNDic] skip entry : " + entry);
                            insertErrorCnt++;
                            
                            continue;
                        }
                        
                        // An entry is stored only if get finds nothing. An existing entry is
                        // counted as an error instead of being written again.
                        if(UserCnDicDB.get(conn, entry) == null)
                        {
                            UserCnDicDB.put(conn, entry);
                        }
                        else
                        {
                            System.out.println("[ExtMessageInsertUserCNDic] skip entry : " + entry);
                            insertErrorCnt++;
                            
                            continue;
                        }
                    }
                    
                    // Example: entries "a", "" and "b", with "b" already stored, give total=3,
                    // inserted=1, error=2.
                    System.out.println("[ExtMessageInsertUserCNDic] Insert User Compound Noun Dictionary : total=" + entries.length + ", inserted=" + (entries.length - insertErrorCnt) + ", error=" + insertErrorCnt);
                    
                    // Reached only when every entry was handled without an SQLException. Otherwise
                    // the reply is -1 even if some entries were already put.
                    insertSuccess = true;
                }
                catch (SQLException e)
                {
                    e.printStackTrace();
                    throw new IRException(IRException.ERROR, "[ExtMessageInsertUserCNDic] Insert User Compound Noun Dictionary : Cannot insert list of User Dictionary.");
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
                    
                    // Runs in finally, so a reply is sent on both paths, including just before the
                    // IRException propagates.
                    if(insertSuccess == true)
                    {
                        System.out.println("[ExtMessageInsertUserCNDic] Insert User Compound Noun Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                        
                        final ExtResponse response = new ExtResponse(entries.length - insertErrorCnt, new BooleanT(true));
                        ExtMessageInsertUserCNDic.this.send(response);
                    } 
                    else
                    {
                        System.out.println("[ExtMessageInsertUserCNDic] Insert User Compound Noun Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                        
                        final ExtResponse response = new ExtResponse(-1, new BooleanT(false));
                        ExtMessageInsertUserCNDic.this.send(response);
                    }
                }
            }
            
            private boolean validateEntry(String entry)
            {
                // Only null and the empty string count as invalid; whitespace is accepted as is.
                if(entry == null || entry.equals(""))
                {
                    return false;
                }
                
                return true;
            }
        };
    }
}
