/*
 * Handles a request to apply changed settings on the receiving server. Its runnable first asks
 * SettingManagerClient whether this server's own server setting was updated. If it was, the
 * runnable queues a success reply and restarts the whole server. Otherwise it reloads collection
 * destinations, indexing status, the server list, broker state (on broker nodes only) and core
 * settings, then queues the same success reply. Either way the reply is a
 * ProcessModifiedSettingResMsg whose flag is always true.
 */
package com.seldatix.ir.server.msg.statuschange;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.common.ServerRestarter;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

@Deprecated
public class ProcessModifiedSettingReqMsg extends NxMessage{
	public ProcessModifiedSettingReqMsg() {
		super();
	}
	
	/**
	 * The request carries no payload, so the body is an empty zero-slot Message.
	 */
	public ProcessModifiedSettingReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo) {
		super(false, source, destination, jobInfo, null);
		body = new Message(0);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable(destination, source, jobInfo) {

			@Override
			public void runReal() throws InterruptedException, IRException {
				final String server = NetworkManager.getInstance().getMyServerName();
				// The key is built from this process's own server name, so only a change to this
				// server's setting takes the restart branch; changes that concern other servers go
				// to the reload branch.
				final boolean isServerSettingModified = SettingManagerClient.getInstance().isUpdated(SettingKey.createServerSettingKey(server));
				
				if (isServerSettingModified) {
					// The reply is queued before restart() is called, so the requester is answered
					// before this server goes down; a restart that fails with an exception still
					// leaves the success reply queued.
					final ProcessModifiedSettingResMsg resMsg = new ProcessModifiedSettingResMsg(source, destination, jobInfo, true);
					Dispatcher.putMessageIfAvailable(resMsg);

					System.out.println("ServerSetting is modified, restart Server ... ");
					ServerRestarter.getInstance().restart();
				} else {
					// Collection destinations are reloaded before IndexingStatus, which is rebuilt
					// from the collection list CoreSettingService returns at this moment.
					CollectionDestinationFactory.reload();
					IndexingStatus.reload(CoreSettingService.getInstance().getCollectionList());
					NetworkManager.getInstance().reloadServers();
					
					// Only a process configured as a broker has broker state to reload; other
					// nodes skip it.
					if (IrProperties.isBroker()) {
						BrokerManager.getInstance().reload();
					}
					
					CoreService.getInstance().reloadSettings();
					
					// The reply is reached only after every reload above returns; an exception
					// from any of them leaves it unsent.
					final ProcessModifiedSettingResMsg resMsg = new ProcessModifiedSettingResMsg(source, destination, jobInfo, true);
					Dispatcher.putMessageIfAvailable(resMsg);
				}
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		// Returns a new instance from the no-argument constructor, so no source, destination, job
		// info or body is set here.
		return new ProcessModifiedSettingReqMsg();
	}

}
