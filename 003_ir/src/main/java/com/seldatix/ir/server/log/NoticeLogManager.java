/*
 * Notice log manager on top of AbstractGeneralLogManager, supplying the notice log database
 * handler, the notice retention period taken from the current log setting, and its own debug flag.
 * The single instance is created lazily under the class lock.
 */
package com.seldatix.ir.server.log;

import com.seldatix.ir.common.database.handler.AbstractLogDB;
import com.seldatix.ir.common.database.handler.NoticeLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.manager.LogSettingManager;
import com.seldatix.ir.util.common.IrProperties;

/**
 * 상태 변화에 대한 로그 제어 모듈 
 */

public class NoticeLogManager extends AbstractGeneralLogManager {

	/**
	 * True when general log debugging is on or the notice debug key is set, and fixed at class
	 * load.
	 */
	private static final boolean DEBUG_NOTICE_LOG = DEBUG_LOG || IrProperties.isDebug("com.seldatix.ir.server.log.notice");
	private final NoticeLogDB noticeLogDB = new NoticeLogDB();

	// 싱글턴
	private static NoticeLogManager instance = null;
	public static synchronized NoticeLogManager getInstance() throws IRException {
		if (instance == null) {
			instance = new NoticeLogManager();
		}
		return instance;
	}
	
	protected NoticeLogManager() throws IRException {
		// 이 클래스는 싱글턴임
	}

	@Override
	protected int getDataRetentionPeriod() {
		return LogSettingManager.getNoticeLogDataRetentionPeriod(getSetting());
	}

	@Override
	protected AbstractLogDB getHandler() {
		return noticeLogDB;
	}
	
	@Override
	protected boolean isDebug() {
		return DEBUG_NOTICE_LOG;
	}
}
