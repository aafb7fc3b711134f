package com.seldatix.ir.server.log.feedback;

import com.seldatix.ir.server.log.AbstractLogFileNameFormatter;
import com.seldatix.ir.server.log.CollectionProfile;
import com.seldatix.ir.util.common.StringUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 피드백 로그 파일 관리자
 * <p>
 * 		getRotatePre, getInterPre, getFinalPre : 각 피드백별로 파일 명 Prefix 명시 
 */
public abstract class FeedbackDataLogger<T extends WritableFeedback> {
	
	public static final String DEFAULT_PROFILE = "DEFAULT";
	public static final String POSTFIX = ".dat";

	private SimpleDateFormat dateFormat;
	/**
	 * One lock guards every write and select. The shared SimpleDateFormat is not thread-safe and
	 * is used inside the select filter.
	 */
	private Lock lock;
	
	/**
	 * dateFormatString must match the time stamp in the file names, because select parses names
	 * with it.
	 */
	public FeedbackDataLogger(final String dateFormatString) {
		dateFormat = new SimpleDateFormat(dateFormatString);
		lock = new ReentrantLock();
	}
	
	/**
	 * 로그 수집파일에 피드백로그를 기록한다. 
	 * 기록 시간에 해당하는 회전 파일을 열어 기록한 뒤 닫는다. 
	 * <p>
	 * 
	 * @param time 기록 시간
	 * @param feedbacks
	 * @param cp
	 * @throws IOException
	 */
	public void writeRotate(Date time, T[] feedbacks, CollectionProfile cp) throws IOException {
		lock.lock();
		try {
			String collection = cp.getCollection();
			String profile = cp.getProfile();
			// An empty profile is stored under DEFAULT, so its files are named collection.DEFAULT.
			if(StringUtil.isEmpty(profile)) {
				profile = DEFAULT_PROFILE;
			}
			FeedbackLogFileManager profileManager = getRotateManager(collection, profile);

			profileManager.openFile(time);
			// The rotate file is always closed, even when serialize throws part way through the
			// array.
			try {
				OutputStream os = profileManager.getFileOs();
				for(T feedback:feedbacks) {
					feedback.serialize(os);
				}
			} finally {
				profileManager.closeFile();
			}
		} finally {
			lock.unlock();
		}
	}
	
	/**
	 * 로그 수집파일로 여러개의 로그를 기록한다. 
	 * 
	 * @param manager 피드백 로그 파일 관리자
	 * @param feedbacks 피드백 로그
	 * @throws IOException
	 */
	public void write(FeedbackLogFileManager manager, T[] feedbacks) throws IOException {
		lock.lock();
		try {
			OutputStream os = manager.getFileOs();
			for(T feedback:feedbacks) {
				feedback.serialize(os);
			}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * containName을 포함하는 파일 중 
	 * from ≤ 파일명에 명시된 시간 < to 인 파일을 반환한다. (null이면 제한 없음)
	 * 
	 * @param containName 파일에 포함되어있는지 여부를 확인할 문자열 
	 * @param from 조회할 파일 시작시간
	 * @param to 조회할 파일 종료시간
	 * @return
	 */
	public final File[] select(final String containName, final Date from, final Date to) {
		lock.lock();
		try {
			File[] files = FeedbackLogDirectoryManager.LOG_DIRECTORY.listFiles(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					if(dir.equals(FeedbackLogDirectoryManager.LOG_DIRECTORY) && name.contains(containName)) {
						try {
							// The +1 skips the one separator character after containName. The
							// stamp is the text from there up to the last dot.
							int startIdx = name.indexOf(containName) + containName.length() + 1;
							int endIdx = name.lastIndexOf(".");
							// Names with no room for a stamp are rejected before parsing.
							if(endIdx <= startIdx) { return false; }
								Date parse = dateFormat.parse(name.substring(startIdx, endIdx));
							// from is inclusive and to is exclusive; a null bound is open. A name
							// whose stamp does not parse is left out.
							if((from == null || from.compareTo(parse) <= 0) && (to == null || parse.compareTo(to) < 0)) {
								return true;
							}
						} catch (ParseException e) {
						}
					}
					return false;
				}
			});
			
			// File.listFiles returns null when the directory cannot be listed: then no file is selected.
			return files == null ? new File[0] : files;
		} finally {
			lock.unlock();
		}
	}
	
	// Rotate, Inter, Final, FinalAdmin 순서의 Prefix
	//*******
	
	public abstract String getRotatePre();

	public abstract String getInterPre();

	public abstract String getFinalPre();

	public abstract String getAdminFinalPre();
	
	//*******

	public FeedbackLogFileManager getRotateManager(String collection, String profile) {
		return getManager(collection, profile, getRotatePre());
	}
	
	public FeedbackLogFileManager getInterManager(String collection, String profile) {
		return getManager(collection, profile, getInterPre());
	}
	
	public FeedbackLogFileManager getFinalManager(String collection, String profile) {
		return getManager(collection, profile, getFinalPre());
	}

	public FeedbackLogFileManager getAdminFinalManager(String collection, String profile) {
		return getManager(collection, profile, getAdminFinalPre());
	}

	protected FeedbackLogFileManager getManager(String collection, String profile, String middle) {
		String pre = getPrefix(collection, profile);
		// A new manager is built on every call. Its names are collection.profile + middle, a time
		// stamp and .dat.
		return new FeedbackLogFileManager(new AbstractLogFileNameFormatter(pre + middle, POSTFIX, AbstractLogFileNameFormatter.DATE_TIME_FORMAT) {}) {};
	}
	
	/**
	 * 피드백 로그 파일의 prefix 값 
	 * - 컬렉션명과 프로파일명으로 구성되는 파일 prefix  
	 * 
	 * @param collection 피드백 컬렉션명 
	 * @param profile 피드백 프로파일명 
	 * @return
	 */
	public static String getPrefix(String collection, String profile) {
		// For example, "news" and "DEFAULT" give "news.DEFAULT".
		return collection+"."+profile;
	}
}
