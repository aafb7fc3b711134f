package com.seldatix.ir.framework.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;

/**
 * CustomMessage의 ExtNetMessage를 파라미터로 받은 후, FailOver시 ExtNetMessage의 sendFail를 호출해주는 클래스
 */
public abstract class ExtFailOverRunnable extends ServerFailOverRunnable
{

	ExtNetMessage message;

	/**
	 * ExtFailOverRunnable 생성자
	 * 
	 * @param message
	 */
	public ExtFailOverRunnable(ExtNetMessage message)
	{
		this.message = message;
	}

	public ExtFailOverRunnable(ExtNetMessage message, char jobType)
	{
		super(jobType);
		this.message = message;
	}

	/**
	 * ExtNetMessage의 FailOver를 처리
	 * 
	 * @exception InterruptedException
	 * @exception IRException
	 */
	@Override
	public void finalizeRun() throws InterruptedException, IRException
	{
		// Fail-over is handed to the wrapped message's sendFail. The field is never null-checked,
		// so a null message fails here.
		message.sendFail();
	}

}
