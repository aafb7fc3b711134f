/*
 * Receives a full copy of a collection's repository and index over an LDT connection and writes
 * them under the collection's base directory. The runner records the job in MirroringStatus and
 * drops the request when that fails, takes a receiver from the pool, and sends its port back in a
 * ReceiveCollectionResMsg. The stream is read in a fixed order: an optional 'R' repository
 * section, then an 'I' index section, each holding a directory count, directory names, a file
 * count and files. Success is reported with ReceiveSuccessResMsg and failure with FutureFailMsg,
 * both under the change JobInfo.
 */
package com.seldatix.ir.server.servers.msg.mirror;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filenames.CollectionFileNames;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.core.service.index.IndexManagerFactory;
import com.seldatix.ir.core.service.repository.RepositoryManager;
import com.seldatix.ir.core.service.repository.RepositoryManagerFactory;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailMsg;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.network.ldt.LdtReceiver;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Mirror 컬렉션 동기화
 * 
 *
 */
public class ReceiveCollectionReqMsg extends FileReceiveMsg
{
	/**
	 * Chunk size for file reads; each read call asks for at most this many bytes.
	 */
	public static final int RCV_BUFFER_SIZE = 1024 * 1024;

	/**
	 * Shared by every readWriteFile call on the same message object.
	 */
	private byte[] rcvBuffer = null;

	public ReceiveCollectionReqMsg() {
	}

	/**
	 * Body slots: 0 collection ID, 1 the JobInfo used for the success or failure reply, 2 whether
	 * a repository section precedes the index section in the stream.
	 */
	public ReceiveCollectionReqMsg(GlobalIdentifier source, GlobalIdentifier destination, String collectionID, JobInfo jobInfo, JobInfo changeJobInfo, boolean hasRepository)
	{
		super(source, destination, jobInfo);

		body = new Message(3);
		body.setString(0, collectionID);
		body.set(1, changeJobInfo);
		body.setBoolean(2, hasRepository);
	}

	public String getCollectionID()
	{
		return body.getString(0);
	}

	public JobInfo getChangeJobInfo()
	{
		return (JobInfo) body.get(1);
	}

	public boolean hasRepository()
	{
		return body.getBoolean(2);
	}

