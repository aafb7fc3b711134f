/*
 * Records a notice about a change to a collection. Setters fill in the collection name and a
 * one-letter action code, and the inherited logNotice calls makeMessage and getRedirect to build
 * and store the entry. ExcuteType maps each code to a Korean action label.
 */
package com.seldatix.ir.server.log.noticelog;

/**
 * Collection Notice Logger.
 * 
 * 
 */
public class CollectionNoticeLogger extends NoticeLoggerServer {
	/** The collection name. */
	private String collectionName;
	/** The excute type. */
	private char type;
	
	/**
	 * The static class for collection execute types.
	 * 
	 */
	public static final class ExcuteType {
		public static final char ADD = 'A';	
		public static final char MODIFY = 'M';
		public static final char REMOVE = 'R';
		public static final char COPY = 'C';
		public static final char IMPORT = 'I';
		
		/**
		 * Any code other than the five constants gives an empty label, including the zero char
		 * left when setType was never called.
		 */
		public static String getMsg(char c) {
			String msg = "";
			switch (c) {
			case ADD:
				msg = "추가";
				break;
			case MODIFY:
				msg = "수정";
				break;
			case REMOVE:
				msg = "삭제";
				break;
			case COPY:
				msg = "복사";
				break;
			case IMPORT:
				msg = "가져오기";
				break;
			}
			return msg;
		}
	}

	/* (non-Javadoc)
	 * @see com.seldatix.ir.client.log.noticelog.NoticeLogger#makeMessage()
	 */
	public String makeMessage() {
		StringBuilder sb = new StringBuilder();
		// For name "news" and code 'M' this gives "[news] 컬렉션을 [수정] 하였습니다."; a name that was never
		// set prints as "null" inside the brackets.
		sb.append("[").append(collectionName).append("] 컬렉션을 ").append("[").append(ExcuteType.getMsg(type)).append("]").append(" 하였습니다.");
		
		return sb.toString();
	}

	/* (non-Javadoc)
	 * @see com.seldatix.ir.client.log.noticelog.NoticeLogger#getRedirect()
	 */
	public String getRedirect() {
		return "collection/CollectionSettingMgmt.jsp";
		
	}
	
	public void setCollectionName(String name) {
		this.collectionName = name;
	}
	
	public void setType(char type) {
		this.type = type;
	}
	

}
