package com.seldatix.ir.common.exception;

import com.seldatix.ir.common.msg.ProfileKey;

public class IRException extends Exception
{
	public static final byte NONE = 0;
	public static final byte WARN = 1;
	public static final byte ERROR = 2;
	public static final byte FATAL = 3;
	/**
	 * Indexed by the level byte. NONE maps to null, so callers print a level only when it is not
	 * NONE. A level outside 0..3 makes LEVELS[level] throw.
	 */
	public static final String[] LEVELS = new String[]{
		null, "WARN", "ERROR", "FATAL"
	};
	
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 4836378005925358760L;
	
	/**
	 * status Normal
	 */
	private byte level = NONE;
	
	/**
	 * 프로파일의 고유포지션
	 */
	private ProfileKey profileKey;
	
/*###############################################################
 * 생성자 (일반)  
 ###############################################################*/
	/**
	 * @param message	: 콘솔에 출력되는 메세지
	 */
	public IRException(String message)
	{
		super(message);
	}
	
	/**
	 * @param message	: 콘솔에 출력되는 메세지
	 * @param profileKey	: profile Key 포지션
	 */
	public IRException(String message, ProfileKey profileKey)
	{
		super(message);
		this.profileKey = profileKey;
	}
	
	/**
	 * @param level		: status Level (NONE(0), WARN(1), ERROR(2), FATAL(3))
	 * @param message	: 콘솔에 출력되는 메세지
	 */
	public IRException(byte level, String message)
	{
		super(message);
		this.level = level;
	}
	
	/**
	 * @param level		: status Level (NONE(0), WARN(1), ERROR(2), FATAL(3))
	 * @param message	: 콘솔에 출력되는 메세지
	 * @param profileKey	: profile Key 포지션
	 */
	public IRException(byte level, String message, ProfileKey profileKey)
	{
		super(message);
		this.level = level;
		this.profileKey = profileKey;
	}

/*###############################################################
 * 생성자 (Cause) 
 ###############################################################*/
	/**
	 * @param message	: 콘솔에 출력되는 메세지
	 * @param cause		: cause
	 */
	public IRException(String message, Throwable cause)
	{
		super(message, cause);
		// Takes the level and profileKey from an IRException cause. Constructors that set
		// profileKey afterwards override it, even with null.
		if(cause instanceof IRException) 
		{
			IRException ncause = (IRException) cause;
			this.level = ncause.level;
			if (profileKey == null && ncause.profileKey != null) 
				profileKey = ncause.profileKey;
		}
	}
	
	/**
	 * @param message	: 콘솔에 출력되는 메세지
	 * @param profileKey	: profile Key 포지션
	 * @param cause		: cause
	 */
	public IRException(String message, ProfileKey profileKey, Throwable cause)
	{
		this(message, cause);
		this.profileKey = profileKey;
	}
	
	/**
	 * @param warner	: status Level (NONE(0), WARN(1))
	 * @param message	: 콘솔에 출력되는 메세지
	 * @param cause		: cause
	 */
	public IRException(byte warner, String message, Throwable cause)
	{
		this(message, cause);
		// The level only rises: the higher of warner and the cause's level wins. For example,
		// WARN(1) with an ERROR(2) cause stays ERROR.
		if(this.level < warner)
			this.level = warner;
	}
	
	/**
	 * @param warner	: status Level (NONE(0), WARN(1))
	 * @param message	: 콘솔에 출력되는 메세지
	 * @param profileKey	: profile Key 포지션
	 * @param cause		: cause
	 */
	public IRException(byte warner, String message, ProfileKey profileKey, Throwable cause)
	{
		this(message, cause);
		if(this.level < warner)
			this.level = warner;
		this.profileKey = profileKey;
	}
	
	/**
	 * @param warner	: status Level (NONE(0), WARN(1))
	 * @param ce		: Exception cause
	 */
	public IRException(byte warner, IRException ce)
	{
		// super(ce) takes ce.toString() as this message, so the text includes the cause's class
		// name and level.
		super(ce);
		if (profileKey == null && ce.profileKey != null) 
			profileKey = ce.profileKey;
		level = warner > ce.level ? warner : ce.level;
	}
	
	/**
	 * @param warner	: status Level (NONE(0), WARN(1))
	 * @param profileKey	: profile Key 포지션
	 * @param ce		: Exception cause
	 */
	public IRException(byte warner, ProfileKey profileKey, IRException ce)
	{
		super(ce);
		level = warner > ce.level ? warner : ce.level;
		this.profileKey = profileKey;
	}

	/**
	 * @param ce		: Exception cause
	 */
	public IRException(IRException ce)
	{
		// Keeps ce's level and also its profileKey.
		this(ce.level, ce);
	}
	
