/*
 * Coordinates a settings change requested by an external client across every server returned by
 * getServers. runReal asks TaskManager for permission to start. If permission is granted, apply
 * runs the subclass hooks, lets dynamicApply fill in the settings, queues one
 * AbstractApplySettingReqMsg per server and waits up to getTimeLimitInMillis for the replies.
 * Local and per-server failures collect in a map keyed by server identifier. One ExtResponse with
 * the combined success flag, TaskManager's error text and the errors grouped by server name is
 * always sent, and applySettingEnd is called only after a granted start.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.setting.ResApplySettingT;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.taskmanager.Context;
import com.seldatix.ir.server.taskmanager.SettingApplyMessage;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.MapT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.msg.type.ThrowableT;
import com.seldatix.ir.util.msg.type.XmlT;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractExtMessageApply extends ExtNetMessage implements SettingApplyMessage {
	/**
	 * The three lists start empty and must be filled in matching order, since they become parallel
	 * arrays shared by every per-server request.
	 */
	protected abstract void dynamicApply(List<XmlT> xmlTs, List<SettingKey> keys, List<String> packages) throws IRException;
	protected abstract void onSuccessAction();
	protected abstract void onFailAction();
	protected abstract void onStartAction();
	protected abstract void onFinallyAction();
	protected abstract long getTimeLimitInMillis();
	protected abstract AbstractApplySettingReqMsg createSettingApplyMessege(XmlT[] xmls, SettingKey[] keys, String[] packages, GlobalIdentifier source, GlobalIdentifier destination, JobInfo info);
	
	@Override
	public boolean accept(Context context) {
		// Matching is by identity, so only this exact instance listed among the context's
		// environments is accepted.
		for(Object o : context.getEnvironments()) if (this == o) return true;
		return false;
	}
	
	public String toString() {
		return this.getClass().getName();
	}

	@Override
	public final ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			
			@Override
			public final void runReal() throws InterruptedException, IRException {
			
				boolean success = false;
				boolean welldone = false;
				// TaskManager may write the reason for refusing a start here, and the text is sent
				// back unchanged.
				StringBuilder errorMessage = new StringBuilder(0);
				MapT map = new MapT();
				Map<GlobalIdentifier, List<Throwable>> errors = new HashMap<GlobalIdentifier, List<Throwable>>();
				try {
					// When the start is refused, apply is skipped and welldone still becomes true,
					// but success stays false, so the client gets a failure carrying errorMessage.
					boolean applySettingStart = TaskManager.getInstance().applySettingStart(AbstractExtMessageApply.this, errorMessage);
					if (applySettingStart) {
						try {
							apply(errors);
							success = true;
						} finally {
							// Placing applySettingEnd in finally releases the started state even
							// when apply throws.
							TaskManager.getInstance().applySettingEnd(AbstractExtMessageApply.this);
						}
					}
					welldone = true;
				} catch(RuntimeException e) {
					// Local failures are filed under this message's own destination and then
					// rethrown; checked exceptions that are not IR or interrupt exceptions are
					// wrapped in RuntimeException.
					put(errors, AbstractExtMessageApply.this.destination, e);
					throw e;
				} catch(IRException e) {
					put(errors, AbstractExtMessageApply.this.destination, e);
					throw e;
				} catch(InterruptedException e) {
					put(errors, AbstractExtMessageApply.this.destination, e);
					throw e;
				} catch(Exception e) {
					put(errors, AbstractExtMessageApply.this.destination, e);
					throw new RuntimeException(e);
				} finally {
					try {
						for(Map.Entry<GlobalIdentifier, List<Throwable>> entry : errors.entrySet()) {
							String serverName = NetworkManager.getInstance().getServerName(entry.getKey());
							List<Throwable> list = entry.getValue();
							map.put(new StringT(serverName), new ArrayT(ThrowableT.convert(list.toArray(new Throwable[list.size()]))));
						}
					} finally {
						// Sending from an inner finally means the client gets a reply even if a
						// server-name lookup throws; the flag is true only for a granted start
						// followed by a normal return from apply.
						AbstractExtMessageApply.this.send(new ExtResponse(0, new ResApplySettingT(success && welldone, errorMessage.toString(), map)));
					}
				}
			}
			
			private final void apply(Map<GlobalIdentifier, List<Throwable>> errors) throws IRException, InterruptedException {
				AbstractExtMessageApply.this.onStartAction();
				try {
					List<XmlT> xmlTs = new LinkedList<XmlT>();
					List<SettingKey> keys = new LinkedList<SettingKey>();
					List<String> packages = new LinkedList<String>();
					dynamicApply(xmlTs, keys, packages);
					XmlT[] xmlTsArr = xmlTs.toArray(new XmlT[xmlTs.size()]);
					SettingKey[] keysArr = keys.toArray(new SettingKey[keys.size()]);
					String[] packagesArr = packages.toArray(new String[packages.size()]);
					
					xmlTs = null;
					keys = null;
					packages = null;
					
					GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
					
					Set<GlobalIdentifier> servers = getServers();
					GlobalIdentifier[] gids = servers.toArray(new GlobalIdentifier[servers.size()]);
			
					servers = null;
					
					FutureData[] futures = new FutureData[gids.length];
					for(int i = 0 ; i < futures.length ; i++) {
						// Future i is named with its index and stored at futures[i], so results
						// line up with gids; for example, the third server's reply lands in
						// results[2].
						JobInfo job = new JobInfo(getJobID(), addFuture(futures[i] = new FutureData("setting-modify-" + i, i)));
						GlobalIdentifier destination = gids[i];
						AbstractApplySettingReqMsg applier = createSettingApplyMessege(xmlTsArr, keysArr, packagesArr, myGid, destination, job);
						Dispatcher.getInstance().put2Queue(applier);
					}
					
					FutureData.take(futures, getTimeLimitInMillis());
					
					// Slot 0 is read as the boolean outcome and slot 1 as the throwable array,
					// matching the two-slot reply built by the per-server request's runnable.
					BooleanT[] results = (BooleanT[]) FutureData.extractData(futures, new BooleanT[futures.length]);
					ArrayT[] remoteErrors = (ArrayT[]) FutureData.extractData(futures, new ArrayT[futures.length], 1);

					if (BooleanT.isAllTrue(results)) AbstractExtMessageApply.this.onSuccessAction();
					else {
						// The exception is thrown and caught at once so that onFailAction and the
						// per-server error collection run before it propagates to runReal.
						try { throw new IRException((byte) 2, "Fail to apply settings in some servers. Apply settings manually above servers."); } 
						catch(Throwable e) {
							AbstractExtMessageApply.this.onFailAction();
							for(int resultIndex = 0 ; resultIndex < results.length ; resultIndex++) {
								// A null result, which is how a missing reply shows up here,
								// counts as a failure; remote throwables are filed under that
								// server's identifier, and null entries are skipped.
								if (results[resultIndex] == null || !results[resultIndex].value) System.err.println("Fail to apply settings in the server: " + NetworkManager.getInstance().getServerName(gids[resultIndex]));
								if (remoteErrors[resultIndex] != null) {
									for(Transmitable tr : remoteErrors[resultIndex].value) {
										if (tr != null) {
											Throwable th = ((ThrowableT) tr).getThrowable();
											if (th != null) put(errors, gids[resultIndex], th);
										}
									}
								}
							}
							throw e;
						}
					}
				} finally {
					// onFinallyAction pairs with onStartAction and runs whatever the outcome,
					// including a dynamicApply failure.
					AbstractExtMessageApply.this.onFinallyAction();	
				}
			}
		};
	}
	protected void put(Map<GlobalIdentifier, List<Throwable>> errors, GlobalIdentifier destination, Throwable e) {
		List<Throwable> list = errors.get(destination);
		// The list is created on first use, so repeated failures for one server pile up in arrival
		// order.
		if (list == null) errors.put(destination, list = new ArrayList<Throwable>());
		list.add(e);
	}
	protected Set<GlobalIdentifier> getServers() throws IRException {
		return NetworkManager.getInstance().getServerList();
	}
	@Override
	public boolean lock() {
		return true;
	}
	
	@Override
	public void unlock() {
	}
}
