/*
 * Initializes a collection on its mirror servers first and then on the local node. When mirroring
 * is enabled, the runnable picks the mirrors to use and sends each one an
 * InitializeCollectionRealReqMsg tied to its own future. It waits on all of them and throws a
 * fatal IRException if any mirror failed. Only after that does it initialize the local collection
 * service, clear its cache and send an InitializeCollectionResMsg with the result. getMirrorList
 * narrows the mirror set when the mirror-delay option applies.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.Mirror;
import com.seldatix.ir.common.setting.collection.MirrorSettingType;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.cache.msg.CacheClearMsg;
import com.seldatix.ir.server.msg.IndexFailOverRunnable;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.util.ArrayList;
import java.util.List;

public class InitializeCollectionReqMsg extends NxMessage {

	public InitializeCollectionReqMsg() {
	}

	public InitializeCollectionReqMsg(GlobalIdentifier src, GlobalIdentifier dest, JobInfo jobInfo, String collectionID) {
		super(src, dest, jobInfo);

		this.body = new Message(4);
		this.body.setString(0, collectionID);
	}

	@Override
	public String getCollectionID() {
		return this.body.getString(0);
	}

	@Override
	public Transmitable getInstance() {
		return new InitializeCollectionReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		FailOverRunnable fr = new FutureFailOverRunnable(super.destination, super.source, super.jobInfo, 'I') {
			public void runReal() throws IRException, InterruptedException {
				boolean initClear = false;
				boolean initError = false;
				String serverName = "";
				String collectionID = body.getString(0);
				CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
				CollectionSetting cSetting = cs.getSetting();
				serverName = cSetting.getServer();
				NetworkManager networkManager = NetworkManager.getInstance();

				MirrorSettingType mirrorSetting = cSetting.getMirrorSetting();
				// Mirroring is skipped entirely when the setting is absent, turned off or lists no
				// mirrors; the code then goes straight to local initialization.
				if (mirrorSetting != null && mirrorSetting.isUseMirror() && mirrorSetting.getMirror() != null) {
					IndexingStatus.getInstance(collectionID).set(5, -1, System.currentTimeMillis());
					List<Mirror> mirrorList = getMirrorList(mirrorSetting.getMirror());

					/** 미러 서버가 동작중일 때만 실행 **/
					int mirrorSize = mirrorList.size();
					// The arrays are parallel: index m refers to the same mirror in mirrorList,
					// the future list, the future ID list and the target gids.
					FutureData[] futureDataList = new FutureData[mirrorSize];
					int[] futureIdList = new int[mirrorSize];
					GlobalIdentifier[] mirrorServerGids = new GlobalIdentifier[mirrorSize];
					// All futures are registered before any request is dispatched. Each JobInfo
					// below pairs this job's ID with that mirror's future ID, so each reply lands
					// in its own slot.
					for (int m = 0; m < mirrorSize; m++) {
						futureDataList[m] = new FutureData("InitializeCollectionRealReqMsg-" + m, m);
						futureIdList[m] = addFuture(futureDataList[m]);
					}
					for (int m = 0; m < mirrorSize; m++) {
						Mirror mirror = mirrorList.get(m);
						String mirrorServer = mirror.getName();
						GlobalIdentifier mirrorSource = networkManager.getMyGid();
						GlobalIdentifier mirrorDest = networkManager.getServerGid(mirrorServer);
						mirrorServerGids[m] = mirrorDest;
						System.out.println("Mirror destination server [" + mirrorServer + "][" + mirrorDest + "]");
						boolean hasRepository = mirror.isHasRepository();
						JobInfo jobInfo = new JobInfo(getJobID(), futureIdList[m]);
						InitializeCollectionRealReqMsg initializeCollectionRealReqMsg = new InitializeCollectionRealReqMsg(mirrorSource, mirrorDest, jobInfo, collectionID, mirrorServer, hasRepository);
						Dispatcher.putMessageIfAvailable(initializeCollectionRealReqMsg);
					}
					FutureData.take(futureDataList);
					for (int m = 0; m < mirrorSize; m++) {
						// A mirror counts as initialized only with a non-negative error code and
						// a true success flag. One failing mirror fails the whole request.
						if (futureDataList[m].errorCode() >= 0 && futureDataList[m].extractData() != null && futureDataList[m].extractData().getBoolean(0)) {
							System.out.println("### [" + mirrorList.get(m).getName() + "] Collection initialize.");
						} else {
							System.out.println("### [" + mirrorList.get(m).getName() + "] Cannot initialize collection.");
							initError = true;
						}
					}
					// For example, with mirrors A and B where B replies false, initError is true
					// and this exception is thrown. Local initialization then never runs, and no
					// InitializeCollectionResMsg is sent from here.
					if (initError) {
						System.out.println("◆  Cannot initialize colleciton for all mirror destination servers, An Error was occurred.");
						throw new IRException(IRException.FATAL, "Cannot initialize collection.", ProfileKey.getKey(collectionID));
					}
				}

				// With an empty mirror list, for instance when every mirror was excluded, both
				// loops do nothing, initError stays false and this block still runs.
				if (!initError) {
					try {
						cs.initializeService(1000);
						CacheClearMsg.sendClear(collectionID);
						initClear = true;
					} catch (IRException e) {
						e.printStackTrace();
						initClear = false;
					}
				}
				// The reply goes to the source of the outer request. It is qualified with
				// InitializeCollectionReqMsg.this because the runnable has its own source field.
				Dispatcher.putMessageIfAvailable(new InitializeCollectionResMsg(super.source, InitializeCollectionReqMsg.this.source, super.jobInfo, initClear));
			}

			// Returns the list unchanged unless the mirror-delay option is on for this collection.
			// In that case only mirrors whose gid isAlive reports as live are kept, and the names
			// of the dropped ones are joined into a single ERROR that is passed to
			// failoverReporting.
			private List<Mirror> getMirrorList(List<Mirror> mirrorList) throws InterruptedException, IRException {

				if (!IndexFailOverRunnable.isMirrorDelay(getCollectionID())) {
					return mirrorList;
				}

				List<Mirror> realMirrorList = new ArrayList<Mirror>();
				NetworkManager networkManager = NetworkManager.getInstance();

				StringBuffer msg = new StringBuffer();

				for (Mirror mirror : mirrorList) {
					if (isAlive(networkManager.getServerGid(mirror.getName()))) {
						realMirrorList.add(mirror);
					} else {
						System.out.println("### [" + mirror.getName() + "] server was excluded by mirror-delay option, need to collection synchronize.");
						msg.append(" [").append(mirror.getName()).append("]");
					}
				}

				if (msg.length() > 0) {
					msg.append(" servers have been excluded from the mirroring. ");
					failoverReporting(new IRException(IRException.ERROR, msg.toString()));
				}

				return realMirrorList;
			}
		};

		return fr;
	}
}
