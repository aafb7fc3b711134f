/*
 * Records one server resource snapshot per minute through a java.util.Timer and, at each
 * upload-period boundary, sends the stored snapshots to the admin server. applySetting decides
 * whether the timer runs and how often uploads happen. startComponentReal and reloadReal cancel
 * any running timer and build a new one, and stopComponentReal cancels it. Each tick calls write,
 * which builds a ServerLog with createLog and hands it to ServerLogFileManager. On boundary
 * minutes the tick also calls upload, which reads the stored logs up to that time and queues a
 * ServerLogUploadReqMsg on the Dispatcher.
 */
package com.seldatix.ir.server.log;

import com.seldatix.commons.type.DateUtil;
import com.seldatix.commons.type.TimeUtil;
import com.seldatix.ir.common.database.entity.ServerLog;
import com.seldatix.ir.common.database.handler.AbstractLogDB;
import com.seldatix.ir.common.database.handler.ServerLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.log.ServerLogSettingType;
import com.seldatix.ir.common.setting.manager.LogSettingManager;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.system.Monitor;
import com.seldatix.ir.framework.system.checker.ProcessCpuChecker;
import com.seldatix.ir.framework.system.checker.ProcessDiskChecker;
import com.seldatix.ir.framework.system.checker.ProcessMemoryChecker;
import com.seldatix.ir.framework.system.checker.SystemDiskChecker;
import com.seldatix.ir.framework.system.checker.SystemMemoryChecker;
import com.seldatix.ir.util.common.IrProperties;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class ServerLogManager extends AbstractGeneralLogManager {
	
	private static final String	SERVER_LOG_MANAGER_FILE_WRITER	= "ServerLogManager-FileWriter";
	
	/**
	 * Debug output is on when the inherited general-log debug flag is set or this class's own
	 * debug property is.
	 */
	private static final boolean DEBUG_SERVER_LOG = DEBUG_LOG || IrProperties.isDebug("com.seldatix.ir.server.log.server");
	
	private final ServerLogDB serverLogDB	= ServerLogDB.instance;
	
	/**
	 * Replaced on each start or reload and null while disabled, because a cancelled Timer cannot
	 * schedule further tasks.
	 */
	private Timer							timer;
	
	/**
	 * Set by applySetting; when false, enableTimer schedules nothing and the timer stays null.
	 */
	private boolean							useServer;
	
	private ServerLogSettingType			serverLogSetting;
	
	/**
	 * Upload period in milliseconds, a whole number of minutes; a tick whose minute timestamp is
	 * divisible by it triggers an upload.
	 */
	private long							serverUploadPeriod;
	
	private final SystemDiskChecker			systemDiskChecker;
	
	private final ProcessDiskChecker		processDiskChecker;

	
	// ========================================================================
	// Singleton
	// ========================================================================
	
	
	private static ServerLogManager instance = null;
	
	/**
	 * Lazily creates the single instance; synchronized so concurrent first calls cannot build two
	 * managers.
	 */
	public synchronized static ServerLogManager getInstance() throws IRException {
		if (instance == null) {
			instance = new ServerLogManager();
		}
		return instance;
	}
	
	/**
	 * Both disk checkers observe the IrProperties home directory; an IOException from either
	 * becomes an IRException, so no partly built instance is published.
	 */
	private ServerLogManager() throws IRException{
		
		try {
			final File target = new File(IrProperties.getHome());
			this.systemDiskChecker = SystemDiskChecker.getInstance(target);
			this.processDiskChecker = ProcessDiskChecker.getInstance(target);
			// startComponentReal and reloadReal cancel this timer before scheduling on a fresh
			// one.
			this.timer = new Timer(SERVER_LOG_MANAGER_FILE_WRITER);
		}
		catch (IOException e) {
			throw new IRException((byte) 2, "Cannot create disk observers.", e);
		}
	}

	
	// ========================================================================
	// Implementation
	// ========================================================================

	
	int deleteFiles(Date[] sortedTimes) throws ParseException {
		return ServerLogFileManager.getInstance().delete(sortedTimes);
	}
	
	List<ServerLog> read(Date from, Date to) throws ParseException, IOException {
		return ServerLogFileManager.getInstance().read(from, to);
	}
	
	/**
	 * Stamps the snapshot with the given minute time rather than the sampling time, so rows line
	 * up on exact minutes. Sizes use integer division from bytes, e.g. 1,610,612,736 bytes becomes
	 * 1536 MB.
	 */
	private ServerLog createLog(long at) {
		final long megabyte	= 1024*1024;
		final ServerLog serverLog = new ServerLog();
		
		// server log info
		serverLog.setServer(NetworkManager.getInstance().getMyServerName());	// Server ID
		serverLog.setCpuUsage(0d);	// 사용하지 않음.
		// The CPU fraction is scaled and truncated, so 0.456 is stored as 45.
		serverLog.setCpuUsageByIr((int) (100 * ProcessCpuChecker.getInstance().getLatestCpuUsage()));	// 프로세스 CPU 사용률 (%)
		serverLog.setMemoryMaxByIr(ProcessMemoryChecker.getInstance().getLatestMaxMemory() / megabyte);	// 프로세스 최대 허용 메모리 (MB)
		serverLog.setMemoryTotalByIr(ProcessMemoryChecker.getInstance().getLatestTotalMemory() / megabyte);	// 프로세스 총 확보 메모리 (MB)
		serverLog.setMemoryUsed(SystemMemoryChecker.getInstance().getLatestUsedMemory() / megabyte);	// 머신 사용 메모리 (MB)
		serverLog.setMemoryUsedByIr(ProcessMemoryChecker.getInstance().getLatestUsedMemory() / megabyte);		// 프로세스 사용 메모리 (MB)
		serverLog.setSpaceRemain(systemDiskChecker.getFreeDisk() / megabyte);	// 사용 가능 디스크 용량 (MB)
		serverLog.setSpaceUsed(systemDiskChecker.getUsedDisk() / megabyte);	// 머신 사용 디스크 용량 (MB)
		serverLog.setSpaceUsedByIr(processDiskChecker.getLatestUsedDisk() / megabyte);
		serverLog.setConnection(NetworkManager.getInstance().getExtReceiverAcceptor().getReceiverPool().getPoolSize());	// 현재 연결 된 컨넥션 수
		// The denial and error counters are read and reset here, so each snapshot carries only the
		// counts since the previous one.
		serverLog.setDenial(NetworkManager.getInstance().getExtReceiverAcceptor().getAndResetDenial());	// 연결 실패 횟수
		serverLog.setErrors(AlertingReqMsg.getAndResetErrors());	// 이 서버의 시스템에러 누적 전송 횟수
		
		// Timestamp
		serverLog.setRegistered(at);
		serverLog.setDay((int) TimeUtil.getDays(at));
		serverLog.setHour((int) TimeUtil.getHours(at));
		serverLog.setMinute((int) TimeUtil.getMinutes(at));
		
		return serverLog;
	}
	
	/**
	 * Calling this when the timer is already null does nothing.
	 */
	private void disableTimer() {
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
	}

	/**
	 * The debug lines in finally run even if reading the settings throws.
	 */
	private void applySetting() {
		this.serverLogSetting = getSetting().getServerLogSetting();
		try {
			try {

				// An unparsable use value turns server logging off instead of failing the start.
				this.useServer = LogSettingManager.Use.isUse(this.serverLogSetting.getUse());
			}
			catch (ParseException e) {
				this.useServer = false;
				e.printStackTrace();
			}
			
			int uploadPeriod = this.serverLogSetting.getUploadPeriod();
			// Valid periods are 1 to 60 minutes; any other value is reported and replaced by
			// QueryLogManagerUtil.recommendUploadPeriod.
			if (uploadPeriod <= 0 || 60 < uploadPeriod) {
				System.err.println(new StringBuilder().append("Illegal upload period for full query logs: ").append(uploadPeriod).toString());
				uploadPeriod = QueryLogManagerUtil.recommendUploadPeriod(uploadPeriod);
			}
			
			// Minutes to milliseconds, e.g. 5 becomes 300000; the long literal keeps the product
			// in long arithmetic.
			this.serverUploadPeriod = uploadPeriod * 60000L;
		}
		finally {
			debug(DEBUG_SERVER_LOG, System.out, "ServerLogManager is initialized.");
			// toString is evaluated only when debugging, so normal runs skip building that text.
			debug(DEBUG_SERVER_LOG, System.out, DEBUG_SERVER_LOG ? this.toString() : "");
		}
	}

	private static void debug(final boolean DEBUG, final PrintStream stream, final String message) {
		if (DEBUG) {
			stream.println(message);
		}
	}
	
	/**
	 * The task keeps its own expected minute instead of trusting the actual fire time, so late or
	 * early runs still stamp logs on minute boundaries.
	 */
	private void enableTimer() {
		applySetting();
		if (this.useServer == false) {
			return;
		}
		final long current = System.currentTimeMillis();
		final long oneMinuteLater = 60000L + current;
		// Start of the minute after the current one: at 10:07:42 this is 10:08:00.
		final long nextMinute = DateUtil.getStartOf(Calendar.MINUTE, oneMinuteLater);
		// Smallest multiple of the period after now, counted from the epoch; with 5 minutes and
		// now at 10:07:42 it is 10:10:00.
		final long nextTime = new Date(current - current % this.serverUploadPeriod + this.serverUploadPeriod).getTime();
		TimerTask timerTask = new TimerTask() {
			long expected			= nextMinute;
			long expectedUpload	= nextTime;
			@Override
			public void run() {
				// Every exception is printed and swallowed so one failed minute does not end the
				// task; an exception escaping a TimerTask stops its Timer thread.
				try {
					final long current = System.currentTimeMillis();
					// A run more than a minute early, as after the clock moved back, is skipped
					// without advancing expected.
					if (current < expected-60000L) {
						return;
					}
					// A run more than a minute late jumps expected to the current minute, so
					// missed minutes are not written.
					if (expected+60000L < current) {
						expected = DateUtil.getStartOf(Calendar.MINUTE, current);
					}
					
					try {
						write(expected);
						// With 300000 ms, 10:10:00 uploads but 10:11:00 does not.
						if (expected % serverUploadPeriod == 0L) {
							upload(expectedUpload);
						}
					}
					finally {
						// Advancing in finally keeps the minute sequence moving even when write or
						// upload throws.
						expected		+= 60000L;
						// The first period boundary after the new expected, so at 10:10:00 with a
						// 5-minute period upload reads logs up to 10:15:00, covering the record
						// just written.
						expectedUpload = expected - expected % serverUploadPeriod + serverUploadPeriod;
					}
				}
				catch (IOException e) {
					e.printStackTrace();
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}
				catch (IRException e) {
					e.printStackTrace();
				}
				catch (ParseException e) {
					e.printStackTrace();
				}
				catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
      };

      this.timer = new Timer(SERVER_LOG_MANAGER_FILE_WRITER);
      // Fixed-rate scheduling can run delayed ticks back to back; the expected-time checks above
      // decide what they write.
      this.timer.scheduleAtFixedRate(timerTask, new Date(nextMinute), 60000L);
    }
	
	/**
	 * Runs on the timer thread and only queues the message; the request carries no job info.
	 */
	private void upload(long expected) throws InterruptedException, IRException, ParseException, IOException {
		final GlobalIdentifier myGid	= NetworkManager.getInstance().getMyGid();
		final GlobalIdentifier adminGid	= NetworkManager.getInstance().getAdminGid();
		
		List<ServerLog> selected = ServerLogFileManager.getInstance().read(null, new Date(expected));
		ServerLog[] arr = selected.toArray(new ServerLog[selected.size()]);
		// The list is emptied after copying, leaving only the array held for the message.
		selected.clear();
		selected =null;
		Dispatcher.getInstance().put2Queue(new ServerLogUploadReqMsg(myGid, adminGid, null, arr));
	}

	/**
	 * Writes nothing and returns false until both the monitor and the network are running.
	 */
	private boolean write(long expected) throws IOException {
		if (!Monitor.getInstance().isRunning()) {
			return false;
		}
		if (!NetworkManager.getInstance().isNetworkStarted()) {
			return false;
		}
		return ServerLogFileManager.getInstance().create(createLog(expected));
	}

	/**
	 * Applies the same running checks and returns true only when at least one stored entry was
	 * deleted.
	 */
	private boolean delete(long expected) throws IOException {
		if (!Monitor.getInstance().isRunning()) {
			return false;
		}
		if (!NetworkManager.getInstance().isNetworkStarted()) {
			return false;
		}
		
		if (ServerLogFileManager.getInstance().delete(null, new Date(expected)) <= 0) {
			return false;
		}
		return true;
	}
	
	
	
	// ========================================================================
	// Override
	// ========================================================================
	
	
	@Override
	protected synchronized int getDataRetentionPeriod() {
		return LogSettingManager.getServerLogDataRetentionPeriod(getSetting());
	}
	
	
	@Override
	protected synchronized void reloadReal() {
		// The timer is rebuilt after the base reload so a changed use flag or upload period takes
		// effect.
		super.reloadReal();
		this.disableTimer();
		this.enableTimer();
	}
	
	
	@Override
	protected synchronized void startComponentReal() {
		super.startComponentReal();
		this.disableTimer();
		this.enableTimer();
		
	}

	@Override
	protected synchronized void stopComponentReal() {
		// The base stop runs even if cancelling the timer throws.
		try {
			this.disableTimer();
		}
		finally {
			super.stopComponentReal();
		}
	}
	
	@Override
	protected AbstractLogDB getHandler() {
		return this.serverLogDB;
	}

	@Override
	protected boolean isDebug() {
		return DEBUG_SERVER_LOG;
	}
}
