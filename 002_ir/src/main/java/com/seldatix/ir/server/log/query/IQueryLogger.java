package com.seldatix.ir.server.log.query;

import java.io.IOException;

/**
 * 쿼리와 결과 값을 로깅하는 인터페이스.
 */
@Deprecated
public interface IQueryLogger {

	/**
	 * 로깅하는 메소드. 
	 * 로거를 구현할 때 별도의 lock을 사용한다.
	 * 
	 * @param collectionID		from절에 지정된 컬렉션 ID
	 * @param keyword			where절에 지정된 키워드들
	 * @param extractedKeyword	키워드 추출기에 의해 추출된 단어들
	 * @param resultSize		결과 수
	 * @param split				split 영역에 detail로 설정된 값
	 * @param splitSize			split 영역의 크기
	 * @param userID			사용자 아이디
	 * @param startNum			시작 번호
	 * @param clientIP			클라이언트 IP
	 * @throws IOException
	 */
	public void log( String collectionID, String keyword, String extractedKeyword, 
					 int resultSize, String split, int splitSize, String userID, int startNum, String clientIP ) 
	throws IOException;
	
	/**
	 * Same as the full form without split detail; QueryLogger passes a null split and -1 split
	 * size, so both columns are written as NULL.
	 */
	@Deprecated
	public void log( String collectionID, String keyword, String extractedKeyword, 
			int resultSize, String userID, int startNum, String clientIP ) 
	throws IOException;
	
	/**
	 * Also omits the user ID, which QueryLogger logs as NULL.
	 */
	@Deprecated
	public void log( String collectionID, String keyword, String extractedKeyword, 
			int resultSize, int startNum, String clientIP ) 
	throws IOException;
}
