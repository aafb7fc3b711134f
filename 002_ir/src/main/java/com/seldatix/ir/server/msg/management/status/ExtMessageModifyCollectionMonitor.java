/*
 * Applies a collection monitor sent by an external client through TaskManager. When
 * IrProperties.USE_DB is set it uses a pooled database connection, and otherwise the overload
 * without a connection. The reply is a BooleanT telling whether the monitor TaskManager returns
 * equals the request apart from dates.
 */
package com.seldatix.ir.server.msg.management.status;

import com.seldatix.ir.common.database.entity.CollectionMonitor;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;

public class ExtMessageModifyCollectionMonitor extends ExtNetMessage {

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			
			@Override
			public void runReal() throws IRException, InterruptedException {
				
				CollectionMonitor request = (CollectionMonitor) (m_ExtRequest);
				
				CollectionMonitor monitor = null;
				try {
					if(IrProperties.USE_DB){
						// The connection is released in finally, so it returns to the pool even if
						// setAndGetMonitor throws.
						Connection conn = ConnectionPool.getInstance().acquire();
						try{
							monitor = TaskManager.getInstance().setAndGetMonitor(conn, request);
						}finally{
							ConnectionPool.getInstance().release(conn);
						}
					}
					else{
						monitor = TaskManager.getInstance().setAndGetMonitor(request);
					}
				} catch (SQLException e) {
					// The SQLException is rethrown as a RuntimeException that carries only its
					// message.
					throw new RuntimeException(e.getMessage());
				}finally{
					// The reply is sent from finally, so it goes out even when an exception is
					// thrown. In that case monitor is still null and the comparison is made
					// against null.
					ExtMessageModifyCollectionMonitor.this.send(new ExtResponse(0, new BooleanT(request.equalsExceptDate(monitor))));
				}
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new ExtMessageModifyCollectionMonitor();
	}
}
