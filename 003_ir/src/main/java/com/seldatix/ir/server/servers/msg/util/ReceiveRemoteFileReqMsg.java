/*
 * Fetches one file from a remote server into a local directory. runReal claims the destination and
 * jobInfo pair in MirroringStatus, borrows an LdtReceiver, registers a future and sends the remote
 * a SendRemoteFileReqMsg naming the file and the receiver's port. It then expects 'S' followed by
 * one name, size and byte block, which readWriteFile writes under localDir after checkInside. The
 * ReceiveSuccessResMsg reports true only when the file arrived and the remote's reply shows a
 * positive error code and a true first boolean. The outer finally releases the claim.
 */
package com.seldatix.ir.server.servers.msg.util;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.network.ldt.LdtReceiver;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.server.servers.msg.mirror.FileReceiveMsg;
import com.seldatix.ir.server.servers.msg.mirror.MirroringStatus;
import com.seldatix.ir.server.servers.msg.mirror.ReceiveSuccessResMsg;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Request message to fetch a single file from a remote server.
 * Asks the remote server with a SendRemoteFileReqMsg to send the file to a local
 * LdtReceiver and reports the result with a ReceiveSuccessResMsg.
 *
 * @see SendRemoteFileReqMsg
 * @see ReceiveSuccessResMsg
 */
public class ReceiveRemoteFileReqMsg extends FileReceiveMsg {

	public ReceiveRemoteFileReqMsg() {
		super();
	}

