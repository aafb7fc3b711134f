/*
 * Receives a directory tree over a pooled LdtReceiver into remoteDir under the server's absolute
 * prefix. runReal first sends the receiver's port to the requester in a ReceiveFileResMsg and then
 * reads the stream in a fixed order: 'D', a directory count and that many relative paths, then
 * 'F', a file count and, for each file, a name, a long size and the bytes. readWriteFile writes
 * the file entries. Every path goes through checkInside so it stays under the base directory. The
 * finally block closes the receiver and sends a ReceiveSuccessResMsg to changeJobInfo, with
 * success false on any failure.
 */
package com.seldatix.ir.server.servers.msg.util;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.network.ldt.LdtReceiver;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.server.servers.msg.mirror.FileReceiveMsg;
import com.seldatix.ir.server.servers.msg.mirror.ReceiveSuccessResMsg;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Request message to receive a directory tree through an LdtReceiver.
 * Replies with the receiver port in a ReceiveFileResMsg and reports the result
 * with a ReceiveSuccessResMsg.
 *
 * @see ReceiveFileResMsg
 * @see ReceiveSuccessResMsg
 */
public class ReceiveFileReqMsg extends FileReceiveMsg {

	public ReceiveFileReqMsg() {
		super();
	}

	/**
	 * changeJobInfo is the job that later gets the ReceiveSuccessResMsg, while jobInfo is the job
	 * answered with the port.
	 */
	public ReceiveFileReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, JobInfo changeJobInfo, String remoteDir ) {
		super(source, destination, jobInfo);
		this.body = new Message( 2 );
		this.body.set( 0, changeJobInfo );
		this.body.setString( 1, remoteDir );
	}
	
	public JobInfo getChangeJobInfo() {
		return (JobInfo)this.body.get( 0 );
	}
	
	public String getRemoteDir() {
		return this.body.getString( 1 );
	}

	/**
	 * Reads use 1 MiB chunks; rcvBuffer is allocated on the first readWriteFile call and reused
	 * for every later file of this message instance.
	 */
	public static final int RCV_BUFFER_SIZE = 1024*1024;
	private byte[] rcvBuffer = null;
    
	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable( destination, source, jobInfo ) {
			
			@Override
			public void runReal() throws InterruptedException, IRException {
				boolean success = false;
				NetworkManager network = NetworkManager.getInstance();
				GlobalIdentifier myGid = network.getMyGid();
				JobInfo cjobInfo = getChangeJobInfo();
				String remoteDir = getRemoteDir();
				
				LdtReceiver ldtReceiver = null;
				try {
					ldtReceiver = NetworkManager.getInstance().getLdtReceiverPool().getLdtReceiver();
					if( ldtReceiver == null ) {
						System.out.println("[ReceiveFileReqMsg] Cannot get LdtReceiver.");
						// Returning here still runs the finally below, so a false
						// ReceiveSuccessResMsg is sent even though no port was announced.
						return ;
					}

					// The port reply goes out before any read starts; the reads below consume the
					// data sent to that port.
					Dispatcher.putMessageIfAvailable( new ReceiveFileResMsg( source, destination, jobInfo, ldtReceiver.getSrvPort() ) );
					
					String serverDir = SettingManagerClient.getInstance().getAbsolutePrefix();
					
					int allDirectoryCnt = 0;
					int allFileCnt = 0;
					
					try {
						// Directory paths read below are appended to baseDir with no separator, so
						// they must begin with one: "/sub" gives baseDir + "/sub", while "sub"
						// gives baseDir + "sub", which checkInside rejects.
						String baseDir = serverDir + "/" + remoteDir;
						FileUtil.mkdirs( baseDir );
						
						/* Receive directories */
						char firstDelim = ldtReceiver.readChar();
						if( firstDelim != 'D' ) {
							throw new IRException(IRException.ERROR, "Directories are not received." );
						}
						
						allDirectoryCnt = ldtReceiver.readInt();
						System.out.println("[ReceiveFileReqMsg] receive start, directories : " + allDirectoryCnt);
						for (int x = 0; x < allDirectoryCnt; x++) {
							String relativePath = ldtReceiver.readString();
							relativePath = baseDir + relativePath;
							// Backslashes become "/" so that paths sent with Windows separators
							// resolve here.
							relativePath = relativePath.replace( "\\", "/" );
							// A path that resolves outside baseDir makes checkInside throw an
							// IOException, which aborts the whole receive.
							checkInside( new File( baseDir ), new File( relativePath ) );
							System.out.println("[ReceiveFileReqMsg] make directory : " + relativePath);
							FileUtil.mkdirs( relativePath );
						}
						
						/* Receive files */
						char secondDelim = ldtReceiver.readChar();
						if( secondDelim != 'F' ) {
							throw new IRException(IRException.ERROR, "Files are not received." );
						}
						
						allFileCnt = ldtReceiver.readInt();
						System.out.println("[ReceiveFileReqMsg] receive start, files : " + allFileCnt);
						readWriteFile( baseDir, allFileCnt, ldtReceiver );
						
						System.out.println("[ReceiveFileReqMsg] receive end");
						
						success = true;
					}
					catch( Exception e ) {
						e.printStackTrace();
						// This wraps the inner failure; the outer catch wraps it again with only
						// its message, and the finally still reports failure.
						throw new IRException( IRException.ERROR, "Cannot receive repository directories.", e );
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					throw new IRException(IRException.ERROR, e.getMessage() );
				}
				finally{
					try {
						if(ldtReceiver != null ) {
							// A RuntimeException from close is only printed, so the success
							// message below is still sent.
							ldtReceiver.close();
						}
					}
					catch( RuntimeException e ) {
						e.printStackTrace();
					}

					Dispatcher.putMessageIfAvailable( new ReceiveSuccessResMsg( myGid, destination, cjobInfo, success) );
				}
				
			}
		};
	}

	@Override
	public void readWriteFile(String baseDir, int allFileCnt, LdtReceiver ldtReceiver) throws IRException, InterruptedException {
		// Unlike directory paths, file names are resolved with new File(baseDir, filename), so
		// they need no leading separator.
		if( rcvBuffer == null ) {
			rcvBuffer = new byte[RCV_BUFFER_SIZE];	
		}
		for (int i = 0; i < allFileCnt; i++) {
			String filename = "";
			int readDataCnt = 0;
			try {
				filename = ldtReceiver.readString();
				filename = filename.replace( "\\", "/" );
				long fileSize = ldtReceiver.readLong();
				long start = System.currentTimeMillis();
				
				// A negative size skips the entry and reads no bytes for it; a size of 0 creates
				// an empty file.
				if( fileSize >= 0 ) {
					File file = checkInside( new File( baseDir ), new File( baseDir, filename ) );
					BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream( file ));
					try {
					System.out.println("[ReceiveFileReqMsg] receive file : " + file.getAbsolutePath());
					
					long rcvDataCnt = 0l;
					while( rcvDataCnt < fileSize ) {
						// Each read asks for at most what is left of the file; for example,
						// 2621440 bytes gives requests of 1048576, 1048576 and 524288, and a short
						// read simply loops again.
						int readsize = RCV_BUFFER_SIZE;
						if( fileSize - rcvDataCnt < RCV_BUFFER_SIZE ) readsize = (int) (fileSize - rcvDataCnt);
						
						readDataCnt = ldtReceiver.read( rcvBuffer, 0, readsize );
						fos.write( rcvBuffer, 0, readDataCnt );
						rcvDataCnt += readDataCnt;
					}
					} finally {
					if( fos != null ) {
						fos.close();
					}
					}
				}
				
				long elapsed = System.currentTimeMillis() - start;
			} catch (IOException e) {
				// Any IOException, including a checkInside rejection, becomes an IRException and
				// stops the remaining files.
				throw new IRException( IRException.ERROR, "An Exception is occurred during receiving and writing file : " + baseDir + filename, e );
			}
		}
	}
	
	/**
	 * Canonical paths resolve ".." and links before the compare. The prefix carries a trailing
	 * separator, so for base /data/repo a target /data/repo2 is rejected, /data/repo/../x resolves
	 * to /data/x and is rejected, and the base itself is accepted.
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
		return new ReceiveFileReqMsg();
	}

}
