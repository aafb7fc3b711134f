/*
 * Builds the HTML notice for an indexing or index-schedule action run by a user, optionally naming
 * the collection, and points the notice at the index log page. Callers set userid, collectionName
 * and indexExecuteType through the setters before makeMessage. IndexExecuteType turns the numeric
 * action code into a Korean label; its constants split into direct index operations (0 to 12) and
 * schedule switches (20 to 33).
 */
package com.seldatix.ir.common.noticelog;

public class ClientIndexNoticeLogger extends NoticeLoggerClient{
	private String userid;
	private String collectionName;
	/**
	 * Holds one of the IndexExecuteType codes. 0 (NOTHING) has no label, so it produces empty
	 * brackets.
	 */
	private int indexExecuteType;
		
	public String makeMessage(){
		StringBuffer msg = new StringBuffer();
		msg.append("<font color='#098FC4'><b>")
		.append(escapeHtml(userid))
		.append("</b></font>")
		.append(" 님이 ");
		// collectionName must be set before this runs, because equals is called on it. An empty
		// string leaves out the whole collection clause, giving text like "u1 님이 [전체색인] 을(를)
		// 수행하였습니다.".
		if(!collectionName.equals("")){ 
			msg.append("[")
			.append(escapeHtml(collectionName))
			.append("] 컬렉션의 ");
		}
		msg.append("[")
		.append(IndexExecuteType.getIndexExecuteTypeMsg(indexExecuteType))
		.append("] 을(를) 수행하였습니다.");
		
		return msg.toString();
	}
	
	private static String escapeHtml(String value) {
		if (value == null)
			return null;
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	public String getRedirect() {
		return "collection/IndexLogView.jsp";
	}
	
	public static final class IndexExecuteType{
		public final static int NOTHING 					= 0;
		public final static int ALL 						= 1;
		public final static int ALL_PIPE 					= 2;
		public final static int INCREMENTAL 				= 3;
		public final static int CHANGE 						= 4;
		public final static int FIELD_UPDATE 				= 5;
		public final static int DOCUMENT_ADD 				= 6;
		public final static int DOCUMENT_DEL 				= 7;
		public final static int REBUILD						= 8;
		public final static int TAKE_SNAPSHOT				= 9;
		public final static int REVERT_SNAPSHOT				= 10;
		public final static int REMOVE_SNAPSHOT				= 11;
		public final static int SYNCHRONIZE_ALL		= 12;
		/**
		 * Schedule codes start at 20, leaving 13 to 19 unused. From 22 on, each even code sets a
		 * periodic job and the following odd code clears it; for example, 22 sets and 23 clears
		 * periodic full indexing.
		 */
		public final static int USE_SCHEDULE 				= 20;
		public final static int STOP_SCHEDULE 				= 21;
		public final static int SCHEDULE_ALL 				= 22;
		public final static int NOT_SCHEDULE_ALL			= 23;
		public final static int SCHEDULE_ALL_PIPE			= 24;
		public final static int NOT_SCHEDULE_ALL_PIPE		= 25;
		public final static int SCHEDULE_INCREMENTAL 		= 26;
		public final static int NOT_SCHEDULE_INCREMENTAL 	= 27;
		public final static int SCHEDULE_FIELD_UPDATE 		= 28;
		public final static int NOT_SCHEDULE_FIELD_UPDATE 	= 29;
		public final static int SCHEDULE_REBUILD			= 30;
		public final static int NOT_SCHEDULE_REBUILD		= 31;
		public final static int SCHEDULE_TAKE_SNAPSHOT		= 32;
		public final static int NOT_SCHEDULE_TAKE_SNAPSHOT	= 33;

		/**
		 * Any code without a case, including NOTHING and the unused 13 to 19, returns an empty
		 * string rather than failing.
		 */
		public final static String getIndexExecuteTypeMsg(int indexExecuteType){
			String msg = "";
			switch(indexExecuteType){
				case ALL 						:
					msg = "전체색인";
					break;
				case ALL_PIPE 					:
					msg = "전체병렬색인";
					break;
				case INCREMENTAL 				:
					msg = "추가색인";
					break;
				case CHANGE 					:
					msg = "색인교체";
					break;
				case FIELD_UPDATE 				:
					msg = "필드업데이트";
					break;
				case DOCUMENT_ADD 				:
					msg = "문서추가";
					break;
				case DOCUMENT_DEL 				:
					msg = "문서삭제";
					break;
				case REBUILD					:
					msg = "색인최적화";
					break;
				case TAKE_SNAPSHOT				:
					msg = "백업";
					break;
				case REVERT_SNAPSHOT			:
					msg = "복원";
					break;
				case REMOVE_SNAPSHOT			:
					msg = "백업데이터 삭제";
					break;
				case SYNCHRONIZE_ALL	:
					msg = "색인동기화";
					break;
				case USE_SCHEDULE 				:
					msg = "색인 일시정지 해제";
					break;
				case STOP_SCHEDULE 				:
					msg = "색인 일시정지";
					break;
				case SCHEDULE_ALL 				:
					msg = "주기 전체색인 설정";
					break;
				case NOT_SCHEDULE_ALL			:
					msg = "주기 전체색인 해제";
					break;
				case SCHEDULE_ALL_PIPE			:
					msg = "주기 전체병렬색인 설정";
					break;
				case NOT_SCHEDULE_ALL_PIPE		:
					msg = "주기 전체병렬색인 해제";
					break;
				case SCHEDULE_INCREMENTAL 		:
					msg = "주기 추가색인 설정";
					break;
				case NOT_SCHEDULE_INCREMENTAL 	:
					msg = "주기 추가색인 해제";
					break;
				case SCHEDULE_FIELD_UPDATE 		:
					msg = "주기 필드업데이트 설정";
					break;
				case NOT_SCHEDULE_FIELD_UPDATE 	:
					msg = "주기 필드업데이트 해제";
					break;
				case SCHEDULE_REBUILD 		:
					msg = "주기 색인최적화 설정";
					break;
				case NOT_SCHEDULE_REBUILD 	:
					msg = "주기 색인최적화 해제";
					break;
				case SCHEDULE_TAKE_SNAPSHOT	:
					msg = "주기 백업 설정";
					break;
				case NOT_SCHEDULE_TAKE_SNAPSHOT	:
					msg = "주기 백업 해제";
					break;
			}
			return msg;
		}
	}
	
	//setter
	public void setUserid(String userid){
		this.userid = userid;
	}
	
	public void setCollectionName(String collectionName){
		this.collectionName = collectionName;
	}
	/**
	 * Takes a raw int, so any value is accepted here. Only the IndexExecuteType constants produce
	 * a label.
	 */
	public void setIndexExecuteType(int indexExecuteType){
		this.indexExecuteType = indexExecuteType;
	}
}
