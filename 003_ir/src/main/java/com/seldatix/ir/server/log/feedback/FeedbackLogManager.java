package com.seldatix.ir.server.log.feedback;

import com.seldatix.ir.common.database.entity.feedback.FeedbackLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.server.KeywordNormalizer;
import com.seldatix.ir.server.log.AbstractLogManager;
import com.seldatix.ir.server.log.StringAmnesia;
import com.seldatix.ir.util.common.StringUtil;

import java.io.PrintStream;
import java.util.Timer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * <pre>
 * 1. 개요 
 *   피드백 로깅을 담당하는 모듈 
 * 2. 사용법 
 *   FeedbackLogManager.getInstance().log([FeedbackLog 객체])
 * 3. 특이사항
 *   1) 피드백 로깅시 설정에서 정의된 로거들에 로깅을 요청한다. 
 * </pre>
 */
public class FeedbackLogManager extends AbstractLogManager {
	/**
	 * Created lazily under the class lock in getInstance and never reset, so this class has at
	 * most one manager.
	 */
	private static FeedbackLogManager instance;

	/** Raw 단위로 로깅을 담당한다. */
	private FeedbackRawLogger[] loggers = null;
	private Timer timer;

	private boolean running;

	/**
	 * readLock is held by log calls and writeLock by applySetting; both come from one
	 * ReentrantReadWriteLock.
	 */
	private final Lock readLock;
	private final Lock writeLock;
	/**
	 * fileLock is a separate lock passed to every used logger at start.
	 */
	private final Lock fileLock;
	
	private KeywordNormalizer keywordNormalizer;

	/** 
	 * 생성자
	 * @throws IRException 
	 * */
	private FeedbackLogManager() throws IRException {		
		ReadWriteLock lock = new ReentrantReadWriteLock();
		readLock = lock.readLock();
		writeLock = lock.writeLock();
		fileLock = new ReentrantLock();
		
		this.loggers = FeedbackRawLoggerFactory.getLoggers();
		this.running = false;
	}

	/**
	 * FeedbackLogManager 객체를 반환한다. 
	 * @return FeedbackLogManager 객체 
	 * @throws IRException 
	 */
	public synchronized static FeedbackLogManager getInstance() throws IRException {
		if(instance == null) {
			instance = new FeedbackLogManager();
		}
		return instance;
	}	

	/**
	 * 디버깅용 정보를 출력할지 여부를 반환한다. 
	 * @return 디버깅용 정보를 출력할지 여부 
	 */
	protected boolean isDebug() {
		return DEBUG_LOG;
	}

	/** 
	 * FeedbackLogManager 를 중지한 뒤 다시 기동한다. 
	 */
	@Override
	protected void reloadReal() throws IRException, InterruptedException {
		stopComponentReal();
		startComponentReal(true);
	}

	/** 
	 * FeedbackLogManager 가 기동된다. 
	 */
	@Override
	protected void startComponentReal() throws IRException, InterruptedException {
		startComponentReal(false);
	}

	protected synchronized void startComponentReal(boolean inReload) throws IRException {
		// A second start while running does nothing; reload calls stop first, so running is false
		// by then.
		if(running) {
			return;
		}

		debug(DEBUG_LOG, System.out, "Start Feedback Log Manager...");

		// Settings go to the loggers before they are initialized, so they start with the current
		// feedback setting.
		applySetting();
		// A new timer on every start is required because stop cancels the old one, and a cancelled
		// Timer cannot schedule tasks.
		this.timer = new Timer("FeedbackLogManager");

		for(FeedbackRawLogger logger : loggers) {
			if(logger.isUse()) {
				logger.initialize(timer, fileLock);
			}
		}
		running = true;

		debug(DEBUG_LOG, System.out, "Feedback Log Manager started...");
	}

	/**
	 * FeedbackLog 를 로깅한다.
	 * 설정에 맞추어 키워드를 정규화한 뒤 각 로거에 전달한다. 
	 * @param log FeedbackLog 객체  
	 * @throws InterruptedException 인터럽션이 발생할 경우, 예외처리한다.
	 */
	public void log(FeedbackLog log) throws InterruptedException {
		// Many log calls may run at once, but none overlaps applySetting replacing the loggers'
		// settings or the normalizer.
		readLock.lock();
		try {
			// 컬렉션 이름을 intern화 한다.
			String collection = StringAmnesia.getInstance().memorize(log.getCollection());
			// A record with an empty or unknown collection is dropped with a warning and reaches
			// no logger.
			if(StringUtil.isEmpty(collection)|| CoreService.getInstance().getCollectionService(collection) == null){
				System.out.println(new StringBuilder("[WARN] [FeedbackLogManager] ").append(collection).append(" collection does not exist.").toString());
				return;
			}
			
			String profile = StringAmnesia.getInstance().memorize(log.getProfile());
			
			// QueryKeyword 정보를 변환한다.
			char[] logKeyword = keywordNormalizer.normalize(log.getKeywords().toCharArray());					

			// 변환된 키워드를 intern화 한다.
			String logKeywordStr = StringAmnesia.getInstance().memorize(logKeyword);

			String documentId = StringAmnesia.getInstance().memorize(log.getClickedId());

			// 클릭 수 정보를 저장한다. 
			int clickCount = log.getClickCount();

			// 변환된 정보를 FeedbackLog 에 저장한다. 
			log.setCollection(collection);
			log.setProfile(profile);
			log.setKeywords(logKeywordStr);
			log.setClickedId(documentId);
			// Every logger gets the call whether or not isUse is set; the click count is passed
			// alongside the record.
			for(FeedbackRawLogger logger : loggers) {
				logger.log(log, clickCount);
			}
		} finally {
			readLock.unlock();
		}
	}

	/** FeedbackLogManager 설정을 변경한다. */
	private void applySetting() throws IRException {
		writeLock.lock();
		try {
			for(FeedbackRawLogger logger : loggers) {
				logger.set(getSetting().getFeedbackSetting());
			}
			keywordNormalizer = new KeywordNormalizer(getSetting().getFeedbackSetting().getQueryLogKeywordSetting());
		} finally {
			writeLock.unlock();
		}
	}

	@Override
	protected void stopComponentReal() throws IRException, InterruptedException {
		// running is cleared first so that the start following a stop is not skipped.
		running = false;
		this.timer.cancel();

		for(FeedbackRawLogger logger : loggers) {
			if(logger.isUse()) logger.close();
		}
	}

	private static void debug(boolean option, PrintStream stream, String string) {
		if(option) stream.println(string);
	}

}
