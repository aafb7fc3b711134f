/*
 * Handles an external request carrying an array of collection IDs and answers with one monitor per
 * ID, in the same order, looked up through TaskManager. The reply is an ArrayT over the monitor
 * array, sent with response code 0.
 */
package com.seldatix.ir.server.msg.management.status;

import com.seldatix.ir.common.database.entity.CollectionMonitor;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageGetCollectionMonitors extends ExtNetMessage {

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws IRException, InterruptedException {
				ArrayT tempRequest = (ArrayT) m_ExtRequest;
				String[] collections = StringT.convert(tempRequest.value);
				CollectionMonitor[] cms = new CollectionMonitor[collections.length];
				ArrayT arrayT = new ArrayT(cms);

				// Example: a request of ["a", "b"] fills cms[0] with the monitor for "a" and
				// cms[1] with the monitor for "b". An empty request gives an empty array.
				int cmIndex = 0;
				for (String collection : collections) {
					CollectionMonitor monitor = TaskManager.getInstance().getMonitor(collection);
					cms[cmIndex++] = monitor;
				}
				ExtMessageGetCollectionMonitors.this.send(new ExtResponse(0, arrayT));
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new ExtMessageGetCollectionMonitors();
	}
}
