/*
 * Lets a morphology analyzer be opened once and closed at most once, only after opening, with
 * finalize retrying close during garbage collection.
 */
package com.seldatix.ir.core.index.morpher;

import java.util.Properties;

public abstract class AbstractMorphAnalyzer implements MorphAnalyzer {
	Properties props;
	private boolean closed;
	private boolean opened;

	public AbstractMorphAnalyzer(Properties prop) {
		props = prop;
		closed = false;
		opened = false;
	}

	/**
	 * Does nothing when never opened, so closeImpl never runs on an unopened analyzer.
	 */
	public final void close() {
		if (opened) {
			if (!closed) {
				closeImpl();
				closed = true;
			}
		}
	}
	protected abstract void closeImpl();

	protected void finalize() throws Throwable {
		close();
		super.finalize();
	}
	
	public final void open() {
		if (!opened) {
			openImpl();
			opened = true;
		}
	}
	protected abstract void openImpl();
}
