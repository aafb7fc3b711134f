package com.seldatix.ir.client.util;

import com.seldatix.ir.util.common.StringUtil;
import com.seldatix.ir.util.encode.Encoder;

import java.io.UnsupportedEncodingException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * 사용자가 입력한 값을 처리하는 Helper Class<br>
 * 
 * Request Parameter의 문자셋(Character Set)을 변환 처리
 * null인 경우 처리
 * 숫자, 문자, boolean 형의 데이터 처리
 *
 */
public class RequestHandler extends HttpServletRequestWrapper {
	private static final String POST = "POST";

	/** 문자셋 설정 (default - UTF-8) */
	private final String encoding;
	
	/**
	 * These flags are static. A setter called on one instance changes the behavior for every
	 * request handled in this class loader.
	 */
	private static boolean useSecurityMode;
	
	private static boolean useSecurityPassword;
	
	private static boolean useSecurityFilterParameter;

	/** boolean형 값의 true값 */
	private static final String TRUE = "TRUE";
	private static final String ON = "ON";
	private static final String TRU = "1";
	/** boolean형 값의 false값 */
	private static final String FALSE = "FALSE";
	private static final String OFF = "OFF";
	private static final String FALS = "0";

	private static String WEB_SERVER = null;
	
	private static final String DEFAULT_CHARSET = "UTF-8";
	
	/**
	 * 디폴트 문자셋으로 Request를 Wrapper하는 생성자
	 * @param	request
	 * @param	application
	 */
	public RequestHandler(HttpServletRequest request, ServletContext application) {
		this(request, application, RequestHandler.DEFAULT_CHARSET);
	}

