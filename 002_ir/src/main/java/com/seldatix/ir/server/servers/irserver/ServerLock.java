package com.seldatix.ir.server.servers.irserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.List;

/**
 * 서버 기동 중복 여부를 체크하기 위한 락.
 * 서버 디렉터리의 .lock 파일에 락을 걸며,
 * lock 메소드 호출 시 현재 서버가 기동된 상태라면 false를 반환함.
 */
public class ServerLock
{

	/**
	 * Holds the acquired locks for the life of the process; the stream is never closed, so the
	 * lock is not released.
	 */
	private static List<FileLock> LOCKS = new ArrayList<FileLock>(1);
    
	private File file;
    
    protected ServerLock(String server) throws IOException
    {
        file = new File(server, ".lock").getCanonicalFile();
        file.createNewFile();
    }
    
    /**
     * Returns false when another process holds the lock. A second call in the same JVM throws
     * OverlappingFileLockException instead.
     */
    protected boolean lock() throws IOException
    {
    	FileOutputStream out = new FileOutputStream(file);
    	FileLock lock = null;
    	try
    	{
    		lock = out.getChannel().tryLock();
    	}
    	finally
    	{
    		if(lock == null)
    		{
    			out.close();
    		}
    	}
    	
    	if(lock != null)
    	{
    		LOCKS.add(lock);
    	}
    	
		return lock != null ? true : false;
    }
}
