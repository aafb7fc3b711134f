/*
 * Abstract base for mirror messages that copy files from an LdtReceiver stream into a local
 * directory. For each file, readWriteFile reads a name string, then a long size, then exactly that
 * many bytes, and copies them through one reusable 1 MiB buffer. resolveReceivedFile keeps every
 * written file inside the base directory. Subclasses supply the body and the runnable.
 */
package com.seldatix.ir.server.servers.msg.mirror;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.ldt.LdtReceiver;
import com.seldatix.ir.util.common.TimeUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class FileReceiveMsg extends NxMessage {


    public static final int RCV_BUFFER_SIZE = 1024 * 1024;
    /**
     * Allocated on the first readWriteFile call and reused by later calls on the same instance.
     */
    private byte[]          rcvBuffer       = null;


    public FileReceiveMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo) {
        super(source, destination, jobInfo);

    }

    public FileReceiveMsg() {
    }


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
                // Reset before the read so that a failure while reading a name is not reported
                // under the previous file's name.
                fileName = "";
                fileName = receiver.readString();
                fileSize = receiver.readLong();
                long start = System.currentTimeMillis();
                System.out.print("Receiving File [" +baseDir + "/" + fileName + "][" + fileSize + "] ... ");
                // A size of zero or less only consumes the name and size from the stream; no file
                // is created for it.
                if (fileSize > 0) {
                    file = resolveReceivedFile(baseDir, fileName);
                    os = new BufferedOutputStream(new FileOutputStream(file));
                    try {

                    long current = 0;
                    int readCnt = 0;
                    while (current < fileSize) {
                        // Each chunk is the smaller of the buffer size and the bytes still
                        // missing, so a 2,500,000-byte file is read as 1,048,576, then 1,048,576,
                        // then 402,848.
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
                long elipsedTime = System.currentTimeMillis() - start;
                System.out.println("Received ["+TimeUtil.getTimeStringKOR(elipsedTime) +"]");
                i++;
            }
        } catch (IOException e) {
            throw new IRException(IRException.ERROR, "An Exception is occurred during receiving and writing file : " + baseDir + fileName, e);
        }
    }

    private static File resolveReceivedFile(String baseDir, String fileName) throws IOException {
        File base = new File(baseDir).getCanonicalFile();
        File file = new File(baseDir, fileName);
        // Canonical paths resolve '..' and links, so a name like '../x' ends up outside base and
        // is rejected. Path.startsWith compares whole name elements, so a sibling such as 'index2'
        // does not count as inside 'index'.
        if (!file.getCanonicalFile().toPath().startsWith(base.toPath())) {
            throw new IOException("File name is outside of base directory : " + fileName);
        }
        return file;
    }
}
