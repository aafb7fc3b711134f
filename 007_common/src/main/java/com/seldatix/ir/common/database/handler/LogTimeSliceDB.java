package com.seldatix.ir.common.database.handler;

import com.seldatix.ir.common.database.entity.LogTimeSlice;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogTimeSliceDB extends LogDBQuery{
  private final String GET_LOG_TIME_SLICE = new StringBuffer(
      " SELECT RESPONSE_AVERAGE_TIME, SEARCH_COUNT, COLLECTION_NAME, REG_DATE FROM ").append(
      properties.getPrefix()).append("_LOG_TIMESLICE WHERE LOG_ID = ? ").toString();
  private static final int TIMESLICE_INDEX=0;  
  private static final int QUERYSUM_INDEX=1;
  private static final int AVERAGE_INDEX=2;

  public LogTimeSliceDB(String collection) throws SQLException{
    super(collection);
  }

  /**
   * Uses the superclass's default collection, read later by getTimeSlicedQueryData(Date, Date).
   */
  public LogTimeSliceDB() throws SQLException{
    super();
  }

  public LogTimeSlice get(int logFailID) throws SQLException, ClassNotFoundException {
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;  
    LogTimeSlice lts = new LogTimeSlice();
    try{
        conn = ConnectionFactory.getConnection();
        pstmt = conn.prepareStatement(GET_LOG_TIME_SLICE);
        pstmt.setInt(1, logFailID);
        rs = pstmt.executeQuery();
        if(rs != null){
            while(rs.next()){
               // With several matching rows, the last one overwrites the earlier fields. With
               // none, the fresh empty entity is returned.
               lts.setOid(logFailID);
               lts.setResponseAverageTime(rs.getLong("RESPONSE_AVERAGE_TIME"));
               lts.setSearchCount(rs.getInt("SEARCH_COUNT"));
               lts.setCollection(rs.getString("COLLECTION_NAME"));
               lts.setRegDate(rs.getDate("REG_DATE"));
            }
        }
    }
    finally{
        ConnectionFactory.release(rs, pstmt, conn);
    }
        return lts;
  }

  /**
   * 특정 컬렉션에 대해 주어진 날짜의 시간별 (24시 기준) 검색 질의, 응답 시간 평균을 구한다.
   * date의 시/분/초는 무시하고 그 날의 00:00:00 부터 24시간을 조회한다.
   * 결과는 List형의 <hour, querysum, average> <-- Map 형태이다.
   * 결과값은 24번의 loop를 돌며 해당 시간의 데이터가 없다면 0으로 채운 row를 넣어주고,
   * 그렇지 않다면 해당 데이터를 넣어준다. 조회 결과가 전혀 없으면 빈 리스트를 리턴한다.
   * @param date 조회할 날짜
   * @return List<Map<String, String>>
   * @throws ClassNotFoundException
   * @throws SQLException
   */
  public List getTimeSlicedQueryData(Date date) throws ClassNotFoundException, SQLException {
    Calendar cal = Calendar.getInstance();
    cal.setTime(date);
    
    // The time is truncated to midnight in the default time zone. The range then runs 24 hours
    // forward from there.
    Calendar temp = new GregorianCalendar(cal.get(Calendar.YEAR),
      cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0);
    
    Date startOfDate = temp.getTime();
    temp.add(Calendar.HOUR_OF_DAY, 24);
    Date endOfDate = temp.getTime();
    List native_results = getTimeSlicedQueryData(startOfDate, endOfDate);
    List resorted_results = new ArrayList();
    
    // No rows at all yields an empty list. Otherwise exactly 24 rows are returned, hours 0 to 23,
    // with missing hours zero-filled.
    if( native_results.size() > 0 ) {
      for( int i = 0; i < 24; i++ ) {
        Map row = FindRowMap.find( native_results, "timeslice", String.valueOf(i) );
        if( row == null ) {
          row = new HashMap(3, 1.0f);
          row.put( "timeslice", String.valueOf(i) );
          row.put( "querysum", String.valueOf(0) );
          row.put( "average", String.valueOf(0) );
        }
        resorted_results.add( row );
      }
    } else 
      return resorted_results;
    return resorted_results;
  }
  
  static class FindRowMap {
    
    /**
     * Values are compared as Strings, so the hour keys must be written with String.valueOf to
     * match.
     */
    static Map find(List target, String key, String value) {
      for( int i = 0; i < target.size(); i++ ) {        
        Map row = (Map) target.get(i);
        String row_value = (String) row.get(key);
        if( row_value != null &&  row_value.equals(value) )
          return row;
      }
      return null;
    }
    
  }
  
  /**
   * 지정한 기간 내 특정 컬렉션에 대해 시간별 검색 질의, 응답 시간 평균을 구한다.
   * 결과는 List형의 <hour, querysum, average> <-- Map 형태이다.
   * @param start_date 조회 시작 시각
   * @param end_date 조회 종료 시각
   * @return List<Map<String, String>>
   * @throws ClassNotFoundException
   * @throws SQLException
   */
  public List getTimeSlicedQueryData(Date start_date, Date end_date) throws ClassNotFoundException, SQLException {
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    List result = new ArrayList();
    try{
      conn = ConnectionFactory.getConnection();
      pstmt = conn.prepareStatement(timeSliceIntervalQuery);
      pstmt.setTimestamp(1, new java.sql.Timestamp(start_date.getTime()));
      pstmt.setTimestamp(2, new java.sql.Timestamp(end_date.getTime()));
      pstmt.setString(3, collection);
      rs = pstmt.executeQuery();
      
      while(rs.next()){
        // The first eight characters of timeslice are dropped, and the rest is parsed as the hour.
        int timeslice = Integer.parseInt(rs.getString("timeslice").substring("yyyyddmm".length()) );
        int querysum = Integer.parseInt(rs.getString("querysum") );
        String average_str = rs.getString("average");        
        Double average = Double.valueOf(average_str);
                
        Map row = new HashMap(3, 1.0f);
        row.put( "timeslice", String.valueOf(timeslice) );
        row.put( "querysum", String.valueOf(querysum) );
        row.put( "average", String.valueOf(average.intValue()) );
        result.add( row );
      }
    }
    finally {
      ConnectionFactory.release(rs, pstmt, conn);
    }
    return result;
  }

  /**
   * 특정 컬렉션의 시간별(24시기준) 질의수와 평균 응답시간을 구한다.
   * 오늘의 0시부터가 아닌 현재 시각으로부터 23시간 이전까지를 기준으로 정하며,
   * 그 시작 시각의 시간부터 24개의 row를 순서대로 채운다.
   * @return List<Map<String, String>>
   * @throws ClassNotFoundException
   * @throws SQLException
   */
  public List getTimeSlicedQueryData()
      throws SQLException, ClassNotFoundException {
    Calendar cal = Calendar.getInstance();
    Date end = cal.getTime();    
    // Example: at 14:xx, start is 15:xx the previous day. Rows run 15 through 23, then 0 through
    // 14.
    cal.add(Calendar.HOUR_OF_DAY, -23);
    int hour_start = cal.get(Calendar.HOUR_OF_DAY);
    Date start = cal.getTime();
    List result = getTimeSlicedQueryData(start, end);
    List resorted_result = new ArrayList();
    
    int offset = hour_start;
    if( result.size() > 0 ) {
      for( int i = 0; i < 24; i++ ) {
        Map row = FindRowMap.find( result, "timeslice", String.valueOf(offset) );
        if( row == null ) {
          row = new HashMap(3, 1.0f);
          row.put( "timeslice", String.valueOf(offset) );
          row.put( "querysum", String.valueOf(0) );
          row.put( "average", String.valueOf(0) );
        }
        resorted_result.add(row);
        // Wraps from 23 back to 0 so the 24 rows follow clock order across midnight.
        offset = offset < 23 ? offset+1 : 0;
      }
    } else
      return resorted_result;      
    return resorted_result;
  }
  
  /**
   * 지정한 from 과 to 사이의 검색량을 timeSliceIntervalQueryMinute 으로 컬렉션별로 조회한다.
   * 리턴 형태는 컬렉션마다 하나씩의 List 이며, 각 원소는 { Date, Double, Double } 
   * (시각, 질의수, 평균 응답시간) 형식이다.
   */
  public List[] getTimeSlicedQueryData(Date from, Date to, String[] collections) throws SQLException {
    if (collections.length == 0)
      return new List[0];
    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet resultSet = null;
    // result[i] corresponds to collections[i].
    List[] result = new ArrayList[collections.length];
    try {
      conn = ConnectionFactory.getConnection();
      pstmt = conn.prepareStatement(timeSliceIntervalQueryMinute);
      pstmt.setTimestamp(1, new java.sql.Timestamp(from.getTime()));
      pstmt.setTimestamp(2, new java.sql.Timestamp(to.getTime()));
      for (int i = 0; i < collections.length; ++i) {
        ArrayList list = new ArrayList();
        result[i] = list;
        List curResult = list;
        // The statement is reused. Only placeholder 3 changes per collection, and the timestamps
        // bound once stay in effect.
        pstmt.setString(3, collections[i]);
        resultSet = pstmt.executeQuery();
        try {
          while (resultSet.next()) {
            Date timeSlice = fastTransfer(resultSet.getString("timeslice"));
            Double querySum = Double.valueOf(resultSet.getString("querysum"));
            Double average = Double.valueOf(resultSet.getString("average"));
            curResult.add(new Object[] {timeSlice, querySum, average});
          }
        } finally {
          // Each result set is closed before the next execute, which is why release below gets
          // only the statement and connection.
          if (resultSet != null)
            resultSet.close();
        }
      }
      return result;
    } finally {
      ConnectionFactory.release(pstmt, conn);
    }
  }


  /**
   * List 배열 lists 의 원소들을 시간 순으로 정렬한 뒤, threshold 밀리세컨드 이내로 시간이 
   * 가까운 값들끼리 합친다.
   * 합칠 때 평균은 질의수에 대한 가중평균을 사용하고 날짜는 둘 중 앞에껄 쓴다.
   */
  
  public static List merge(List[] lists, long threshold) {
    if (lists == null) return null;
    if (lists.length == 0) return new ArrayList();
    // A single list is copied shallowly. The element arrays are shared with the input.
    if (lists.length == 1) return new ArrayList(lists[0]);
    ArrayList appended = new ArrayList();
    for (int i = 0; i < lists.length; ++i) {
      appended.addAll(lists[i]);
    }
    // Sorting an object array keeps equal dates in their appended order.
    Object[][] appendedArr = (Object[][]) appended.toArray(new Object[appended.size()][3]);
    Arrays.sort(appendedArr, new Comparator() {
      public int compare(Object o1, Object o2) {
        Object[] c1 = (Object[]) o1, c2 = (Object[]) o2;
        return ((Date)c1[0]).compareTo((Date)c2[0]);
      }
    });
    ArrayList merged = new ArrayList();
    Object[] last = null;
    if (appendedArr.length > 0)
      merged.add(last = appendedArr[0]);
    for (int i = 1; i < appendedArr.length; ++i) {
      Object[] current = appendedArr[i];
      Date lastDate = (Date) last[0];
      Date currentDate = (Date) current[0];
      // Closeness is measured against the kept entry's date, which never moves, so later entries
      // merge only if they fall within threshold of it.
      if (Math.abs(lastDate.getTime() - currentDate.getTime()) < threshold) {
        double qs = (Double) current[1], avg = (Double) current[2]; 
        double pQs = (Double) last[1], qAvg = (Double) last[2];
        double newQs = qs + pQs;
        // Example: 10 queries averaging 100 and 30 averaging 200 merge to 40 queries averaging
        // 175. A zero total gives average 0.
        double newAvg = (newQs == 0) ? 0 : (qs * avg + pQs * qAvg) / newQs;
        // The kept entry's array is updated in place, so arrays from the input lists change.
        last[1] = new Double(newQs);
        last[2] = new Double(newAvg);
      } else {
        merged.add(last = current);
      }
    }
    return merged;
  }
  
  
  Date fastTransfer(String date) {
    
    // Expects yyyyMMddHHmm in the first twelve characters. The month is stored minus one because
    // Calendar months start at zero.
    Calendar cal = GregorianCalendar.getInstance();
    cal.clear();
    int year = Integer.parseInt(date.substring(0, 4));
    int month = Integer.parseInt(date.substring(4, 6));
    int day = Integer.parseInt(date.substring(6, 8));
    int hour = Integer.parseInt(date.substring(8, 10));
    int minute = Integer.parseInt(date.substring(10, 12));
    cal.set(year, month-1, day, hour, minute);
    return cal.getTime();
  }

}
