/*
 * Receives a collection's repository and index files from a peer over an LdtReceiver stream. The
 * runnable claims the (destination, jobInfo) pair in MirroringStatus, takes a receiver from the
 * pool and reports its port in a ReceiveCollectionResMsg. It then reads an optional 'R' section
 * and a required 'I' section, each a file count followed by that many files, into freshly emptied
 * directories under the collection's base directory. The result is reported under changeJobInfo,
 * as a ReceiveSuccessResMsg on success or a FutureFailMsg on failure. check validates files for a
 * given sequence by opening a RepositoryManager and an IndexManager on them.
 */
package com.seldatix.ir.server.servers.msg.mirror;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.core.service.repository.RepositoryManager;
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
 * 컬렉션의 저장소와 색인 파일 수신 요청 메시지
 *
 */

public class ReceiveCollectionReqMsg extends FileReceiveMsg {


    public static final int RCV_BUFFER_SIZE = 1024 * 1024;
    private byte[]          rcvBuffer       = null;

    public ReceiveCollectionReqMsg() {
    }


    public ReceiveCollectionReqMsg(GlobalIdentifier source, GlobalIdentifier destination, String collectionID, JobInfo jobInfo, JobInfo changeJobInfo, boolean hasRepository) {
        super(source, destination, jobInfo);
        // Body slots: 0 is the collection ID, 1 is changeJobInfo (the job the result is reported
        // under), and 2 says whether a repository section comes before the index.
        body = new Message(3);
        body.setString(0, collectionID);
        body.set(1, changeJobInfo);
        body.setBoolean(2, hasRepository);
    }

    @Override
    public String getCollectionID(){
        return body.getString(0);
    }

    public JobInfo getChangeJobInfo() {
        // Slot 1 is stored as a plain object and cast back, so it must hold a JobInfo.
        return (JobInfo) body.get(1);
    }

    public boolean hasRepository() {
        return body.getBoolean(2);
    }

    @Override
    public Transmitable getInstance() {
        return new ReceiveCollectionReqMsg();
    }

    @Override
    public FailOverRunnable extractNxRunnable() {
        return new FutureFailOverRunnable(destination, source, jobInfo) {

            public void runReal() throws IRException, InterruptedException {
                // 같은 요청이 이미 처리 중이면 무시한다
                if(!MirroringStatus.getInstance().setStatus(destination, jobInfo)){
                    System.out.println("ReceiveCollectionReqMsg already exist. [from "+destination+jobInfo+"]");
                    return;
                }

                // All work after a successful claim sits inside this try, so removeStatus runs on
                // every exit, including the early return when no receiver is available.
                try{
                    NetworkManager networkManager = NetworkManager.getInstance();
                    networkManager.getMyServerName();
                    GlobalIdentifier myGid = networkManager.getMyGid();
                    String collectionID = getCollectionID();
                    JobInfo changeJobInfo = getChangeJobInfo();
                    CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
                    int currentSequence = cs.getSequence();
                    // Picks the directory suffix from the current sequence: sequence 0 writes to
                    // 'repository1' and 'index1', and any other sequence writes to plain
                    // 'repository' and 'index'.
                    String changeSequence = (currentSequence == 0? "1":"");
                    String baseDir = cs.getBaseDirectory();
                    LdtReceiver receiver = NetworkManager.getInstance().getLdtReceiverPool().getLdtReceiver();
                    // With no receiver, no response is sent and nothing is read; the outer finally
                    // still releases the claim.
                    if(receiver == null){
                        return;
                    }

                    // Sent before any read, so the peer learns the receiver's port before the
                    // stream below is consumed.
                    Dispatcher.putMessageIfAvailable(new ReceiveCollectionResMsg(source, destination, jobInfo, receiver.getSrvPort()));

                    try {
                        try {
                            if (hasRepository()) {
                                int fileListSize = 0;
                                // Stream layout: if hasRepository is set, a char 'R', an int file
                                // count and that many files come first. Then always a char 'I', an
                                // int count and the index files. Each file is a name, a size and
                                // its bytes, as readWriteFile expects.
                                char type = receiver.readChar();
                                if (type != 'R') {
                                    throw new IRException((byte) 2, "Repository is not received.", ProfileKey.getKey(collectionID));
                                }
                                fileListSize = receiver.readInt();
                                System.out.println("[" + collectionID + "/Repository] receive start, files : " + fileListSize);

                                String tempRepositoryBase = baseDir + "/repository" + changeSequence;
                                // The target directory is emptied first so that files from an
                                // earlier receive do not mix with the new set. A failed delete
                                // only prints a warning, and receiving continues.
                                boolean deleted = FileUtil.deleteDir(new File(tempRepositoryBase));

                                if(!deleted){
                                  System.out.println("WARN : file["+tempRepositoryBase+"] is not deleted");
                                }

                                FileUtil.mkdirs(tempRepositoryBase);
                                readWriteFile(tempRepositoryBase, fileListSize, receiver);
                                
                                System.out.println("[" + collectionID + "/Repository] receive end");
                            }
                            int fileListSize = 0;
                            char type = receiver.readChar();
                            if(type != 'I'){
                                throw new IRException((byte) 2, "Index is not received.", ProfileKey.getKey(collectionID));
                            }
                            fileListSize = receiver.readInt();
                            System.out.println("[" + collectionID + "/Index] receive start, files : " + fileListSize);
                            
                            String tempIndexBase = baseDir + "/index" + changeSequence;

                            // Same emptying step as for the repository: a failed delete only
                            // warns.
                            boolean deleted = FileUtil.deleteDir(new File(tempIndexBase));
                            if(!deleted){
                              System.out.println("WARN : file["+tempIndexBase+"] is not deleted");
                            }
                            
                            FileUtil.mkdirs(tempIndexBase);
                            readWriteFile(tempIndexBase, fileListSize, receiver);
                            
                            System.out.println("[" + collectionID + "/Index] receive end");
                        }finally{
                            try {
                                // Close is always attempted. A RuntimeException from close is
                                // printed, so it does not replace the outcome of the receive.
                                receiver.close();
                            } catch (RuntimeException re) {
                                re.printStackTrace();
                            }
                        }
                    } catch (IRException ce) {
                        // Only an IRException leads to FutureFailMsg; readWriteFile already turns
                        // IOExceptions into IRException.
                        Dispatcher.putMessageIfAvailable(new FutureFailMsg(myGid, destination, changeJobInfo));
                        throw new IRException((byte) 2, "Cannot receive collection.", ProfileKey.getKey(collectionID), ce);
                    }

                    // Reached only after every expected section has arrived, so success is
                    // reported as true.
                    Dispatcher.putMessageIfAvailable(new ReceiveSuccessResMsg(myGid, destination, changeJobInfo, true));
                }finally{
                    MirroringStatus.getInstance().removeStatus(destination, jobInfo);
                }
            }

        };
    }



