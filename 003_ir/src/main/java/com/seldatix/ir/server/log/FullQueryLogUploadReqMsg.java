/*
 * Runs on a server to send its delayed full query log files to the admin server: it renames a
 * batch to .bak, concatenates their bytes into one FullQueryLogUploadRealReqMsg, and waits for the
 * reply. On success the batch is deleted. On failure only empty files are deleted, and the rest
 * are printed to stderr for manual retry. A static lock allows one run at a time per process, and
 * a run that finds it held returns at once without sending.
 */
package com.seldatix.ir.server.log;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.log.LogSetting;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.common.IrDebug;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.XmlT;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 전체 검색 쿼리 로그 업로드 작업을 요청하는 메시지
 */
public class FullQueryLogUploadReqMsg extends NxMessage {

	/**
	 * Batch limit in bytes (4 MiB). Until one file has been taken, any size is accepted, and after
	 * that a file that would push the total past the limit ends the batch. Example: files of 3 MiB
	 * then 2 MiB give a batch of the first only, while a lone 5 MiB file goes alone.
	 */
	private static final long SIZE = 4*1024*1024;
	/**
	 * One hour in milliseconds, the longest the run waits for the reply.
	 */
	private static final long WAIT = 3600000L;
	
	private static final ReentrantLock LOCK = new ReentrantLock();
	
	public FullQueryLogUploadReqMsg() {
	}
	
	/**
	 * 로그 업로드 작업 요청 메시지를 생성한다.
	 * 
	 * @param source 요청 서버
	 * @param destination 업로드 서버
	 */
	public FullQueryLogUploadReqMsg(GlobalIdentifier source, GlobalIdentifier destination) {
		super(source, destination, null);
		// getLogSetting reads element 0, so it applies only to messages built with the setting
		// constructor.
		body = new Message(0);
	}

	public FullQueryLogUploadReqMsg(GlobalIdentifier source,
			GlobalIdentifier destination, LogSetting setting) {
		super(source, destination, null);
		body = new Message(1);
		body.set(0, new XmlT(setting, "com.seldatix.ir.common.setting.log"));
	}
	
	public LogSetting getLogSetting() {
		XmlT xml = (XmlT) body.get(0);
		return (LogSetting) xml.getSettingObject();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			public void finalizeRun() throws InterruptedException, IRException {
			}
			
			public void runReal() throws InterruptedException, IRException {
				if (!LOCK.tryLock()) {
					System.err.println(new StringBuilder()
							.append("[FullQueryLogUploadReq] Fail to acquire lock. (")
							.append(new Date(System.currentTimeMillis()))
							.append(")")
							.toString());
					return;
				}
				try {
				try {
					IrDebug.debug(FullQueryLogUploadReqMsg.class.getName(), "start");
					IrDebug.debug(FullQueryLogUploadReqMsg.class.getName(), "make data from file");
					File[] delayed = FullQueryLogFileManager.getInstance().listDelayed();
					// File.compareTo orders by pathname, so files are batched in name order.
					Arrays.sort(delayed);
					
					List<File> tried = new LinkedList<File>();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					File renamed;
					long trySize = 0;
					for (File d : delayed) {
						if (tried.isEmpty() || trySize + d.length() <= SIZE) {
							renamed = new File(d.getParentFile(), d.getName()+".bak");
							// A file that cannot be renamed is skipped with a printed trace and
							// adds nothing to trySize.
							if (d.renameTo(renamed)) {
								writeTo(renamed, baos);
								tried.add(renamed);
								trySize += renamed.length();
							} else new IOException(new StringBuilder()
									.append("Cannot rename file ")
									.append(d)
									.append(" to ")
									.append(renamed)
									.toString()).printStackTrace();
						} else {
							break;
						}
					}
					IrDebug.debug(FullQueryLogUploadReqMsg.class.getName(), new StringBuilder()
						.append("try size : ")
						.append(trySize)
						.toString());
					boolean success = false;
					// With no file taken, nothing is sent, and the run counts as success with
					// nothing to delete.
					if (!tried.isEmpty()) {
						byte[] bytes = baos.toByteArray();
						FutureData response = new FutureData("full-query-log-upload", 0);
						FullQueryLogUploadRealReqMsg msg = null;
						// The future id goes into JobInfo, which the receiving side passes back in
						// its reply, so the reply reaches this future.
						int futureId = addFuture(response);
						JobInfo info = new JobInfo(getJobID(), futureId);
						GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
						GlobalIdentifier adminGid = NetworkManager.getInstance().getAdminGid();
						msg = new FullQueryLogUploadRealReqMsg(myGid, adminGid, info, bytes);
						IrDebug.debug(FullQueryLogUploadReqMsg.class.getName(), "try upload");
						Dispatcher.putMessageIfAvailable(msg);
						// After take returns, success needs a BooleanT true as element 0 of the
						// response data, and any other content counts as failure.
						response.take(WAIT);
						success = isSuccess(response);
					} else {
						success = true;
					}
					IrDebug.debug(FullQueryLogUploadReqMsg.class.getName(), new StringBuilder()
						.append("success : ")
						.append(success)
						.toString());
					if (success) {
						FullQueryLogFileManager.getInstance().delete(tried);
					} else {
						// Only empty .bak files are deleted on failure. For example, of three
						// failed files with one empty, two remain under the .bak name.
						FullQueryLogFileManager.getInstance().delete(maskSizeZero(tried));
						System.err.println(new StringBuilder()
								.append("FullQueryLogUploadReqMsg: Files might not uploaded, remove .bak postfix from following files manually to try upload again: ")
								.append(tried).toString());
					}
				} catch (IOException e) {
					// Files already renamed keep their .bak name when this is thrown, and the
					// outer finally still releases the lock.
					throw new IRException(IRException.ERROR, "Cannot upload full query logs.", e);
				} finally {
					IrDebug.debug(FullQueryLogUploadReqMsg.class.getName(), "finished");
				}
				} finally {
					LOCK.unlock();
				}
			}

			private Collection<File> maskSizeZero(List<File> tried) {
				List<File> zero = new ArrayList<File>();
				for (File f : tried) {
					if (f.length() == 0) zero.add(f);
				}
				return zero;
			}

			private void writeTo(File file, ByteArrayOutputStream baos) throws FileNotFoundException, IOException {
				BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
				byte[] buffer = new byte[8192];
				int read;
				try {
					while ((read = bis.read(buffer)) != -1) {
						baos.write(buffer, 0, read);
					}
				} finally {
					bis.close();
				}
			}

			private boolean isSuccess(FutureData response) {
				boolean success = false;
				Message extractData = response.extractData();
				if (extractData != null) {
					Transmitable transmitable = extractData.get(0);
					if (transmitable instanceof BooleanT) {
						boolean value = ((BooleanT) transmitable).value;
						if(value == true) {
							success = true;
						}
					}
				}
				return success;
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new FullQueryLogUploadReqMsg();
	}
}
