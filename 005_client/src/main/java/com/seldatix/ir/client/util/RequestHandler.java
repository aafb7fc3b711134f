/*
 * Wraps a servlet request so that parameters come back trimmed, re-encoded for non-POST requests
 * and converted to typed values with defaults. The constructor records the container name once for
 * the whole class and, unless that name starts with JRun, sets the request's character encoding
 * (UTF-8 by default). Every typed getter goes through getParameter(name), which returns "" instead
 * of null, so only an empty or missing value falls back to the default.
 */
package com.seldatix.ir.client.util;

import com.seldatix.ir.util.encode.Encoder;

import java.io.UnsupportedEncodingException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * RequestHandler
 */
public class RequestHandler extends HttpServletRequestWrapper {

	/**
	 * Shared by all instances and filled only on the first construction, from that
	 * ServletContext's getServerInfo().
	 */
	private static String WEB_SERVER = null;
	
	private static final String DEFAULT_CHARSET = "UTF-8";
	
	private static final String POST = "POST";
	private final String encoding;
	
	public RequestHandler(HttpServletRequest request, ServletContext application) {
		this(request, application, DEFAULT_CHARSET);
	}
	
	public RequestHandler(HttpServletRequest request, ServletContext application, String encoding) {
		super(request);
		getServerInfo(application);	
		this.encoding = encoding;

		// This check reads WEB_SERVER, so getServerInfo must run first; a null encoding leaves the
		// request's encoding untouched.
		if( !WEB_SERVER.startsWith("JRun") ) {		
			try {
				if( this.encoding != null ) request.setCharacterEncoding( this.encoding );
			} catch (UnsupportedEncodingException e) {
				// An unsupported encoding is printed and ignored, and construction still succeeds.
				e.printStackTrace();
			}
		}		
	}
	
	private void getServerInfo(ServletContext application) {
		String containerName = application.getServerInfo();
		if( WEB_SERVER == null ) {	
			WEB_SERVER = containerName;
		}
	}
	
	public String getParameter(String name) {
		return getParameter( name, "", true );
	}
	
	public String[] getParameterValues(String name) {
		boolean isPost = isPost(); 
		String[] values = super.getParameterValues( name );

		if (values != null) {
			for (int i = 0; i < values.length; i++) {

				// Values of non-POST requests go through Encoder.encodeAuto. For POST, or when
				// there is no encoding, values are kept and null elements become empty strings; a
				// missing parameter returns null.
				if( encoding != null && !isPost ) {
					values[i] = Encoder.encodeAuto(values[i], encoding);
			    } else {
					 values[i] = values[i] == null ? "" : values[i] ;
				}
			}
			return values;

		}
		
		return values;

	}
	
	public String getParameter(String pName, String defaultValue) {
		
		String value = getParameter( pName, null, true );
		
		// Returns defaultValue when the parameter is missing, empty or the literal text "null"; "
		// x " returns "x".
		String v = value == null ? defaultValue : 
			value != null && !"".equals( value ) && !"null".equals( value ) ?
			value : defaultValue;
		
		return v;
		
	}
	
	public String getParameter( String pName, String defaultValue, boolean trim ) {
		String value = super.getParameter( pName );
		
		if( value == null ) return defaultValue;
		if( encoding != null && !isPost() ) value = Encoder.encodeAuto(value, encoding);
		return trim ? value.trim() : value;
	}
	
	public String[] getParameterValues(String pName, String[] defaultValue) {
		
		String[] values = getParameterValues( pName );
		
		// Returns defaultValue for a missing parameter or an empty array.
		return values == null ? defaultValue :
				values != null && values.length == 0 ? defaultValue : 
					values;
	}
	
	public boolean getBoolean(String sName, boolean defaultValue) {
		boolean value;
		// getParameter never returns null here, so a missing parameter arrives as an empty string.
		String temp = getParameter(sName);

		if( temp == null || "".equals( temp ) ) {
			value = defaultValue;
		} else {
			temp = temp.trim().toUpperCase();
			
			// The match ignores case: TRUE, ON or 1 give true, FALSE, OFF or 0 give false, and
			// anything else, such as yes, gives defaultValue.
			value = 
				( temp.equals("TRUE") || temp.equals("ON") || temp.equals("1") ) ?   true : 
				( temp.equals("FALSE") || temp.equals("OFF") || temp.equals("0") ) ? false : 
				defaultValue;
		}		
		
		return value;
	}
	
	public boolean[] getBooleanValuse(String[] sName, boolean[] defaultValues) {
		// defaultValues must be at least as long as sName, or the loop throws
		// ArrayIndexOutOfBoundsException.
		boolean[] results = new boolean[sName.length];
		for( int i = 0 ; i < sName.length ; i++ ) {
			results[i] = getBoolean( sName[i], defaultValues[i]); 
		}
		return results;
	}
	
	public int getInteger(String sName, int defaultValue) {
		String value = getParameter(sName);
		int i = defaultValue;
		// Only a missing or empty value uses the default; text that does not parse throws
		// NumberFormatException to the caller, and getLong, getFloat and getDouble follow the same
		// rule.
		if( value != null && !"".equals(value) ) i = Integer.parseInt(value);
		return i;
	}
	
	public long getLong(String sName, long defaultValue) {
		String value = getParameter(sName);
		long l = defaultValue;
		if( value != null && !"".equals(value) ) l = Long.parseLong(value);
		return l;
	}
	
	public float getFloat(String sName, float defaultValue) {
		String value = getParameter(sName);
		float f = defaultValue;
		if( value != null && !"".equals(value) ) f = Float.parseFloat(value);
		return f;
	}
	
	public double getDouble(String sName, double defaultValue) {
		String value = getParameter(sName);
		double d = defaultValue;
		if( value != null && !"".equals(value) ) d = Double.parseDouble(value);
		return d;
	}
	
	public char getCharacter(String sName, char defaultValue) {
		String value = getParameter(sName);
		char c = defaultValue;
		if( value != null && !"".equals(value) ) c = value.charAt(0);
		return c;
	}
	
	public char getCharacter(String sName, int position, char defaultValue) {
		String value = getParameter(sName);
		char c = defaultValue;
		// position must be below the value's length, or charAt throws
		// StringIndexOutOfBoundsException.
		if( value != null && !"".equals(value) ) c = value.charAt(position);
		return c;
	}
	
	public byte getByte( String sName, byte defaultValue) {
		
		String value = getParameter( sName );
		
		if( value != null && !"".equals( value ) ) {
			
			byte b = defaultValue;
			
			// Unlike the other numeric getters, bad input such as abc, or an out-of-range 300,
			// returns defaultValue instead of throwing.
			try {
				return Byte.parseByte( value );				
			} catch ( NumberFormatException ne ) {
				b = defaultValue;
			}
			return b;
		}
		
		return defaultValue;
		
	}
	
	private boolean isPost() { 
		// The HTTP method is compared ignoring case, so post also counts as POST.
		return POST.equalsIgnoreCase( super.getMethod() );
	}
}
