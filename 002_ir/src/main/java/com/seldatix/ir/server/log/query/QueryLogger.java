/*
 * Writes one tab-separated line per logged query to a query.log file under the server's logs
 * directory, through a single lazily created instance. The QuerySet overload picks the keywords,
 * runs them through a term extractor, reduces the first group result to its largest bucket and
 * passes everything to the char[] overload. Every write and the file swap in rolling hold
 * seqFileLock, so no line is written while logWriter is being closed and reopened. A Timer started
 * in the constructor runs rolling at the next midnight and then once a day.
 */
package com.seldatix.ir.server.log.query;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;
import com.seldatix.ir.core.index.extractor.AdditionalResult;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorPool;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.CharUtil;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.common.vector.CharVector;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

@Deprecated
public class QueryLogger implements IQueryLogger {

	private static final TermExtractorPool DEFAULT_EXTRACTOR_POOL = TermExtractorPool.KOREAN_POOL;
	/**
	 * One day in milliseconds, 86,400,000, used as the Timer period.
	 */
	private final long ADAY = 24 * 3600 * 1000;

	private static QueryLogger instance;

	private BufferedWriter logWriter;

	private final String logPath;

	private final String today; // 서버 기동 시간(일)

	private final ReentrantLock seqFileLock;

	private final String fileNamePrefix = "query.log";

	private Timer timer = null;

	private final boolean useFileLog;

	/**
	 * Number of rolled files kept, query.log.1 up to query.log.<peroid>.
	 */
	private final int peroid;

