/*
 * Builds a square HTML img tag whose width and height both equal size; for example, size 80 gives
 * width="80" height="80".
 */
package com.seldatix.ir.client.util;

public class ThumbnailTagMaker {

	private static final String IMG_OPEN = "<img ";
	private static final String SRC = "src=\"";
	private static final String WIDTH = "width=\"";
	private static final String HEIGHT = "height=\"";
	private static final String IMG_CLOSE = ">";
	private static final String QUOAT_END = "\" ";
	
	
	
	/**
	 * <p>
	 * Thumbnail <code>&lt;img&gt;</code> 태그를 생성하는 메소드 
	 */
	
	public static String makeThumbnailTag( String imgUrl, int size ) {
		
		// imgUrl is appended as given, with no quoting or escaping.
		StringBuffer buffer = new StringBuffer();
		
		buffer.append( IMG_OPEN );
		buffer.append( SRC );
		buffer.append( imgUrl );
		buffer.append( QUOAT_END );
		buffer.append( WIDTH );
		buffer.append( size );
		buffer.append( QUOAT_END );
		buffer.append( HEIGHT );
		buffer.append( size );
		buffer.append( QUOAT_END );

		buffer.append( IMG_CLOSE );
		
		return buffer.toString();
		
	}

}
