/*
 * Serves a zeitgeist keyword query: the runnable from extractNxRunnable reads named fields from a
 * DataT request, opens a JDBC connection and has ZeitgeistQueryLogDB select up to size rows for
 * the requested period type, keyword, time range, reference limit and optional collection or
 * profile scope. It then builds a StatisticalQueryReport with the same period type, time range and
 * time unit on that connection. The raw row list and the report object are returned together under
 * named keys. An SQLException produces an error reply with code -1 followed by an IRException, and
 * the connection is closed in the finally block.
 */
package com.seldatix.ir.server.msg.rest.management.log.keyword;

import com.seldatix.ir.common.database.entity.profile.bannedword.BannedWord;
import com.seldatix.ir.common.database.handler.ZeitgeistQueryLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.common.report.StatisticalQueryReport;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.ListT;
import com.seldatix.ir.util.msg.type.LongT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public class ExtRestMessageGetDBZeitgeistKeywordLog extends ExtNetMessage
{
  /**
   * Factory hook returning a fresh, empty message instance of this type.
   */
  public Transmitable getInstance()
  {
    return new ExtRestMessageGetDBZeitgeistKeywordLog();
  }
  
  public ExtFailOverRunnable extractNxRunnable()
  {
    return new ExtFailOverRunnable(this)
    {
      public void runReal() throws InterruptedException, IRException
      {
        ExtResponse response;
        
        // Fields are looked up by name, not by position, so the request must carry collection,
        // profile, keyword, size, startTime, endTime, unit, periodType and referenceLimit with
        // matching value types. A wrong type fails the cast, and if get returns null for a missing
        // key, reading .value throws a NullPointerException. Both happen before the try block, so
        // no reply is sent.
        DataT data = (DataT) m_ExtRequest;
        
        String collection  = ((StringT) data.get("collection")).value;
        String profile     = ((StringT) data.get("profile")).value;                  
        String keyword     = ((StringT) data.get("keyword")).value;     
        int    size        = ((IntegerT) data.get("size")).value;                     
        long   startTime   = ((LongT) data.get("startTime")).value;                    
        long   endTime     = ((LongT) data.get("endTime")).value;            
        long   timeUnit    = ((LongT) data.get("unit")).value;                     
        int    periodType  = ((IntegerT) data.get("periodType")).value;                     
        int    refLimit    = ((IntegerT) data.get("referenceLimit")).value;  

        Connection conn = null;

        try
        {
          conn = ConnectionFactory.getConnection();
          
          int totalCount = 0;
          int offset = 0;
          BannedWord[] bannedWordList = null;
          
          ZeitgeistQueryLogDB zeitgeistQueryLogDB = new ZeitgeistQueryLogDB();
          // Offset 1 with limit size always returns the first size rows, because this request has
          // no page number.
          zeitgeistQueryLogDB.setOffset(1);
          zeitgeistQueryLogDB.setLimit(size);
          
          List zeitgeistQueryList;
          // A collection alone scopes by collection, and a collection with a profile scopes by
          // that single pair. A profile with an empty collection matches neither condition, so the
          // select receives no scope.
          if(collection.equals("") && profile.equals(""))
          {
            zeitgeistQueryList = zeitgeistQueryLogDB.select(conn, periodType, keyword, null, null, startTime, endTime, refLimit);
          }
          else
          {
            zeitgeistQueryList = zeitgeistQueryLogDB.select(conn, periodType, keyword,  
                                    (collection.length() > 0 && profile.length() == 0) ? new String[]{collection}:null,
                                        (collection.length() > 0 && profile.length() > 0) 
                                            ? new String[][]{{collection, profile}}:null, 
                                                startTime, endTime, refLimit);
          }

          totalCount = zeitgeistQueryList.size();
          
          // StatisticalQueryReport //
          String[]   collectionList = collection.equals("") ? null : new String[] { collection };
          String[][] profileList;
          
          
          profileList = profile.equals("") 
              ? null
              : new String[1][1];
          if(profileList != null)
            profileList[0][0] = profile;
          
          // Unlike the popular and failure keyword requests, the period type and time unit come
          // from the request here instead of being fixed.
          StatisticalQueryReport statisticalQueryReport = new StatisticalQueryReport(conn, 
                                                                                     periodType, 
                                                                                     startTime, 
                                                                                     endTime, 
                                                                                     timeUnit, 
                                                                                     null, 
                                                                                     collectionList, 
                                                                                     profileList);
          
          // The selected row objects are wrapped as they are, so the client receives whatever
          // fields those rows serialize, not rank, keyword and count maps.
          ListT logList = new ListT(zeitgeistQueryList);
          
          
          IntegerT size2 = new IntegerT(totalCount);
          
          DataT resData = new DataT(3);
          // The response has two named entries: the row list under logs and the whole report
          // object under statisticalQueryReport, not just its total.
          resData.put("logs", logList);
          resData.put("statisticalQueryReport", statisticalQueryReport);
          response = new ExtResponse(1, resData);
          send(response);          
        }
        catch(SQLException e)
        {
          // The client is answered with code -1 before the timestamped log line is printed and the
          // IRException is thrown.
          ErrorMessage errorMessage = new ErrorMessage("Sql Exception during Get Bannedword List.");
          response = new ExtResponse(-1, errorMessage);
          send(response);

          String msg = DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss");
          System.out.println("[ExtRestMessageGetDBZeitgeistKeywordLog] Get ZeitgeistKeyword Log : Cannot Get ZeitgeistKeyword Log List." + msg);
          throw new IRException(IRException.ERROR, "Get ZeitgeistKeyword Log : Cannot Get ZeitgeistKeyword Log List.", e);
        }
        finally
        {
          if(conn != null)
          {
            // A close failure is only printed, so the result already sent or the exception already
            // thrown stays in effect.
            try { conn.close(); } catch(SQLException e) { e.printStackTrace(); }
          }
        }

      }
    };
  }
}
