/*
 * Builds the notice for an index operation or a schedule change on a collection. Callers set the
 * user id, collection name and operation code with the setters. makeMessage then writes the
 * escaped user id in a coloured bold tag and adds the escaped collection phrase only when a name
 * was given. It ends with the Korean label that IndexExecuteType maps from the code. getRedirect
 * gives the index log page.
 */
package com.seldatix.ir.client.log.noticelog;

import com.seldatix.ir.client.command.AdminServerClient;

public class ClientIndexNoticeLogger extends NoticeLoggerClient {

	public ClientIndexNoticeLogger(AdminServerClient admin) {
		super(admin);
	}

	/**
	 * Integer operation codes: 0 to 13 cover direct index and snapshot actions, and 20 to 33 cover
	 * pausing, resuming and toggling periodic schedules. From 22 on, each periodic kind is set by
	 * an even code and cleared by the odd code after it, for example SCHEDULE_ALL 22 and
	 * NOT_SCHEDULE_ALL 23.
	 */
	public static final class IndexExecuteType {
		public static final int NOTHING =						0;
		public static final int ALL =								1;
		public static final int ALL_PIPE =							2;
		public static final int INCREMENTAL = 						3;
		public static final int CHANGE = 							4;
		public static final int FIELD_UPDATE =					5;
		public static final int DOCUMENT_ADD =					6;
		public static final int DOCUMENT_DEL =						7;
		public static final int REBUILD = 							8;
		public static final int TAKE_SNAPSHOT =				9;
		public static final int REVERT_SNAPSHOT =					10;
		public static final int REMOVE_SNAPSHOT =					11;
		public static final int SYNCHRONIZE_ALL =					12;//색인동기화
		public static final int INITIALIZE =							13;//색인초기화
		public static final int USE_SCHEDULE = 					20;
		public static final int STOP_SCHEDULE = 					21;
		public static final int SCHEDULE_ALL = 						22;
		public static final int NOT_SCHEDULE_ALL =			23;
		public static final int SCHEDULE_ALL_PIPE = 			24;
		public static final int NOT_SCHEDULE_ALL_PIPE = 25;
		public static final int SCHEDULE_INCREMENTAL = 		26;
		public static final int NOT_SCHEDULE_INCREMENTAL = 27;
		public static final int SCHEDULE_FIELD_UPDATE = 	28;
		public static final int NOT_SCHEDULE_FIELD_UPDATE = 	29;
		public static final int SCHEDULE_REBUILD = 					30;
		public static final int NOT_SCHEDULE_REBUILD =			31;
		public static final int SCHEDULE_TAKE_SNAPSHOT =	32;
		public static final int NOT_SCHEDULE_TAKE_SNAPSHOT =	33;
		
		/**
		 * NOTHING (0) and any code with no case fall through to an empty string. makeMessage
		 * prints that as "[]" before the closing sentence, and 0 is also the value
		 * indexExecuteType holds when its setter is never called.
		 */
		public static String getIndexExecuteTypeMsg(int type) {
			String msg = "";
			switch (type) {
			case ALL:
				msg = "전체색인";
				break;
			case ALL_PIPE:
				msg = "전체병렬색인";
				break;
			case INCREMENTAL:
				msg = "추가색인";
				break;
			case CHANGE:
				msg = "색인교체";
				break;
			case FIELD_UPDATE:
				msg = "필드업데이트";
				break;
			case DOCUMENT_ADD:
			  msg = "문서추가";
			  break;
			case DOCUMENT_DEL:
				msg = "문서삭제";
				break;

			case REBUILD:
				msg = "색인최적화";
				break;

			case TAKE_SNAPSHOT:
				msg = "백업";
				break;

			case REVERT_SNAPSHOT:
				msg = "복원";
				break;
			
			case REMOVE_SNAPSHOT:
				msg = "백업데이터 삭제";
				break;
				
			case SYNCHRONIZE_ALL:
				msg = "색인동기화";
				break;
			case INITIALIZE:
				msg = "색인초기화";
				break;
			case USE_SCHEDULE:
				msg = "색인 일시정지 해제";   
				break;
			case STOP_SCHEDULE:
				msg = "색인 일시정지";
				break;
			case SCHEDULE_ALL:
				msg = "주기 전체색인 설정";
				break;
			case NOT_SCHEDULE_ALL:
				msg = "주기 전체색인 해제";
				break;
			case SCHEDULE_ALL_PIPE:
				msg = "주기 전체병렬색인 설정";
				break;
			case NOT_SCHEDULE_ALL_PIPE:
				msg = "주기 전체병렬색인 해제";
				break;
			case SCHEDULE_INCREMENTAL:
				msg = "주기 추가색인 설정";
				break;
			case NOT_SCHEDULE_INCREMENTAL:
				msg = "주기 추가색인 해제";
				break;
			case SCHEDULE_FIELD_UPDATE:
				msg = "주기 필드업데이트 설정";
				break;
			case NOT_SCHEDULE_FIELD_UPDATE:
				msg = "주기 필드업데이트 해제";
				break;
			case SCHEDULE_REBUILD:
				msg = "주기 색인최적화 설정";
				break;
			case NOT_SCHEDULE_REBUILD:
				msg = "주기 색인최적화 해제";
				break;
			case SCHEDULE_TAKE_SNAPSHOT:
				msg = "주기 백업 설정";
				break;
			case NOT_SCHEDULE_TAKE_SNAPSHOT:
				msg = "주기 백업 해제";
				break;
			}
			return msg;
		}
	}
	
	private String userid;
	private String collectionName;
	private int indexExecuteType;

	@Override
	public String makeMessage() {
		// 컬렉션이름이 있는 부분은 이름이 있을 경우에만 붙여주도록
		String message =  new StringBuffer().append("<font color='#098FC4'><b>").append(escapeHtml(userid)).append("</b></font>").append(" 님이 ").toString();
		// Only a non-empty name adds the "[name] 컬렉션의" phrase. With "" the text goes straight from
		// the user to the label: user "kim" and code 1 give "<font
		// color='#098FC4'><b>kim</b></font> 님이 [전체색인] 을(를) 수행하였습니다."
		if(!collectionName.equals("")){
			message +=  new StringBuffer().append("[").append(escapeHtml(collectionName)).append("] 컬렉션의 ").toString();
		}
		// The label is appended without escaping because it comes from the fixed table in
		// IndexExecuteType, not from caller input.
		message +=  new StringBuffer().append("[").append(IndexExecuteType.getIndexExecuteTypeMsg(indexExecuteType)).append("] 을(를) 수행하였습니다.").toString();
		return message; 
	}

	@Override
	public String getRedirect() {
		return "collection/IndexLogView.jsp";
	}

	/**
	 * Single-pass escape of the five HTML-special characters, so "a&b" becomes "a&amp;b"; null
	 * comes back unchanged.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return s;
		}
		StringBuilder out = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * Passing "" here is how a caller leaves the collection phrase out of makeMessage.
	 */
	public void setCollectionName(String collectionName) {
		this.collectionName = collectionName;
	}
	
	public void setIndexExecuteType(int indexExecuteType) {
		this.indexExecuteType = indexExecuteType;
	}

}
