/*
 * Queues click-document ranking debug records and writes them to a file that rotates daily, with
 * all file work going through the ClickDocumentRankingDebugFileManager singleton. set loads the
 * retention period and the on/off flag. log enqueues records into the inherited limbo queue only
 * while the flag is on. initialize opens today's file, then schedules the inherited write task
 * every second and a daily task that rotates the file and deletes files older than the retention
 * period.
 */
package com.seldatix.ir.server.log.feedback.debug;

import com.seldatix.ir.common.database.entity.feedback.FeedbackLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.log.FeedbackSettingType;
import com.seldatix.ir.common.setting.manager.LogSettingManager;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.server.log.feedback.ClickDocumentRankingRotateProcessReqMsg;
import com.seldatix.ir.server.log.feedback.FeedbackRawLogger;
import com.seldatix.ir.server.log.feedback.WritableFeedback;
import com.seldatix.ir.util.common.DateUtil;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;

/**
 * 클릭 문서 순위 디버그 로그를 일 단위로 rotate 되는 파일에 기록한다.
 */
public class ClickDocumentRankingDebugLogger extends FeedbackRawLogger {	
	/**
	 * SimpleDateFormat is not thread-safe, so formatNow locks on it because log may be called from
	 * many threads.
	 */
	private static SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.KOREA);
	
	private static String formatNow() {
		synchronized (formatter) {
			return formatter.format(new Date());
		}
	}
	/**
	 * 86,400,000 ms still fits in an int; the retention cutoff casts to long before multiplying.
	 */
	private static final int DAY_IN_MILLIS = 24 * 60 * 60 * 1000; 
	private static final long INTERVAL = 1000;
	
	/**
	 * Days of files to keep; loaded by set and read again at each daily rotation.
	 */
	private int dataRetentionPeriod;
	
	/**
	 * Unlike the base version, this computes no inter or final times: it opens the file for the
	 * start of the current day and starts the daily task at the start of the next day.
	 */
	@Override
	public void initialize(Timer timer, Lock lock) throws IRException {
		try {
			this.lock = lock;
			Date now = new Date(System.currentTimeMillis());
			Date rotateFirstTime = DateUtil.getStartNextDay(now);
			Date rotatePreviousTime = DateUtil.getStartBeforeDate(rotateFirstTime, 1);
			
			open(rotatePreviousTime);
			
			//Schedule tasks
			timer.schedule(createWriteTask(), now, getWritingInterval());
			timer.scheduleAtFixedRate(createLogProcessTask(rotateFirstTime), rotateFirstTime, DAY_IN_MILLIS);
			
			
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Fail to open file", e);
		}
	}
	
	protected void open(Date previousTime) throws IOException {
		ClickDocumentRankingDebugFileManager.getInstance().openFile(previousTime);
	}
	
	protected void write(WritableFeedback log) throws IOException {
		ClickDocumentRankingDebugFileManager.getInstance().write(log);
	}
	
	protected void flush() throws IOException {
		ClickDocumentRankingDebugFileManager.getInstance().flushFile();
	}
	
	
	protected void rotate(Date now) throws IOException {
		ClickDocumentRankingDebugFileManager.getInstance().rotateFile(now);
	}


	@Override
	protected long getWritingInterval() {
		return INTERVAL;
	}


	@Override
	public void set(FeedbackSettingType setting) throws IRException {
		try {
			this.setting = setting;
			
			// Rotation is fixed at one day whatever the settings say.
			rotatePeriod = DAY_IN_MILLIS;
			dataRetentionPeriod = setting.getClickDocumentRankingSetting().getDataRetentionPeriod();
			
			// If reading the settings throws a ParseException, logging is turned off instead of
			// failing.
			setUse(LogSettingManager.Use.isUse(setting.getClickDocumentRankingSetting().getUseFile()));
		}catch(ParseException e) {
			setUse(false);
		}
	}

	@Override
	public void log(FeedbackLog log) throws InterruptedException {
		// While disabled the record is dropped. When enabled, put adds it to the unbounded queue
		// that the write task drains each second, with a click count of 1.
		if(isUse) {
			limbo.put(new ClickDocumentFeedbackDebugLog(formatNow(),
					log.getCollection(),
					log.getProfile(),
					log.getExtInfoStr(),
					log.getKeywords(), 
					log.getClickedId(), 1));
		}
	}
	
	@Override
	public void log(FeedbackLog log, int clickedCnt) throws InterruptedException {
		if(isUse) {
			limbo.put(new ClickDocumentFeedbackDebugLog(formatNow(),
					log.getCollection(),
					log.getProfile(),
					log.getExtInfoStr(),
					log.getKeywords(), 
					log.getClickedId(), clickedCnt));
		}
	}


	@Override
	public void close() {
		try {
			ClickDocumentRankingDebugFileManager.getInstance().closeFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	@Override
	protected NxMessage createLogProcessProcessMsg(GlobalIdentifier gid, long interTime, long finalTime) {
		return new ClickDocumentRankingRotateProcessReqMsg(
				gid, 
				gid, 
				interTime, 
				finalTime, 
				setting.getClickDocumentRankingSetting().getDataRetentionPeriod(), 
				setting.getClickDocumentRankingSetting().getGroupTopN(), 
				setting.getClickDocumentRankingSetting().getKeywordTopN(), 
				setting.getClickDocumentRankingSetting().getDocumentTopN()
		);
	}
	
	protected TimerTask createLogProcessTask(final Date rotateFirstTime) {
		return new TimerTask() {
			Date rotateExpectedTime = rotateFirstTime;
			
			@Override
			public void run() {
				Date nextExcpectedTime = new Date(rotateExpectedTime.getTime() + DAY_IN_MILLIS);
				Date now = new Date();
				// A run that fires before the expected boundary does nothing.
				if(now.compareTo(rotateExpectedTime) < 0) { return; }
				try {
					// If the task runs a whole day or more late, the boundary snaps to the latest
					// multiple of DAY_IN_MILLIS since the epoch. For example, with D expected and
					// the task running at D + 1 day + 5 minutes, the boundary becomes D + 1 day
					// and the next one D + 2 days.
					if(rotateExpectedTime.compareTo(now) > 0 || now.compareTo(nextExcpectedTime) >= 0) {
						rotateExpectedTime = new Date(now.getTime() - (now.getTime() % DAY_IN_MILLIS));
						nextExcpectedTime = new Date(rotateExpectedTime.getTime() + DAY_IN_MILLIS);
					}
					
					//file rotating
					rotate(rotateExpectedTime);
					
					//옛날 파일 지우기
					deleteFile();
					
				} catch (IOException e) {
					// An IOException from rotate also skips deleting old files for this run.
					e.printStackTrace();
				} finally {
					// Moves on one day even when rotate failed, so a failed day is not retried.
					rotateExpectedTime = nextExcpectedTime;
				}
			}
			
			private void deleteFile() {
				//현재 시각에서 dataRetentionPeriod 일수만큼 지나간 파일들을 지운다.
				long todayStartTimeInMillis = System.currentTimeMillis();
				
				Date startDate = null;
				// The cutoff is the current time minus the retention, not the start of a day: 7
				// days gives now minus 604,800,000 ms. The long cast keeps retentions of 25 days
				// or more from overflowing an int.
				Date endDate = new Date(todayStartTimeInMillis - (dataRetentionPeriod * (long) DAY_IN_MILLIS));
				ClickDocumentRankingDebugFileManager.getInstance().deleteFile(startDate, endDate);
			}
		};
	}
}