	/**
	 * 지정한 문자셋으로변환하여 Request를 Wrapper하는 생성자
	 * @param	request
	 * @param	application
	 * @param	encoding
	 */
	public RequestHandler(HttpServletRequest request, ServletContext application, String encoding) {
		super(request);
		
		getServerInfo(application);
		
		this.encoding = encoding;

		// JRun인 경우 문자셋을 설정하지 않는다
		if (!WEB_SERVER.startsWith("JRun")) {
			try {
				// This must run before any parameter is read from the request, or the container
				// ignores it. A null encoding skips both this step and the re-encoding in the
				// getters.
				if (this.encoding != null)
					request.setCharacterEncoding(this.encoding);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void getServerInfo(ServletContext application) {
		// 최초 호출 시의 컨테이너 정보를 저장
		String containerName = application.getServerInfo();
		if (WEB_SERVER == null)
			WEB_SERVER = containerName;
	}

	@Override
	public String getParameter(String name) {
		// Unlike the servlet contract, a missing parameter yields "" rather than null, and the
		// value is trimmed.
		return getParameter(name, "", true);
	}

	@Override
	public String[] getParameterValues(String name) {
		boolean isPost = isPost();
		// Returns null when the parameter is absent.
		String[] values = super.getParameterValues(name);

		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				if(useSecurityFilterParameter) values[i] = StringUtil.string2SpecialCharacters(values[i]);
				// POST bodies are decoded by the container with the charset set in the
				// constructor. Values from other methods go through Encoder.encodeAuto instead.
				// For POST, null entries become "".
				if (this.encoding != null && !isPost)
					values[i] = Encoder.encodeAuto(values[i], this.encoding);
				else
					values[i] = values[i] == null ? "" : values[i];
			}
			return values;
		}

		return values;
	}

	/**
	 * parameter1 name값 반환, 값이 없거나 "null"이면 defaultValue 반환
	 * @param	pName
	 * @param	defaultValue
	 * @return	String
	 */
	public String getParameter(String pName, String defaultValue) {

		String value = getParameter(pName, null, true);

		// The literal string "null" is treated like a missing value.
		return (value == null || "".equals(value) || "null".equals(value))
				? defaultValue
				: value;
	}

	/**
	 * parameter1 name값 반환
	 * @param	pName
	 * @param	defaultValue
	 * @param	trim(값의 Trim 여부)
	 * @return String
	 */
	public String getParameter(String pName, String defaultValue, boolean trim) {

		String value = super.getParameter(pName);
		
		// Filtering runs first, then re-encoding for non-POST requests, then trimming.
		if(useSecurityFilterParameter) value = StringUtil.string2SpecialCharacters(value);

		if (value == null)
			return defaultValue;

		if (this.encoding != null && !isPost()) {	
			value = Encoder.encodeAuto(value, this.encoding);
		}

		if (trim)
			return value.trim();

		return value;
	}

	/**
	 * parameter1 name값 반환
	 * @param	pName
	 * @param	defaultValue
	 * @return String[]
	 */
	public String[] getParameterValues(String pName, String[] defaultValue) {
		String[] values = getParameterValues(pName);

		// An empty array also falls back to defaultValue.
		return (values == null || values.length == 0)
				? defaultValue
				: values;
	}

	/**
	 * boolean형 parameter1 name값 반환
	 * @param	sName
	 * @param	defaultValue
	 * @return boolean
	 */
	public boolean getBoolean(String sName, boolean defaultValue) {
		String value = getParameter(sName);

		// getParameter(sName) returns "" for a missing parameter, never null, so this empty check
		// is the path that yields defaultValue.
		if (value == null || "".equals(value)) return defaultValue;

		value = value.trim().toUpperCase();

		// The match ignores case. TRUE, ON and 1 give true, FALSE, OFF and 0 give false, and
		// anything else, such as "yes", gives defaultValue.
		return (value.equals(RequestHandler.TRUE) || value.equals(RequestHandler.ON) || value.equals(RequestHandler.TRU))
			? true
			: ((value.equals(RequestHandler.FALSE) || value.equals(RequestHandler.OFF) || value.equals(RequestHandler.FALS)) ? false : defaultValue);
	}

	/**
	 * boolean형 parameter1s name값 반환
	 * @param	sName
	 * @param	defaultValues
	 * @return boolean[]
	 */
	public boolean[] getBooleanValues(String[] sName, boolean[] defaultValues) {
		// defaultValues must be at least as long as sName.
		boolean[] retres = new boolean[sName.length];
		for (int i = 0; i < sName.length; i++) {
			retres[i] = getBoolean(sName[i], defaultValues[i]);
		}
		return retres;
	}

	/**
	 * parameter1s name값 반환
	 * @param	name
	 * @return boolean[]
	 */
	public boolean[] getBooleanValues(String name) {
		// The parameter must be present, because getParameterValues returns null otherwise.
		// Boolean.valueOf accepts only "true" in any case, so "1" or "ON" give false here, unlike
		// in getBoolean.
		String[] values = getParameterValues(name);
		boolean[] retres = new boolean[values.length];
		for (int i = 0; i < retres.length; i++) {
			retres[i] = Boolean.valueOf(values[i]).booleanValue();
		}
		return retres;
	}

	/**
	 * Integer형 parameter1 name값 반환
	 * @param	sName
	 * @param	defaultValue
	 * @return int
	 */
	public int getInteger(String sName, int defaultValue) {
		String value = getParameter(sName);
		// A non-numeric value such as "12a" throws NumberFormatException. The same holds for
		// getLong, getFloat and getDouble. Only getByte falls back to defaultValue.
		if (value == null || "".equals(value)) return defaultValue;
		else return Integer.parseInt(value);
	}

	/**
	 * long형 parameter1 name값 반환
	 * @param sName
	 * @param defaultValue
	 * @return long
	 */
	public long getLong(String sName, long defaultValue) {
		String value = getParameter(sName);
		if (value == null || "".equals(value)) {
			return defaultValue;
		} else {
			return Long.parseLong(value);
		}
	}

	/**
	 * float형 parameter1 name값 반환
	 * @param	sName
	 * @param	defaultValue
	 * @return float
	 */
	public float getFloat(String sName, float defaultValue) {
		String value = getParameter(sName);
		if (value == null || "".equals(value)) return defaultValue;
		else return Float.parseFloat(value);
	}

	/**
	 * double형 parameter1 name값 반환
	 * @param	sName
	 * @param	defaultValue
	 * @return double
	 */
	public double getDouble(String sName, double defaultValue) {
		String value = getParameter(sName);
		if (value == null || "".equals(value)) return defaultValue;
		else return Double.parseDouble(value);
	}

	/**
	 * character형 parameter1 name값 반환
	 * @param sName
	 * @param defaultValue
	 * @return char
	 */
	public char getCharacter(String sName, char defaultValue) {
		String value = getParameter(sName);
		if (value == null || "".equals(value)) {
			return defaultValue;
		} else {
			return value.charAt(0);
		}
	}

	/**
	 * character형 parameter1 name값 반환 searching by index
	 * @param	sName
	 * @param	position
	 * @param	defaultValue
	 * @return char
	 */
	public char getCharacter(String sName, int position, char defaultValue) {
		String value = getParameter(sName);
		if (value == null || "".equals(value)) {
			return defaultValue;
		} else {
			// position must be below the value's length, or charAt throws
			// StringIndexOutOfBoundsException.
			return value.charAt(position);
		}
	}

	/**
	 * byte형 parameter1 name값 반환
	 * @param sName
	 * @param defaultValue
	 * @return byte
	 */
	public byte getByte(String sName, byte defaultValue) {
		String value = getParameter(sName);
		if (value == null || "".equals(value)) return defaultValue;
		else {
			try {
				// A value outside -128..127, such as "200", also throws NumberFormatException and
				// so returns defaultValue.
				return Byte.parseByte(value);
			} catch (NumberFormatException ne) {
				return defaultValue;
			}
		}
	}

	/**
	 * POST 방식의 전송여부
	 * @return boolean
	 */
	private boolean isPost() {
		return POST.equalsIgnoreCase(super.getMethod());
	}
	
	public boolean isUseSecurityMode() {
		return RequestHandler.useSecurityMode;
	}

	public void setUseSecurityMode(boolean useSecurityMode) {
		RequestHandler.useSecurityMode = useSecurityMode;
	}

	public boolean isUseSecurityPassword() {
		return RequestHandler.useSecurityPassword;
	}

	public void setUseSecurityPassword(boolean useSecurityPassword) {
		RequestHandler.useSecurityPassword = useSecurityPassword;
	}
	
	public boolean isUseSecurityFilterParameter() {
		return RequestHandler.useSecurityFilterParameter;
	}

	public void setUseSecurityFilterParameter(boolean useSecurityFilterParameter) {
		RequestHandler.useSecurityFilterParameter = useSecurityFilterParameter;
	}
	
	
}
