/*
 * Writes log lines to a file on its own thread. put enqueues strings on a bounded queue, and
 * runReal takes each one and appends it with a CRLF ending to a buffered writer opened at
 * construction. Once the inherited shutdownRequested flag is set, put drops new lines and the loop
 * ends when the queue is empty. finalizeRun then closes the file.
 */
package com.seldatix.ir.framework.log;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.common.NxThread;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

@SuppressWarnings("unchecked")
public class FileLogWriter extends NxThread {
	private static final int DEFAULT_QUEUE_SIZE = 1024;
	
	@SuppressWarnings("rawtypes")
	private final BlockingQueue queue;
	private final String prefix;
	private BufferedWriter file;
	
	public FileLogWriter(String prefix) throws IRException {
		this(prefix, DEFAULT_QUEUE_SIZE);
	}
	
	/**
	 * The file named by prefix is opened for overwrite, not append, and a missing directory or
	 * unwritable path surfaces as IRException.
	 */
	public FileLogWriter(String prefix, int queueSize) throws IRException {
		super(false);
		setName("FileLogWriter");
		this.prefix = prefix;
		this.queue = new ArrayBlockingQueue(queueSize);
		
		try {
			this.file = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(prefix)));
		} catch (FileNotFoundException e) {
			throw new IRException(IRException.ERROR, "File not found : " + prefix, e);			
		}

		setName("FileLogWriter");
	}
	
	/**
	 * Blocks while the queue already holds queueSize entries, which is 1024 by default.
	 */
	public void put(String log) throws InterruptedException {
		if (!shutdownRequested) {
			this.queue.put(log);
		}
	}
	
	private void work() throws IRException, InterruptedException {
		String log = (String)this.queue.take();
		if (log == null) {
			return;
		}
		
		try {
			this.file.write(log + "\r\n");
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot write log : " + this.file.toString() + " [" + log + "]", e);
		}
	}
	
	public void runReal() throws IRException, InterruptedException {
		while (true) {
			if (this.shutdownRequested && this.queue.size() == 0) {
				break;
			}
			work();
		}
	}
	
	public void finalizeRun() {
		if (this.file != null) {
			try {
				this.file.close();
			} catch (IOException e) {
				e.printStackTrace();				
			}
		}
	}
}
