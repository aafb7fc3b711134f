/*
 * Asks servers to reload one collection's setting. sendClear builds one message per server known
 * to NetworkManager, each carrying the collection ID in body slot 0, and hands each one to the
 * dispatcher. On arrival, the runnable reads that ID back and calls migrateCollectionSetting on
 * the local setting client.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.util.Iterator;
import java.util.Set;

/**
 * Collection 설정을 변경하기 위해 다음 메시지를 전송한다.
 * 
 * 메시지를 받은 각 서버는 해당 Collection의 설정을 migrate한다.
 */
public class MigrateCollectionSettingReqMsg extends NxMessage {

	public MigrateCollectionSettingReqMsg(GlobalIdentifier source, 
					 GlobalIdentifier destination,
					 String collectionID) {
		super(source, destination);

		this.body = new Message(1);
		this.body.setString(0, collectionID);
	}

	public MigrateCollectionSettingReqMsg()
	{}

	public static final void sendClear(String collectionID) throws InterruptedException {
		// The list is used as NetworkManager reports it, so this server also gets a message if it
		// appears in that list.
		Set<GlobalIdentifier> serverList = NetworkManager.getInstance().getServerList();

		Iterator<GlobalIdentifier> iter = serverList.iterator();
		GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
		
		while(iter.hasNext()) {
			GlobalIdentifier dest = iter.next();

			MigrateCollectionSettingReqMsg msg = new MigrateCollectionSettingReqMsg(myGid, dest, collectionID);

			// Each destination gets its own message; the loop continues through every server
			// unless this call throws.
			Dispatcher.putMessageIfAvailable(msg);
		}
	}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			
			@Override
			public void runReal() throws InterruptedException, IRException {
				// Read from the enclosing message's body, where the constructor stored the
				// collection ID.
				String collectionID = MigrateCollectionSettingReqMsg.this.body.getString(0);

				//변경되었으니 변경 정보를 설정에 가져온다.
				SettingManagerClient.getInstance().migrateCollectionSetting(collectionID);
			}
			
			// Nothing needs cleaning up after the migration.
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new MigrateCollectionSettingReqMsg();
	}
}
