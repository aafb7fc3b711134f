package com.seldatix.ir.mgr.frame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 1. 개요
 *    ServerManager에 대해 중복 실행을 방지하기 위해 file lock을 획득
 * 2. 처리내용
 *    지정된 디렉토리에 .lock 파일을 생성한 후 해당 파일의 lock 획득을 시도.
 *    lock에 성공할 경우 true, 그외의 경우 false.
 * </pre>
 */
public class ServerManagerLock {
    private static List<FileLock> LOCKS = new ArrayList<FileLock>(1);
    private File file;

    protected ServerManagerLock(String expression) throws IOException {
        // The lock file is .lock inside the given directory; an existing file is left in place.
        file = new File(expression, ".lock").getCanonicalFile();
        file.createNewFile();
    }

    protected boolean lock() throws IOException {
        boolean locked = false;

        // 획득한 lock은 프로세스가 끝날 때까지 유지되도록 stream을 닫지 않음
        FileOutputStream out = new FileOutputStream(file);
        FileLock lock = null;
        try {
            lock = out.getChannel().tryLock();
        } finally {
            if (lock == null) {
                out.close();
            }
        }
        // tryLock returns null when another process holds the lock; kept locks stay held until the
        // process exits.
        if (lock != null) {
            LOCKS.add(lock);
        }

        locked = lock != null;

        return locked;
    }
}
