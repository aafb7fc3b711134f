/*
 * Warnings chain into a singly linked list through next, with tail caching the last node so that
 * appends need not walk the chain. relayWarning appends a whole chain at the end. set merges the
 * chains of several SearchWarnable sources into a destination, and getErrorCode(true) combines the
 * codes along the chain.
 */
package com.seldatix.ir.core.common;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;

public class SearchWarning extends SearchException implements SearchWarningType {
	private static final long serialVersionUID = 1283556298114925435L;

	private SearchWarningType next = null;

	/**
	 * Moved only on the node being appended to, so relayWarning should be called on the head of
	 * the chain.
	 */
	private SearchWarningType tail = null;

	public SearchWarning(IRException ce) {
		super(ce);
		this.tail = this;
	}

	public SearchWarning(String message, int errorCode) {
		super(message, errorCode);
		this.tail = this;
	}

	public SearchWarning(String message, Throwable cause) {
		super(message, cause);
		this.tail = this;
	}
	
	public SearchWarning(String message) {
		super(message);
		this.tail = this;
	}
	

	public SearchWarning(String message, int errorCode, ProfileKey key) {
		super(message, errorCode, key);
		this.tail = this;
	}

	public SearchWarningType getNextWarning() {
		return next;
	}

	public void setNextWarning(SearchWarningType warning) {
		assert (warning != null);
		assert (warning != this); // cyclic warnings
		next = warning;
		// Replaces any existing next, dropping its chain, and takes the new chain's last node as
		// tail.
		tail = warning.getLast();
	}

	public void relayWarning(SearchWarningType warning) {
		if (this.next == null) {
			this.setNextWarning(warning);
		} else {
			// Links after the current tail, then jumps tail to the end of the appended chain.
			tail.setNextWarning(warning);
			tail = warning.getLast();
		}
	}

	public static void set(SearchWarnable dest, SearchWarnable... src) {
		SearchWarningType destWarning = dest.getWarning();
		for (SearchWarnable sw : src) {
			SearchWarningType srcWarning = sw.getWarning();
			if (srcWarning != null) {
				if (destWarning == null) {
					// The first source warning found becomes dest's warning; later ones are
					// appended to it.
					dest.setWarning(srcWarning);
					destWarning = dest.getWarning();
				} else {
					destWarning.relayWarning(srcWarning);
				}
			}
		}
	}

	/**
	 * @return the tail
	 */
	public SearchWarningType getLast() {
		return tail;
	}

	/**
	 * After these calls the loop prints e, d, c, a, b, since d relays a after c and e then links
	 * to d.
	 */
	public static void main(String[] args) {
		SearchWarning a = new SearchWarning("a", 0);
		SearchWarning b = new SearchWarning("b", 0);
		SearchWarning c = new SearchWarning("c", 0);
		SearchWarning d = new SearchWarning("d", 0);
		SearchWarning e = new SearchWarning("e", 0);

		a.setNextWarning(b);
		d.setNextWarning(c);
		d.relayWarning(a);
		e.relayWarning(d);

		SearchWarningType f = e;
		while (f != null) {
			if (f instanceof SearchException)
				System.out.println(((SearchException) f).getMessage());
			f = f.getNextWarning();
		}
	}

	/**
	 * 
	 * @param or
	 *            Warning 체인에 속한 모든 에러코드를 OR 연산하여 ORed 결과값을 얻을때는 true
	 */
	public int getErrorCode(boolean or) {
		if (or) {
			int code = this.getErrorCode();
			SearchWarningType warning = this.getNextWarning();
			while (warning != null) {
				// With codes 1 and 4 in the chain, the ORed result is 5.
				code |= warning.getErrorCode();
				warning = warning.getNextWarning();
			}
			return code;
		} else {
			return this.getErrorCode();
		}
	}
}
