/*
 * Answers an external request for a collection's integrated layout. It reads the collection ID
 * from the request, asks BrokerManager for the child IDs, and replies with three fields:
 * isVirtual, isUnion and the child IDs as an array. The reply is sent from a finally block. The
 * caller gets code 1 with data on success, or -1 if any exception occurred after the ID was read.
 */
package com.seldatix.ir.server.msg.management.dictionary.integrated;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageIntegratedInfo extends ExtNetMessage {

	public ExtMessageIntegratedInfo() {
		// do nothing
	}

	public Transmitable getInstance() {
		return new ExtMessageIntegratedInfo();
	}

	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			public void runReal() throws InterruptedException, IRException {
				DataT dataT = (DataT) ExtMessageIntegratedInfo.this.m_ExtRequest;
				String collectionId = ((StringT) dataT.get("collectionId")).value;

				boolean returnSuccess = false;
				boolean isVirtual = false;
				boolean isUnion = false;
				StringT[] childrenIds = null;
				try {
					// A null result means the collection has no children. In that case the reply
					// keeps isVirtual and isUnion false and sends an empty array rather than null.
					String[] ids = BrokerManager.getInstance().getChildIds(collectionId);
					if (ids != null) {
						childrenIds = new StringT[ids.length];
						for (int i = 0; i < ids.length; i++) {
							childrenIds[i] = new StringT(ids[i]);
						}

						// The union flag is looked up only when children exist, so a collection
						// without children always reports isUnion as false.
						isUnion = BrokerManager.getInstance().getBrokerInfo(collectionId).useUnion();

						isVirtual = true;

					} else {
						childrenIds = new StringT[0];
					}

					returnSuccess = true;

				} catch (Exception e) {
					System.out.println("[ExtMessageIntegratedInfo] : Cannot get integrated info.");
					returnSuccess = false;
					e.printStackTrace();
				} finally {
					ExtResponse res = null;
					if (returnSuccess) {
						DataT resT = new DataT(3);
						resT.put("isVirtual", new BooleanT(isVirtual));
						resT.put("isUnion", new BooleanT(isUnion));
						resT.put("integratedInfo", new ArrayT(childrenIds));

						res = new ExtResponse(1, resT);

					} else {
						res = new ExtResponse(-1);
					}

					ExtMessageIntegratedInfo.this.send(res);
				}
			}
		};
	}

}
