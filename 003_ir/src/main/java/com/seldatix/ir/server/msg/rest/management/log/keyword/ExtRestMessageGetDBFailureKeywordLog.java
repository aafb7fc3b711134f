/*
 * Serves a request for failed-query keyword statistics: the runnable from extractNxRunnable reads
 * eight positional request fields, opens a JDBC connection and fetches one page of rows through
 * FailQueryLogDB, filtered by keyword, time range, reference limit and an optional collection or
 * profile scope. Each row becomes a map of rank, keyword and search count, and a
 * StatisticalQueryReport is built over the same time range on the same connection. The reply is a
 * two-slot message holding the row maps and the report's total request count. On SQLException an
 * error reply with code -1 is sent and an IRException is thrown, and the connection is closed on
 * every exit once it has been obtained.
 */
package com.seldatix.ir.server.msg.rest.management.log.keyword;

import com.seldatix.ir.common.database.entity.FailQueryLog;
import com.seldatix.ir.common.database.handler.FailQueryLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.common.report.StatisticalQueryReport;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.MapT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ExtRestMessageGetDBFailureKeywordLog extends ExtNetMessage
{
  /**
   * Factory hook that returns a new, empty message of this type; the new object shares no request
   * state with this one.
   */
  public Transmitable getInstance()
  {
    return new ExtRestMessageGetDBFailureKeywordLog();
  }
  
  public ExtFailOverRunnable extractNxRunnable()
  {
    return new ExtFailOverRunnable(this)
    {
      public void runReal() throws InterruptedException, IRException
      {
        ExtResponse response;
        
        // The request body must be a Message, and fields are read by index 0 to 7: collection,
        // profile, page size, page number, start time, end time, keyword and reference limit, so
        // senders must keep this layout.
        Message data = (Message) m_ExtRequest;
        
        String collection  = data.getString(0);
        String profile     = data.getString(1);                  
        int    size        = data.getInt(2);                     
        int    page        = data.getInt(3);                     
        long   startTime   = data.getLong(4);                    
        long   endTime     = data.getLong(5);                    
        String keyword     = data.getString(6);                 
        int    refLimit    = data.getInt(7);                     

        Connection conn = null;

        try
        {
          conn = ConnectionFactory.getConnection();
          
          // Page numbers are 1-based; the offset is the 1-based row index
          int offset = (page - 1) * size + 1;
          // Example: page 3 with size 20 gives offset 41 and limit 20, so rows 41 to 60; page 1
          // starts at row 1, and page 0 would give offset -19.
          int limit = size;
          
          FailQueryLogDB failQueryLogDB = new FailQueryLogDB();
          failQueryLogDB.setOffset(offset);
          failQueryLogDB.setLimit(limit);
          
          List failQueryList;
          // The scope depends on which filters are empty: collection only passes a one-element
          // collection array, and collection plus profile passes a single {collection, profile}
          // pair. A profile without a collection reaches the else branch, but both conditions
          // there are false, so no scope is passed.
          if(collection.equals("") && profile.equals(""))
          {
            failQueryList = failQueryLogDB.select(conn, keyword, null, null, startTime, endTime, refLimit);
          }
          else
          {
            failQueryList = failQueryLogDB.select(conn, keyword,  (collection.length() > 0 && profile.length() == 0) ? new String[]{collection}:null,(collection.length() > 0 && profile.length() > 0) ? new String[][]{{collection, profile}}:null, startTime, endTime, refLimit);
          }
          
          ArrayList<MapT> logMaps = new ArrayList<MapT>();
          // Rows keep the order that select returned them in, and each row maps to the keys rank,
          // keyword and searchCount.
          for(int i=0; i<failQueryList.size(); i++)
          {
            MapT mapT = new MapT();
            FailQueryLog l = (FailQueryLog) failQueryList.get(i);
            
            mapT.put(new StringT("rank"), new IntegerT(l.getRank()));
            mapT.put(new StringT("keyword"), new StringT(l.getKeywords()));
            mapT.put(new StringT("searchCount"), new IntegerT(l.getRequested()));

            logMaps.add(mapT);
          }
          
          // StatisticalQueryReport //
          String[]   collectionList = collection.equals("") ? null : new String[] { collection };
          String[][] profileList;
          
          // Unlike the select call, the report takes collection and profile separately, so a
          // profile alone still yields a one-entry profile array with no collection array.
          profileList = profile.equals("") 
              ? null
              : new String[1][1];
          if(profileList != null)
            profileList[0][0] = profile;
          
          // The report uses a fixed period type of 3 and a unit of 3600000 ms, which is one hour.
          // It receives no page or size, so its totals do not change with paging.
          StatisticalQueryReport statisticalQueryReport = new StatisticalQueryReport(conn, 
                                                                                     3, 
                                                                                     startTime, 
                                                                                     endTime, 
                                                                                     3600000L, 
                                                                                     null, 
                                                                                     collectionList, 
                                                                                     profileList);
          // Slot 0 holds the current page of row maps, and slot 1 holds the report's total request
          // count.
          Message resData = new Message(2);
          resData.setList(0, logMaps);
          resData.setLong(1, statisticalQueryReport.getTotalRequested());
          
          response = new ExtResponse(1, resData);
          send(response);          
        }
        catch(SQLException e)
        {
          // The client gets a reply before the exception propagates, so a failed query is still
          // answered, and the cause is then rethrown wrapped in an IRException.
          ErrorMessage errorMessage = new ErrorMessage("Sql Exception during Get Bannedword List.");
          response = new ExtResponse(-1, errorMessage);
          send(response);

          String msg = DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss");
          System.out.println("[ExtRestMessageGetDBFailureKeywordLog] Get FailureKeyword Log : Cannot Get FailureKeyword Log List." + msg);
          throw new IRException(IRException.ERROR, "Get FailureKeyword Log : Cannot Get FailureKeyword Log List.", e);
        }
        finally
        {
          if(conn != null)
          {
            // A failure on close is only printed, so it cannot replace the response already sent
            // or the IRException already thrown.
            try { conn.close(); } catch(SQLException e) { e.printStackTrace(); }
          }
        }

      }
    };
  }
}
