package com.seldatix.ir.server.log;

import com.seldatix.ir.common.database.entity.FullQueryLog;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Date;

/**
 * 전체 검색 쿼리 로그 파일 처리 모듈
 */
final class FullQueryLogFileManager extends AbstractLogFileManager {
	
	private static final FullQueryLogFileManager instance = new FullQueryLogFileManager(FullQueryLogFileNameFormatter.getInstance());
	
	FullQueryLogFileManager(AbstractLogFileNameFormatter formatter) {
		super(formatter);
	}
	
	/**
	 * @return 인스턴스를 반환한다.
	 */
	public static FullQueryLogFileManager getInstance() {
		return instance;
	}
	
	/**
	 * 전체 검색 쿼리 로그를 파일에 쓴다.
	 * 
	 * @param log
	 * @exception IOException 
	 */
	synchronized void write(FullQueryLog log) throws IOException {
		ensureOpen();
		// Serialized straight to the stream with no flush here.
		log.serialize(getOs());
	}
	
	/**
	 * 데이터베이스에 삽입되지 않은 전체 검색 쿼리 로그를 반환한다.
	 * 
	 * @return 데이터베이스에 삽입되지 않은 로그 목록
	 * @exception IOException
	 */
	synchronized File[] listDelayed() throws IOException {
		ensureOpen();
		// ensureOpen runs first so that getTime refers to the currently open file. The select is
		// bounded by that file's time.
		return select(null, new Date(getTime().getTime()));
	}
	
	/**
	 * Returns how many files were actually removed. Files that fail to delete are only left out of
	 * the count, and an empty collection gives 0.
	 */
	synchronized int delete(Collection<File> files) {
		int d = 0;
		for (File f : files) {
			d += f.delete() ? 1 : 0;
		}
		return d;
	}

	@Override
	protected File getDirectory() {
		return LogDirectoryManager.LOG_DIRECTORY;
	}
}