	@Override
	public Transmitable getInstance()
	{
		return new ReceiveCollectionReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable()
	{
		// Destination is passed first and source second, the reverse of this message's own order.
		return new FutureFailOverRunnable(destination, source, jobInfo, 'I')
		{
			@Override
			public void runReal() throws IRException, InterruptedException
			{
				MirroringStatus mirrorStatus = MirroringStatus.getInstance();

				// When setStatus returns false the request is logged and nothing else runs;
				// removeStatus is not called either, since this return comes before the try.
				boolean isProcessed = mirrorStatus.setStatus(destination, jobInfo);
				if (!isProcessed)
				{
					System.out.println("ReceiveCollectionReqMsg already exist. [from " + destination + jobInfo + "]");
					return;
				}

				try
				{
					NetworkManager networkManager = NetworkManager.getInstance();
					@SuppressWarnings("unused")
					String svrName = networkManager.getMyServerName();
					GlobalIdentifier myGid = networkManager.getMyGid();

					String collectionID = getCollectionID();
					JobInfo changeJobInfo = getChangeJobInfo();

					CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
					int currentSequence = cs.getSequence();
					// 처음 복제하는 repository는 sequence를 1로 변경해서 받는다
					// 즉 1번 collection 디렉토리를 생성함
					// 복제본이 원본의 역할을 할 경우에는 신경쓰지 않도록 0일때만 조건을 비교함
					String changeSequence = currentSequence == 0 ? "1" : "";
					String baseDir = cs.getBaseDirectory();

					// get LDT Receiver
					LdtReceiver receiver = NetworkManager.getInstance().getLdtReceiverPool().getLdtReceiver();
					// No response is sent in this case, but the outer finally still removes the
					// status entry.
					if (receiver == null)
						return; // LdtReceiver 생성 불가능할 시 리턴함

					// NOTE : Resource 전송 시작하라는 메시지 전송
					Dispatcher.putMessageIfAvailable(new ReceiveCollectionResMsg(source, destination, jobInfo, receiver.getSrvPort()));

					try
					{
						try
						{
							// The repository section is read only when the sender set
							// hasRepository; the index section below is always expected.
							if (hasRepository())
							{
								String tempRepositoryBase = CollectionFileNames.getRepositoryDir(baseDir, changeSequence);

								int directoryListSize = 0;
								int fileListSize = 0;

								// Each section starts with a one-character tag; any other
								// character aborts the receive, which then sends FutureFailMsg.
								char typeChar = receiver.readChar();
								if (typeChar != 'R')
									throw new IRException(IRException.ERROR, "Repository is not received.", ProfileKey.getKey(collectionID));

								directoryListSize = receiver.readInt();
								System.out.println("[" + collectionID + "/Repository] receive start, directories : " + directoryListSize);

								try
								{
									File file = new File(tempRepositoryBase);
									// The old directory is deleted and recreated so no files from
									// an earlier copy remain; a failed delete only prints a
									// warning and the receive goes on.
									boolean deleteResult = FileUtil.deleteDir(file);
									if (!deleteResult)
									{
										System.out.println("WARN : file[" + tempRepositoryBase + "] is not deleted");
									}

									file = FileUtil.mkdirs(tempRepositoryBase);
									// The absolute path becomes the base that received relative
									// names are appended to.
									tempRepositoryBase = file.getAbsolutePath();

									for (int i = 0; i < directoryListSize; ++i)
									{
										String makeDir = tempRepositoryBase;

										// Names are joined to the base by plain concatenation, so
										// a name such as "/seg1" on base /data/c/repo gives
										// /data/c/repo/seg1; backslashes then become slashes.
										makeDir += receiver.readString();
										makeDir = makeDir.replace("\\", "/");

										System.out.println("[" + collectionID + "/Repository] make directory : " + makeDir);
										// A name resolving outside the base, such as "/../x",
										// makes checkInsideBase throw an IOException, which is
										// wrapped and aborts the receive.
										checkInsideBase(tempRepositoryBase, new File(makeDir));
										FileUtil.mkdirs(makeDir);
									}
								}
								catch (IOException e)
								{
									e.printStackTrace();
									throw new IRException(IRException.ERROR, "Cannot receive repository directories.", ProfileKey.getKey(collectionID), e);
								}

								fileListSize = receiver.readInt();
								System.out.println("[" + collectionID + "/Repository] receive start, files : " + fileListSize);

								readWriteFile(tempRepositoryBase, fileListSize, receiver);
								System.out.println("[" + collectionID + "/Repository] receive end");
							}

							// The index directory follows the same sequence rule as the repository
							// directory.
							String tempIndexBase = CollectionFileNames.getIndexDir(baseDir, changeSequence);

							//
							// index
							//
							int directoryListSize = 0;
							int fileListSize = 0;

							// The index section must carry the tag 'I'.
							char typeChar = receiver.readChar();
							if (typeChar != 'I')
								throw new IRException(IRException.ERROR, "Index is not received.", ProfileKey.getKey(collectionID));

							directoryListSize = receiver.readInt();
							System.out.println("[" + collectionID + "/Index] receive start, directories : " + directoryListSize);

							try
							{
								// remove old index
								File file = new File(tempIndexBase);
								// As with the repository, the old index directory is removed and
								// recreated, and a failed delete only warns.
								boolean deleteResult = FileUtil.deleteDir(file);
								if (!deleteResult)
								{
									System.out.println("WARN : file[" + tempIndexBase + "] is not deleted");
								}

								// make index folder
								file = FileUtil.mkdirs(tempIndexBase);
								tempIndexBase = file.getAbsolutePath();

								for (int i = 0; i < directoryListSize; ++i)
								{
									String makeDir = tempIndexBase;

									makeDir += receiver.readString();
									makeDir = makeDir.replace("\\", "/");

									System.out.println("[" + collectionID + "/Index] make directory : " + makeDir);
									checkInsideBase(tempIndexBase, new File(makeDir));
									FileUtil.mkdirs(makeDir);
								}
							}
							catch (IOException e)
							{
								e.printStackTrace();
								throw new IRException(IRException.ERROR, "Cannot receive repository directories.", ProfileKey.getKey(collectionID), e);
							}

							fileListSize = receiver.readInt();
							System.out.println("[" + collectionID + "/Index] receive start, files : " + fileListSize);

							readWriteFile(tempIndexBase, fileListSize, receiver);
							System.out.println("[" + collectionID + "/Index] receive end");
						}
						finally
						{
							try
							{
								// The receiver is closed on success and on failure; a
								// RuntimeException from close is printed so it does not replace
								// the receive result.
								receiver.close();
							}
							catch (RuntimeException re)
							{
								re.printStackTrace();
							}
						}
					}
					catch (IRException ce)
					{
						// The failure goes out with this node's gid as source and the change
						// JobInfo, then the error is wrapped and rethrown.
						Dispatcher.putMessageIfAvailable(new FutureFailMsg(myGid, destination, changeJobInfo));
						throw new IRException(IRException.ERROR, "Cannot receive collection.", ProfileKey.getKey(collectionID), ce);
					}

					// 성공 리턴
					Dispatcher.putMessageIfAvailable(new ReceiveSuccessResMsg(myGid, destination, changeJobInfo, true) );
				}
				finally
				{
					// Runs after success, after failure and after the early return when no
					// receiver is available.
					mirrorStatus.removeStatus(destination, jobInfo);
				}
			}
		};
	}

	/**
	 * Opens the repository and index for the given setting and sequence and fails with an
	 * IRException if either is dirty or cannot be opened; on an index failure the repository is
	 * closed first. On success both are stamped with the current time, the index sync time one
	 * millisecond after the repository update date (for example 1000 and 1001), then both are
	 * closed.
	 */
	public void check(CollectionSetting temp_setting, int sequence) throws IRException
	{
		RepositoryManager check_repository = null;
		try
		{
			check_repository = RepositoryManagerFactory.create(temp_setting, false, sequence, false);
			if (check_repository.isDirty())
			{
				// A bare Exception routes the dirty case into the catch below, so it yields the
				// same validation message.
				throw new Exception();
			}
		}
		catch (Exception e)
		{
			throw new IRException(IRException.ERROR, "Repository validation fail.", e);
		}

		IndexManager check_index = null;
		try
		{
			check_index = IndexManagerFactory.create(temp_setting, NetworkManager.getInstance().getMyServerName(), false, 0L, null, null, sequence, false);
			if (check_index.isDirty())
			{
				throw new Exception();
			}
		}
		catch (Exception e)
		{
			try { check_repository.close(); } catch (Exception ignore) { }
			throw new IRException(IRException.ERROR, "Index validation fail.", e);
		}

		long currentTime = System.currentTimeMillis();
		check_repository.initializeUpdateDate(currentTime);
		// Adding 1 makes the index sync time strictly later than the repository update date.
		check_index.setLastSyncTime(currentTime + 1);

		check_index.close();
		check_repository.close();
	}

	/**
	 * Each file arrives as a name, a long size, then that many bytes. A file of size 0 is created
	 * empty (the sender sends it so); a size below 0 (missing on the sender) is not created. The 1 MiB buffer is allocated on first use and reused across calls.
	 */
	public void readWriteFile(String baseDir, int fileListSize, LdtReceiver receiver) throws IRException, InterruptedException
	{
		// The buffer is created on the first call only.
		if (rcvBuffer == null)
			rcvBuffer = new byte[RCV_BUFFER_SIZE];

		for (int i = 0; i < fileListSize; ++i)
		{
			String fileName = "";
			try
			{
				fileName = receiver.readString();
				fileName = fileName.replace("\\", "/");

				long fileSize = receiver.readLong();
				long start = System.currentTimeMillis();

				if (fileSize >= 0)
				{
					File file = new File(baseDir, fileName);
					// The path is checked before FileOutputStream opens, so no file outside the
					// base is created or truncated.
					checkInsideBase(baseDir, file);
					BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(file));
					try
					{
						int readCnt = 0;
						for (long current = 0; current < fileSize; current += readCnt)
						{
							// Each request is capped at the bytes left, and the loop advances by
							// what read returned; for 2,500,000 bytes with full reads the requests
							// are 1,048,576, 1,048,576 and 402,848.
							int readsize = RCV_BUFFER_SIZE;
							if (fileSize - current < RCV_BUFFER_SIZE)
							{
								readsize = (int) (fileSize - current);
							}
							readCnt = receiver.read(rcvBuffer, 0, readsize);
							os.write(rcvBuffer, 0, readCnt);
						}
					}
					finally
					{
						os.close();
					}

				}
				@SuppressWarnings("unused")
				long elapsedTime = System.currentTimeMillis() - start;
			}
			catch (IOException e)
			{
				// The message joins baseDir and fileName with no separator between them.
				throw new IRException(IRException.ERROR, "An Exception is occurred during receiving and writing file : " + baseDir + fileName, e);
			}
		}
	}

	/**
	 * Compares canonical paths, which resolve ".." and symbolic links, so "base/../x" is rejected.
	 * The separator appended to the prefix keeps a sibling such as /data/index2 from passing as
	 * inside /data/index, while the base itself is accepted.
	 */
	private static void checkInsideBase(String baseDir, File target) throws IOException
	{
		String base = new File(baseDir).getCanonicalPath();
		String path = target.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (!path.equals(base) && !path.startsWith(prefix))
			throw new IOException("Path is outside of base directory [" + baseDir + "] : " + target.getPath());
	}
}
