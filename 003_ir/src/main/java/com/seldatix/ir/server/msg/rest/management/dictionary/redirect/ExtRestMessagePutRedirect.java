/*
 * Stores redirect entries sent in a REST request and answers with per-entry counts. The request
 * carries parallel string arrays, where each index names a collection and a profile plus
 * newline-joined lists of themes, keywords, authors, URLs and start and end times. Each theme's
 * row is inserted or updated under that collection. For a virtual collection, the same row is also
 * rewritten in every child collection. All writes share one connection.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.redirect;

import com.seldatix.ir.common.database.entity.profile.redirect.Redirect;
import com.seldatix.ir.common.database.handler.dictionary.RedirectDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableUtil;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;

@SuppressWarnings("serial")
public class ExtRestMessagePutRedirect extends ExtNetMessage {

  /**
   * Creates a new instance with the no-argument constructor on each call.
   */
  public Transmitable getInstance() {
    return new ExtRestMessagePutRedirect(); }

  public ExtFailOverRunnable extractNxRunnable() {
    
    return new ExtFailOverRunnable(this) {
      public void runReal() throws InterruptedException, IRException {
        // All eight arrays are read at the same index i, so each must have at least as many
        // entries as collections.
        DataT data = (DataT)ExtRestMessagePutRedirect.this.m_ExtRequest;
        Transmitable[] collectionsT = ((ArrayT)data.get("collections")).value;
        Transmitable[] profilesT = ((ArrayT)data.get("profiles")).value;
        Transmitable[] themesT = ((ArrayT)data.get("themes")).value;
        Transmitable[] keywordsT = ((ArrayT)data.get("keywords")).value;
        Transmitable[] authorsT = ((ArrayT)data.get("authors")).value;
        Transmitable[] urlsT = ((ArrayT)data.get("urls")).value;
        Transmitable[] startDatesT = ((ArrayT)data.get("startDates")).value;
        Transmitable[] endDatesT = ((ArrayT)data.get("endDates")).value;
        
        String[] collections = TransmitableUtil.toStringArray(collectionsT);
        String[] profiles = TransmitableUtil.toStringArray(profilesT);
        String[] themes = TransmitableUtil.toStringArray(themesT);
        String[] keywords = TransmitableUtil.toStringArray(keywordsT);
        String[] authors = TransmitableUtil.toStringArray(authorsT);
        String[] urls = TransmitableUtil.toStringArray(urlsT);
        String[] startDates = TransmitableUtil.toStringArray(startDatesT);
        String[] endDates = TransmitableUtil.toStringArray(endDatesT);
        
        boolean isDuplicated = false;
        
        Connection conn = null;
        
        // Index i of these arrays holds the counts for request entry i, in the same order as the
        // echoed collections array.
        IntegerT[] insertCnts = new IntegerT[collections.length];
        IntegerT[] updateCnts = new IntegerT[collections.length];
        try {
          conn = ConnectionFactory.getConnection();
          
          for(int i = 0; i < collections.length; i++) {
            int insertCnt = 0;
            int updateCnt = 0;
            
            String collectionID = collections[i];
            String profileID = profiles[i];
            // Inside one entry, themes, keywords, authors, URLs and start and end dates are
            // newline-separated lists matched by position. The theme count sets the loop length,
            // so each other list needs at least that many items. A keyword item is stored as
            // given, and applying the dictionary later splits it on commas.
            String[] selectThemes = themes[i].split("\n");
            // Keywords and authors are split with limit -1, so trailing empty items survive, while
            // the other lists drop them. Example: "a\n\n" gives themes ["a"] but keywords
            // ["a","",""].
            String[] selectKeywords = keywords[i].split("\n", -1);
            String[] splittedAuthor = authors[i].split("\n", -1);
            String[] splittedUrl = urls[i].split("\n");
            String[] splittedStartDate = startDates[i].split("\n");
            String[] splittedEndDate = endDates[i].split("\n");
            
            boolean isVirtual = false;
            boolean isUnion = false;
            String[] integratedInfo = null;
            
            // A non-null child list marks a virtual collection, and its child IDs are copied into
            // integratedInfo. Otherwise integratedInfo stays empty and isVirtual stays false.
            String[] childIds = BrokerManager.getInstance().getChildIds(collectionID);
            if (childIds != null) {
              integratedInfo = new String[childIds.length];
              for (int j = 0; j < childIds.length; j++) {
                integratedInfo[j] = new String(childIds[j]);
              }
              isUnion = BrokerManager.getInstance().getBrokerInfo(collectionID).useUnion();
              
              isVirtual = true;
            } else {
              integratedInfo = new String[0];
            }
            
            for(int j = 0; j < selectThemes.length; j++) {
              String selectTheme = selectThemes[j];
              String url = splittedUrl[j];
              String author = splittedAuthor[j];
              // A non-numeric date item throws NumberFormatException. That exception is not caught
              // by the SQLException handler, so no -1 reply is sent for it.
              long startDate = Long.parseLong(splittedStartDate[j]);
              long endDate = Long.parseLong(splittedEndDate[j]);
              
              // The theme is the lookup key. An existing theme is updated in place, so a failed
              // write leaves it as it was, and counts as an update.
              Redirect redirect = RedirectDB.getTheme(conn, collectionID, profileID, selectTheme);
              
              // A theme missing from the main collection is inserted and counted as added. The
              // counts reflect only the main collection, never the child rows.
              if(redirect == null) {
                RedirectDB.put(conn, collectionID, profileID, selectKeywords[j], selectTheme, author, startDate, endDate, url);
                
                if(isVirtual) {
                  // Each child takes the same path in both branches. An existing theme there is
                  // deleted first and then put again with this position's values, so a child's
                  // handling does not depend on whether the main collection already had the theme.
                  for( int v = 0; v < integratedInfo.length; v++) {
                    redirect = RedirectDB.getTheme(conn, integratedInfo[v], profileID, selectTheme);
                    
                    if(redirect == null) {
                      RedirectDB.put(conn, integratedInfo[v], profileID, selectKeywords[j], selectTheme, author, startDate, endDate, url);
                    } else {
                      RedirectDB.deleteTheme(conn, integratedInfo[v], profileID, selectTheme);
                      RedirectDB.put(conn, integratedInfo[v], profileID, selectKeywords[j], selectTheme, author, startDate, endDate, url);
                    }
                  }
                }
                
                insertCnt++;
              } else {
                RedirectDB.update(conn, collectionID, profileID, selectKeywords[j], selectTheme, author, startDate, endDate, url);
                
                if(isVirtual) {
                  for( int v = 0; v < integratedInfo.length; v++) {
                    redirect = RedirectDB.getTheme(conn, integratedInfo[v], profileID, selectTheme);
                    
                    if(redirect == null) {
                      RedirectDB.put(conn, integratedInfo[v], profileID, selectKeywords[j], selectTheme, author, startDate, endDate, url);
                    } else {
                      RedirectDB.deleteTheme(conn, integratedInfo[v], profileID, selectTheme);
                      RedirectDB.put(conn, integratedInfo[v], profileID, selectKeywords[j], selectTheme, author, startDate, endDate, url);
                    }
                  }
                }
                
                updateCnt++;
              }
              
            }
            insertCnts[i] = new IntegerT(insertCnt);
            updateCnts[i] = new IntegerT(updateCnt);
          }
          
          // The reply echoes the request's collections and profiles arrays beside the two count
          // arrays, and all four share indices. Status 1 marks success here, and -1 below marks
          // errors.
          DataT resData = new DataT(4);
          resData.put("added", new ArrayT(insertCnts));
          resData.put("updated", new ArrayT(updateCnts));
          resData.put("collections", data.get("collections"));
          resData.put("profiles", data.get("profiles"));
          
          ExtResponse response = new ExtResponse(1, resData);
          ExtRestMessagePutRedirect.this.send(response);
          
        } catch(SQLException e) {
          // The client gets the -1 reply before the IRException is thrown. This block issues no
          // rollback for rows written before the failure.
          ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Put Redirect List."));
          ExtRestMessagePutRedirect.this.send(response);
          
          System.out.println("[ExtRestMessagePutRedirect] Put Redirect : Cannot Put Redirect List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
          throw new IRException(IRException.ERROR, "Put Redirect : Cannot Put Redirect List.", e);
        } finally {
          // A close failure is printed and swallowed so that it cannot replace an exception
          // already in flight.
          if(conn != null)
            try {
              conn.close();
            } catch (SQLException e) {
              e.printStackTrace();
            }
        }
      }
    }; // end of runnable
  }
}
