/*
 * Builds one fresh set of feedback containers by reflection, one instance per class name in the
 * fixed list and in list order.
 */
package com.seldatix.ir.server.feedback;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.server.feedback.container.KeywordFeedbackContainer;
import com.seldatix.ir.server.feedback.container.WholeFeedbackContainer;

public class FeedbackFactory {

	/**
	 * FeedbackManager.put writes to positions 0 and 1 directly, so this list needs at least two
	 * entries. The manager also maps each method name to its position here, so reordering the list
	 * changes which container each index points to.
	 */
	private static String[] containers = new String[]{
		WholeFeedbackContainer.class.getName(),
		KeywordFeedbackContainer.class.getName() };
	
	public static FeedbackContainer[] createContainers() throws IRException {
		
		FeedbackContainer[] cons = new FeedbackContainer[containers.length];
		for (int i = 0; i < containers.length; i++) {
			String className = containers[i];
			
			try {
				// Uses the no-argument constructor. Any reflective failure is wrapped in an
				// IRException and aborts the whole call, so a partly filled array is never
				// returned.
				cons[i] = (FeedbackContainer) Class.forName(className).newInstance();
			} catch (InstantiationException e) {
				throw new IRException(IRException.ERROR, "Cannot create FeedbackContainer for given class : " + className, e);
			} catch (IllegalAccessException e) {
				throw new IRException(IRException.ERROR, "Cannot create FeedbackContainer for given class : " + className, e);
			} catch (ClassNotFoundException e) {
				throw new IRException(IRException.ERROR, "Cannot create FeedbackContainer for given class : " + className, e);
			}
		}
		
		return cons;
	}
}
