package com.seldatix.ir.common.msg.ext.body.common;

import com.seldatix.ir.util.common.TraverseException;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ErrorMessage extends Message
{
	/**
	 * 서버내부에서 발생한 일반적인 오류
	 */
	public final static int INTERNAL_SERVER_ERROR = -100;

	/**
	 * Client 로 부터 요청받은 내용을 처리하기 위해 DCP 또는 다른 DCM 등과 통신중에 발생한 오류
	 */
	public final static int EXTERNAL_SERVER_ERROR = -200;

	/**
	 * WAS 관련 처리 도중 발생한 오류
	 */
	public final static int WAS_ERROR = -300;

	/**
	 * Context DB 관련 오류
	 */
	public final static int CONTEXT_DB_ERROR = -400;

	/**
	 * Context DB 의 XML 을 파싱하면서 생긴 오류
	 */
	public final static int CONTEXT_XML_PARSE_ERROR = -500;

	/**
	 * Slot 0 is the caller's message and slot 1 the exception chain text from TraverseException.
	 */
	public ErrorMessage(String errorMessage, Exception e)
	{
		super(2);

		setString(0, errorMessage);
		
		TraverseException te = new TraverseException(e);
		setString(1, te.chain());
	}

	public ErrorMessage(Exception e)
	{
		super(2);
		
		TraverseException te = new TraverseException(e);
		setString(0, te.chainMessage());

		// Slot 1 gets the trace in printed form, e.g. "Exception Stack Trace :
		// java.io.IOException: x\n\tat A.b(A.java:1)\n".
		StackTraceElement[] stackTrace = e.getStackTrace();
		StringBuffer buf = new StringBuffer();
		buf.append("Exception Stack Trace : ").append(String.valueOf(e)).append("\n");
		for (int i=0; i<stackTrace.length; i++) {
			buf.append("\tat ").append(stackTrace[i].toString()).append('\n');
		}
		setString(1, buf.toString());
	}

	public ErrorMessage(String errorMessage)
	{
		super(2);

		setString(0, errorMessage);
		// Slot 1 is set to an empty string, so getStackTrace returns "" for this form.
		setString(1, "");
	}
	
	public ErrorMessage()
	{
		super();
	}

	public String getErrorMessage()
	{
		return getString(0);
	}

	/**
	 * Returns the stored text, the same as getStackTrace; it prints nothing.
	 */
	public String printStackTrace()
	{
		return getString(1);
	}
	
	public String getStackTrace()
	{
		return getString(1);
	}
	
	@Override
	public Transmitable getInstance() {
		return new ErrorMessage();
	}
}
