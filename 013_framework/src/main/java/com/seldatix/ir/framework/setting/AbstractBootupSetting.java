package com.seldatix.ir.framework.setting;

/**
 * Bootup Setting을 위한 부모 클래스
 * 
 */
public abstract class AbstractBootupSetting {

	/**
	 * checkError runs before any subclass constructor body, so it can rely only on args_.
	 */
	protected final String[] args_;

	public AbstractBootupSetting(String[] args) {
		this.args_ = args;
		checkError();
	}

	// Command 옵션을 확인한다.
	public abstract void checkError();
}
