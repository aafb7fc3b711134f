package com.seldatix.ir.common.report;

import com.seldatix.commons.math.DescriptiveStatistics;
import com.seldatix.commons.math.VectorOperation;
import com.seldatix.commons.type.ArrayUtil;
import com.seldatix.commons.type.ByteUtil;
import com.seldatix.commons.type.StringArrayUtil;
import com.seldatix.commons.type.TimeUtil;
import com.seldatix.ir.common.database.entity.ServerLog;
import com.seldatix.ir.common.database.handler.ServerLogDB;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 사전 생성된 로그로부터 시스템상황을 보고하기 위한 데이터를 제공.
 * 메커니즘은  {@link com.seldatix.ir.common.database.handler.ServerLogDB} 참고
 */
public class ServerReport
extends ServerLogDB {
    
    /**
     * 시간 경과에 따른 요약 값 작성을 위한 항목들
     */
    private static final class TYPE {
      /**
       * get() switches on these values; any value other than MIN, MAX or SUM, AVG included, takes
       * the averaging branch.
       */
      public static final int MIN = 0;
      public static final int MAX = 1;
      public static final int SUM = 3;
      public static final int AVG = 4;
    }
    
  private Date from;

  private Date to;

  private long unit;

  private String[] servers;

  /** 통계 값들 */
  private List stats;

  /** 최대값들 */
  private List maxs;

  /** 최소값들 */

  private List mins;
  
  
  
  private int spaceTotal;
  private int spaceUsedByEtc;
  private int spaceUsedByIr;
  private int spaceUsed;
  private int spaceRemain;
  
  private List serversForSpace = new ArrayList();

  /**
   * This constructor leaves from, to, unit and the three lists unset, so deserialize must fill
   * them before equals, hashCode, toString or any getter is called.
   */
  public ServerReport() {
  }

  public ServerReport(Connection conn, long from, long to, long unit)
  throws SQLException {
    this(conn, from, to, unit, (String[])null);
  }

  public ServerReport(Connection conn, long from, long to, long unit, String server)
  throws SQLException {
    this(conn, from, to, unit, arrayrize(server));
  }

  public ServerReport(Connection conn, long from, long to, long unit, String[] servers)
  throws SQLException {
    super();

    // The servers array is copied and sorted, so later changes to the caller's array do not reach
    // this report, and reports built from the same servers in a different order compare equal in
    // equals and hash alike. A null array stands for all servers.
    if ( servers != null ) {
      this.servers = new String[servers.length];
      System.arraycopy(servers, 0, this.servers, 0, servers.length);
      Arrays.sort(this.servers);
    } else {
      this.servers = null;
    }
    
    // The range and unit are checked before any field is set or any query runs.
    ReportUtil.check(from, to, unit);

    this.from = new Date(from);
    this.to = new Date(to);
    this.unit = unit;

    ServerLogDB db = new ServerLogDB();
    // The three range queries receive the caller's array as given, not the sorted copy.
    mins = db.selectMin(conn, servers, from, to, unit);

    maxs = db.selectMax(conn, servers, from, to, unit);

    stats = db.select(conn, servers, from, to, unit);
		
    // The latest-log query is given to+1, one millisecond past the end passed to the min, max and
    // stat queries.
    List latests = null;
    if ( servers != null ){
      latests = db.selectLatest(conn, servers, from, to+1);
    }else{
      latests = db.selectLatest(conn, from, to+1); 
    }
    // These locals shadow the fields of the same names; they hold the raw sums, and the fields
    // receive only the clamped values set after the loop.
    int spaceUsed = 0;
    int spaceUsedByIr = 0;
    int spaceRemain = 0;
    ServerLog log;
    // Null entries are skipped, so serversForSpace names exactly the servers whose latest log was
    // summed, one entry per log, duplicates included.
    for ( Iterator iter = latests.iterator(); iter.hasNext(); ) {
      log = (ServerLog)iter.next();
      if ( log != null ) {
        spaceUsed += log.getSpaceUsed();
        spaceUsedByIr += log.getSpaceUsedByIr();
        spaceRemain += log.getSpaceRemain();
        serversForSpace.add(log.getServer());
      }
    
    }

    // The larger of the two sums becomes spaceUsed and the smaller becomes spaceUsedByIr, each
    // floored at 0, so spaceUsedByEtc below is never negative. For example, summed used 300 and
    // summed IR 500 give spaceUsed 500, spaceUsedByIr 300 and spaceUsedByEtc 200.
    this.spaceUsed = Math.max(0, 
    		Math.max(
    		spaceUsed, spaceUsedByIr)
    );
    this.spaceUsedByIr = Math.max(0, 
    		Math.min(
    		spaceUsed, spaceUsedByIr)
    );    
    this.spaceRemain = Math.max(0, spaceRemain);
    // Total is derived rather than read from the logs: with spaceRemain 700 and spaceUsed 500,
    // spaceTotal is 1200.
    this.spaceTotal = this.spaceRemain + this.spaceUsed;
    this.spaceUsedByEtc = this.spaceUsed - this.spaceUsedByIr;
    
  }

  /** 문자열 왼쪽을 공백으로 채워 size 길이로 맞춘다. */
  private static String padding(String x, int size) {
    // Pads on the left to right-align; a string already size long or longer is returned unchanged,
    // never cut. For example, padding("12.5", 6) gives "  12.5".
    if ( x.length() < size ) {
      char[] cp = new char[size];
      int at = size - x.length();
      x.getChars(0, x.length(), cp, at);
      for ( int i = 0; i < at; i++ ) {
        cp[i] = ' ';
      }
      return new String(cp);
    } else {
      return x;
    }
  }

  /**
   * Returns one value per entry of stats, in list order.
   */
  private double[] get(String column) {
    return ReportUtil.get(column, stats, ServerLog.class);
  }

  /**
   * MIN reads the mins list, MAX reads the maxs list, and SUM and every other type read the
   * per-unit stats list.
   */
  private double get(String column, int type) {
    
    switch(type) {
      case TYPE.MIN : return get(column, type, mins);
      case TYPE.MAX : return get(column, type, maxs);
      case TYPE.SUM : return get(column, type, stats); 
      default : return get(column, type, stats); 
    }
  }

  /**
   * The list argument decides which logs are summarized, so MAX over stats gives the largest
   * per-unit value while MAX over maxs gives the largest value from the maximum logs.
   */
  private double get(String column, int type, List list) {
    
    switch(type) {
      case TYPE.MIN : return 
        DescriptiveStatistics.min(
            ReportUtil.get(column, list, ServerLog.class)
        );
      case TYPE.MAX : return 
            DescriptiveStatistics.max(
                ReportUtil.get(column, list, ServerLog.class)
            );
      case TYPE.SUM : return 
        	DescriptiveStatistics.sum(
        	        ReportUtil.get(column, list, ServerLog.class)
        	);
      default : return 
      	DescriptiveStatistics.averageNoneZero(
      			ReportUtil.get(column, list, ServerLog.class)
      	);
    }
  }

  /**
   * Returns the longest cell length over all rows, or 0 when there are no cells.
   */
  private int maxLength(String[][] x) {
    int m = 0;

    for ( int i = 0; i < x.length; i++ ) {
      for ( int j = 0; j < x[i].length; j++ ) {
        if ( m < x[i][j].length() ) {
          m = x[i][j].length();
        }
      }
    }

    return m;
  }

  /**
   * Fields are read in exactly the order serialize writes them, after the superclass part, so any
   * change to one method must be mirrored in the other.
   */
  public void deserialize(InputStream in)
  throws IOException {
    super.deserialize(in);

    from = new Date(ByteUtil.readVbLong(in));
    to = new Date(ByteUtil.readVbLong(in));
    unit = ByteUtil.readVbLong(in);

    // The flag is true when servers was null, in which case no length or names follow in the
    // stream.
    boolean isNullServer = ByteUtil.readBoolean(in);

    if ( !isNullServer ) {
      servers = new String[ByteUtil.readVbInt(in)];

      for ( int i = 0; i < servers.length; i++ ) {
        servers[i] = ByteUtil.readString(in);
      }
    } else {
      servers = null;
    }

    int size;
    ServerLog log;

    size = ByteUtil.readVbInt(in);
    stats = new ArrayList(size);

    for ( int i = 0; i < size; i++ ) {
      log = new ServerLog();
      log.deserialize(in);
      stats.add(log);
    }

    size = ByteUtil.readVbInt(in);
    maxs = new ArrayList(size);

    for ( int i = 0; i < size; i++ ) {
      log = new ServerLog();
      log.deserialize(in);
      maxs.add(log);
    }

    size = ByteUtil.readVbInt(in);
    mins = new ArrayList(size);

    for ( int i = 0; i < size; i++ ) {
      log = new ServerLog();
      log.deserialize(in);
      mins.add(log);
    }

    spaceTotal = ByteUtil.readVbInt(in);
    spaceUsedByEtc = ByteUtil.readVbInt(in);
    spaceUsedByIr = ByteUtil.readVbInt(in);
    spaceUsed = ByteUtil.readVbInt(in);
    spaceRemain = ByteUtil.readVbInt(in);
    
    // The server names are appended to the list created with the instance, which starts empty for
    // an instance from getInstance.
    size = ByteUtil.readVbInt(in);
    for ( int i = 0; i < size; i++ ) {
      serversForSpace.add(ByteUtil.readString(in));
    }
 
    
  }

  /**
   * Dates are compared by their millisecond values, and servers by content, which relies on the
   * sorted copy made in the constructor.
   */
  public boolean equals(Object obj) {
    if ( super.equals(obj) && obj instanceof ServerReport ) {
      ServerReport r = (ServerReport)obj;

      if ( from.getTime() == r.from.getTime()
              && to.getTime() == r.to.getTime()
              && unit == r.unit
              && Arrays.equals(servers,r.servers)
              && stats.equals(r.stats)
              && maxs.equals(r.maxs)
              && mins.equals(r.mins) && spaceTotal == r.spaceTotal
              && spaceUsedByEtc == r.spaceUsedByEtc
              && spaceUsedByIr == r.spaceUsedByIr
              && spaceUsed == r.spaceUsed
              && spaceRemain == r.spaceRemain) {
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  /**
   * 보고된 시간 구간동안 연결 수의 평균값.
   */
  private transient double getAverageConnection = Double.NaN;

  /**
   * 보고된 시간 구간동안 연결 수의 평균값.
   */
  public double getAverageConnection() {
    // NaN marks the cache as empty, so a result that is itself NaN is recomputed on every call.
    // This pattern is shared by all the cached scalar getters.
    return (getAverageConnection=Double.isNaN(getAverageConnection)
    		 ? get(ServerLogDB.CONNECTION, TYPE.AVG)
             : getAverageConnection);
  }



  /**
   * 보고된 시간 구간동안 CPU가 실제 IR에 할당된 비율의 평균값.
   * 전체중 IR이차지하는 비율을 의미.
   */
  private transient double getAverageCpuUsageByIr = Double.NaN;

  /**
   * 보고된 시간 구간동안 CPU가 실제 IR에 할당된 비율의 평균값.
   * 전체중 IR이차지하는 비율을 의미.
   */
  public double getAverageCpuUsageByIr() {
    return (getAverageCpuUsageByIr=Double.isNaN(getAverageCpuUsageByIr)
    		 ? get(ServerLogDB.CPU_USAGE_BY_IR, TYPE.AVG)
             : getAverageCpuUsageByIr);
  }

  /**
   * 보고된 시간 구간동안 거절의 평균값.
   */
  private transient double getAverageDenial = Double.NaN;

  /**
   * 보고된 시간 구간동안 거절의 평균값.
   */
  public double getAverageDenial() {
    return (getAverageDenial=Double.isNaN(getAverageDenial)
    		 ? get(ServerLogDB.DENIAL, TYPE.AVG)
             : getAverageDenial);
  }

  /**
   * 보고된 시간 구간동안 에러의 평균값.
   */
  private transient double getAverageError = Double.NaN;

  /**
   * 보고된 시간 구간동안 에러의 평균값.
   */
  public double getAverageError() {
    return (getAverageError=Double.isNaN(getAverageError)
    		 ? get(ServerLogDB.ERRORS, TYPE.AVG)
             : getAverageError);
  }

  /**
   * 보고된 시간 구간동안 실제 IR제품의 메모리 사용량의 평균값.
   * MB단위.
   */
  private transient double getAverageMemoryUsedByIr = Double.NaN;

  /**
   * 보고된 시간 구간동안 실제 IR제품의 메모리 사용량의 평균값.
   * MB단위.
   */
  public double getAverageMemoryUsedByIr() {
    return (getAverageMemoryUsedByIr=Double.isNaN(getAverageMemoryUsedByIr)
            ? get(ServerLogDB.MEMORY_USED_BY_IR, TYPE.AVG)
            : getAverageMemoryUsedByIr);
  }

  /**
   * 보고된 연속된 시간 구간별 연결 수의 배열.
   */
  private transient double[] getConnections = null;

  /**
   * 보고된 연속된 시간 구간별 연결 수의 배열.
   */
  public double[] getConnections() {
    // A null field marks the cache as empty. The cached array itself is returned, so changes a
    // caller makes to it show up in later calls.
    return (getConnections=getConnections==null
    		 ? get(ServerLogDB.CONNECTION)
             : getConnections);
  }

  /**
   * 보고된 연속된 시간 구간별 CPU가 실제 IR에 할당된 비율의 배열.
   * 전체중 IR이차지하는 비율을 의미.
   */
  private transient double[] getCpuUsageByIr = null;

  /**
   * 보고된 연속된 시간 구간별 CPU가 실제 IR에 할당된 비율의 배열.
   * 전체중 IR이차지하는 비율을 의미.
   */
  public double[] getCpuUsageByIr() {
    return (getCpuUsageByIr=getCpuUsageByIr==null
    		 ? get(ServerLogDB.CPU_USAGE_BY_IR)
           : getCpuUsageByIr);
  }

  /**
   * 보고된 단위시간별 거절수의 배열.
   */
  private transient double[] getDenials = null;

  /**
   * 보고된 단위시간별 거절수의 배열.
   */
  public double[] getDenials() {
    return (getDenials=getDenials==null
    		 ? get(ServerLogDB.DENIAL)
           : getDenials);
  }

  /**
   * 보고된 단위시간별 에러수의 배열.
   */
  private transient double[] getErrors = null;

  /**
   * 보고된 단위시간별 에러수의 배열.
   */
  public double[] getErrors() {
    return (getErrors=getErrors==null
    		 ? get(ServerLogDB.ERRORS)
           : getErrors);
  }



  /**
   * 보고된 시간 구간동안 디스크 읽기량의 평균값.
   */
  private transient double getAverageDiskRead = Double.NaN;

  /**
   * 보고된 시간 구간동안 디스크 읽기량의 평균값.
   */
  public double getAverageDiskRead() {
    return (getAverageDiskRead=Double.isNaN(getAverageDiskRead)
    		 ? get(ServerLogDB.DISK_READ, TYPE.AVG)
             : getAverageDiskRead);
  }

  /**
   * 보고된 시간 구간동안 디스크 쓰기량의 평균값.
   */
  private transient double getAverageDiskWrite = Double.NaN;

  /**
   * 보고된 시간 구간동안 디스크 쓰기량의 평균값.
   */
  public double getAverageDiskWrite() {
    return (getAverageDiskWrite=Double.isNaN(getAverageDiskWrite)
    		 ? get(ServerLogDB.DISK_WRITE, TYPE.AVG)
             : getAverageDiskWrite);
  }

  /**
   * 보고된 시간 구간동안 실제 한정된 로그 데이터로부터 계산된
   * 디스크 읽기량의 최대값.
   */
  private transient double getMaxDiskRead = Double.NaN;

  /**
   * 보고된 시간 구간동안 실제 한정된 로그 데이터로부터 계산된
   * 디스크 읽기량의 최대값.
   */
  public double getMaxDiskRead() {
    return (getMaxDiskRead=Double.isNaN(getMaxDiskRead)
            ? getMaxDiskRead(false)
            : getMaxDiskRead);
  }

  /**
   * 보고 시간 구간동안 로그남기는 단위시간별 계산된 데이터 값의
   * 디스크 읽기량의 최대 값.
   */
  public double getMaxDiskRead(boolean inList) {
    // With inList true the maximum is taken over the per-unit stats values; otherwise it is taken
    // over the maxs logs. The cached getters of this kind pass false.
    return get(ServerLogDB.DISK_READ, TYPE.MAX, inList ? stats : maxs);
  }

  /**
   * 보고된 시간 구간동안 실제 한정된 로그 데이터로부터 계산된
   * 디스크 쓰기량의 최대값.
   */
  private transient double getMaxDiskWrite = Double.NaN;

  /**
   * 보고된 시간 구간동안 실제 한정된 로그 데이터로부터 계산된
   * 디스크 쓰기량의 최대값.
   */
  public double getMaxDiskWrite() {
    return (getMaxDiskWrite=Double.isNaN(getMaxDiskWrite)
    		 ? getMaxDiskWrite(false)
            : getMaxDiskWrite);
  }

  /**
   * 보고 시간 구간동안 로그남기는 단위시간별 계산된 데이터 값의
   * 디스크 쓰기량의 최대 값.
   */
  public double getMaxDiskWrite(boolean inList) {
    return get(ServerLogDB.DISK_WRITE, TYPE.MAX, inList ? stats : maxs);
  }

  /**
   * 보고된 시간 구간동안 실제 한정된 로그 데이터로부터 계산된
   * 디스크 읽기량의 최소값.
   */
  private transient double getMinDiskRead = Double.NaN;

  /**
   * 보고된 시간 구간동안 실제 한정된 로그 데이터로부터 계산된
   * 디스크 읽기량의 최소값.
   */
  public double getMinDiskRead() {
    return (getMinDiskRead=Double.isNaN(getMinDiskRead)
            ? getMinDiskRead(false)
            : getMinDiskRead);
  }

  /**
   * 보고 시간 구간동안 로그남기는 단위시간별 계산된 데이터 값의
   * 디스크 읽기량의 최소값.
   */
  public double getMinDiskRead(boolean inList) {
    return get(ServerLogDB.DISK_READ, TYPE.MIN, inList ? stats : mins);
  }

  /**
   * 보고된 시간 구간동안 실제 한정된 로그 데이터로부터 계산된
   * 디스크 쓰기량의 최소값.
   */
  private transient double getMinDiskWrite = Double.NaN;

  /**
   * 보고된 시간 구간동안 실제 한정된 로그 데이터로부터 계산된
   * 디스크 쓰기량의 최소값.
   */
  public double getMinDiskWrite() {
    return (getMinDiskWrite=Double.isNaN(getMinDiskWrite)
            ? getMinDiskWrite(false)
            : getMinDiskWrite);
  }

  /**
   * 보고 시간 구간동안 로그남기는 단위시간별 계산된 데이터 값의
   * 디스크 쓰기량의 최소값.
   */
  public double getMinDiskWrite(boolean inList) {
    return get(ServerLogDB.DISK_WRITE, TYPE.MIN, inList ? stats : mins);
  }

  /**
   * 보고된 연속된 시간 구간별 디스크 읽기량의 배열.
   */
  private transient double[] getDiskRead = null;

  /**
   * 보고된 연속된 시간 구간별 디스크 읽기량의 배열.
   */
  public double[] getDiskRead() {
    return (getDiskRead=getDiskRead==null
    		 ? get(ServerLogDB.DISK_READ)
           : getDiskRead);
  }

  /**
   * 보고된 연속된 시간 구간별 디스크 쓰기량의 배열.
   */
  private transient double[] getDiskWrite = null;

  /**
   * 보고된 연속된 시간 구간별 디스크 쓰기량의 배열.
   */
  public double[] getDiskWrite() {
    return (getDiskWrite=getDiskWrite==null
    		 ? get(ServerLogDB.DISK_WRITE)
           : getDiskWrite);
  }

  /**
   * Returns an empty report for deserialize to fill.
   */
  public Transmitable getInstance() {
    return new ServerReport();
  }

  /**
   * 보고된 시간 구간동안 연속된 시간 구간별 로그의 실제 IR 연결수의 최대값.
   */
  private transient double getMaxConnection = Double.NaN;

  /**
   * 보고된 시간 구간동안 실제 IR에 할당된 연결수의 최대값.
   */
  public double getMaxConnection() {
    return (getMaxConnection=Double.isNaN(getMaxConnection)
    		 ? getMaxConnection(false)
             : getMaxConnection);
  }

  /**
   * inList가 true이면 단위시간별 통계 값에서, 아니면 최대값 로그에서
   * 연결수의 최대값을 구한다.
   */
  public double getMaxConnection(boolean inList) {
    return get(ServerLogDB.CONNECTION, TYPE.MAX, inList ? stats : maxs);
  }

  /**
   * 보고된 단위시간별 최대 연결 수의 배열.
   */
  private transient double[] getMaxConnections = null;

  /**
   * 보고된 단위시간별 최대 연결 수의 배열.
   */
  public double[] getMaxConnections() {
    // Unlike the other per-unit arrays, this one is read from the maxs list rather than from
    // stats.
    return (getMaxConnections=getMaxConnections==null
    		 ? ReportUtil.get(ServerLogDB.CONNECTION, maxs, ServerLog.class) 
            : getMaxConnections);
  }

  /**
   * 보고된 시간 구간동안 CPU가 실제 IR에 할당된 비율의 최대값.
   * 전체중 IR이차지하는 비율을 의미.
   */
  private transient double getMaxCpuUsageByIr = Double.NaN;

  /**
   * 보고된 시간 구간동안 CPU가 실제 IR에 할당된 비율의 최대값.
   * 전체중 IR이차지하는 비율을 의미.
   */
  public double getMaxCpuUsageByIr() {
    return (getMaxCpuUsageByIr=Double.isNaN(getMaxCpuUsageByIr)
    		? getMaxCpuUsageByIr(false) 		
            : getMaxCpuUsageByIr);
  }

  /**
   * 보고 시간 구간동안 로그남기는 단위시간별 계산된 데이터 값의
   * CPU 사용정보.
   */	
  public double getMaxCpuUsageByIr(boolean inList) {
    return get(ServerLogDB.CPU_USAGE_BY_IR, TYPE.MAX, inList ? stats : maxs);
  }

  /**
   * 보고된 시간 구간동안 연속된 시간 구간별 로그의 거절수의 최대값.
   * 거절: unit 시간동안 리퀘스트중 IR에 연결이 실패한 수
   */
  private transient double getMaxDenial = Double.NaN;

  /**
   * 보고된 시간 구간동안 연속된 시간 구간별 로그의 거절수의 최대값.
   * 거절: unit 시간동안 리퀘스트중 IR에 연결이 실패한 수
   */
  public double getMaxDenial() {
    return (getMaxDenial=Double.isNaN(getMaxDenial)
    		? getMaxDenial(false)
            : getMaxDenial);
  }
  
  /**
   * 보고 시간 구간동안 로그남기는 단위시간별 계산된 데이터 값의
   * 거절수의 최대 값.
   */
  public double getMaxDenial(boolean inList){
    return get(ServerLogDB.DENIAL, TYPE.MAX, inList ? stats : maxs);
  }

  /**
   * 보고된 시간 구간동안 단위시간별 에러의 최대값.
   */
  private transient double getMaxError = Double.NaN;

  /**
   * 보고된 시간 구간동안 단위시간별 에러의 최대값.
   */
  public double getMaxError() {
    // This cache is filled from the per-unit stats list, since getMaxError(true) is used here.
    return (getMaxError=Double.isNaN(getMaxError)
    		? getMaxError(true)
          : getMaxError);
  }
  
  /**
   * 보고된 시간 구간동안 단위시간별 에러의 최대값.
   */
  public double getMaxError(boolean inList) {
    return get(ServerLogDB.ERRORS, TYPE.MAX, inList ? stats : maxs);
  }

 

  /**
   * 보고된 시간 구간동안 연속된 시간 구간별 로그의 실제 IR 메모리 사용량의 최대값.
   */
  private transient double getMaxMemoryUsedByIr = Double.NaN;

  /**
   * 보고된 시간 구간동안 연속된 시간 구간별 로그의 실제 IR 메모리 사용량의 최대값.
   */
  public double getMaxMemoryUsedByIr() {
    return (getMaxMemoryUsedByIr=Double.isNaN(getMaxMemoryUsedByIr)
    		? getMaxMemoryUsedByIr(false)
              : getMaxMemoryUsedByIr);
  }
  
  /**
   * 보고 시간 구간동안 로그남기는 단위시간별 계산된 데이터 값의
   * 실제 IR 메모리 사용량의 최대 값.
   */
  public double getMaxMemoryUsedByIr(boolean inList){
    return get(ServerLogDB.MEMORY_USED_BY_IR, TYPE.MAX, inList ? stats : maxs);
  }

  /**
   * 보고된 시간 구간동안 실제 IR제품의 메모리 사용량의 평균값의 배열
   * MB단위.
   */
  private transient double[] getMemoryUsedByIr = null;

  /**
   * 보고된 시간 구간동안 실제 IR제품의 메모리 사용량의 평균값의 배열
   * MB단위.
   */
  public double[] getMemoryUsedByIr() {
    return (getMemoryUsedByIr=getMemoryUsedByIr==null
    		 ? get(ServerLogDB.MEMORY_USED_BY_IR)
            : getMemoryUsedByIr);
  }

  /**
   * 보고된 시간 구간동안 연속된 시간 구간별 리퀘스트중 
   * IR에 정상적으로 연결된 수의 최소값.
   */
  private transient double getMinConnection = Double.NaN;

  /**
   * 보고된 시간 구간동안 연속된 시간 구간별 리퀘스트중 
   * IR에 정상적으로 연결된 수의 최소값.
   */
  public double getMinConnection() {
    return (getMinConnection=Double.isNaN(getMinConnection)
    		? getMinConnection(false)
              : getMinConnection);
  }
  
  /**
   * 보고 시간 구간동안 로그남기는 단위시간별 계산된 데이터 값의
   * 연결수의 최소 값.
   */
  public double getMinConnection(boolean inList){
    return get(ServerLogDB.CONNECTION, TYPE.MIN, inList ? stats : mins);
  }

  /**
   * 보고된 시간 구간동안 CPU가 실제 IR에 할당된 비율의 최소값.
   * 전체중 IR이차지하는 비율을 의미.
   */
  private transient double getMinCpuUsageByIr = Double.NaN;

  /**
   * 보고된 시간 구간동안 CPU가 실제 IR에 할당된 비율의 최소값.
   * 전체중 IR이차지하는 비율을 의미.
   */
  public double getMinCpuUsageByIr() {
    return (getMinCpuUsageByIr=Double.isNaN(getMinCpuUsageByIr)
    		? getMinCpuUsageByIr(false)
              : getMinCpuUsageByIr);
  }
  
  /**
   * 보고 시간 구간동안 로그남기는 단위시간별 계산된 데이터 값의
   * CPU 사용정보.
   */	
  public double getMinCpuUsageByIr(boolean inList) {
    return get(ServerLogDB.CPU_USAGE_BY_IR, TYPE.MIN, inList ? stats : mins);
  }

  /**
   * 보고된 시간 구간동안 연속된 시간 구간별 로그의 거절수의 최소값.
   * 거절: unit 시간동안 리퀘스트중 IR에 연결이 실패한 수
   */
  private transient double getMinDenial = Double.NaN;

  /**
   * 보고된 시간 구간동안 연속된 시간 구간별 로그의 거절수의 최소값.
   * 거절: unit 시간동안 리퀘스트중 IR에 연결이 실패한 수
   */
  public double getMinDenial() {
    return (getMinDenial=Double.isNaN(getMinDenial)
    		?getMinDenial(false)
              : getMinDenial);
  }
  
  /**
   * 보고 시간 구간동안 로그남기는 단위시간별 계산된 데이터 값의
   * 거절수의 최소 값.
   */
  public double getMinDenial(boolean inList){
    return get(ServerLogDB.DENIAL, TYPE.MIN, inList ? stats : mins);
  }

  /**
   * 보고된 시간 구간동안 단위시간별 에러의 최소값.
   */
  private transient double getMinError = Double.NaN;

  /**
   * 보고된 시간 구간동안 단위시간별 에러의 최소값.
   */
  public double getMinError() {
    // This cache is filled from the per-unit stats list, since getMinError(true) is used here.
    return (getMinError=Double.isNaN(getMinError)
    		?getMinError(true)
              : getMinError);
  }
  
  /**
   * 보고 시간 구간동안 로그남기는 단위시간별 계산된 데이터 값의
   * 에러의 최소 값.
   */
  public double getMinError(boolean inList){
    return get(ServerLogDB.ERRORS, TYPE.MIN, inList ? stats : mins);
  }

  /**
   * 보고된 시간 구간동안 연속된 시간 구간별 로그의 실제 IR 메모리 사용량의 최소값.
   */
  private transient double getMinMemoryUsedByIr = Double.NaN;

  /**
   * 보고된 시간 구간동안 연속된 시간 구간별 로그의 실제 IR 메모리 사용량의 최소값.
   */
  public double getMinMemoryUsedByIr() {
    return (getMinMemoryUsedByIr=Double.isNaN(getMinMemoryUsedByIr)
    		?getMinMemoryUsedByIr(false)
                : getMinMemoryUsedByIr);
  }
  
  /**
   * 보고 시간 구간동안 로그남기는 단위시간별 계산된 데이터 값의
   * 실제 IR 메모리 사용량의 최소 값.
   */
  public double getMinMemoryUsedByIr(boolean inList){
    return get(ServerLogDB.MEMORY_USED_BY_IR, TYPE.MIN, inList ? stats : mins);
  }

 
 

  public final List getServersForSpace() {
  	  return serversForSpace;
  }

  public final int getSpaceRemain() {
    return spaceRemain;
  }

  public final int getSpaceTotal() {
    return spaceTotal;
  }

  public final int getSpaceUsed() {
  	  return spaceUsed;	
  }

  public final int getSpaceUsedByEtc() {
  	  return spaceUsedByEtc;	
  }

  public final int getSpaceUsedByIr() {
    return spaceUsedByIr;
  }
	
	/**
	 * Computes the same sum over stats as getTotalDenial, but without caching it.
	 */
	public double getSumDenial() {
		return get(ServerLogDB.DENIAL, TYPE.SUM, stats);
	}

	private transient double getTotalDenial = Double.NaN;

  /**
   * 보고된 시간 구간동안 거절수의 합계.
   */
  public double getTotalDenial() {
    return (getTotalDenial=Double.isNaN(getTotalDenial)
    		 ? get(ServerLogDB.DENIAL, TYPE.SUM,  stats)
             : getTotalDenial);
  }


  /**
   * Only from, to, unit and servers feed the hash. All of these are also compared in equals, so
   * equal reports hash alike as long as the superclass parts agree. The long values contribute
   * only their low 32 bits.
   */
  public int hashCode() {
    return super.hashCode() ^
    (int)from.getTime() ^ (int)to.getTime() ^
    (int)unit ^ StringArrayUtil.hashCode(servers);
  }

  /**
   * The write order is superclass, from, to, unit, null flag, optional servers, stats, maxs, mins,
   * then the five space values in the order total, etc, IR, used, remain, and finally
   * serversForSpace.
   */
  public void serialize(OutputStream out)
  throws IOException {
    super.serialize(out);

    ByteUtil.writeVbLong(out, from.getTime());
    ByteUtil.writeVbLong(out, to.getTime());
    ByteUtil.writeVbLong(out, unit);

    // server is null or not
    ByteUtil.writeBoolean(out, servers == null);

    if ( servers != null ) {
      ByteUtil.writeVbInt(out, servers.length);

      for ( int i = 0; i < servers.length; i++ ) {
        ByteUtil.writeString(out, servers[i]);
      }
    }

    ByteUtil.writeVbInt(out, stats.size());

    for ( Iterator iter = stats.iterator(); iter.hasNext(); ) {
      ((ServerLog)iter.next()).serialize(out);
    }

    ByteUtil.writeVbInt(out, maxs.size());

    for ( Iterator iter = maxs.iterator(); iter.hasNext(); ) {
      ((ServerLog)iter.next()).serialize(out);
    }

    ByteUtil.writeVbInt(out, mins.size());

    for ( Iterator iter = mins.iterator(); iter.hasNext(); ) {
      ((ServerLog)iter.next()).serialize(out);
    }

    
    
    
    // These five are written in a different order from their field declarations; deserialize reads
    // them back in this same order.
    ByteUtil.writeVbInt(out, spaceTotal);
    ByteUtil.writeVbInt(out, spaceUsedByEtc);
    ByteUtil.writeVbInt(out, spaceUsedByIr);
    ByteUtil.writeVbInt(out, spaceUsed);
    ByteUtil.writeVbInt(out, spaceRemain);
  	  int size = serversForSpace.size();
  	  ByteUtil.writeVbInt(out, size);
      for ( Iterator iter = serversForSpace.iterator(); iter.hasNext(); ) {
        ByteUtil.writeString(out, (String)iter.next());
      }

  }

  public String toString() {
    DecimalFormat dot2 = new DecimalFormat("#0.00");
    DecimalFormat dot0 = new DecimalFormat("#0");
    com.seldatix.commons.typebuffer.StringBuilder builder = new com.seldatix.commons.typebuffer.StringBuilder();

    builder.append((Object)"======================================================").append((Object)"\n");
    builder.append((Object)" Server Report").append((Object)"\n");
    // A null servers array is reported as all servers.
    if ( servers == null ){
      builder.append((Object)"               for all servers").append((Object)"\n");	
    }else{
      builder.append((Object)(new StringBuffer("               for ").append(naming(servers)).append(" server").toString())).append((Object)"\n");
    }
    builder.append((Object)(new StringBuffer("               ").append(from).append(" ~ ").append(to).append(" (")
        .append(TimeUtil.getTimeString(unit))
        .append(")")
        .toString())).append((Object)"\n");
    builder.append((Object)"\n");

    
    builder.append("==CPU==\n");
    // The per-unit CPU array is multiplied by 0.01 and each summary below is divided by 100, so
    // all CPU lines share one scale; a stored 4523 prints as 45.23%.
    builder.append("      cpu %/unit: ")
    		.append(ArrayUtil.toString(VectorOperation.multiply(getCpuUsageByIr(), 0.01), dot2))
    		.append("%\n");
    	builder.append("    max in units: ")
    		.append(padding(dot2.format(getMaxCpuUsageByIr(true)/100), 13))
    		.append("%\n");
    	builder.append("average in units: ")
    		.append(padding(dot2.format(getAverageCpuUsageByIr()/100), 13))
    		.append("%\n");
    	builder.append("    min in units: ")
    		.append(padding(dot2.format(getMinCpuUsageByIr(true)/100), 13))
    		.append("%\n");
    	builder.append("             max: ")
    		.append(padding(dot2.format(getMaxCpuUsageByIr(false)/100), 13))
    		.append("%\n");
    	builder.append("             min: ")
		 	.append(padding(dot2.format(getMinCpuUsageByIr(false)/100), 13))
     		.append("%\n");
    builder.append((Object)"\n");

    builder.append("==MEMORY==\n");
    builder.append("         MB/unit: ")
    		.append(ArrayUtil.toString(getMemoryUsedByIr(), dot0))
    		.append(" MB\n");
    	// dot0 values are padded to 10 and dot2 values to 13, because "#0.00" adds three
    	// characters to "#0". This keeps the integer digits in one column: 12 and 12.00 end their
    	// integer part at the same position.
    	builder.append("    max in units: ")
    		.append(padding(dot0.format(getMaxMemoryUsedByIr(true)), 10))
    		.append(" MB\n");
    	builder.append("average in units: ")
    		.append(padding(dot2.format(getAverageMemoryUsedByIr()), 13))
    		.append(" MB\n");
    	builder.append("    min in units: ")
    		.append(padding(dot0.format(getMinMemoryUsedByIr(true)), 10))
    		.append(" MB\n");
    	builder.append("             max: ")
    		.append(padding(dot0.format(getMaxMemoryUsedByIr(false)), 10))
    		.append(" MB\n");
    	builder.append("             min: ")
	   		.append(padding(dot0.format(getMinMemoryUsedByIr(false)), 10))
	     	.append(" MB\n");
    builder.append('\n');

    builder.append("==SPACE==").append((Object)"\n");
    builder.append(new StringBuffer("considered: ").append(serversForSpace).toString()).append('\n');
    String[][] map = new String[2][6];
    int used = getSpaceUsed();
    int ir = getSpaceUsedByIr();
    int remain = getSpaceRemain();
    int total = getSpaceTotal();

    map[0] = new String[] { "Size", "Ir", "Used", "Avail", "Ir%", "Use%"};
    // Each space value is divided by 1024 and rounded before the G suffix, so 1536 prints as 2G.
    // Percentages are rounded against total and forced to 0 when total is 0 to avoid dividing by
    // zero; ir 300 of total 1200 prints 25%.
    map[1] = new String[] {
    new StringBuffer(String.valueOf((int)Math.round(total / 1024.0D))).append("G").toString(), new StringBuffer(String.valueOf((int)Math.round(ir / 1024.0D))).append("G").toString(), new StringBuffer(String.valueOf((int)Math.round(used / 1024.0D))).append("G").toString(), new StringBuffer(String.valueOf((int)Math.round(remain / 1024.0D))).append("G").toString(), new StringBuffer(String.valueOf(total == 0 ? 0 : (int)Math.round(100.0D * ir / total))).append("%").toString(), new StringBuffer(String.valueOf(total == 0 ? 0 : (int)Math.round(100.0D * used / total))).append("%").toString() };

    // Two more than the longest cell, so adjacent right-aligned columns are always at least two
    // spaces apart.
    int limit = maxLength(map) + 2;

    for ( int i = 0; i < map.length; i++ ) {
      for ( int j = 0; j < map[i].length; j++ ) {
        builder.append(padding(map[i][j], limit));
      }

      builder.append("\n");
    }

    builder.append("\n");
    builder.append("==CONNECTIONS==\n");
    builder.append("connections/unit: ").append(ArrayUtil.toString(getConnections(), dot0))
    	.append(" connections\n");
    builder.append("   max conn/unit: ").append(ArrayUtil.toString(getMaxConnections(), dot0))
	  .append(" connections\n");
    builder.append("    max in units: ").append(padding(dot0.format(getMaxConnection(true)), 10))
    		.append(" connections\n");
    builder.append("average in units: ").append(padding(dot2.format(getAverageConnection()), 13))
    		.append(" connections\n");
    builder.append("    min in units: ").append(padding(dot0.format(getMinConnection(true)), 10))
    		.append(" connections\n");
    builder.append("             max: ").append(padding(dot0.format(getMaxConnection(false)), 10))
	 	.append(" connections\n");
    builder.append("             min: ").append(padding(dot0.format(getMinConnection(false)), 10))
	  .append(" connections\n");
    builder.append('\n');

    builder.append("==DENIALS==\n");
    builder.append("    denials/unit: ").append(ArrayUtil.toString(getDenials(), dot0))
    		.append(" denials\n");
    builder.append("    max in units: ").append(padding(dot0.format(getMaxDenial(true)), 10))
    		.append(" denials\n");
    builder.append("average in units: ").append(padding(dot2.format(getAverageDenial()), 13))
    		.append(" denials\n");
    builder.append("    min in units: ").append(padding(dot0.format(getMinDenial(true)), 10))
    		.append(" denials\n");
    builder.append("             max: ").append(padding(dot0.format(getMaxDenial(false)), 10))
	  .append(" denials\n");
    builder.append("             min: ").append(padding(dot0.format(getMinDenial(false)), 10))
	  .append(" denials\n");
    builder.append('\n');

    builder.append("==ERRORS==\n");
    builder.append("     errors/unit: ").append(ArrayUtil.toString(getErrors(), dot0))
   		.append(" errors\n");
    builder.append("    max in units: ").append(padding(dot0.format(getMaxError(true)), 10))
   		.append(" errors\n");
    builder.append("average in units: ").append(padding(dot2.format(getAverageError()), 13))
    		.append(" errors\n");
    builder.append("    min in units: ").append(padding(dot0.format(getMinError(true)), 10))
    		.append(" errors\n");
    builder.append("             max: ").append(padding(dot0.format(getMaxError(false)), 10))
	  .append(" errors\n");
    builder.append("             min: ").append(padding(dot0.format(getMinError(false)), 10))
	  .append(" errors\n");

    builder.append('\n');

    builder.append((Object)super.toString());
    builder.append((Object)"======================================================").append('\n');
    return builder.toString();
  }

}
