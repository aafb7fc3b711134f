/*
 * Holds one shared file manager for click-document ranking debug logs, whose files are named from
 * the raw.clkrank prefix, the .log suffix and the shared date format.
 */
package com.seldatix.ir.server.log.feedback.debug;

import com.seldatix.ir.server.log.AbstractLogFileNameFormatter;
import com.seldatix.ir.server.log.feedback.FeedbackLogFileManager;

final class ClickDocumentRankingDebugFileManager extends FeedbackLogFileManager {
	private static final String PREFIX = "raw.clkrank";
	private static final String POSTFIX = ".log";
	
	/**
	 * Created eagerly when the class loads; the private constructor leaves getInstance as the way
	 * to reach it.
	 */
	private static ClickDocumentRankingDebugFileManager instance = new ClickDocumentRankingDebugFileManager(
			new AbstractLogFileNameFormatter(PREFIX, POSTFIX, AbstractLogFileNameFormatter.DATE_FORMAT) {

			});
	
	private ClickDocumentRankingDebugFileManager(
			AbstractLogFileNameFormatter logFormatter) {
		super(logFormatter);
	}
	
	public static ClickDocumentRankingDebugFileManager getInstance() {
		return instance;
	}
}
