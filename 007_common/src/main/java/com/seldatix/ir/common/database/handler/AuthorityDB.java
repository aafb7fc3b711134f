/*
 * Reads and writes administrator accounts in the prefixed _MEMBER table and client entries keyed
 * by IP in the prefixed _CLIENT table, using parameterised SQL strings built once when the class
 * loads. Each method pairs a static SQL string with an array of column parameters whose positions
 * match the ? placeholders, wraps them in an RdbmsGeneralQuery and runs it through an
 * RdbmsSupporter made for the given connection. Inserts and client updates read their row back, so
 * callers get what was stored rather than what they passed in. A member's collection rights travel
 * as bytes: CollectionAuthoritySet serializes into COLLECTION_AUTHORITY on write and is
 * deserialized from that column on read. The IS_CONNECTED flag is set to 'B' on insert and to 'A'
 * by setMemberConnected, and acceptConnect allows a login only while it is 'B'.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.ir.common.database.entity.Client;
import com.seldatix.ir.common.database.entity.CollectionAuthoritySet;
import com.seldatix.ir.common.database.entity.Member;
import com.seldatix.ir.common.database.entity.factory.ClientFactory;
import com.seldatix.ir.common.database.entity.factory.MemberFactory;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsBinaryStreamColumnValue;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsBinaryStreamColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsDateColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

public class AuthorityDB {

	public static final int	BUSINESS_COLLECTION_MNG			= 1;
	public static final int	BUSINESS_INDEX_DB_MNG			= 2;
	public static final int	BUSINESS_KNOWLEDGE_MNG			= 3;
	public static final int	BUSINESS_SERVER_SETTING_MNG		= 4;
	public static final int	BUSINESS_SYSTEM_MNG				= 5;
	public static final int	BUSINESS_LOG_MNG				= 6;
	public static final int BUSINESS_ERRORTRACKING_MNG		= 7; 
	public static final int	BUSINESS_ADMIN_MNG				= 8;
	public static final int	BUSINESS_JOBLIST_MNG			= 9;
	public static final int BUSINESS_DBWATCHER_MNG			= 10;
	
	/**
	 * Permission letters for the AUTH_* character columns written by pushMember and updateMember.
	 */
	public static final char AUTH_LEVEL_READ				= 'R';
	public static final char AUTH_LEVEL_WRITE				= 'W';
	public static final char AUTH_LEVEL_NONE				= 'N';
	public static final char AUTH_LEVEL_FALSE				= 'D';
	
	public static final char AUTH_LEVEL_NOT_DEFINED			= 'K';
	
	public static final char AUTH_LEVEL_REPORT_READ_ALL_COLLECTION			= 'A';
	
	public static final char AUTH_LEVEL_JOBLOG_READ_ALL_JOB	= 'A';
	
	public static final char AUTH_LEVEL_ERRORREPORT_READ_ENABLE_TEST = 'E';
		
	public static final int MEMBER_SESSION_TIME = 60;
	
	/**
	 * Values stored in the IS_CONNECTED column; acceptConnect treats only IS_NOT_CONNECTED as free
	 * to log in.
	 */
	public static final char IS_CONNECTED = 'A';
	public static final char IS_NOT_CONNECTED = 'B';
	
	/**
	 * Must stay above every SQL string below, because static initializers run in textual order and
	 * each string calls properties.getPrefix(); with a prefix of "IR" the member table becomes
	 * IR_MEMBER.
	 */
	static final RdbmsProperties properties = RdbmsPropertiesFactory.load();
	
	/**
	 * Grants access for every member and page, since it returns true without reading the
	 * connection, member or URL.
	 */
	public boolean hasPrivilege(Connection conn, Member member, String pageURL) throws SQLException
	{
		return true;
	}
		
	/**
	 * The userID argument is not consulted; the result comes only from comparing password with the
	 * member already looked up.
	 */
	public int validateMember(String userID, String password, Member comparator) 
	{
		return validateMember(password, comparator);
	}
	
	/**
	 * Returns VALIDATE_MEMBER_NOT_FOUND when no member was found,
	 * VALIDATE_MEMBER_PASSWORD_NOT_EQUAL when the strings differ by equals, and
	 * VALIDATE_MEMBER_SUCCESS otherwise; a null password throws NullPointerException when a member
	 * is present, because equals is called on it.
	 */
	public int validateMember(String password, Member comparator) 
	{
		if ( comparator == null ) return VALIDATE_MEMBER_NOT_FOUND;
		if ( !password.equals(comparator.getPassword()) ) return VALIDATE_MEMBER_PASSWORD_NOT_EQUAL;
		
		return VALIDATE_MEMBER_SUCCESS;
	}

	// return code
	// 0 : same
	// -1 : not found
	// -2 : password is not same
	public static final int VALIDATE_MEMBER_SUCCESS = 0;
	public static final int VALIDATE_MEMBER_NOT_FOUND = -1;
	public static final int VALIDATE_MEMBER_PASSWORD_NOT_EQUAL = -2;
	
	// 유저아이디 비번 일치여부 확인
	final static String SQL_VALIDATE_MEMBER = new StringBuffer ("SELECT * FROM ")
		.append(properties.getPrefix()).append("_MEMBER WHERE USER_ID=? ")
		.toString();
	
	/**
	 * Looks the member up by USER_ID, builds a Member from the fetched row, then delegates to the
	 * two-argument check, so a missing row and a wrong password give different codes.
	 */
	public int validateMember(Connection conn, String userID, String password ) throws SQLException, IOException
	{
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("USER_ID"		, 1		, userID		)
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_VALIDATE_MEMBER, parameters);
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnValue[] member_column_values = supporter.fetchItem(conn, query);
		Member member = MemberFactory.create(member_column_values);
		
		return validateMember(password,member);
	}
	
	final static String SQL_PUSH_MEMBER =new StringBuffer ( " INSERT INTO ")
		.append(properties.getPrefix())
		.append("_MEMBER (USER_ID, PASSWORD, NAME, AUTH_REPORT_MNG, ")
		.append(" AUTH_INDEX_MNG, AUTH_SEARCHPROFILE_MNG, AUTH_THESAURUSDIC_MNG, AUTH_STOPWORDDIC_MNG, AUTH_USERDIC_MNG, AUTH_USERCNDIC_MNG, ")
		.append(" AUTH_BANNEDWORDDIC_MNG, AUTH_REDIRECTDIC_MNG, AUTH_RECOMMENDDIC_MNG, AUTH_CATEGORYRANKDIC_MNG, ")
		.append(" AUTH_DOCUMENTRANKDIC_MNG, AUTH_KEYWORDPROFILEDIC_MNG, AUTH_INDEXLOG_MNG, AUTH_ERRORLOG_MNG, AUTH_SEARCHLOG_MNG, AUTH_JOBLOG_MNG, ")
		.append(" AUTH_COLLECTION_MNG, AUTH_SERVER_MNG, AUTH_LOGSETTING_MNG, AUTH_ERRORREPORT_MNG, AUTH_JOBLIST_MNG, ")
		.append(" AUTH_POPKEYWORD_MNG, AUTH_ACCOUNT_MNG, AUTH_CONNECT_MNG, AUTH_MANAGERTOOL_MNG, COLLECTION_AUTHORITY, ")
		.append(" DESCRIPTION, CREATED, UPDATED, IS_CONNECTED) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ")
		.toString();

	/**
	 * Inserts one member and returns it as re-read by getMember, so the result shows stored values
	 * such as the IS_CONNECTED flag, which the caller does not supply.
	 */
	public Member pushMember(Connection conn, String userID, String name, String password, char authReportMng, char authIndexMng,
				char authSearchProfileMng, char authThesaurusDicMng, char authStopwordDicMng,
				char authUserDicMng, char authUserCnDicMng, char authBannedwordDicMng, char authRedirectDicMng, char authRecommendDicMng,
				char authCategoryRankDicMng, char authDocumentRankDicMng, char authKeywordProfileDicMng,
				char authIndexLogMng, char authErrorLogMng, char authSearchLogMng, char authJobLogMng,
				char authCollectionMng, char authServerMng, char authLogSettingMng, char authErrorReportMng,
				char authJobListMng, char authPopKeywordMng, char authAccountMng, char authConnectMng, 
				char authManagetToolMng,
				CollectionAuthoritySet collectionAuth, String description, long created, long updated) throws SQLException, IOException
	{
		// The collection rights are turned into bytes before the parameter array is built, because
		// the array needs baos.toByteArray(); a null collectionAuth throws here before any SQL
		// runs.
		ByteArrayOutputStream	baos = new ByteArrayOutputStream();
		collectionAuth.serialize(baos);

		// idx++ numbers each parameter in the order of the column list in SQL_PUSH_MEMBER, so
		// USER_ID is 1, NAME is 3, AUTH_REPORT_MNG is 4, COLLECTION_AUTHORITY is 30 and
		// IS_CONNECTED is 34; adding or moving a column means moving its entry here in step.
		int idx =1;
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("USER_ID"		, idx++		, userID		),
				new RdbmsStringColumnParameter("PASSWORD"		, idx++		, password		),
				new RdbmsStringColumnParameter("NAME"			, idx++		, name			),
				new RdbmsStringColumnParameter("AUTH_REPORT_MNG", 			idx++		, authReportMng			),
				new RdbmsStringColumnParameter("AUTH_INDEX_MNG", 			idx++		, authIndexMng			),
				new RdbmsStringColumnParameter("AUTH_SEARCHPROFILE_MNG", 	idx++		, authSearchProfileMng			),
				new RdbmsStringColumnParameter("AUTH_THESAURUSDIC_MNG", 	idx++		, authThesaurusDicMng			),
				new RdbmsStringColumnParameter("AUTH_STOPWORDDIC_MNG", 		idx++		, authStopwordDicMng			),
				new RdbmsStringColumnParameter("AUTH_USERDIC_MNG", 			idx++		, authUserDicMng			),
				new RdbmsStringColumnParameter("AUTH_USERCNDIC_MNG", 		idx++		, authUserCnDicMng			),
				new RdbmsStringColumnParameter("AUTH_BANNEDWORDDIC_MNG", 	idx++		, authBannedwordDicMng			),
				new RdbmsStringColumnParameter("AUTH_REDIRECTDIC_MNG", 		idx++		, authRedirectDicMng			),
				new RdbmsStringColumnParameter("AUTH_RECOMMENDDIC_MNG", 	idx++		, authRecommendDicMng			),
				new RdbmsStringColumnParameter("AUTH_CATEGORYRANKDIC_MNG", 	idx++		, authCategoryRankDicMng			),
				new RdbmsStringColumnParameter("AUTH_DOCUMENTRANKDIC_MNG", 	idx++		, authDocumentRankDicMng			),
				new RdbmsStringColumnParameter("AUTH_KEYWORDPROFILEDIC_MNG",idx++		, authKeywordProfileDicMng			),
				new RdbmsStringColumnParameter("AUTH_INDEXLOG_MNG", 		idx++		, authIndexLogMng			),
				new RdbmsStringColumnParameter("AUTH_ERRORLOG_MNG", 		idx++		, authErrorLogMng			),
				new RdbmsStringColumnParameter("AUTH_SEARCHLOG_MNG", 		idx++		, authSearchLogMng			),
				new RdbmsStringColumnParameter("AUTH_JOBLOG_MNG", 			idx++		, authJobLogMng			),
				new RdbmsStringColumnParameter("AUTH_COLLECTION_MNG", 		idx++		, authCollectionMng			),
				new RdbmsStringColumnParameter("AUTH_SERVER_MNG", 			idx++		, authServerMng			),
				new RdbmsStringColumnParameter("AUTH_LOGSETTING_MNG", 		idx++		, authLogSettingMng			),
				new RdbmsStringColumnParameter("AUTH_ERRORREPORT_MNG", 		idx++		, authErrorReportMng			),
				new RdbmsStringColumnParameter("AUTH_JOBLIST_MNG", 			idx++		, authJobListMng			),
				new RdbmsStringColumnParameter("AUTH_POPKEYWORD_MNG", 		idx++		, authPopKeywordMng			),
				new RdbmsStringColumnParameter("AUTH_ACCOUNT_MNG", 			idx++		, authAccountMng			),
				new RdbmsStringColumnParameter("AUTH_CONNECT_MNG", 			idx++		, authConnectMng			),
				new RdbmsStringColumnParameter("AUTH_MANAGERTOOL_MNG", 		idx++		, authManagetToolMng			),
				new RdbmsBinaryStreamColumnParameter("COLLECTION_AUTHORITY"	, idx++		, baos.toByteArray()),
				new RdbmsStringColumnParameter("DESCRIPTION"	, idx++		, description	),
				new RdbmsDateColumnParameter("CREATED"			, idx++		, new Timestamp(created)	),
				new RdbmsDateColumnParameter("UPDATED"			, idx++		, new Timestamp(updated)	),
				new RdbmsStringColumnParameter("IS_CONNECTED"			, idx++		, IS_NOT_CONNECTED	)
		};

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_PUSH_MEMBER, parameters);
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		// The insert count is discarded; the row is fetched again by userID so the returned Member
		// comes from the table.
		supporter.executeUpdate(conn, query);
		Member member = getMember(conn, userID);

		return member;
	}

	// 멤버 정보 모두 가져오기
	private final static String SQL_GET_ALL_MEMBER = new StringBuffer(" SELECT * FROM ").append(properties.getPrefix())
		.append("_MEMBER ").append(" ORDER BY UPDATED DESC").toString();
	
	/**
	 * Returns the raw rows as fetched, each element an RdbmsColumnValue array, newest UPDATED
	 * first; no Member objects are built here.
	 */
	public List getAllMember(Connection conn) throws SQLException 
	{
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
				
	    RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_GET_ALL_MEMBER, null);
		return supporter.fetchItems(conn, query);
	}

	// id List 를 얻는다.
	public String[] getAllMemberID(Connection conn) throws SQLException
	{
		List allMember = getAllMember(conn);
		String[] idList = new String[allMember.size()];
		for ( int i=0; i<allMember.size(); i++ )
		{
			RdbmsColumnValue[] member_column_values = (RdbmsColumnValue[])allMember.get(i);
			// Index 0 depends on the column order returned by SELECT *, not on a column name.
			idList[i] = member_column_values[0].toString();
		}
		return idList;
	}
	
	private final static String SQL_GET_MEMBER = new StringBuffer ("SELECT * from ")
	.append(properties.getPrefix()).append("_MEMBER WHERE USER_ID = ? ")
	.toString();

	// member 하나 가져오기
	public Member getMember(Connection conn, String userID) throws SQLException, IOException
	{
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("USER_ID"	, 1		, userID		)
		};

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_GET_MEMBER, parameters);
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnValue[] member_column_values = supporter.fetchItem(conn, query);
		Member member = MemberFactory.create(member_column_values);
		
		return member;
	}
	
	final static String SQL_UPDATE_MEMBER = new StringBuffer ( " UPDATE ")
		.append(properties.getPrefix())
		.append("_MEMBER SET USER_ID=?, PASSWORD=?, NAME=?,  AUTH_REPORT_MNG=?, ")
		.append(" AUTH_INDEX_MNG=?, AUTH_SEARCHPROFILE_MNG=?, AUTH_THESAURUSDIC_MNG=?, AUTH_STOPWORDDIC_MNG=?, AUTH_USERDIC_MNG=?, ")
		.append(" AUTH_USERCNDIC_MNG=?, AUTH_BANNEDWORDDIC_MNG=?, AUTH_REDIRECTDIC_MNG=?, AUTH_RECOMMENDDIC_MNG=?, AUTH_CATEGORYRANKDIC_MNG=?, ")
		.append(" AUTH_DOCUMENTRANKDIC_MNG=?, AUTH_KEYWORDPROFILEDIC_MNG=?, AUTH_INDEXLOG_MNG=?, AUTH_ERRORLOG_MNG=?, AUTH_SEARCHLOG_MNG=?, AUTH_JOBLOG_MNG=?, ")
		.append(" AUTH_COLLECTION_MNG=?, AUTH_SERVER_MNG=?, AUTH_LOGSETTING_MNG=?, AUTH_ERRORREPORT_MNG=?, AUTH_JOBLIST_MNG=?, ")
		.append(" AUTH_POPKEYWORD_MNG=?, AUTH_ACCOUNT_MNG=?, AUTH_CONNECT_MNG=?, AUTH_MANAGERTOOL_MNG=?, COLLECTION_AUTHORITY=?, DESCRIPTION=?, ")
		.append(" UPDATED=? ").append(" WHERE USER_ID=? ")
		.toString();
	
	// 멤버 수정
	public int updateMember(Connection conn, String userID, String name, String password, char authReportMng, char authIndexMng,
			char authSearchProfileMng, char authThesaurusDicMng,
			char authStopwordDicMng, char authUserDicMng,
			char authUserCnDicMng, char authBannedwordDicMng, char authRedirectDicMng,
			char authRecommendDicMng, char authCategoryRankDicMng, char authDocumentRankDicMng,
			char authKeywordProfileDicMng, char authIndexLogMng, char authErrorLogMng, 
			char authSearchLogMng, char authJobLogMng, char authCollectionMng, 
			char authServerMng, char authLogSettingMng, char authErrorReportMng,
			char authJobListMng, char authPopKeywordMng, char authAccountMng, char authConnectMng,
			char authManagetToolMng, 
			CollectionAuthoritySet collectionAuth, String description, long created, long updated) throws SQLException, IOException
	{
		// Serialized the same way as in pushMember, so getCollectionAuthority can read back what
		// either method wrote.
		ByteArrayOutputStream	baos = new ByteArrayOutputStream();
		collectionAuth.serialize(baos);
		
		// Positions follow SQL_UPDATE_MEMBER: the first 30 match pushMember, then DESCRIPTION is
		// 31, UPDATED is 32 and the WHERE USER_ID is 33.
		int idx = 1;
		// USER_ID appears twice with the same value, at position 1 in the SET list and at position
		// 33 in the WHERE clause, so the row keeps its ID; CREATED and IS_CONNECTED are not in the
		// SET list and keep their stored values.
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("USER_ID"		,idx++		, userID		),
				new RdbmsStringColumnParameter("PASSWORD"		,idx++		, password		),
				new RdbmsStringColumnParameter("NAME"			, idx++		, name			),
				new RdbmsStringColumnParameter("AUTH_REPORT_MNG", 			idx++		, authReportMng			),
				new RdbmsStringColumnParameter("AUTH_INDEX_MNG", 			idx++		, authIndexMng			),
				new RdbmsStringColumnParameter("AUTH_SEARCHPROFILE_MNG", 	idx++		, authSearchProfileMng			),
				new RdbmsStringColumnParameter("AUTH_THESAURUSDIC_MNG", 	idx++		, authThesaurusDicMng			),
				new RdbmsStringColumnParameter("AUTH_STOPWORDDIC_MNG", 		idx++		, authStopwordDicMng			),
				new RdbmsStringColumnParameter("AUTH_USERDIC_MNG", 			idx++		, authUserDicMng			),
				new RdbmsStringColumnParameter("AUTH_USERCNDIC_MNG", 		idx++		, authUserCnDicMng			),
				new RdbmsStringColumnParameter("AUTH_BANNEDWORDDIC_MNG", 	idx++		, authBannedwordDicMng			),
				new RdbmsStringColumnParameter("AUTH_REDIRECTDIC_MNG", 		idx++		, authRedirectDicMng			),
				new RdbmsStringColumnParameter("AUTH_RECOMMENDDIC_MNG", 	idx++		, authRecommendDicMng			),
				new RdbmsStringColumnParameter("AUTH_CATEGORYRANKDIC_MNG", 	idx++		, authCategoryRankDicMng			),
				new RdbmsStringColumnParameter("AUTH_DOCUMENTRANKDIC_MNG", 	idx++		, authDocumentRankDicMng			),
				new RdbmsStringColumnParameter("AUTH_KEYWORDPROFILEDIC_MNG",idx++		, authKeywordProfileDicMng			),
				new RdbmsStringColumnParameter("AUTH_INDEXLOG_MNG", 		idx++		, authIndexLogMng			),
				new RdbmsStringColumnParameter("AUTH_ERRORLOG_MNG", 		idx++		, authErrorLogMng			),
				new RdbmsStringColumnParameter("AUTH_SEARCHLOG_MNG", 		idx++		, authSearchLogMng			),
				new RdbmsStringColumnParameter("AUTH_JOBLOG_MNG", 			idx++		, authJobLogMng			),
				new RdbmsStringColumnParameter("AUTH_COLLECTION_MNG", 		idx++		, authCollectionMng			),
				new RdbmsStringColumnParameter("AUTH_SERVER_MNG", 			idx++		, authServerMng			),
				new RdbmsStringColumnParameter("AUTH_LOGSETTING_MNG", 		idx++		, authLogSettingMng			),
				new RdbmsStringColumnParameter("AUTH_ERRORREPORT_MNG", 		idx++		, authErrorReportMng			),
				new RdbmsStringColumnParameter("AUTH_JOBLIST_MNG", 			idx++		, authJobListMng			),
				new RdbmsStringColumnParameter("AUTH_POPKEYWORD_MNG", 		idx++		, authPopKeywordMng			),
				new RdbmsStringColumnParameter("AUTH_ACCOUNT_MNG", 			idx++		, authAccountMng			),
				new RdbmsStringColumnParameter("AUTH_CONNECT_MNG", 			idx++		, authConnectMng			),
				new RdbmsStringColumnParameter("AUTH_MANAGERTOOL_MNG", 		idx++		, authManagetToolMng			),
				new RdbmsBinaryStreamColumnParameter("COLLECTION_AUTHORITY"	, idx++		, baos.toByteArray()),
				new RdbmsStringColumnParameter("DESCRIPTION"	, idx++		, description	),
				new RdbmsDateColumnParameter("UPDATED"			, idx++		, new Timestamp(updated)	),
				new RdbmsStringColumnParameter("USER_ID"		, idx++		, userID 		)
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_MEMBER, parameters);
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		// Returns the affected row count from executeUpdate, which is how a caller can tell that
		// no member had this userID.
		return supporter.executeUpdate(conn, query);
	}
	
	final static String SQL_REMOVE_MEMBER = new StringBuffer (" DELETE FROM ").append(properties.getPrefix())
		.append("_MEMBER ").append(" WHERE USER_ID=? ")
		.toString();
	
	//멤버 삭제
	public int removeMember(Connection conn, String userID ) throws SQLException
	{
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("USER_ID", 1		, userID		)
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_REMOVE_MEMBER, parameters);
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		return supporter.executeUpdate(conn, query);
	}
	
	final static String SQL_GET_COLLECTION_AUTH = new StringBuffer(" SELECT COLLECTION_AUTHORITY FROM ").append(properties.getPrefix())
		.append("_MEMBER ").append(" WHERE USER_ID = ?")
		.toString();
	
	/**
	 * Reads only the COLLECTION_AUTHORITY column, so index 0 of the fetched row is that column and
	 * is cast to the binary value type before being deserialized into a fresh
	 * CollectionAuthoritySet.
	 */
	public CollectionAuthoritySet getCollectionAuthority(Connection conn, String userID) throws SQLException, IOException
	{
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("USER_ID"	, 1		, userID		)
		};

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_GET_COLLECTION_AUTH, parameters);
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnValue[] cAuth_column_value = supporter.fetchItem(conn, query);
		byte[] collectionAuthBytes = ((RdbmsBinaryStreamColumnValue)cAuth_column_value[0]).getValue();
		
		CollectionAuthoritySet cAuthSet = new CollectionAuthoritySet();
		  
		ByteArrayInputStream bais = new ByteArrayInputStream(collectionAuthBytes);
		
		// The bytes must come from CollectionAuthoritySet.serialize, as written by pushMember,
		// updateMember or updateCollectionAuth, for this read to rebuild the same set.
		cAuthSet.deserialize(bais);
		
		return cAuthSet;
	}
	
	final static String SQL_UPDATE_COLLECTION_AUTH = new StringBuffer (" UPDATE ").append(properties.getPrefix()).append("_MEMBER ")
		.append(" SET COLLECTION_AUTHORITY=? ").append(" WHERE USER_ID=? ")
		.toString();
	
	//컬렉션 권한 갱신
	public int updateCollectionAuth(Connection conn, String userID, CollectionAuthoritySet collectionAuth ) throws IOException, SQLException
	{
		ByteArrayOutputStream	baos = new ByteArrayOutputStream();
		collectionAuth.serialize(baos);
		
		// Parameter 1 fills COLLECTION_AUTHORITY=? and parameter 2 fills the WHERE USER_ID=?,
		// matching the order in SQL_UPDATE_COLLECTION_AUTH.
		RdbmsColumnParameter[] parameters = {
				new RdbmsBinaryStreamColumnParameter("COLLECTION_AUTHORITY"		, 1		, baos.toByteArray() 	),
				new RdbmsStringColumnParameter("USER_ID"		, 2		, userID 		),
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_COLLECTION_AUTH, parameters);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		return supporter.executeUpdate(conn, query);
	}
	
	//멤버 Connected 설정 A
	final static String SQL_SET_MEMBER_CONNECTED = new StringBuffer (" UPDATE ").append(properties.getPrefix()).append("_MEMBER ")
		.append(" SET   IS_CONNECTED=? ").append(" WHERE USER_ID=? ")
		.toString();
	
	/**
	 * Stores IS_CONNECTED ('A') for the member, after which acceptConnect returns false for that
	 * user; within this class only a new insert writes 'B' again.
	 */
	public int setMemberConnected(Connection conn, String userID ) throws SQLException
	{
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("IS_CONNECTED"		, 1		, IS_CONNECTED 	),
				new RdbmsStringColumnParameter("USER_ID"		, 2		, userID 		),
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SET_MEMBER_CONNECTED, parameters);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		return supporter.executeUpdate(conn, query);
	}
	
	final static String SQL_ACCEPT_CONNECT = 
	new StringBuffer (" SELECT IS_CONNECTED  FROM ")
		.append(properties.getPrefix()).append("_MEMBER WHERE USER_ID=? ")
		.toString();
	
	/**
	 * Reads the whole member through getMember and compares its connected flag with
	 * IS_NOT_CONNECTED; for example a member just created by pushMember holds 'B' and is accepted,
	 * while one marked by setMemberConnected holds 'A' and is refused.
	 */
	public boolean acceptConnect(Connection conn, String user_id) throws SQLException, IOException {
		
		Member member = getMember(conn, user_id);
		
		// IS_NOT_CONNECTED 일때만 로그인이 가능
		char connected = member.getConnected();
		if ( IS_NOT_CONNECTED == connected)
		{
			return true;
		}
		return false;
	
	}

	
	//**********************************************************
	//"클라이언트" 관리 관련
	//**********************************************************

	final static String SQL_PUSH_TRUSTED_CLIENT = new StringBuffer (" INSERT INTO ").append(properties.getPrefix())
		.append("_CLIENT (IP, DESCRIPTION,CREATED,CREATOR,LAST_UPDATED,LAST_UPDATOR)")
		.append(" VALUES (?,?,?,?,?,?)")
		.toString();
	
	/**
	 * Inserts one client row for the IP and returns it as re-read by getTrustedClient; the
	 * creation time and user fill both the CREATED/CREATOR and the LAST_UPDATED/LAST_UPDATOR
	 * pairs, so a new row starts out looking last updated at its creation.
	 */
	public Client pushTrustedClient(Connection conn, String ip, String description, String userID, long created) throws SQLException
	{
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("IP"				, 1		, ip			),
				new RdbmsStringColumnParameter("DESCRIPTION"	, 2		, description	),
				new RdbmsDateColumnParameter("CREATED"			, 3		, created		),
				new RdbmsStringColumnParameter("CREATOR"		, 4		, userID		),
				new RdbmsDateColumnParameter("LAST_UPDATED"		, 5		, created		),
				new RdbmsStringColumnParameter("LAST_UPDATOR"		, 6		, userID		)
		};
			
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_PUSH_TRUSTED_CLIENT, parameters);
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		supporter.executeUpdate(conn, query);
		return getTrustedClient(conn, ip);
	}
	
	public static final String SQL_GET_ALL_CLIENT = new StringBuffer(" SELECT * FROM ").append(properties.getPrefix()).append("_CLIENT ORDER BY LAST_UPDATED DESC").toString();
	
	/**
	 * Fetches every client row, most recently updated first, and converts the whole row list
	 * through ClientFactory.
	 */
	public List getAllTrustedClient(Connection conn) throws SQLException 
	{
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_GET_ALL_CLIENT, null);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		return ClientFactory.create(supporter.fetchItems(conn, query));
	}
	
	public static final String SQL_GET_CLIENT = new StringBuffer(" SELECT *  FROM ").append(properties.getPrefix())
		.append("_CLIENT ").append(" WHERE IP=? ").toString();
	
	/**
	 * Looks up a single client by IP and builds it from the fetched column values;
	 * pushTrustedClient and updateTrustedClient return through this method.
	 */
	public Client getTrustedClient(Connection conn, String ip) throws SQLException
	{
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("IP"				, 1		, ip			)
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_GET_CLIENT, parameters);
		
		RdbmsColumnValue[] client_column_values = supporter.fetchItem(conn, query);
		
		return ClientFactory.create(client_column_values);
	}
	
	final static String SQL_UPDATE_TRUSTED_CLIENT = new StringBuffer (" UPDATE ").append(properties.getPrefix())
		.append("_CLIENT SET DESCRIPTION=?, LAST_UPDATED=?, LAST_UPDATOR=? ")
		.append(" WHERE IP=? ")
		.toString();
	
	/**
	 * Changes only the description and the last-update time and user of the row for this IP, then
	 * re-reads it, so the returned Client carries the stored CREATED and CREATOR values too.
	 */
	public Client updateTrustedClient(Connection conn, String ip, String description, String updator, long updated) throws SQLException
	{
		// The IP goes last because it fills the WHERE clause after the three SET placeholders of
		// SQL_UPDATE_TRUSTED_CLIENT.
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("DESCRIPTION"	, 1		, description	),
				new RdbmsDateColumnParameter("LAST_UPDATED"	, 2		, new Timestamp(updated)	),
				new RdbmsStringColumnParameter("LAST_UPDATOR"	, 3		, updator		),
				new RdbmsStringColumnParameter("IP"				, 4		, ip 			)
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_TRUSTED_CLIENT, parameters);
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		supporter.executeUpdate(conn, query);
		return getTrustedClient(conn, ip);
	}
	
	final static String SQL_REMOVE_TRUSTED_CLIENT = new StringBuffer (" DELETE FROM ").append(properties.getPrefix())
		.append("_CLIENT ").append(" WHERE IP=? ")
		.toString();
	
	/**
	 * Deletes the client row for the IP and returns how many rows were removed, zero when none
	 * matched.
	 */
	public int removeTrustedClient(Connection conn, String ip ) throws SQLException
	{
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("IP", 1		, ip		)
		};
	
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_REMOVE_TRUSTED_CLIENT, parameters);
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		return supporter.executeUpdate(conn, query);
	}

	public static final String DEFAULT_PROFILE = "Default";
	public static final String ADMIN_ID = "super";
}