    /**
     * Fails if either manager cannot be opened for the given sequence or reports itself dirty. On
     * success it sets the repository's update date to the current time and the index's last sync
     * time to one millisecond later. It then closes the index first and the repository second.
     */
    public void check(CollectionSetting temp_setting, int sequence) throws IRException {
        RepositoryManager check_repository;
        try{
            check_repository = new RepositoryManager(temp_setting, false, sequence);
            if (check_repository.isDirty()) throw new Exception();
        }catch(Exception e){
            throw new IRException((byte) 2, "Repository validation fail.", e);
        }
        IndexManager check_index;
        try {
            String currentServerName = NetworkManager.getInstance().getMyServerName();
            check_index = new IndexManager(temp_setting, currentServerName, false, 0L, null, null, sequence);
            if (check_index.isDirty()) throw new Exception();
        } catch (Exception e){
            // The repository is already open at this point, so it is closed before the index
            // failure is thrown. Close errors are ignored so that the validation error is the one
            // reported.
            try { check_repository.close(); } catch (Exception ignore) { }
            throw new IRException((byte) 2, "Index validation fail.", e);
        }
        long currentTime = System.currentTimeMillis();
        check_repository.initializeUpdateDate(currentTime);
        check_index.setLastSyncTime(currentTime + 1);
        check_index.close();
        check_repository.close();
    }

    @Override
    public void readWriteFile(String baseDir, int fileListSize, LdtReceiver receiver) throws IRException, InterruptedException {
        if (rcvBuffer == null) {
            rcvBuffer = new byte[RCV_BUFFER_SIZE];
        }

        BufferedOutputStream os;
        File file;
        long fileSize;

        int i = 0;
        String fileName = "";
        try {
        	while (i < fileListSize) {
        		// Cleared first so that a failure while reading the name reports an empty name
        		// rather than the previous file's.
        		fileName = "";
        		fileName = receiver.readString();
        		fileSize = receiver.readLong();
        		long start = System.currentTimeMillis();
        		if (fileSize > 0) {
        			file = resolveReceivedFile(baseDir, fileName);
        			os = new BufferedOutputStream(new FileOutputStream(file));

        			try {
        				long current = 0;
        				int readCnt = 0;
        				while (current < fileSize) {
        					// The chunk is capped by the remaining bytes: a 1,500,000-byte file is
        					// read as 1,048,576, then 451,424.
        					int readsize = RCV_BUFFER_SIZE;
        					if (fileSize - current < readsize)
        						readsize = (int) (fileSize - current);
        					readCnt = receiver.read(rcvBuffer, 0, readsize);
        					os.write(rcvBuffer, 0, readCnt);
        					current += readCnt;
        				}
        			} finally {
        				os.close();
        			}
        		}
        		long elapsedTime = System.currentTimeMillis() - start;
        		
        		i++;
        	}
        } catch (IOException e) {
            // The message joins baseDir and the last name read, with no separator between them.
            throw new IRException((byte) 2, "An Exception is occurred during receiving and writing file : " + baseDir + fileName, e);
        }
    }

    /**
     * The base class version is private, so the override has its own copy. It rejects any name
     * whose canonical path falls outside baseDir.
     */
    private static File resolveReceivedFile(String baseDir, String fileName) throws IOException {
        File base = new File(baseDir).getCanonicalFile();
        File file = new File(baseDir, fileName);
        if (!file.getCanonicalFile().toPath().startsWith(base.toPath())) {
            throw new IOException("File name is outside of base directory : " + fileName);
        }
        return file;
    }
    
}
