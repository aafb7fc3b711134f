/*
 * Records a notice that a search profile of a collection was added, modified or removed. The
 * constructor or the setters supply the collection, the profile and a one-letter action code, and
 * an empty profile name is replaced by "Default". makeMessage renders these with a Korean action
 * label, and the base logNotice stores the text with the profile page as redirect.
 */
package com.seldatix.ir.server.log.noticelog;

import com.seldatix.ir.util.common.StringUtil;

/**
 * Profile Notice Logger.
 * 
 * 
 */
public class ProfileNoticeLogger extends NoticeLoggerServer {
	
	/** The collection name. */
	private String collectionName;
	/** The profile name. */
	private String profileName;
	/** The excute type. */
	private char type;
	
	/**
	 * The static class for profile execute types.
	 * 
	 */
	public static final class ExcuteType {
		public static final char ADD = 'A';	
		public static final char MODIFY = 'M';
		public static final char REMOVE = 'R';
		
		/**
		 * Only 'A', 'M' and 'R' are mapped here; any other code gives an empty label, including
		 * 'C', which the collection logger accepts.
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
			}
			return msg;
		}
	}
	
	private static final String DEFAULT = "Default";
	
	/**
	 * Unlike the profile name, the collection name gets no fallback, so null prints as "null" in
	 * the message.
	 */
	public ProfileNoticeLogger(String collection, String profile, char type) {
		this.collectionName = collection;
		
		if(StringUtil.isEmpty(profile)){
			profileName = DEFAULT;
		}else{	
			profileName = profile;
		}				
		
		this.type = type;
	}

	/* (non-Javadoc)
	 * @see com.seldatix.ir.client.log.noticelog.NoticeLogger#makeMessage()
	 */
	public String makeMessage() {
		StringBuilder sb = new StringBuilder();
		sb.append("[").append(collectionName).append("] 컬렉션의 ").append("[").append(profileName)
			.append("] 프로파일을").append(" [").append(ExcuteType.getMsg(type)).append("]").append(" 하였습니다.");
		
		return sb.toString();
	}

	/* (non-Javadoc)
	 * @see com.seldatix.ir.client.log.noticelog.NoticeLogger#getRedirect()
	 */
	public String getRedirect() {
		return "searchtuning/SearchProfile.jsp";
	}
	
	public void setCollectionName(String name) {
		this.collectionName = name;
	}
	
	/**
	 * Applies the same "Default" fallback as the constructor, so renaming through the setter keeps
	 * that rule.
	 */
	public void setProfileName(String pName) {
		if(StringUtil.isEmpty(pName)){
			profileName = DEFAULT;
		}else{	
			profileName = pName;
		}		
	}
	
	public void setType(char type) {
		this.type = type;
	}
}
