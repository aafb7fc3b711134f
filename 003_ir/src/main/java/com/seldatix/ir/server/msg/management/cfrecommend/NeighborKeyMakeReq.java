/*
 * Builds neighbor keys for one collection on the receiving node. The body carries the collection
 * ID, a type character and a maximum neighbor count. All three are passed to NeighborKeysMaker
 * together with the path of the collection's feedback log directory. After the body has been read,
 * the runnable builds, closes the maker if one was created, and dispatches a NeighborKeyMakeRes
 * with the outcome from a finally block.
 */
package com.seldatix.ir.server.msg.management.cfrecommend;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.log.feedback.FeedbackLogDirectoryManager;
import com.seldatix.ir.server.recommend.index.NeighborKeysMaker;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;

import java.io.File;

public class NeighborKeyMakeReq extends NxMessage {

	public NeighborKeyMakeReq() {
	}

	public NeighborKeyMakeReq(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String collectionID, char type, int maxNeighbor) {
		super(source, destination, jobInfo);

		// Slot 0 holds the collection ID, slot 1 the type char and slot 2 the maximum neighbor
		// count. They are read back by getCollection, getType and getMaxNeighbor.
		body = new Message(3);
		body.setString(0, collectionID);
		body.setChar(1, type);
		body.setInt(2, maxNeighbor);
	}

	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable(destination, source, jobInfo) {
			@Override
			public void runReal() throws InterruptedException, IRException {
				// Starts as false; set to true only once the build has completed.
				boolean success = false;
				String collection = getCollection();
				char type = getType();
				int maxNeighbor = getMaxNeighbor();

				NeighborKeysMaker maker = null;

				try {
					System.out.println("\u25c6 NeighborKeysMaker Start (" + collection + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					// The path has the same form as in KeyIdListMakeReq, but no source file is
					// looked up here. The maker receives only the directory prefix.
					String prefix = FeedbackLogDirectoryManager.getLogDirectory() + File.separator + collection;
					maker = new NeighborKeysMaker(prefix, collection, type, maxNeighbor);
					maker.build();
					success = true;
					System.out.println("\u25c6 NeighborKeysMaker Finished (" + collection + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				} catch (IRException e) {
					e.printStackTrace();
					success = false;
				} finally {
					// close runs whenever the constructor returned, including when build itself
					// threw.
					if (maker != null) {
						maker.close();
					}

					Dispatcher.putMessageIfAvailable(new NeighborKeyMakeRes(source, destination, jobInfo, new BooleanT(success)));
				}

			}

			private int getMaxNeighbor() {
				return NeighborKeyMakeReq.this.body.getInt(2);
			}

			private char getType() {
				return NeighborKeyMakeReq.this.body.getChar(1);
			}

			private String getCollection() {
				return NeighborKeyMakeReq.this.body.getString(0);
			}

		};
	}

	@Override
	public Transmitable getInstance() {
		return new NeighborKeyMakeReq();
	}

}
