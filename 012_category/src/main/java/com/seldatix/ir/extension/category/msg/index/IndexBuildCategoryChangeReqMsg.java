/*
 * Switches a collection to its newly built index, first on each mirror server when mirroring is
 * configured and then on this server. With mirroring on and a mirror list present, it sends the
 * collection to every mirror, waits for one future per mirror, and only if all succeed sends
 * IndexChangeReqMsg to each mirror and waits again. Any mirror failure in either round throws. The
 * local collection service is then switched, setting and cache clear messages go out, and the
 * requester gets IndexBuildCategoryChangeResMsg or a FutureFailMsg. Both runReal's finally block
 * and finalizeRun clear the cancel flag and release the collection lock.
 */
package com.seldatix.ir.extension.category.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.Mirror;
import com.seldatix.ir.common.setting.collection.MirrorSettingType;
import com.seldatix.ir.core.service.CollectionLock;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.core.service.index.PostIndexScriptRunner;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.FutureFailMsg;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.cache.msg.CacheClearMsg;
import com.seldatix.ir.server.servers.msg.index.IndexChangeReqMsg;
import com.seldatix.ir.server.servers.msg.index.MigrateCollectionSettingReqMsg;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class IndexBuildCategoryChangeReqMsg extends NxMessage
{

	private static final String SERVICE = "IndexBuildCategoryChangeReqMsg";

	public IndexBuildCategoryChangeReqMsg()
	{

	}

	/**
	 * The body has one slot, the collection ID at index 0, which getCollectionID reads back.
	 */
	public IndexBuildCategoryChangeReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String collectionID)
	{
		super(source, destination, jobInfo);
		this.body = new Message(1);
		this.body.setString(0, collectionID);
	}

	public String getCollectionID()
	{
		return body.getString(0);
	}

	@Override
	public Transmitable getInstance()
	{
		return new IndexBuildCategoryChangeReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable()
	{

		return new FutureFailOverRunnable(this.destination, this.source, this.jobInfo)
		{
			@Override
			public void runReal() throws IRException, InterruptedException
			{
				System.out.println("◆ Change Start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				String collectionID = getCollectionID();

				CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
				// This lock object is built only to release the collection lock in the finally
				// block; it stays null for an unknown collection, and the unlock is then skipped.
				CollectionLock lock = (cs == null) ? null : new CollectionLock(cs.getBaseDirectory());

				IndexingStatus.getInstance(collectionID).set(6, -1, System.currentTimeMillis());

				CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
				NetworkManager networkManager = NetworkManager.getInstance();
				// For an unknown collection mirrorSetting stays null, which skips the whole mirror
				// phase and leads to the failure branch further down.
				MirrorSettingType mirrorSetting = (cs == null) ? null : cSetting.getMirrorSetting();
				// append names the previous index and repository removed later: sequence 1 gives
				// "" (index, repository), any other value gives "1" (index1, repository1). The
				// sequence is read before cs.change runs.
				int sequence = (cs == null) ? 1 : cs.getSequence();
				String append = (sequence == 1) ? "" : "1";

				// Mirror work happens only when a mirror setting exists, mirroring is enabled and
				// the mirror list is non-null; otherwise control goes straight to the local
				// switch.
				if (mirrorSetting != null)
				{
					if (mirrorSetting.isUseMirror())
					{
						if (mirrorSetting.getMirror() != null)
						{
							IndexingStatus.getInstance(collectionID).set(5, -1, System.currentTimeMillis());

							List<Mirror> mirrorList = mirrorSetting.getMirror();

							int mirrorSize = mirrorSetting.getMirror().size();
							FutureData[] futureDataList = new FutureData[mirrorSize];
							int[] futureIdList = new int[mirrorSize];
							GlobalIdentifier[] mirrorServerGids = new GlobalIdentifier[mirrorSize];

							// All futures are registered before any message goes out, and the id
							// from addFuture is placed in the JobInfo of the send message with the
							// same index m, which ties each reply to its mirror.
							for (int m = 0; m < mirrorSize; m++)
							{
								futureDataList[m] = new FutureData("FullIndexSend-" + m, m);
								futureIdList[m] = addFuture(futureDataList[m]);
							}

							for (int m = 0; m < mirrorSize; m++)
							{
								Mirror mirror = mirrorList.get(m);
								String mirrorServer = mirror.getName();
								GlobalIdentifier mirrorSource = networkManager.getMyGid();
								GlobalIdentifier mirrorDest = networkManager.getServerGid(mirrorServer);
								mirrorServerGids[m] = mirrorDest;
								System.out.println("Mirror destination server [" + mirrorServer + "][" + mirrorDest + "]");

								boolean hasRepository = mirror.isHasRepository();

								JobInfo jobInfo = new JobInfo(getJobID(), futureIdList[m]);

								// The send request is addressed from this node to this node, with
								// the mirror's gid, name and repository flag passed as data, so it
								// is handled locally.
								IndexBuildCategorySendReqMsg sendCollectionReqMsg = //
										new IndexBuildCategorySendReqMsg(mirrorSource, mirrorSource, //
														jobInfo, //
														collectionID, mirrorDest, mirrorServer, //
														hasRepository);
								Dispatcher.putMessageIfAvailable(sendCollectionReqMsg);
							}
							FutureData.take(futureDataList);

							boolean sendError = false;
							for (int m = 0; m < mirrorSize; m++)
							{
								// A mirror counts as done only when its error code is non-negative
								// and it returned data; error code 0 with null data still marks it
								// failed.
								if (futureDataList[m].errorCode() >= 0 && futureDataList[m].extractData() != null)
								{
									System.out.println("### [" + mirrorList.get(m).getName() + "] Collection sent.");
								}
								else
								{
									System.out.println("### [" + mirrorList.get(m).getName() + "] Cannot send collection.");
									sendError = true;
								}
							}

							// One failed mirror aborts the change even for mirrors that succeeded;
							// this throw happens before the try block, so neither the local switch
							// nor any response from this method follows.
							if(sendError)
							{
								System.out.println("◆  Cannot change colleciton for all mirror destination servers, An Error was occurred.");
								throw new IRException(SERVICE, "[ERROR] send collection", "Cannot send collection.");
							}
							else
							{
								// The second round follows the send round's pattern with fresh
								// futures, but each IndexChangeReqMsg is addressed directly to the
								// mirror's gid.
								FutureData[] changeFutureDataList = new FutureData[mirrorSize];
								int[] changeFutureIdList = new int[mirrorSize];

								for (int m = 0; m < mirrorSize; m++)
								{
									changeFutureDataList[m] = new FutureData("FullIndexChange-" + m, m);
									changeFutureIdList[m] = addFuture(changeFutureDataList[m]);
								}

								for (int m = 0; m < mirrorSize; m++)
								{
									Mirror mirror = mirrorList.get(m);
									String mirrorServer = mirror.getName();
									GlobalIdentifier mirrorSource = networkManager.getMyGid();
									GlobalIdentifier mirrorDest = networkManager.getServerGid(mirrorServer);
									mirrorServerGids[m] = mirrorDest;

									System.out.println("Mirror destination server [" + mirrorServer + "][" + mirrorDest + "]");

									boolean hasRepository = mirror.isHasRepository();

									JobInfo jobInfo = new JobInfo(getJobID(), changeFutureIdList[m]);

									IndexChangeReqMsg indexChanngeReqMsg = // 
											new IndexChangeReqMsg(mirrorSource, mirrorDest, //
													jobInfo, //
													collectionID);
									Dispatcher.putMessageIfAvailable(indexChanngeReqMsg);
								}
								FutureData.take(changeFutureDataList);

								boolean changeError = false;
								for (int m = 0; m < mirrorSize; m++)
								{
									if (changeFutureDataList[m].errorCode() >= 0 && changeFutureDataList[m].extractData() != null)
									{
										System.out.println("### [" + mirrorList.get(m).getName() + "] collection changed.");
									}
									else
									{
										System.out.println("### [" + mirrorList.get(m).getName() + "] Cannot change collection.");
										changeError = true;
									}
								}

								if(changeError)
								{
									System.out.println("◆  Cannot change colleciton for master server, An Error was occurred.");
									throw new IRException(SERVICE, "[ERROR] change collection", "Cannot change collection.");
								}
							}
						}
					}
				}

				boolean success = true;

				try
				{
					// An unknown collection is answered only with a FutureFailMsg.
					if(cs == null)
					{
						System.out.println("Collection does not exist : " + collectionID);
						success = false;
						Dispatcher.putMessageIfAvailable(new FutureFailMsg(this.source, this.destination, this.jobInfo));
					}
					else
					{
						IndexingStatus.getInstance(collectionID).set(6, -1, System.currentTimeMillis());

						cs.change(1000L);

						// After the local switch, clear messages for the migrated collection
						// setting and then for the cache are sent for this collection.
						MigrateCollectionSettingReqMsg.sendClear(collectionID);
						
						CacheClearMsg.sendClear(collectionID);
						
						System.gc();

						// Without backup the previous index and repository named by append are
						// removed; a failed delete throws, and the catch below turns that into an
						// alert and a FutureFailMsg instead of a change response.
						if(!cSetting.isUseBackup())
						{
							// delete old
							String previousIndex = cSetting.getBaseDirectory() + "/index" + append;
							String previousRepository = cSetting.getBaseDirectory() + "/repository" + append;
							System.out.println("delete [" + previousIndex + "]");
							System.out.println("delete [" + previousRepository + "]");
							try
							{
								FileUtil.deleteDir(new File(previousIndex));
								FileUtil.deleteDir(new File(previousRepository));
							}
							catch(Exception e)
							{
								success = false;
								throw new IRException(SERVICE, "[ERROR] delete previous index/repository", "Cannot delete previous index/repository.",
										e);
							}
						}

						if(!cSetting.isUseDBWatcher())
						{
							new PostIndexScriptRunner(collectionID).runScript();
						}

						// The requester gets status code 8 with a false response, or code 7 with a
						// true response, both carrying the original jobInfo.
						if(!success)
						{
							IndexingStatus.getInstance(collectionID).set(8, -1, System.currentTimeMillis());
							Dispatcher.putMessageIfAvailable(new IndexBuildCategoryChangeResMsg(source, destination, jobInfo, false));
						}
						else
						{
							System.out.println("◆ Change collection finished.");
							IndexingStatus.getInstance(collectionID).set(7, -1, System.currentTimeMillis());
							Dispatcher.putMessageIfAvailable(new IndexBuildCategoryChangeResMsg(source, destination, jobInfo, true));
						}
					}
				}
				catch(IRException e)
				{
					// An IRException from the local phase is reported as an alert and also as a
					// FutureFailMsg that fails the requester's future.
					Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(e));

					FutureFailMsg failMsg = new FutureFailMsg(this.source, this.destination, this.jobInfo);
					Dispatcher.putMessageIfAvailable(failMsg);
				}
				finally
				{
					try
					{
						// Runs on every exit from the try; an IOException from unlock is rethrown
						// as IRException, which replaces any exception already leaving the block.
						IndexingStatus.getInstance(collectionID).setIndexCancel(false);
						if(lock != null)
						{
							lock.unlock();
						}
					}
					catch(IOException e)
					{
						throw new IRException(SERVICE, "[ERROR] unlock indexing status", "Cannot unlock file(.lock).", e);
					}
				}
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException
			{
				try
				{
					String collectionID = getCollectionID();
					IndexingStatus.getInstance(collectionID).setIndexCancel(false);
					unlock();
				}
				finally
				{
					super.finalizeRun();
				}
			}

			// Looks the collection up again and builds a new lock, so it depends on no state from
			// runReal; an unknown collection means there is nothing to unlock.
			private void unlock() throws IRException
			{
				String collectionID = getCollectionID();
				CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
				if(cs == null)
				{
					return;
				}
				CollectionSetting cSetting = cs.getSetting();
				CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());
				try
				{
					lock.unlock();
				}
				catch(IOException e)
				{
					throw new IRException(SERVICE, "[ERROR] unlock indexing status", "Cannot unlock file(.lock).", e);
				}
			}

		};
	}

}
