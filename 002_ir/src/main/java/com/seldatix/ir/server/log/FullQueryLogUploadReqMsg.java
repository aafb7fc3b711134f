/*
 * Bundles delayed full query log files into one upload to the admin server, then clears the files
 * that were handled. extractNxRunnable returns a runnable that takes a class-wide lock and renames
 * each delayed file with a ".bak" suffix. It appends each file's bytes to one in-memory buffer
 * until about 4 MiB and sends a FullQueryLogUploadRealReqMsg from this server to the admin, tagged
 * with a registered future. It then waits up to an hour for the reply, where a BooleanT true in
 * the first slot means success. On success every renamed file goes to the file manager's delete;
 * otherwise only the empty ones do.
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

public class FullQueryLogUploadReqMsg extends NxMessage {

	/**
	 * Byte cap for one batch, 4 MiB (4,194,304). The first file is always taken whatever its size,
	 * so a single large file can exceed it.
	 */
	private static final long SIZE = 4 * 1024 * 1024;

	/**
	 * How long to wait for the admin's reply: one hour, 3,600,000 milliseconds.
	 */
	private static final long WAIT = 1 * 60 * 60 * 1000;

	/**
	 * Static, so it is shared by every instance: at most one upload runs at a time in this
	 * process.
	 */
	private static final ReentrantLock LOCK = new ReentrantLock();

	public FullQueryLogUploadReqMsg() {
	}

	public FullQueryLogUploadReqMsg(GlobalIdentifier source, GlobalIdentifier destination) {
		super(source, destination, null);

		// Zero-slot body: this form carries no log setting.
		body = new Message(0);
	}

	public FullQueryLogUploadReqMsg(GlobalIdentifier source, GlobalIdentifier destination, LogSetting setting) {
		super(source, destination, null);

		body = new Message(1);

		// The setting is stored as XML in slot 0, and getLogSetting casts it back from there.
		body.set(0, new XmlT(setting, "com.seldatix.ir.common.setting.log"));
	}

	public LogSetting getLogSetting() {
		XmlT xml = (XmlT) body.get(0);

		return (LogSetting) xml.getSettingObject();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
			}

			@Override
			public void runReal() throws InterruptedException, IRException {
				// tryLock does not block: a run that finds an upload already in progress logs to
				// stderr and returns without doing anything.
				if (!LOCK.tryLock()) {
					System.err.println("[FullQueryLogUploadReq] Fail to acquire lock. (" + new Date(System.currentTimeMillis()) + ")");
					return;
				}

				try {
					File[] delayed = FullQueryLogFileManager.getInstance().listDelayed();

					// Sorted by abstract pathname, so the batch takes files in name order.
					Arrays.sort(delayed);

					List<File> tried = new LinkedList<File>();

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					long trySize = 0;

					File d;
					File renamed;
					for (File delay : delayed) {
						d = delay;

						// The size check applies only once a file is taken. Example: with 3 MiB
						// already taken, a 2 MiB file stops the loop at 5 MiB > 4 MiB. A lone 6
						// MiB first file still goes through.
						if (tried.isEmpty() == false && (trySize + d.length()) > SIZE) {
							break;
						}

						renamed = new File(d.getParentFile(), d.getName() + ".bak");

						// The file is renamed before it is read. A file whose rename fails is only
						// reported; it keeps its name and is not sent.
						if (d.renameTo(renamed)) {
							writeTo(renamed, baos);
							tried.add(renamed);

							// The running size counts only files that were renamed and read, which
							// is what the next size check compares against.
							trySize += renamed.length();
						}
						else {
							new IOException("Cannot rename file " + d + " to " + renamed).printStackTrace();
						}
					}

					boolean success = false;
					if (tried.isEmpty() == false) { // 전송할 파일이 있을 경우
						byte[] bytes = baos.toByteArray();

						FutureData response = new FutureData("full-query-log-upload", 0);

						// The future is registered before sending so the reply, addressed by job
						// id and future id, can be matched to response.
						int futureId = addFuture(response);
						JobInfo info = new JobInfo(getJobID(), futureId);

						GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
						GlobalIdentifier adminGid = NetworkManager.getInstance().getAdminGid();

						FullQueryLogUploadRealReqMsg msg = new FullQueryLogUploadRealReqMsg(myGid, adminGid, info, bytes);

						Dispatcher.putMessageIfAvailable(msg);

						// Blocks this thread for up to WAIT; isSuccess then judges whatever data
						// the future holds.
						response.take(WAIT);

						success = isSuccess(response);
					}
					else {
						// No files means nothing to send, which counts as success; delete then
						// receives an empty list.
						success = true;
					}

					if (success) {
						FullQueryLogFileManager.getInstance().delete(tried);
					}
					else {
						// After a failed or unanswered upload, only zero-length files are removed.
						// Files with content keep their ".bak" name and must be renamed back by
						// hand to be retried, as the message below says.
						FullQueryLogFileManager.getInstance().delete(maskSizeZero(tried));
						// 이제 지운것 빼고 .bak 만 지워주면 된다.
						
						System.err.println("FullQueryLogUploadReqMsg: Files might not uploaded, remove .bak postfix from following files manually to try upload again: " + tried);
					}
				}
				catch (IOException e) {
					// A read failure aborts the batch with error code 2. Files already renamed
					// stay as ".bak", and the finally block still releases the lock.
					throw new IRException((byte) 2, "Cannot upload full query logs.", e);
				}
				finally {
					LOCK.unlock();
				}
			}

			// Keeps only the files of length 0; these carry nothing, so deleting them after a
			// failure loses no data.
			private Collection<File> maskSizeZero(List<File> tried) {
				List<File> zero = new ArrayList<File>();
				for(File f : tried) {
					if(f.length() == 0) zero.add(f);
				}
				return zero;
			}

			// Copies the whole file into the buffer in 8 KiB chunks. The stream is closed in
			// finally even if a read throws.
			private void writeTo(File d, ByteArrayOutputStream baos) throws FileNotFoundException, IOException {
				BufferedInputStream bis = new BufferedInputStream(new FileInputStream(d));

				byte[] buffer = new byte[8192];
				int read;

				try {
					while ((read = bis.read(buffer)) != -1) {
						baos.write(buffer, 0, read);
					}
				}
				finally {
					bis.close();
				}
			}

			// True only when the reply has data, its first element is a BooleanT, and that value
			// is true. A null reply or any other type counts as failure.
			private boolean isSuccess(FutureData response) {
				boolean success = false;

				Message extractData = response.extractData();

				if (extractData != null) {
					Transmitable transmitable = extractData.get(0);

					if (transmitable instanceof BooleanT) {
						boolean value = ((BooleanT) transmitable).value;

						if (value) {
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
