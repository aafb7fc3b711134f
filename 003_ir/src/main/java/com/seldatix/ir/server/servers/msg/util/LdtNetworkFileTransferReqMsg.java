/*
 * Pushes a local directory from this node to several servers at once and reports one overall
 * result. It splits the comma-separated server list and keeps only servers that pass isAlive. For
 * each kept server it registers one FutureData and dispatches a SendLocalFileReqMsg carrying that
 * future's id. It then blocks until the futures are filled and counts a server as failed when its
 * future has a negative error code, no data or a false first boolean. The original sender gets an
 * LdtNetworkFileTransferResMsg with the success flag from the finally block.
 */
package com.seldatix.ir.server.servers.msg.util;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.util.ArrayList;

public class LdtNetworkFileTransferReqMsg extends NxMessage {
	
	public LdtNetworkFileTransferReqMsg() {
		super();
	}

	/**
	 * The body slot order must match the getters below: 0 is the server list, 1 the local
	 * directory, 2 the remote directory.
	 */
	public LdtNetworkFileTransferReqMsg( GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String destServers, String localDir, String remoteDir ) {
		super( source, destination, jobInfo );
		this.body = new Message( 3 );
		this.body.setString( 0, destServers );
		this.body.setString( 1, localDir );
		this.body.setString( 2, remoteDir );
	}
	
	public String getDestServers() {
		return this.body.getString(0);
	}
	
	public String getLocalDir() {
		return this.body.getString( 1 );
	}

	public String getRemoteDir() {
		return this.body.getString( 2 );
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable( destination, source, jobInfo ) {
			@Override
			public void runReal() throws InterruptedException, IRException {
				
				boolean success = false;
				
				// Names are split on "," with no trimming, so a list such as "a, b" looks up " b"
				// as the second server.
				String[] destServerArr = getDestServers().split( "," );
				String localDir = getLocalDir();
				String remoteDir = getRemoteDir();
				
				NetworkManager network = NetworkManager.getInstance();
				ArrayList<String> destServers = new ArrayList<String>();
				
				try {
					for (int i = 0; i < destServerArr.length; i++) {
						String serverName = destServerArr[i];
						GlobalIdentifier tempGid = network.getServerGid( serverName );
						// Dead servers are dropped here, so index i in destServers, futureDatas
						// and futureIds always refers to the same live server; for example,
						// "a,b,c" with b down gives cnt 2, and index 1 is c.
						if( !isAlive( tempGid ) ) {
							continue;
						}
						destServers.add( serverName );
					}
					
					int cnt = destServers.size();
					
					FutureData[] futureDatas = new FutureData[cnt];
					int[] futureIds = new int[cnt];
					
					for (int i = 0; i < cnt; i++) {
						futureDatas[i] = new FutureData( "FileTransfer-" + i, i );
						// Every future is registered before any request is dispatched, so each id
						// already exists when a reply for it comes back.
						futureIds[i] = addFuture( futureDatas[i] );
					}
					
					for (int i = 0; i < cnt; i++) {
						GlobalIdentifier source = network.getMyGid();
						GlobalIdentifier destination = network.getServerGid( destServers.get(i) );
						System.out.println("[LdtNetworkFileTransferReqMsg] destination server : " + destServers.get(i));
						
						JobInfo newJobInfo = new JobInfo( getJobID(), futureIds[i] );
						// The request is addressed from this node to this node, and the target
						// server travels in the body, so the local SendLocalFileReqMsg handler
						// performs the actual push.
						SendLocalFileReqMsg sendLocalFileReqMsg = new SendLocalFileReqMsg( source, source, newJobInfo, destination, localDir, remoteDir );
						Dispatcher.putMessageIfAvailable( sendLocalFileReqMsg );
					}
					
					FutureData.take( futureDatas );
					
					boolean localAnyError = false;
					
					for (int i = 0; i < futureDatas.length; i++) {
						// The null check on extractData() comes before getBoolean(0), so a future
						// without data counts as a failure instead of throwing.
						if ( futureDatas[i].errorCode() < 0 || futureDatas[i].extractData() == null || !futureDatas[i].extractData().getBoolean( 0 )) {
							System.out.println("[LdtNetworkFileTransferReqMsg] Cannot send file : " + destServers.get( i ));
							localAnyError = true;
						}else {
							System.out.println("[LdtNetworkFileTransferReqMsg] File sent : " + destServers.get( i ));
						}
					}
					
					if (localAnyError) {
						System.out.println("[LdtNetworkFileTransferReqMsg] Cannot send file, An Error was occurred." );
						// This exception is caught by the catch just below, so its only effect is
						// that success stays false; the caller learns of the failure through the
						// response message, not through runReal throwing.
						throw new IRException(IRException.ERROR, "Cannot send file, An Error was occurred." );
					}
					
					success = true;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					System.out.println("[LdtNetworkFileTransferReqMsg] success = " + success);
					// The reply goes to the outer message's source, via
					// LdtNetworkFileTransferReqMsg.this, and reuses the runnable's jobInfo.
					Dispatcher.putMessageIfAvailable( new LdtNetworkFileTransferResMsg( network.getMyGid(), LdtNetworkFileTransferReqMsg.this.getSource(), this.jobInfo, success ) );
				}
				
			}
		};
	}
	
	@Override
	public Transmitable getInstance() {
		return new LdtNetworkFileTransferReqMsg();
	}

}
