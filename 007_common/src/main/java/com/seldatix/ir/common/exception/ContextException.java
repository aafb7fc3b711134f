package com.seldatix.ir.common.exception;

import java.io.PrintStream;

/**
 * 조회를 수행 중 발생하는 Exception 을 가지고 있는 클래스 <br>
 * 에러가 발생한 Service 와 Module 의 메세지들을 가지고 있다.
 * 
 */
public class ContextException extends Exception {

	private static final long serialVersionUID = 8594588329586131188L;
	/**
	 * 에러가 발생한 공통적인 Service
	 */
	private final String service;
	
	/**
	 * 에러가 발생한 모듈 메세지
	 */
	private final String module;
	
	/**
	 * 생성자
	 * 
	 * @param service 
	 *            에러가 발생한 공통적인 Service
	 * @param module
	 *            에러가 발생한 모듈 메세지
	 * @param message
	 *            Exception Message
	 */
	public ContextException(String service, String module, String message) {
		super(message);
		this.service = service;
		this.module = module;
	}

	/**
	 * 생성자
	 * 
	 * @param service 
	 *            에러가 발생한 공통적인 Service
	 * @param module
	 *            에러가 발생한 모듈 메세지
	 * @param message
	 *            Exception Message
	 * @param cause
	 *            Exception Cause를 받는다.
	 */
	public ContextException(String service, String module, String message, Throwable cause) {
		super(message, cause);
		this.service = service;
		this.module = module;
	}
	
	/**
	 * @return null, not yet implemented
	 * 
	 */
	public String getBusinessMessage()	{
		getLocalizedMessage();
		return null;
	}
	
	/**
	 * 에러가 발생한 공통적인 Service
	 * 
	 * @return 에러가 발생한 Service
	 */
	public String getService() {
		return service;
	}

	/**
	 * 에러가 발생한 Module
	 * 
	 * @return 에러가 발생한 Module
	 */
	public String getModule() {
		return module;
	}
	
	/**
	 * 상위 에러 리포트를 Service 와 Module 을 파악하여 출력 한다.
	 * 
	 * @param s 출력할 PrintStream
	 * 
	 */
	public void printStackTrace(PrintStream s)	{
		// Locks the stream so the summary lines stay together when other writers lock the same
		// stream.
		synchronized (s) {
			ContextException c = this;
			// Prints one "[service] module : message" line for each nested ContextException. The
			// first cause of another type prints its full trace and ends the walk.
			while(true)	{
				s.println("[" + c.service + "] " + c.module + " : " + c.getMessage());
				Throwable cause = c.getCause();
				if(cause == null)
					break;
				if(cause instanceof ContextException)
					c = (ContextException) cause;
				else	{
					cause.printStackTrace(s);
					break;
				}
			}
		}
		// Afterwards the standard Throwable trace is printed too, so the causes appear a second
		// time.
		super.printStackTrace(s);
	}
}