	/**
	 * Body slots: 0 is localDir, 1 is remoteGid, 2 is remoteFile; the getters below read the same
	 * indexes.
	 */
	public ReceiveRemoteFileReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String localDir, GlobalIdentifier remoteGid, String remoteFile ) {
		super( source, destination, jobInfo );
		this.body = new Message( 3 );
		this.body.setString( 0, localDir );
		this.body.set( 1, remoteGid );
		this.body.setString( 2, remoteFile );
	}
	
	public String getLocalDir() {
		return this.body.getString( 0 );
	}
	
	public GlobalIdentifier getRemoteGid() {
		return (GlobalIdentifier)this.body.get( 1 );
	}
	
	public String getRemoteFile() {
		return this.body.getString( 2 );
	}

	/**
	 * Reads use 1 MiB chunks; rcvBuffer is allocated on the first readWriteFile call and reused
	 * afterwards.
	 */
	public static final int RCV_BUFFER_SIZE = 1024*1024;
	private byte[] rcvBuffer = null;
    
	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable( destination, source, jobInfo ) {
			@Override
			public void runReal() throws InterruptedException, IRException {
				
				// When setStatus returns false, the run ends here with no ReceiveSuccessResMsg;
				// because this return comes before the try, removeStatus is not called and the
				// existing claim stays in place.
				if( MirroringStatus.getInstance().setStatus( destination, jobInfo ) == false ) {
					System.out.println("[ReceiveRemoteFileReqMsg] already exist. [from " + destination + jobInfo + "]");
					return;
				}
				
				try {

					String localDir = getLocalDir();
					String remoteFile = getRemoteFile();
					LdtReceiver ldtReceiver = NetworkManager.getInstance().getLdtReceiverPool().getLdtReceiver();
					if( ldtReceiver == null ) {
						System.out.println("[ReceiveRemoteFileReqMsg] LdtReceiver is NULL.");
						// The null-receiver case sends a false reply explicitly, and the outer
						// finally still releases the claim.
						Dispatcher.putMessageIfAvailable( new ReceiveSuccessResMsg( NetworkManager.getInstance().getMyGid(), destination, ReceiveRemoteFileReqMsg.this.getJobInfo(), false ) );
						return ;
					}
					
					// This is the longest wait for the remote's reply future in the finally below.
					long receiveSyncTimeout = SettingManagerClient.getInstance().getServerSetting().getNetworkSetting().getReceiveSyncTimeout();
					
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					GlobalIdentifier remoteGid = getRemoteGid();
					
					/* Request to send files */
					FutureData sRcvFData = new FutureData( "SendRemoteFileReq", 0 );
					// The future is registered before the request is dispatched, so its id exists
					// when the remote answers.
					int sFutureId = addFuture( sRcvFData );
					JobInfo sendJobInfo = new JobInfo( getJobID(), sFutureId );
					
					
					SendRemoteFileReqMsg sendRemoteFileMsg = new SendRemoteFileReqMsg( source, remoteGid, sendJobInfo, remoteFile, ldtReceiver.getSrvPort() );
					Dispatcher.putMessageIfAvailable( sendRemoteFileMsg );
					boolean received = false;
					
					try {
						try {
							char firstDelim = ldtReceiver.readChar();
							// 'S' marks the start of a single file entry, which is why
							// readWriteFile is called with a count of 1.
							if( firstDelim != 'S' ) {
								throw new IRException(IRException.ERROR, "[ReceiveRemoteFileReqMsg] Remote file is not received." );
							}
							
							System.out.println("[ReceiveRemoteFileReqMsg] receive start, file : " + remoteFile);
							readWriteFile( localDir, 1, ldtReceiver );
							received = true;
							
							System.out.println("[ReceiveRemoteFileReqMsg] receive end. : " + remoteFile);
				
						}
						catch( Exception e ) {
							// Receive errors are only printed; received stays false, and the
							// receiver is closed either way before the wait on the future.
							e.printStackTrace();
						}
						finally{
							try {
								ldtReceiver.close();
							}
							catch( Exception e ) {
								e.printStackTrace();
							}
						}
					
					}
					finally{
						
						// The wait happens even when the local receive failed.
						sRcvFData.take( receiveSyncTimeout );
						// All four conditions must hold: the local receive finished, the error
						// code is above 0, data is present and its first boolean is true;
						// otherwise the reply is false.
						if( received && sRcvFData.errorCode() > 0 && sRcvFData.extractData() != null && sRcvFData.extractData().getBoolean(0) ) {
							Dispatcher.putMessageIfAvailable( new ReceiveSuccessResMsg( source, destination, ReceiveRemoteFileReqMsg.this.getJobInfo(), true ) );
						} else {
							System.out.println("[ReceiveRemoteFileReqMsg] Cannot receive remote file : " + remoteFile + ", " + remoteGid );
							Dispatcher.putMessageIfAvailable( new ReceiveSuccessResMsg( source, destination, ReceiveRemoteFileReqMsg.this.getJobInfo(), false ) );
						}
					}
				}
				finally {
					// The claim is released on every path that got past setStatus, including the
					// null-receiver return.
					MirroringStatus.getInstance().removeStatus( destination, jobInfo );
				}
			}
		};
	}

	@Override
	public void readWriteFile(String baseDir, int allFileCnt, LdtReceiver ldtReceiver) throws IRException, InterruptedException {
		if( rcvBuffer == null ) {
			rcvBuffer = new byte[RCV_BUFFER_SIZE];	
		}
		for (int i = 0; i < allFileCnt; i++) {
			String filename = "";
			try {
				filename = ldtReceiver.readString();
				filename = filename.replace( "\\", "/" );
				long fileSize = ldtReceiver.readLong();
				
				// A negative size skips the entry and reads no bytes for it; a size of 0 creates
				// an empty file.
				if( fileSize >= 0 ) {
					File file = checkInside( new File( baseDir ), new File( baseDir, filename ) );
					BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream( file ));
					try {
					
					
					long rcvDataCnt = 0l;
					int readDataCnt = 0;
					while( rcvDataCnt < fileSize ) {
						int readsize = RCV_BUFFER_SIZE;
						// Each read asks for at most what is left of the file; for example,
						// 1500000 bytes gives requests of 1048576 and then 451424.
						if( fileSize - rcvDataCnt < RCV_BUFFER_SIZE ) readsize = (int) (fileSize - rcvDataCnt);
						
						readDataCnt = ldtReceiver.read( rcvBuffer, 0, readsize );
						fos.write( rcvBuffer, 0, readDataCnt );
						rcvDataCnt += readDataCnt;
					}
					
					} finally {
						fos.close();
					}
				}
				
			} catch (IOException e) {
				// Any IOException, including a checkInside rejection, is rethrown as an
				// IRException; runReal's inner catch prints it, so received stays false.
				throw new IRException( IRException.ERROR, "An Exception is occurred during receiving and writing file : " + baseDir + filename, e );
			}
		}
	}
	
	/**
	 * Canonical paths plus a separator-terminated prefix: for base /in, /in/a is accepted, while
	 * /in2/a and /in/../a are rejected.
	 */
	private static File checkInside( File base, File target ) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		String prefix = basePath.endsWith( File.separator ) ? basePath : basePath + File.separator;
		if( !targetPath.equals( basePath ) && !targetPath.startsWith( prefix ) ) {
			throw new IOException( "Path is outside of " + basePath + " : " + target.getPath() );
		}
		return target;
	}

	@Override
	public Transmitable getInstance() {
		return new ReceiveRemoteFileReqMsg();
	}

}
