/*
 * Applies a setting change across the live servers of the cluster and answers the requester with
 * one combined result. The runnable asks TaskManager to start a setting apply and snapshots which
 * servers are alive. The subclass then fills in the changed XML, keys and package names and builds
 * one request for each live server. Each request is dispatched with its own future, and the
 * replies are read within the subclass's time limit. Per-server errors are gathered into a map
 * that goes back in a ResApplySettingT. Subclasses supply the payload, the request type and the
 * start, success, fail and finally hooks.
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
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractExtMessageApply extends ExtNetMessage implements SettingApplyMessage
{
	/**
	 * Assigned at the start of each runReal and null until then, so getServers and isAlive depend
	 * on runReal having filled it first.
	 */
	private HashMap<GlobalIdentifier, Boolean> serverAliveCheckMap;
	
	public AbstractExtMessageApply()
	{
		
	}
	
	/**
	 * 컨텍스트의 환경 목록에 이 메시지가 포함되어 있는지 확인합니다.
	 */
	public boolean accept(Context context)
	{
		// Matches by identity, not equals, so only this exact message object counts.
		for(Object o : context.getEnvironments()) if(this == o) return true;
		return false;
	}

	public boolean lock()
	{
		return true;
	}
	
	public void unlock()
	{
		
	}

	protected abstract long getTimeLimitInMillis();

	protected abstract void dynamicApply(List<XmlT> xmlList, List<SettingKey> keyList, List<String> packageNameList) throws IRException;

	protected abstract AbstractApplySettingReqMsg createSettingApplyMessege(XmlT[] xml, SettingKey[] keys, String[] packages, GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo);
	
	protected abstract void onStartAction();
	protected abstract void onSuccessAction();
	protected abstract void onFailAction();
	protected abstract void onFinallyAction();
	
	public final ExtFailOverRunnable extractNxRunnable()
	{
		return new ExtFailOverRunnable(this)
		{
			@Override
			public final void runReal() throws InterruptedException, IRException
			{
				boolean	success				= false;
				boolean	welldone			= false;
				StringBuilder errorMessage	= new StringBuilder(0);
				MapT	errorMap			= new MapT();
				
				Map<GlobalIdentifier, List<Throwable>> errors = new HashMap<GlobalIdentifier, List<Throwable>>();
				
				try {
					// When this returns false the apply is skipped and success stays false, so the
					// reply reports failure along with whatever text errorMessage collected.
					boolean applySettingStart = TaskManager.getInstance().applySettingStart(AbstractExtMessageApply.this, errorMessage);
					serverAliveCheckMap = isAlives();
					
					if(applySettingStart) {
						try {
							apply(errors);
							success = true;
						} finally {
							// applySettingEnd runs only after a start that returned true, and it
							// runs even if apply throws, so each successful start gets exactly one
							// end.
							TaskManager.getInstance().applySettingEnd(AbstractExtMessageApply.this);
						}
					}
					
					welldone = true;
				} catch (RuntimeException e) {
					// Local failures are filed under this message's own destination and rethrown
					// unchanged; any other checked exception is wrapped in a RuntimeException.
					put(errors, destination, e); throw e;
				} catch (IRException e) {
					put(errors, destination, e); throw e;
				} catch (InterruptedException e) {
					put(errors, destination, e); throw e; 
				} catch (Exception e) {
					put(errors, destination, e); throw new RuntimeException(e);
				} finally {
					try {
						// Converts each server's list of throwables into an entry keyed by server
						// name in the reply map.
						for(Map.Entry<GlobalIdentifier, List<Throwable>> entry : errors.entrySet()) {
							String serverName = NetworkManager.getInstance().getServerName(entry.getKey());
							List<Throwable> list = entry.getValue();
							errorMap.put(new StringT(serverName), new ArrayT(ThrowableT.convert(list.toArray(new Throwable[list.size()]))));
						}
					} finally {
						// This sits in an inner finally so the reply goes out even if building the
						// error map throws; the reply reports success only when both apply and the
						// whole try body finished.
						send(new ExtResponse(0, new ResApplySettingT(success && welldone, errorMessage.toString(), errorMap)));
					}
				}
			}
			
			private final void apply(Map<GlobalIdentifier, List<Throwable>> errors) throws IRException, InterruptedException
			{
				onStartAction();
				
				try {
					List<XmlT>			xmlList			= new LinkedList<XmlT>();
					List<SettingKey>	keyList			= new LinkedList<SettingKey>();
					List<String>		packageNameList	= new LinkedList<String>();
					
					// The subclass fills the three lists, which are then frozen into arrays that
					// every per-server request shares.
					dynamicApply(xmlList, keyList, packageNameList);
					
					XmlT[]				xmlTs			= xmlList.toArray(new XmlT[xmlList.size()]);						xmlList = null;
					SettingKey[]		keys			= keyList.toArray(new SettingKey[keyList.size()]);					keyList = null;
					String[]			packageName		= packageNameList.toArray(new String[packageNameList.size()]);		packageNameList = null;
					GlobalIdentifier	me				= NetworkManager.getInstance().getMyGid();
					
					Set<GlobalIdentifier> servers		= getServers();
					GlobalIdentifier[]	desList			= servers.toArray(new GlobalIdentifier[servers.size()]);				servers = null;
					// There is one future per target server. For example, with three live servers
					// the futures are named setting-modify-0 to setting-modify-2, and index i
					// pairs future i with desList[i].
					FutureData[] futureResponses = new FutureData[desList.length];

					for(int i = 0; i < futureResponses.length; ++i)
					{
						futureResponses[i] = new FutureData("setting-modify-" + i, i);
						JobInfo jobInfo = new JobInfo(getJobID(), addFuture(futureResponses[i]));

						GlobalIdentifier destination = desList[i];
						AbstractApplySettingReqMsg applier = createSettingApplyMessege(xmlTs, keys, packageName, me, destination, jobInfo);
						Dispatcher.getInstance().put2Queue(applier);
					}

					FutureData.take(futureResponses, getTimeLimitInMillis());
					// From each reply, slot 0 is read as the BooleanT outcome and slot 1 as the
					// array of remote errors.
					BooleanT[]	results			= FutureData.extractData(futureResponses, new BooleanT[futureResponses.length]);
					ArrayT[]	remoteErrors	= FutureData.extractData(futureResponses, new ArrayT[futureResponses.length], 1);

					if(BooleanT.isAllTrue(results)) {
						onSuccessAction();
					} else {
						try {
							// Throwing and catching here lets the fail handling run before the
							// same IRException is rethrown to runReal, which records it and fails
							// the reply.
							throw new IRException(IRException.ERROR, "Fail to apply settings in some servers. Apply settings manually above servers.");
						} catch(Throwable t) { 
							onFailAction();
							
							for(int i = 0; i < results.length; ++i) {
								// A missing result counts as a failure just like a false one, and
								// every non-null remote throwable is filed under that server's id.
								if(results[i] == null || results[i].value == false)
									System.err.println("Fail to apply settings in the server: " + NetworkManager.getInstance().getServerName(desList[i]));
								
								if(remoteErrors[i] != null) 
									for(Transmitable tr : remoteErrors[i].value)
										if(tr != null) {
											Throwable th = ((ThrowableT) tr).getThrowable();
											
											if(th != null)
												put(errors, desList[i], th);
										}
							}
							
							throw t;
						}
					}
				} finally {
					// onFinallyAction follows onStartAction whether the apply succeeded, failed or
					// threw.
					onFinallyAction();
				}
			}
		};
	}
	
	protected void put(Map<GlobalIdentifier, List<Throwable>> errors, GlobalIdentifier destination, Throwable e) {
		// Creates a server's list on first use, so repeated errors for one server collect in a
		// single list.
		List<Throwable> list = errors.get(destination);
		
		if(list == null)
			errors.put(destination, list = new ArrayList<Throwable>());
		
		list.add(e);
	}

	/**
	 * 셋팅을 변경할 대상 서버 중 살아있는 서버 목록을 반환합니다.
	 */
	protected Set<GlobalIdentifier> getServers() throws IRException
	{
		Set<GlobalIdentifier> serverList = NetworkManager.getInstance().getServerList();
		Set<GlobalIdentifier> servers = new HashSet<GlobalIdentifier>();
		
		for(GlobalIdentifier gid : serverList)
			if(isAlive(gid))
				servers.add(gid);
		
		return servers;
	}
	
	public boolean isAlive(GlobalIdentifier gid)
	{
		Boolean isAlive = serverAliveCheckMap.get(gid);
		// A server with no entry in the snapshot counts as not alive.
		return isAlive != null && isAlive ? true : false;
	}
}
