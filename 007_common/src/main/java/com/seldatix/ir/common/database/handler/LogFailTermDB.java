package com.seldatix.ir.common.database.handler;

import com.seldatix.ir.common.database.entity.LogFailTerm;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LogFailTermDB extends LogDBQuery{
  /**
   * The term is stored encoded, so get() binds properties.encode(term) rather than the raw term.
   */
  private final String GET_LOG_FAIL_TERM = new StringBuffer(
      "  SELECT FAIL_SEARCH_TERM, FAIL_SEARCH_COUNT, COLLECTION_NAME, REG_DATE ").append(
      " \t\t\t  FROM ").append(properties.getPrefix()).append("_LOG_SEARCH_TERM_FAIL WHERE FAIL_SEARCH_TERM = ?  ").toString();

  public LogFailTermDB() throws SQLException{
    super();
  }

  public LogFailTermDB(String collection) throws SQLException {
    super(collection);
  }

  /**
   * 오류난 검색어를 DB로부터 읽어온다.
   * @throws ClassNotFoundException 
   * @throws SQLException 
   */
  public LogFailTerm get(String failSearchTerm) throws SQLException, ClassNotFoundException{
    Connection conn = null;
    PreparedStatement psmt = null;
    ResultSet rs = null;
    LogFailTerm logFailTerm = null;
    
    try { 
      conn = ConnectionFactory.getConnection();
      psmt = conn.prepareStatement(GET_LOG_FAIL_TERM);
      psmt.setString(1, properties.encode(failSearchTerm));
      rs = psmt.executeQuery();
     
      if(rs != null){
        while(rs.next()){
          int  failSearchCount = rs.getInt("FAIL_SEARCH_COUNT");
          String collectionName = rs.getString("COLLECTION_NAME");
          Date regDate = rs.getDate("REG_DATE");
          // If several rows match, the last one read wins. The entity carries the caller's raw
          // term, not the stored encoded value.
          logFailTerm = new LogFailTerm(failSearchTerm, failSearchCount, collectionName, regDate);
        }
      }
    }
    finally{
      ConnectionFactory.release(rs, psmt, conn);
    }
    // Null when no row matches the term.
    return logFailTerm;
  }

  /**
   * 특정 기간동안 에러난 검색어를 읽어온다.
   * @param startDate 검색 기간 시작일
   * @param endDate 검색 기간 종료일
   * @return 에러난 검색어의 리스트
   * @throws SQLException
   */
  public List getFailSearchTerm(Date startDate, Date endDate) throws SQLException{
    return getFailSearchTerm(startDate , endDate, collection) ;
  }
  
  /**
   * 특정 기간과 컬렉션내에서 실패한 검색어를 읽어온다.
   * @param startDate 검색 기간 시작일자
   * @param endDate 검색 기간 종료일자
   * @param collection 검색한 컬렉션
   * @return 에러난 검색어의 리스트
   * @throws SQLException
   */
  public List getFailSearchTerm(Date startDate, Date endDate, String collection) throws SQLException {
    return getFailSearchTerm(startDate, endDate, collection, perPage);
  }

  public List getFailSearchTerm(Date startDate, Date endDate, String collection, int scale) throws SQLException {
    return getFailSearchTerm(startDate, endDate, collection, scale, page);
  }
  
  /**
   * 특정 기간과 컬렉션내에서 실패한 검색어를 읽어온다.
   * @param startDate 검색 기간 시작일자
   * @param endDate 검색 기간 종료일자
   * @param collection 검색한 컬렉션
   * @param scale pageSize
   * @param page pageNo
   * @return 에러난 검색어의 리스트
   * @throws SQLException
   */
  public List getFailSearchTerm(Date startDate, Date endDate, String collection, int scale, int page) throws SQLException {
    return getFailSearchTerm(startDate, endDate, new String[] {collection}, scale, page);
  }
  

  /**
   * 특정 기간과 컬렉션내에서 실패한 검색어를 읽어온다.
   * @param startDate 검색 기간 시작일자
   * @param endDate 검색 기간 종료일자
   * @param collections 검색한 컬렉션
   * @return 에러난 검색어의 리스트
   * @throws SQLException
   */
  public List getFailSearchTerm(Date startDate, Date endDate, String[] collections) throws SQLException {
    return getFailSearchTerm(startDate, endDate, collections, perPage);
  }

  public List getFailSearchTerm(Date startDate, Date endDate, String[] collections, int scale) throws SQLException {
    return getFailSearchTerm(startDate, endDate, collections, scale, page);
  }

  
  private final String GET_TOTAL_FAIL_SEARCH_COUNT = new StringBuffer(
  "SELECT sum(FAIL_SEARCH_COUNT) " +
  "FROM ").append(properties.getPrefix())
  .append("_LOG_SEARCH_TERM_FAIL").toString();
  
  /**
   * 해당 컬렉션에 대해서 오류난 검색어의 횟수를 읽어온다.
   * @param collection 컬렉션명
   * @return 검색횟수
   * @throws SQLException
   */
  public final int getTotalFailSearchCount(String collection) throws SQLException {
    return getTotalFailSearchCount(new String[] {collection});
  }
  
  /**
   * 해당 컬렉션에 대해서 오류난 검색어의 횟수를 읽어온다.
   * @param collections 컬렉션명
   * @return 검색횟수
   * @throws SQLException
   */
  public final int getTotalFailSearchCount(String[] collections) throws SQLException {
    return getTotalFailSearchCount(null, null, collections);
  }
  
  /**
   * 해당 컬렉션에 대해서 오류난 검색어의 횟수를 읽어온다.
   * @param startDate 검색시작일
   * @param endDate 검색종료일
   * @param collection 컬렉션명
   * @return 검색횟수
   * @throws SQLException
   */
  public final int getTotalFailSearchCount(Date startDate, Date endDate, String collection)
      throws SQLException{
    return getTotalFailSearchCount(startDate, endDate, new String[] {collection});
  }
  
  /**
   * 해당 컬렉션에 대해서 오류난 검색어의 횟수를 읽어온다.
   * @param startDate 검색시작일
   * @param endDate 검색종료일
   * @param collections 컬렉션명
   * @return 검색횟수
   * @throws SQLException
   */ 
  public final int getTotalFailSearchCount(Date startDate, Date endDate, String[] collections)
      throws SQLException {
    //쿼리 문장을 완성한다.
    boolean useDate = startDate != null && endDate != null;
    // collections must not be null. An empty array drops the collection filter. The date filter
    // applies only when both dates are non-null.
    boolean useCollection = collections.length != 0;

    StringBuffer sql = new StringBuffer(GET_TOTAL_FAIL_SEARCH_COUNT);

    if (useDate || useCollection) {
      sql.append(" WHERE ");

      if (useCollection) {
        sql.append(" ( ");
        sql.append(" COLLECTION_NAME = ? ");
        for (int i = 1; i < collections.length; i++)
          sql.append(" OR COLLECTION_NAME = ? ");
        sql.append(" ) ");
      }

      if (useDate && useCollection)
        sql.append(" AND ");

      if (useDate)
        sql.append(" ( REG_DATE BETWEEN ? AND ? ) ");
    }

    ResultSet resultSet = null;
    PreparedStatement pstmt = null;
    Connection conn = ConnectionFactory.getConnection();
    
    try {
      pstmt = conn.prepareStatement(sql.toString());
      // Parameters are bound in the order the SQL was built: collections first, then the two
      // dates. Reordering either part breaks the binding.
      int paramIndex = 1;

      if (useCollection)
        for (int i = 0; i < collections.length; i++) {
          String collection = collections[i];
          pstmt.setString(paramIndex++, collection);

        }

      if (useDate) {
        pstmt.setTimestamp(paramIndex++, new Timestamp(startDate.getTime()));
        pstmt.setTimestamp(paramIndex++, new Timestamp(endDate.getTime()));
      }

      int count = 0;
      resultSet = pstmt.executeQuery();
      // SUM over no rows yields SQL NULL, which getInt reads as 0.
      if (resultSet.next())
        count = resultSet.getInt(1);

      return count;
    } finally {
      ConnectionFactory.release(resultSet, pstmt, conn);
    }
  }
  
  /**
   * 특정 기간, 컬렉션에 대해서 시계열로 전체 실패량을 리턴한다.
   * 리턴 형태는 List{Object[]} 형태를 띠며, Object[] = {Date, Integer} 형태로
   * 구성되어 있다.
   */
  public static final List getTotalFailSearchCounts(Date startDate, Date endDate, String[] collections)
      throws SQLException {
    //쿼리 문장을 완성한다.
    boolean useCollection = collections.length != 0;

    // Unlike getTotalFailSearchCount, the date range is always applied, so startDate and endDate
    // must be non-null.
    StringBuffer sql = new StringBuffer(new StringBuffer(
    "select reg_date, sum(fail_search_count) from ")
    .append(properties.getPrefix()).append("_log_search_term_fail ").toString());

    sql.append(" WHERE ");

    if (useCollection) {
      sql.append(" ( ");
      sql.append(" COLLECTION_NAME = ? ");
      for (int i = 1; i < collections.length; i++)
        sql.append(" OR COLLECTION_NAME = ? ");
      sql.append(" ) ");
    }

    if (useCollection)
      sql.append(" AND ");

    sql.append(" ( REG_DATE BETWEEN ? AND ? ) ");
    // Ascending order by reg_date is required, because getTimeSlicedFailData walks these rows once
    // in time order.
    sql.append(" group by reg_date order by reg_date asc ");

    ResultSet resultSet = null;
    PreparedStatement pstmt = null;
    Connection conn = ConnectionFactory.getConnection();
    
    try {
      pstmt = conn.prepareStatement(sql.toString());
      int paramIndex = 1;

      if (useCollection)
        for (int i = 0; i < collections.length; i++) {
          String collection = collections[i];
          pstmt.setString(paramIndex++, collection);
        }

      pstmt.setTimestamp(paramIndex++, new Timestamp(startDate.getTime()));
      pstmt.setTimestamp(paramIndex++, new Timestamp(endDate.getTime()));

      List result = new ArrayList();
      resultSet = pstmt.executeQuery();
      while (resultSet.next()) {
        Date time = resultSet.getTimestamp(1);
        int count = resultSet.getInt(2);
        // Each element is {Date, Integer}: one grouped reg_date and its summed fail count.
        Object[] slot = new Object[] {time, new Integer(count)};
        result.add(slot);
      }
      return result;
    } finally {
      ConnectionFactory.release(resultSet, pstmt, conn);
    }
  }
  
  /**
   * 특정 기간과 컬렉션내에서 실패한 검색어를 읽어온다.
   * @param startDate 검색 기간 시작일자
   * @param endDate 검색 기간 종료일자
   * @param collections 검색한 컬렉션
   * @param scale pageSize
   * @param page pageNo
   * @return 에러난 검색어의 리스트
   * @throws SQLException
   */
  
  public List getFailSearchTerm(Date startDate, Date endDate, String[] collections, int scale, int page) throws SQLException {
    // Example: scale 10, page 2 gives total 20 and skip 10, so rows 11 to 20 are returned.
    int total = scale * page; 
    int skip = total - scale;
    
    String failTermQuery = getFailTermInterval(total); 
    
    // This check comes after getFailTermInterval, so the query text is built even when an empty
    // list is returned.
    if (collections == null || collections.length == 0)
      return new ArrayList(0);

    PreparedStatement pstmt = null;
    ResultSet rs = null;
    
    List result = new ArrayList();
  
    Connection conn = ConnectionFactory.getConnection();
    
    try { 
      String sql = "" ;
      String whereCaluse = "collection_name = ?" ;
      // The interval query must contain exactly "collection_name = ?". That single placeholder is
      // expanded into one OR'd placeholder per collection.
      int index = failTermQuery.indexOf(whereCaluse);
      if(index == -1 )
        throw new SQLException("Cannot create where statement.") ;
      String prev = failTermQuery.substring(0, index) ;
      String post = failTermQuery.substring(index + whereCaluse.length()) ;
      
      String where = " ( " ;
      for(int i = 0 ; i < collections.length ; ++i ) {
        if( i != 0 ) 
          where += " OR ";
        where += " " + whereCaluse + " ";
      }
      
      where += " ) " ;
      
      sql = prev + where + post ;
      
      pstmt = conn.prepareStatement(sql);
      // The two timestamps must be placeholders 1 and 2, ahead of the collection placeholder, so
      // collections bind from index 3 on.
      pstmt.setTimestamp(1, new Timestamp(startDate.getTime()));
      pstmt.setTimestamp(2, new Timestamp(endDate.getTime()));
      
      for(int i = 0 ; i < collections.length; ++i)      
        pstmt.setString(3 + i, collections[i]);
        
      rs = pstmt.executeQuery();
      // The query must expose FAIL_SEARCH_TERM and fail_sum_sc columns for resultSet2List.
      resultSet2List(rs, result, skip, total) ;
      return result;
    }
    finally{
      ConnectionFactory.release(rs, pstmt, conn);
    }
  }
  
  public List getFailSearchTerm(int day) throws SQLException {
    return getFailSearchTerm(day, 0, 0);
  }

  public List getFailSearchTerm(int day, int hour, int min) throws SQLException {
    long current = System.currentTimeMillis();
    long delta = 0L;
    // The long literals promote each product to long before multiplying. Example: 1 day, 2 hours,
    // 30 minutes gives 95,400,000 ms.
    delta += min * 1000L * 60L;
    delta += hour * 3600L * 1000L;
    delta += day * 24L * 3600L * 1000L;
    
    Date end  = new Date(current);
    Date start = new Date(current - delta);
    return getFailSearchTerm(start, end);
  }
  
  public List getFailSearchTerm(int day, int hour, int min, String[] collections)
      throws SQLException {
    
    long current = System.currentTimeMillis();
    long delta = 0L;
    delta += min * 1000L * 60L;
    delta += hour * 3600L * 1000L;
    delta += day * 24L * 3600L * 1000L;

    Date end = new Date(current);
    Date start = new Date(current - delta);
    return getFailSearchTerm(start, end, collections);
  }

  public List getFailSearchTerm(int day, String[] collections) throws SQLException {
    return getFailSearchTerm(day, 0, 0, collections);
  }
  
  public void setPagingInfo(int page, int perPage) {
    this.page = page;
    this.perPage = perPage;
  }
  
  private static final int DEFAULT_PAGE = 1;
  /**
   * Defaults used by the overloads that take no page or size. setPagingInfo changes them for later
   * calls on this instance.
   */
  int page = DEFAULT_PAGE;
  int perPage = 10;
  
  /**
   * Skips `from` rows, then adds up to to - from rows, stopping early when the result set ends. An
   * empty or negative range adds nothing.
   */
  private void resultSet2List(ResultSet rs, List result, int from, int to) throws SQLException {
  
    if( from >= to ||  (from < 0) || (to < 0 ))
      return;
  
    int index = 0 ;
    while( true) {
      // With from = 2, the loop advances past rows 1 and 2 before this branch reads row 3 onward.
      if(index++ >= from) {
        int remain = to - from ;
        while( remain-- > 0) {
          if(!rs.next())
            break ;
          
          Map map = new HashMap(2, 1.0f);
          // Each map holds the decoded term and the summed count as a String.
          map.put("fail_search_term", properties.decode(rs.getString("FAIL_SEARCH_TERM")));
          map.put("fail_sum", rs.getString("fail_sum_sc"));
          result.add(map);
        }
        break;
      }
      if(!rs.next())
        break;
    }
  }
  
  public static void main(String args[]) throws SQLException {
    LogFailTermDB logFailTermDBClient = new LogFailTermDB();
  
    List failSearchTerm = logFailTermDBClient.getFailSearchTerm(new Date(0L),
        new Date(System.currentTimeMillis()), new String[] { "aha",
            "yna_article" }, 10, 2);
    for (Iterator iterator = failSearchTerm.iterator(); iterator.hasNext();) {
      Map map = (Map) iterator.next();
      String term = (String) map.get("fail_search_term");
      String cnt = (String) map.get("fail_sum");
      System.out.println(new StringBuffer(String.valueOf(term)).append("\t").append(cnt).toString());
    }
  }

  /**
   * 지정한 기간 내 지정한 컬렉션들에 대해, 실패량을 unit 분 단위로 나누어 리턴해주는
   * 메소드이다.
   * unit : 기본값은(0) 60(분) 이다. 단위 설정을 60 으로 한다면 각 시간 단위 별로 
   * 쪼개서 가져오고, 10으로 하면 10으로 나눌 수 있는 시간 단위 별로 쪼개서 가져온다.
   */
  public static List getTimeSlicedFailData(Date from, Date to, int unit, int knownGap, 
      String[] collections) throws SQLException {
    // The raw data is fetched for the unrounded from/to, while the slots below span the rounded
    // range.
    List naiveData = getTotalFailSearchCounts(from, to, collections);
    if (unit <= 0) unit = 60;
    long interval = unit * 1000L * 60L;
    int naiveSize = naiveData.size();
    long fromTime = correct(from, unit, true).getTime();
    // from is rounded down and to is rounded up to unit boundaries. The inclusive loop yields
    // (toTime - fromTime)/interval + 1 slots. Example: unit 60, from 10:20, to 12:10 gives slots
    // 10, 11, 12 and 13.
    long toTime = correct(to, unit, false).getTime();    
    
    List slots = new ArrayList((int) (1L+(toTime - fromTime)/interval));
    int naiveIndex = 0;
    for (long time = fromTime; time <= toTime; time += interval) {
      double sum = 0d;
      // Each log row is taken to cover the span until the next row's time. Its count is spread
      // over slots in proportion to the overlap.
      long logGap = 0L;
      for (; naiveIndex < naiveSize; ++naiveIndex) {
        Object[] log = (Object[]) naiveData.get(naiveIndex);
        long logTime = ((Date) log[0]).getTime();
        
        if (naiveIndex + 1 < naiveSize) {
          long nextLogTime = ((Date)((Object[])naiveData.get(naiveIndex + 1))[0]).getTime();
          logGap = (nextLogTime - logTime);
        } else {        
          // For the last row, the span is knownGap in minutes when it is non-zero. Otherwise
          // it is the previous row's gap within this slot, or, with none, the rest of the current
          // slot.
          if (knownGap == 0) {
            if (logGap == 0L)
              logGap = time + interval - logTime;
          } else {
            logGap = knownGap * 1000L * 60L;
          }
        }
        // The row starts after this slot. naiveIndex is kept so the next slot resumes at this row.
        if (logTime >= time + interval) break;
        
        int failCount = ((Integer) log[1]).intValue();
        double portion = portionOfOverlap(time, interval, logTime, logGap);
        sum += failCount * portion;                
        
        // The row extends past this slot. Breaking before the increment makes the next slot
        // re-read the same row for its remaining portion.
        if (logTime + logGap > time + interval) break;
      }
      Object[] slot = new Object[3];
      slot[0] = new Date(time);
      // The weighted sum is rounded to an int. slot[2] is left null.
      slot[1] = new Integer((int) Math.round(sum));
      slots.add(slot);
    }
    return slots;
  }
  
  /** 
   * srcFrom을 기준으로 srcLength만큼의 거리와 destFrom으로부터 destLength만큼
   * 거리의 구간이 얼마나 겹치는지 그 정도를 계산하여 리턴한다.
   */
  private static double portionOfOverlap(long srcFrom, long srcLength, long destFrom, long destLength) {
    if (srcLength <=0 || destLength <= 0) return 0d;
    long srcEnd = srcFrom + srcLength;
    long destEnd = destFrom + destLength;
    if (destEnd <= srcFrom) return 0d;
    if (srcEnd <= destFrom) return 0d;
    if (destEnd <= srcEnd) srcEnd = destEnd;
    if (srcFrom <= destFrom) srcFrom = destFrom;
    // Returns the fraction of the dest interval that lies inside src. Example: src [0,60) and dest
    // [30,90) give 30/60 = 0.5. Touching or disjoint intervals give 0.
    return ((double)(srcEnd - srcFrom))/((double)(destEnd - destFrom));
  }
  
  public static Date correct(Date date, int minute, boolean before) {
    final long MINUTE = 60000L;
    // Boundaries are aligned after adding this fixed nine-hour shift to epoch time, not on raw
    // epoch multiples.
    final long shift = 9 * 60 * MINUTE;
    if (before) {
      long time = date.getTime();
      // Example with minute 60: a shifted remainder of 20 minutes moves the time back 20 minutes
      // when rounding down, or forward 40 minutes when rounding up.
      long overed = (time + shift) % (minute * MINUTE);
      return new Date(time - overed);
    } else {
      long time = date.getTime();
      long overed = (time + shift) % (minute * MINUTE);
      // A time already on a boundary is returned unchanged when rounding up.
      if (overed != 0L)
        time = time - overed + minute * MINUTE;
      return new Date(time);
    }
  }
}
