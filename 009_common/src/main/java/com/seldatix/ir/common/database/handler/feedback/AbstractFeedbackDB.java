package com.seldatix.ir.common.database.handler.feedback;

import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;

/**
 * 피드백(사용성 통계) 테이블 핸들러의 공통 부모.
 */
public abstract class AbstractFeedbackDB {

	protected static final RdbmsProperties PROPERTIES = RdbmsPropertiesFactory.load();

	protected static final String PREFIX = PROPERTIES.getPrefix();

	/**
	 * The registration time of rows written now, in milliseconds.
	 */
	protected long getRegDate() {
		return System.currentTimeMillis();
	}
}
