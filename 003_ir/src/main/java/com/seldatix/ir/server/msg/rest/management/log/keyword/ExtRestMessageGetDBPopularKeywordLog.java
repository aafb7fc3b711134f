/*
 * Serves a request for popular-query keyword statistics: the runnable from extractNxRunnable reads
 * eight positional request fields, opens a JDBC connection and asks PopularQueryLogDB for one page
 * of rows, filtered by keyword, time range, reference limit and an optional collection or profile
 * scope. Each PopularQueryLog row becomes a map of rank, keyword and search count. A
 * StatisticalQueryReport over the same time range supplies the total request count. Both go back
 * in a two-slot message. An SQLException sends an error reply with code -1 and is rethrown as an
 * IRException, and the connection is closed in the finally block whenever it was opened.
 */
package com.seldatix.ir.server.msg.rest.management.log.keyword;

import com.seldatix.ir.common.database.entity.PopularQueryLog;
import com.seldatix.ir.common.database.entity.profile.bannedword.BannedWord;
import com.seldatix.ir.common.database.handler.PopularQueryLogDB;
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

public class ExtRestMessageGetDBPopularKeywordLog extends ExtNetMessage
{
  /**
   * Returns a new, empty instance of this message type for the framework to fill; no fields are
   * copied from this object.
   */
  public Transmitable getInstance()
  {
    return new ExtRestMessageGetDBPopularKeywordLog();
  }
  
  public ExtFailOverRunnable extractNxRunnable()
  {
    return new ExtFailOverRunnable(this)
    {
      public void runReal() throws InterruptedException, IRException
      {
        ExtResponse response;
        
        // A request that is not a Message fails with a ClassCastException here, before any
        // connection is opened. Indexes 0 to 7 carry collection, profile, page size, page number,
        // start time, end time, keyword and reference limit, in that order.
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
          int totalCount = 0;
          // Worked example: size 10 and page 4 give offset 31 and limit 10, which selects rows 31
          // to 40.
          int offset = (page - 1) * size + 1;
          int limit = size;
          BannedWord[] bannedWordList = null;
          
          PopularQueryLogDB popularQueryLogDB = new PopularQueryLogDB();
          popularQueryLogDB.setOffset(offset);
          popularQueryLogDB.setLimit(limit);
          
          List popularQueryList;
          // With both filters empty, no scope is given. Otherwise a collection alone becomes a
          // one-element collection array, a collection with a profile becomes one {collection,
          // profile} pair, and a profile with an empty collection matches neither condition and so
          // passes no scope at all.
          if(collection.equals("") && profile.equals(""))
          {
            popularQueryList = popularQueryLogDB.select(conn, keyword, null, null, startTime, endTime, refLimit);
          }
          else
          {
            popularQueryList = popularQueryLogDB.select(conn, keyword,  (collection.length() > 0 && profile.length() == 0) ? new String[]{collection}:null,(collection.length() > 0 && profile.length() > 0) ? new String[][]{{collection, profile}}:null, startTime, endTime, refLimit);
          }
          
          totalCount = popularQueryList.size();
          
          ArrayList<MapT> logMaps = new ArrayList<MapT>();
          // Keeps the order that select produced and copies only rank, keywords and the requested
          // count from each row; any other fields of the entity are dropped.
          for(int i=0; i<popularQueryList.size(); i++)
          {
            MapT mapT = new MapT();
            PopularQueryLog l = (PopularQueryLog) popularQueryList.get(i);
            
            mapT.put(new StringT("rank"), new IntegerT(l.getRank()));
            mapT.put(new StringT("keyword"), new StringT(l.getKeywords()));
            mapT.put(new StringT("searchCount"), new IntegerT(l.getRequested()));

            logMaps.add(mapT);
          }
          
          // StatisticalQueryReport //
          String[]   collectionList = collection.equals("") ? null : new String[] { collection };
          String[][] profileList;
          
          // The report's scope is built independently of the select call, so here a profile is
          // used even when the collection is empty.
          profileList = profile.equals("") 
              ? null
              : new String[1][1];
          if(profileList != null)
            profileList[0][0] = profile;
          
          // The report is fixed to period type 3 and a one-hour unit of 3600000 ms, and it is
          // given neither offset nor limit. The total it reports therefore covers the whole range
          // rather than the current page.
          StatisticalQueryReport statisticalQueryReport = new StatisticalQueryReport(conn, 
                                                                                     3, 
                                                                                     startTime, 
                                                                                     endTime, 
                                                                                     3600000L, 
                                                                                     null, 
                                                                                     collectionList, 
                                                                                     profileList);
          // Slot 0 carries the page of row maps and slot 1 the report's total request count;
          // clients read these positions by index.
          Message resData = new Message(2);
          resData.setList(0, logMaps);
          resData.setLong(1, statisticalQueryReport.getTotalRequested());
          
          // Code 1 means success, and the catch block replies with -1 instead.
          response = new ExtResponse(1, resData);
          send(response);          
        }
        catch(SQLException e)
        {
          // The reply is sent first, then a timestamped line is printed, and then the SQLException
          // is wrapped in an IRException for the runnable's caller.
          ErrorMessage errorMessage = new ErrorMessage("Sql Exception during Get Bannedword List.");
          response = new ExtResponse(-1, errorMessage);
          send(response);

          String msg = DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss");
          System.out.println("[ExtRestMessageGetDBPopularKeywordLog] Get PopularKeyword Log : Cannot Get PopularKeyword Log List." + msg);
          throw new IRException(IRException.ERROR, "Get PopularKeyword Log : Cannot Get PopularKeyword Log List.", e);
        }
        finally
        {
          if(conn != null)
          {
            // Close errors are printed and swallowed so they do not override the earlier result.
            try { conn.close(); } catch(SQLException e) { e.printStackTrace(); }
          }
        }

      }
    };
  }
}