	/**
	 * @param ce		: Exception cause
	 * @param profileKey 	: profile Key 포지션
	 */
	public IRException(IRException ce, ProfileKey profileKey)
	{
		this(ce.level, ce);
		this.profileKey = profileKey;
	}
	
	/**
	 * @param message	: 콘솔에 출력되는 메세지
	 * @param cause		: cause
	 * @param profileKey	: profile Key 포지션
	 */
	public IRException(String message, Throwable cause, ProfileKey profileKey)
	{
		this(message, cause);
		this.profileKey = profileKey;
	}
	
/*###############################################################
 * 생성자 (인자 무시) 
 ###############################################################*/
	/**
	 * 전달된 인자는 사용하지 않는다.
	 * @param service	: 기관
	 * @param module	: 해당 소스
	 * @param message	: 콘솔에 출력되는 메세지
	 */
	public IRException(String service, String module, String message)
	{}
	
	/**
	 * 전달된 인자는 사용하지 않는다.
	 * @param service	: 기관
	 * @param module	: 해당 소스
	 * @param message	: 콘솔에 출력되는 메세지
	 * @param cause		: Exception cause
	 */
	public IRException(String service, String module, String message, Throwable cause)
	{}

	/**
	 * cause가 있는경우 뎁스를 파악하고, cause끼리 뎁스를 설정하여 마지막 cause를 반환한다.
	 * @return 현재 구분을 위해, 여기서는 Throwable로 반환한다.
	 */
	public Throwable getRootCause()
	{
		// Follows getCause down to the deepest cause. Returns this when there is no cause.
		Throwable bcause = getCause();
		
		Throwable rcause = bcause;
		while(rcause != null)
		{
			rcause = bcause.getCause();
			if(rcause != null)
				bcause = rcause;
		}
		
		if(bcause == null)
			return this;
		else
			return bcause;
	}
	
	/**
	 * cause 체인에서 연속된 IRException 중 마지막 것의 메세지를 반환한다.
	 */
	public String getLocalMessage()
	{
		// Stops at the first cause that is not an IRException. For an IRException "a" caused by
		// IRException "b" caused by an IOException, the result is "b".
		Throwable tr = this;
		String message = null;
		do
		{
			if(!(tr instanceof IRException))
				break;
			message = tr.getMessage();
			tr = tr.getCause();
		} while(tr != null);
		return message;
	}
	
	private void getBusinessTraceText(Throwable t, StringBuffer buf)
	{
		// Recursing first prints the deepest cause first and this exception last. Causes that are
		// not IRExceptions are skipped, and only the top stack frame is written.
		if(t.getCause() != null)
			getBusinessTraceText(t.getCause(), buf);
		if(t instanceof IRException)
		{
			IRException irEx = (IRException) t;
			buf.append(t.getClass().getName());
			buf.append(": ");
			if(irEx.level != NONE)
			{
				buf.append('[');
				buf.append(LEVELS[irEx.level]);
				buf.append(']');
			}
				
			buf.append(irEx.getMessage());
			buf.append("\n\tat ");
			buf.append(t.getStackTrace()[0]);
			buf.append('\n');
		}
	}
	
	public String getBusinessTraceText()
	{
		StringBuffer buf = new StringBuffer();
		getBusinessTraceText(this, buf);
		return buf.toString();
	}
	
	
	public String getRawTraceText()
	{
		// Returns the full trace of the first cause that is not an IRException, or "" when the
		// chain holds only IRExceptions.
		Throwable tr = this;
		do
		{
		if(!(tr instanceof IRException))
		{
			StackTraceElement[] trace = tr.getStackTrace();
			StringBuffer buf = new StringBuffer();
			buf.append(tr);
			buf.append('\n');
			for(int i=0; i<trace.length; i++)
			{
				buf.append("\tat ");
				buf.append(trace[i]);
				buf.append('\n');
			}
			return buf.toString();
		}
		tr = tr.getCause();
		} while(tr != null);
		return "";
	}
	
	public String toString() 
	{
		StringBuffer buf = new StringBuffer();
		String s = getClass().getName();
		String message = getLocalizedMessage();
		buf.append(s + ": ");
		if(level != NONE)
		{
			buf.append('[');
			buf.append(LEVELS[level]);
			buf.append(']');
		}
		if (message != null)
			buf.append(message);
		// The profileKey is appended right after the message, with no separator.
		if (profileKey != null)
			buf.append(profileKey);
		return buf.toString();
	}
	
	public ProfileKey getProfileKey()
	{
		return profileKey;
	}
	
	public byte getLevel()
	{
		return level;
	}

	public boolean isWarning()
	{
		// Only exactly WARN counts; ERROR and FATAL return false.
		if(level == WARN)
			return true;
		return false;
	}
}
