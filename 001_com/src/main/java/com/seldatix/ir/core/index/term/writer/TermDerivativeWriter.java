package com.seldatix.ir.core.index.term.writer;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.common.NxThread;
import com.seldatix.ir.util.common.vector.CharVector;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Base for consumer threads that take terms from a shared queue and write them.
 */
public abstract class TermDerivativeWriter<E> extends NxThread {
    
    protected LinkedBlockingQueue<CharVector> queue;
	protected abstract void writeTerm(CharVector cv) throws IRException;
	protected volatile boolean shutdown       = false;
	
	public TermDerivativeWriter() {
		super(true);
	}
	
	/**
	 * This must be set before the thread runs or shutDown is called.
	 */
	public void setBlockingQueue(LinkedBlockingQueue<CharVector> queue) {
		this.queue = queue;
	}
	
	public abstract void close() throws IRException;
	public abstract void runReal();

	/**
	 * Waits while the queue is empty and returns null if interrupted, or once shut down with the
	 * queue empty.
	 */
	public CharVector retrieveMyTerm() {
		try {
			CharVector term;
			while ((term = queue.poll(100, TimeUnit.MILLISECONDS)) == null && !shutdown) {}
			return term;
		} catch (InterruptedException ie) {
			return null;
		}
    }
	
	public void finalizeRun() throws InterruptedException {
	}

	/**
	 * Spins until the queue is drained, so terms queued earlier are taken before the flag is set,
	 * then waits for the thread to write the last one and end, so the caller may close its output.
	 */
	public void shutDown() {
		while (!queue.isEmpty()) {}
		shutdown = true;
		try {
			join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
