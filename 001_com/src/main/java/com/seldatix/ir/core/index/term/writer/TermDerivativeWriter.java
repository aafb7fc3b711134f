package com.seldatix.ir.core.index.term.writer;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.common.NxThread;
import com.seldatix.ir.util.common.vector.CharVector;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Base for consumer threads that take terms from a shared queue and write them.
 */
public abstract class TermDerivativeWriter<E> extends NxThread {
    
    protected LinkedBlockingQueue<CharVector> queue;
	protected abstract void writeTerm(CharVector cv) throws IRException;
	protected boolean shutdown       = false;
	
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
	 * Blocks while the queue is empty and returns null if interrupted.
	 */
	public CharVector retrieveMyTerm() {
		try {
			return queue.take();
		} catch (InterruptedException ie) {
			return null;
		}
    }
	
	public void finalizeRun() throws InterruptedException {
	}

	/**
	 * Spins until the queue is drained, so terms queued earlier are taken before the flag is set.
	 */
	public void shutDown() {
		while (!queue.isEmpty()) {}
		shutdown = true;
	}
}