	/**
	 * Opens query.log in append mode, so lines from earlier runs are kept. If the file cannot be
	 * opened, the error is rethrown as IRException and no instance is created.
	 */
	private QueryLogger() throws IRException {
		String serverName = NetworkManager.getInstance().getMyServerName();
		SettingManagerClient.getInstance().getServerSetting().getBusinessSetting();
		this.peroid=60;
		this.useFileLog=false;
		logPath = IrProperties.getHome() + "/servers/" + serverName + "/logs/";
		try {
			logWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logPath + fileNamePrefix, true), IrProperties.ENCODING ));
		}
		catch (IOException e) {
			throw new IRException( IRException.ERROR, "Cannot open queryLog file(" + fileNamePrefix + ")", e);
		}
		today = DateUtil.getShortDateString();
		seqFileLock = new ReentrantLock();
		TimerTask divider = new TimerTask() {
			@Override
			public void run() {
				// Catching here keeps one failed rolling from ending the Timer thread, which would
				// stop every later rolling.
				try {
					rolling();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		timer = new Timer();
		// 매일 자정에 로그 파일을 rolling 한다.
		timer.scheduleAtFixedRate(divider, midnight(), ADAY);
	}

	/**
	 * Synchronized so that concurrent first callers share one instance and one Timer.
	 */
	public static synchronized QueryLogger getInstance() throws IRException {
		if( instance == null ){
			instance = new QueryLogger();
		}
		return instance;
	}

	/**
	 * Returns tomorrow at 00:00:00 local time, the first run of the rolling task. For example, a
	 * call at 15:20 yields 00:00:00 of the next day.
	 */
	public Date midnight()
	{
		Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        return cal.getTime();

	}

	/**
	 * Shifts the numbered files up by one and starts a new query.log. With peroid 60, query.log.60
	 * is deleted, .59 becomes .60, and so on down until .1 becomes .2. The live file then becomes
	 * query.log.1.
	 */
	public void rolling() throws IOException {
		// remove one FileLog
		File lastFile = new File(logPath, fileNamePrefix + "." + this.peroid);
		if (lastFile.exists()) {
			lastFile.delete();
		}

		// rename excepts 1st one and last one
		for (int i = this.peroid-1; i > 0; i--) {
			File prev = new File(logPath, fileNamePrefix + "." + i);
			if (prev.exists()) {
				prev.renameTo(new File(logPath, fileNamePrefix + "." + (i + 1)));
			}
		}
		// seqFileLock by flush and rolling
		lock();
		try {
			logWriter.close();
			// rename 1st one
			File prev = new File(logPath, fileNamePrefix);
			prev.renameTo(new File(logPath, fileNamePrefix + "." + 1));
			logWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logPath + fileNamePrefix ), IrProperties.ENCODING), 128);
		} finally {
			unlock();
		}
	}

	/**
	 * Returns without writing unless useFileLog is true. Otherwise it pairs queries and results by
	 * index and skips any pair with a null side or with no query logger value. It writes one line
	 * for each remaining pair that yields keywords.
	 */
	public void log( QuerySet querySet, ResultSet resultSet, String clientIP, long elipsedTime) throws IOException, IRException {
		
		if( useFileLog == false){
			return;
		}
		
		// Reused across all queries and keywords. Each next or nextAdditional call refills them
		// before their contents are copied.
		CharVector extractedResult = new CharVector();
		AdditionalResult ar = new AdditionalResult();

		for( int i = 0 ; i < querySet.querySize() ; i++ ){
			Query query = querySet.getQuery(i);
			Result result = resultSet.getResult(i);
			
			if( query == null || result == null ) continue;
			//logger가 있을 때만 log를 작성한다.
			if( query.getQueryLogger() == null || query.getQueryLogger().length() <= 0 ){
				continue;
			}
			
			// 검색 필드 설정.
			char[][] keywords = null;
			
			// 먼저 logKeyword에 설정이 되어 있는지 확인한다.
			String keyword = query.getValue("logKeyword");
			
			// An explicit logKeyword value takes precedence and is logged as a single keyword.
			if( keyword != null ){
				keywords = new char[][]{ keyword.toCharArray() };
			}
			// 설정되지 않았으면 별도의 검색 필드에 대해서 설정한다.
			else {
				WhereSet[] wheres = query.getWhereFields();
				
				// boolean operation을 제외한 첫번째 항목의 keywords를 사용한다.
				int index = 0;
				// Stops at the first where entry that is not a boolean operation. If every entry
				// is an operation, index equals wheres.length and keywords stays null, so this
				// query is not logged.
				for( ; index < wheres.length; index ++ ){
					if( wheres[index].isOperation() == true ){
						continue;
					}
					break;
				}
				if( index < wheres.length && wheres[index] != null && wheres[index].isOperation() == false ){
					keywords = wheres[index].getKeywords();
				}
			}
			
			if( keywords != null ){
				// 색인어를 추출한다.
				
				StringBuilder extractedResultBuffer = new StringBuilder();
				char[] collectionID = query.getFromField();
				// getExtractor
				//default는 한국어 엔진을 tokenizing에 사용
				TermExtractorPool pool = null;
				TermExtractor extractor = null;
				// A logExtractor value selects a named pool; otherwise the Korean pool is used.
				String userExtractor = query.getValue("logExtractor");
				if( userExtractor != null ){
					pool = TermExtractorPool.getPool(userExtractor, null);
				} else {
					pool = DEFAULT_EXTRACTOR_POOL;
				}
				extractor = pool.acquireExtractor();
				
				// The finally block returns the extractor to its pool even if extraction throws.
				try {
					for( int k = 0 ; k < keywords.length ; k++ ){
						if( keywords[k] != null ){
							keywords[k] = CharUtil.trim(keywords[k]);
						}
						extractor.setInput(keywords[k]);
						// Each extracted term, then each additional result, is appended followed
						// by '$'. For example, terms a and b give a$b$.
						while( extractor.next(extractedResult) ){
							extractedResultBuffer.append(extractedResult.vector, extractedResult.start, extractedResult.length);
							extractedResultBuffer.append('$');
						}
						while( extractor.nextAdditional(ar) ){
							extractedResultBuffer.append(ar.cv.vector, ar.cv.start, ar.cv.length);
							extractedResultBuffer.append('$');
						}
					}
				} finally {
					pool.releaseExtractor(extractor);
				}
				String extractedKeywords = extractedResultBuffer.toString();
	
				//결과 정보 설정
				int resultSize = result.getTotalSize();
				char[] split = null;
				int splitSize = -1;
				if( result.getGroupResultSize() > 0 ){
					GroupResult groupResult = result.getGroupResult(0);
					// Only a group result of type 65 supplies a split. Any other type leaves split
					// null and splitSize -1.
					if( groupResult.getType() == 65 ){
						int[] intValues = groupResult.getIntValues();
						int maxIndex = -1;
						int maxValue = 0;
						String maxSplit = null;
						
						// Keeps the first index holding the largest count. Because the test is a
						// strict >, ties stay with the earlier id, and all-zero counts leave
						// maxIndex at -1. For example, {3, 7, 7} gives maxIndex 1 and splitSize 7,
						// while {0, 0} gives a null split and splitSize 0.
						for( int f = 0 ; f < intValues.length ; f++ ){
							if( intValues[f] > maxValue ){
								maxIndex = f;
								maxValue = intValues[f];
							}
						}
						splitSize = maxValue;
						if( maxIndex >= 0 ){
							split = groupResult.getId(maxIndex);
						}
					}
				}
	
				if( split != null ){
					split = CharUtil.trim(split);
				}
				
				// The result start is offset by one, so a start of 0 is logged as 1.
				log( collectionID, keywords, extractedKeywords, resultSize, 
						split, splitSize, query.getValue("userName"), query.getResultStart()+1, clientIP ,elipsedTime, query.getValue("extData") );
				
			}
		}
	}
	
	/**
	 * 임시 로그를 기록하는 메소드. 쌓지 않고 바로바로 write한다.
	 * @param collectionID	 from 필드 값
	 * @param keyword		 where 필드 값
	 * @param resultSize	 결과 수
	 * @throws IOException
	 */
	@Deprecated
	public void logTemp( char[][] collectionID, String[] keyword, int[] resultSize ) throws IOException {
		// Builds all lines first and writes them in one locked call, one line per keyword index.
		// collectionID and resultSize must be at least as long as keyword.
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < keyword.length; i++) {
			buf.append(DateUtil.getFormatString("yyyyMMdd HH:mm:ss"));
			buf.append('\t');
			buf.append(collectionID[i]).append('\t');
			buf.append(keyword[i]).append('\t');
			buf.append(resultSize[i]).append('\n');
		}
		lock();
		try {
			logWriter.write(buf.toString());
			logWriter.flush();
		} finally {
			unlock();
		}
	}
	
	/**
	 * 로그 버퍼를 파일에 flush 한다.
	 * @throws IOException
	 */
	public void logFlush() throws IOException {
		lock();
		try {
			logWriter.flush();
		} finally {
			unlock();
		}
	}
	
	/**
	 * Fields in order are time, collection, keyword, extracted terms, result size, split, split
	 * size, user, start and client IP. A null split writes NULL for both split and split size,
	 * whatever splitSize holds.
	 */
	@Deprecated
	public void log( String collectionID, String keyword, String extractedKeyword, 
					 int resultSize, String split, int splitSize, String userID, int startNum, String clientIP ) 
	throws IOException {
		StringBuilder buf = new StringBuilder();
		buf.append(DateUtil.getFormatString("yyyyMMdd HH:mm:ss")).append('\t');
		buf.append(collectionID).append('\t');
		buf.append(keyword).append('\t');
		buf.append(extractedKeyword).append('\t');
		buf.append(resultSize).append('\t');
		if( split == null ){
			buf.append("NULL\t").append("NULL\t");
		} else {
			buf.append(split).append('\t');
			buf.append(splitSize < 0 ? "NULL" : String.valueOf(splitSize)).append('\t');
		}
		buf.append(userID == null ? "NULL" : userID).append('\t');
		buf.append(startNum).append('\t');
		buf.append(clientIP == null ? "NULL" : clientIP).append('\n');
		
		//바로 write 을 하므로 lock이 필요하다.
		lock();
		try{
			// Flushing inside the lock puts each line in the file as soon as it is logged.
			logWriter.write(buf.toString());
			logWriter.flush();
		}finally{
			unlock();
		}
		
	}
	
	public void log( char[] collectionID, char[][] keyword, String extractedKeyword, 
			 		 int resultSize, char[] split, int splitSize, String userID, int startNum, String clientIP ,long elipsedTime
			, String extData) 

	throws IOException {
		// Uses the same layout as the String overload, then adds the elapsed time and, only when
		// it is not null, extData as a final field. Here splitSize is written on its own, so a
		// null split with splitSize 5 gives NULL followed by 5.
		StringBuilder buf = new StringBuilder();
			buf.append(DateUtil.getFormatString("yyyyMMdd HH:mm:ss")).append('\t');
			buf.append(collectionID).append('\t');
			// Null or empty keyword entries are skipped. A space follows each written entry except
			// at the last index, so {ab, cd} gives ab cd.
			for( int i = 0 ; i < keyword.length ; i++ ){
				if( keyword[i] != null && keyword[i].length > 0 ){
					buf.append(keyword[i]);
					if( i < keyword.length-1 ){
						buf.append(' ');
					}
				}
			}
			buf.append('\t');
			buf.append(extractedKeyword).append('\t');
			buf.append(resultSize).append('\t');
			if( split == null ){
				buf.append("NULL\t");
			} else {
				buf.append(split).append('\t');
			} 
			buf.append(splitSize < 0 ? "NULL" : String.valueOf(splitSize)).append('\t');
			buf.append(userID == null ? "NULL" : userID).append('\t');
			buf.append(startNum).append('\t');
			buf.append(clientIP == null ? "NULL" : clientIP).append('\t');
			buf.append(elipsedTime);
			if (extData != null) {
				buf.append('\t').append(extData);
			}
			buf.append('\n');
	
			//바로 write 을 하므로 lock이 필요하다.
			lock();
			try{
				logWriter.write(buf.toString());
				logWriter.flush();
			}finally{
				unlock();
			}
		}

	/**
	 * seqFileLock is reentrant, so each lock must be paired with an unlock on the same thread, as
	 * each finally block here does.
	 */
	private void lock() {
		seqFileLock.lock();
	}
	
	private void unlock() {
		seqFileLock.unlock();
	}
	
	/**
	 * Delegates with no split and splitSize -1, so split and split size are both written as NULL.
	 */
	@Deprecated
	public void log( String collectionID, String keyword, String extractedKeyword, 
			 int resultSize, String userID, int startNum, String clientIP ) 
	throws IOException {
		log( collectionID, keyword, extractedKeyword , resultSize, null, -1, userID, startNum, clientIP);
	}

	/**
	 * Same as the overload above, but also passes a null user, which is written as NULL.
	 */
	@Deprecated
	public void log( String collectionID, String keyword, String extractedKeyword, 
			 int resultSize, int startNum, String clientIP ) 
	throws IOException {
		log( collectionID, keyword, extractedKeyword, resultSize, null, -1, null, startNum, clientIP);
	}
	
	/**
	 * Cancels the daily rolling. Setting timer to null makes any later call do nothing.
	 */
	public void stop() {
		if( timer != null ) {
			timer.cancel();
			timer = null;
		}
	}
}
