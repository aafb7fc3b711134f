/*
 * Stores and reads administrator accounts and trusted client addresses in two tables named by the
 * configured prefix followed by _MEMBER and _CLIENT. Each public method builds an array of typed
 * column parameters, pairs it with one of the static SQL strings in an RdbmsGeneralQuery, creates
 * an RdbmsSupporter for the caller's Connection and runs a fetch or an update through it. Member
 * rows hold a password, one single-character access level per management page, a serialized
 * CollectionAuthoritySet blob, a connection flag and a login failure counter. Every column name
 * and SQL string is built once at class load from the loaded RdbmsProperties. Every method works
 * on the Connection the caller passes in.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.ir.common.database.entity.Client;
import com.seldatix.ir.common.database.entity.CollectionAuthoritySet;
import com.seldatix.ir.common.database.entity.Member;
import com.seldatix.ir.common.database.entity.PageAccessAuthority;
import com.seldatix.ir.common.database.entity.factory.ClientFactory;
import com.seldatix.ir.common.database.entity.factory.MemberFactory;
import com.seldatix.ir.util.encode.SHA2Encoder;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsBinaryStreamColumnValue;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsBinaryStreamColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsDateColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsIntColumnParameter;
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

/**
 * Declares no instance fields: every method works only from its arguments and the static
 * configuration, so any instance behaves the same as any other.
 */
public class AuthorityDB {

	/**
	 * Numeric codes for the management areas, one distinct value from 1 to 10 per area.
	 */
	public final static int BUSINESS_COLLECTION_MNG = 1;
	public final static int BUSINESS_INDEX_DB_MNG = 2;
	public final static int BUSINESS_KNOWLEDGE_MNG = 3;
	public final static int BUSINESS_SERVER_SETTING_MNG = 4;
	public final static int BUSINESS_SYSTEM_MNG = 5;
	public final static int BUSINESS_LOG_MNG = 6;
	public final static int BUSINESS_ERRORTRACKING_MNG = 7;
	public final static int BUSINESS_ADMIN_MNG = 8;
	public final static int BUSINESS_JOBLIST_MNG = 9;
	public final static int BUSINESS_DBWATCHER_MNG = 10;

	/**
	 * Access levels stored as single characters in the per-page authority columns;
	 * SQL_GET_ADMINISTRATOR looks for AUTH_LEVEL_WRITE in the account-management column.
	 */
	public final static char AUTH_LEVEL_READ = 'R';
	public final static char AUTH_LEVEL_WRITE = 'W';
	public final static char AUTH_LEVEL_NONE = 'N';
	public final static char AUTH_LEVEL_FALSE = 'D';
	public final static char AUTH_LEVEL_NOT_DEFINED = 'K';

	/**
	 * These two share the character 'A' with each other and with IS_CONNECTED_VAL, so a stored 'A'
	 * means different things in different columns and should only be compared against the constant
	 * that belongs to that column.
	 */
	public final static char AUTH_LEVEL_REPORT_READ_ALL_COLLECTION = 'A';
	public final static char AUTH_LEVEL_JOBLOG_READ_ALL_JOB = 'A';
	public final static char AUTH_LEVEL_ERRORREPORT_READ_ENABLE_TEST = 'E';

	public static final int MEMBER_SESSION_TIME = 60;
	/**
	 * Values of the IS_CONNECTED column: pushMember stores IS_NOT_CONNECTED_VAL for a new member,
	 * setMemberConnected stores IS_CONNECTED_VAL, and acceptConnect returns true only while the
	 * column holds IS_NOT_CONNECTED_VAL.
	 */
	public static final char IS_CONNECTED_VAL = 'A';
	public static final char IS_NOT_CONNECTED_VAL = 'B';
	
	public static final String DEFAULT_PROFILE = "Default";
	
	/**
	 * Loaded once when the class initializes; its table prefix, column-prefix switch and
	 * encryption switch are fixed into every column name and SQL string below, so a configuration
	 * change is not seen by this class until it is loaded again.
	 */
	protected final static RdbmsProperties properties = RdbmsPropertiesFactory.load();
	/**
	 * Either an underscore or nothing, prepended to every column name; with the switch on, USER_ID
	 * is spelled _USER_ID in every query.
	 */
	protected final static String COLUMN_PREFIX = (properties.isUseColumnPrefix() ? "_" : "");

	/**
	 * Column names are computed at class load from COLUMN_PREFIX, so they are not compile-time
	 * constants; Java rejects a static initializer that names such a field before its declaration,
	 * which is why these fields must stay above every SQL string that concatenates them.
	 */
	private final static String USER_ID = new StringBuffer( COLUMN_PREFIX ).append("USER_ID").toString();
	private final static String NAME = new StringBuffer( COLUMN_PREFIX ).append("NAME").toString();
	private final static String PASSWORD = new StringBuffer( COLUMN_PREFIX ).append("PASSWORD").toString();
	private final static String AUTH_SYSTEM_REPORT = new StringBuffer( COLUMN_PREFIX ).append( "AUTH_SYSTEM_REPORT" ).toString();
	private final static String AUTH_SERVER_MNG = new StringBuffer( COLUMN_PREFIX ).append( "AUTH_SERVER_MNG" ).toString();
	private final static String AUTH_ERRORREPORT_MNG = new StringBuffer( COLUMN_PREFIX ).append( "AUTH_ERRORREPORT_MNG" ).toString();
	private final static String AUTH_COLLECTION_REPORT = new StringBuffer( COLUMN_PREFIX ).append( "AUTH_COLLECTION_REPORT" ).toString();
	private final static String AUTH_COLLECTION_MNG = new StringBuffer( COLUMN_PREFIX ).append( "AUTH_COLLECTION_MNG" ).toString();
	private final static String AUTH_INDEX_LOG = new StringBuffer( COLUMN_PREFIX ).append( "AUTH_INDEX_LOG" ).toString();
	private final static String AUTH_SEARCH_REPORT = new StringBuffer( COLUMN_PREFIX ).append( "AUTH_SEARCH_REPORT" ).toString();
	private final static String AUTH_POPKEYWORD_MNG = new StringBuffer( COLUMN_PREFIX ).append( "AUTH_POPKEYWORD_MNG" ).toString();
	private final static String AUTH_SEARCH_LOG = new StringBuffer( COLUMN_PREFIX ).append( "AUTH_SEARCH_LOG" ).toString();
	private final static String AUTH_SEARCH_USABILITY = new StringBuffer( COLUMN_PREFIX ).append( "AUTH_SEARCH_USABILITY" ).toString();
	private final static String AUTH_SEARCHPROFILE_MNG = new StringBuffer( COLUMN_PREFIX ).append( "AUTH_SEARCHPROFILE_MNG" ).toString();
	private final static String AUTH_QUERYSET_MNG = new StringBuffer( COLUMN_PREFIX ).append( "AUTH_QUERYSET_MNG" ).toString();
	private final static String AUTH_KEYWORDPROFILEDIC_MNG = new StringBuffer( COLUMN_PREFIX ).append( "AUTH_KEYWORDPROFILEDIC_MNG" ).toString();
	private final static String AUTH_TOTALDIC_MNG = new StringBuffer( COLUMN_PREFIX ).append( "AUTH_TOTALDIC_MNG" ).toString();
	private final static String AUTH_EQ_THESAURUSDIC_MNG = new StringBuffer( COLUMN_PREFIX ).append( "AUTH_EQ_THESAURUSDIC_MNG" ).toString();
	private final static String AUTH_QS_THESAURUSDIC_MNG = new StringBuffer( COLUMN_PREFIX ).append( "AUTH_QS_THESAURUSDIC_MNG" ).toString();
	private final static String AUTH_STOPWORDDIC_MNG = new StringBuffer( COLUMN_PREFIX ).append( "AUTH_STOPWORDDIC_MNG" ).toString();
	private final static String AUTH_BANNEDWORDDIC_MNG = new StringBuffer( COLUMN_PREFIX ).append( "AUTH_BANNEDWORDDIC_MNG" ).toString();
	private final static String AUTH_USERDIC_MNG = new StringBuffer( COLUMN_PREFIX ).append( "AUTH_USERDIC_MNG" ).toString();
	private final static String AUTH_USERCNDIC_MNG = new StringBuffer( COLUMN_PREFIX ).append( "AUTH_USERCNDIC_MNG" ).toString();
	private final static String AUTH_USERCNSUBDIC_MNG = new StringBuffer( COLUMN_PREFIX ).append( "AUTH_USERCNSUBDIC_MNG" ).toString();
	private final static String AUTH_REDIRECTDIC_MNG = new StringBuffer( COLUMN_PREFIX ).append( "AUTH_REDIRECTDIC_MNG" ).toString();
	private final static String AUTH_RECOMMENDDIC_MNG = new StringBuffer( COLUMN_PREFIX ).append( "AUTH_RECOMMENDDIC_MNG" ).toString();
	private final static String AUTH_CATEGORYRANKDIC_MNG = new StringBuffer( COLUMN_PREFIX ).append( "AUTH_CATEGORYRANKDIC_MNG" ).toString();
	private final static String AUTH_CATEGORYUPDATE = new StringBuffer( COLUMN_PREFIX ).append( "AUTH_CATEGORYUPDATE" ).toString();
	private final static String AUTH_DOCUMENTRANKDIC_MNG = new StringBuffer( COLUMN_PREFIX ).append( "AUTH_DOCUMENTRANKDIC_MNG" ).toString();
	private final static String AUTH_RECOMMENDSYSTEM_MNG = new StringBuffer( COLUMN_PREFIX ).append( "AUTH_RECOMMENDSYSTEM_MNG" ).toString();
	private final static String AUTH_RECOMMEND_DATA_VIEW = new StringBuffer( COLUMN_PREFIX ).append( "AUTH_RECOMMEND_DATA_VIEW" ).toString();
	private final static String AUTH_LOGSETTING_MNG = new StringBuffer( COLUMN_PREFIX ).append( "AUTH_LOGSETTING_MNG" ).toString();
	private final static String AUTH_JOBLOG = new StringBuffer( COLUMN_PREFIX ).append( "AUTH_JOBLOG" ).toString();
	private final static String AUTH_NOTICELOG = new StringBuffer( COLUMN_PREFIX ).append( "AUTH_NOTICELOG" ).toString();
	
	/**
	 * AUTH_ACCOUNT_MNG also serves as the administrator marker that SQL_GET_ADMINISTRATOR filters
	 * on.
	 */
	private final static String AUTH_JOBLIST_MNG = new StringBuffer( COLUMN_PREFIX ).append( "AUTH_JOBLIST_MNG" ).toString();
	private final static String AUTH_ACCOUNT_MNG = new StringBuffer( COLUMN_PREFIX ).append( "AUTH_ACCOUNT_MNG" ).toString();
	private final static String AUTH_CONNECT_MNG = new StringBuffer( COLUMN_PREFIX ).append( "AUTH_CONNECT_MNG" ).toString();
	private final static String AUTH_MANAGERTOOL_MNG = new StringBuffer( COLUMN_PREFIX ).append( "AUTH_MANAGERTOOL_MNG" ).toString();
	/**
	 * Holds the serialized CollectionAuthoritySet bytes, bound and read as a binary stream rather
	 * than as a character level.
	 */
	private final static String COLLECTION_AUTHORITY = new StringBuffer( COLUMN_PREFIX ).append( "COLLECTION_AUTHORITY" ).toString();
	private final static String DESCRIPTION = new StringBuffer( COLUMN_PREFIX ).append("DESCRIPTION").toString();

	/**
	 * Timestamps of the member row; PASSWORD_UPDATED is set alongside UPDATED whenever the
	 * password is written.
	 */
	private final static String CREATED = new StringBuffer( COLUMN_PREFIX ).append("CREATED").toString();
	private final static String UPDATED = new StringBuffer( COLUMN_PREFIX ).append("UPDATED").toString();
	/**
	 * IS_CONNECTED holds one of IS_CONNECTED_VAL or IS_NOT_CONNECTED_VAL; LOGIN_FAIL_CNT is an
	 * integer counter written as an absolute value.
	 */
	private final static String IS_CONNECTED = new StringBuffer( COLUMN_PREFIX ).append("IS_CONNECTED").toString();
	private final static String LOGIN_FAIL_CNT = new StringBuffer( COLUMN_PREFIX ).append("LOGIN_FAIL_CNT").toString();
	private final static String PASSWORD_UPDATED = new StringBuffer( COLUMN_PREFIX ).append("PASSWORD_UPDATED").toString();

	/**
	 * Columns of the client table, keyed by IP; DESCRIPTION and CREATED above are reused by the
	 * client statements because both tables spell them the same way.
	 */
	private final static String IP = new StringBuffer( COLUMN_PREFIX ).append( "IP" ).toString();
	private final static String CREATOR = new StringBuffer( COLUMN_PREFIX ).append( "CREATOR" ).toString();
	private final static String LAST_UPDATED = new StringBuffer( COLUMN_PREFIX ).append( "LAST_UPDATED" ).toString();
	private final static String LAST_UPDATOR = new StringBuffer( COLUMN_PREFIX ).append( "LAST_UPDATOR" ).toString();
	

	public boolean hasPrivilege( Connection conn, Member member, String pageURL ) throws SQLException {
		return true;
	}

	/**
	 * Result codes of validateMember: zero for a match and a negative value for each failure kind,
	 * so callers can test success with == 0 or any failure with < 0.
	 */
	public static final int VALIDATE_MEMBER_SUCCESS = 0;
	public static final int VALIDATE_MEMBER_NOT_FOUND = -1;
	public static final int VALIDATE_MEMBER_PASSWORD_NOT_EQUAL = -2;

	/**
	 * Delegates to the three-argument overload with the caller's encryption flag; the comparison
	 * is made only between password and the stored password of comparator.
	 */
	public int validateMember( String userID, String password, Member comparator, boolean useEncryption ) {
		return validateMember( password, comparator, useEncryption );
	}
	
	/**
	 * Uses the configured encryption switch, which is the same switch pushMember and updateMember
	 * apply when writing, so a match is only possible when the stored password was written under
	 * the current setting.
	 */
	public int validateMember( String userID, String password, Member comparator ) {
		return validateMember( password, comparator, properties.getUseEncryption() );
	}

	public int validateMember( String password, Member comparator ) {
		return validateMember( password, comparator, properties.getUseEncryption() );
	}

	/**
	 * Core check reached by every other validateMember overload, including the connection-based
	 * one. A null comparator means no member row was found. With encryption on, the candidate is
	 * hashed with the salt taken from the stored hash, so a correct password reproduces exactly
	 * the stored string; with encryption off the two strings are compared directly. Both
	 * comparisons use String.equals and are therefore case-sensitive.
	 */
	public int validateMember( String password, Member comparator, boolean useEncryption ) {
		if( comparator == null ) {
			return VALIDATE_MEMBER_NOT_FOUND;
		}

		if( useEncryption ) {
			// The salt is read from the stored value rather than from configuration, so each
			// member's hash is recomputed with that member's own salt before comparing.
			password = SHA2Encoder.encrypt( password, SHA2Encoder.getSalt( comparator.getPassword() ) );
			if( !password.equals( comparator.getPassword() ) ) {
				return VALIDATE_MEMBER_PASSWORD_NOT_EQUAL;
			}
		} else {
			// With encryption off the stored value is the raw text that pushMember or updateMember
			// wrote.
			if( !password.equals( comparator.getPassword() ) ) {
				return VALIDATE_MEMBER_PASSWORD_NOT_EQUAL;
			}
		}

		return VALIDATE_MEMBER_SUCCESS;
	}

	/**
	 * Selects every column of the member whose ID equals the single bound parameter.
	 */
	final static String SQL_VALIDATE_MEMBER = new StringBuffer( "SELECT * FROM " )
	.append( properties.getPrefix() )
	.append( "_MEMBER" )
	.append( " WHERE " )
	.append( USER_ID ).append( "=? " )
	.toString();
	/**
	 * Fetches the member row by ID and turns it into a Member before the password check; when
	 * MemberFactory yields null the result is VALIDATE_MEMBER_NOT_FOUND, otherwise the configured
	 * encryption setting decides how the passwords are compared.
	 */
	public int validateMember( Connection conn, String userID, String password ) throws SQLException, IOException {
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter( USER_ID, 1, userID ),
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_VALIDATE_MEMBER, parameters );
		// A supporter is created from the given connection on every call, so no database-specific
		// state is kept between calls.
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		RdbmsColumnValue[] member_column_values = supporter.fetchItem( conn, query );
		Member member = MemberFactory.create( member_column_values );
		return validateMember( password, member );
	}

	/**
	 * Names 45 columns in a fixed order; the parameter array in pushMember must list its values in
	 * exactly this order, since each parameter's index is the placeholder it binds to.
	 */
	final static String SQL_PUSH_MEMBER = new StringBuffer( " INSERT INTO " )
	.append( properties.getPrefix() )
	.append( "_MEMBER (" )
	.append( USER_ID ).append(", ")
	.append( PASSWORD ).append(", ")
	.append( NAME ).append(", ")
	.append( AUTH_SYSTEM_REPORT ).append( ", " )
	.append( AUTH_SERVER_MNG ).append( ", " )
	.append( AUTH_ERRORREPORT_MNG ).append( ", " )
	.append( AUTH_COLLECTION_REPORT ).append( ", " )
	.append( AUTH_COLLECTION_MNG ).append( ", " )
	.append( AUTH_INDEX_LOG ).append( ", " )
	.append( AUTH_SEARCH_REPORT ).append( ", " )
	.append( AUTH_POPKEYWORD_MNG ).append( ", " )
	.append( AUTH_SEARCH_LOG ).append( ", " )
	.append( AUTH_SEARCH_USABILITY ).append( ", " )
	.append( AUTH_SEARCHPROFILE_MNG ).append( ", " )
	.append( AUTH_QUERYSET_MNG ).append( ", " )
	.append( AUTH_KEYWORDPROFILEDIC_MNG ).append( ", " )
	.append( AUTH_TOTALDIC_MNG ).append( ", " )
	.append( AUTH_EQ_THESAURUSDIC_MNG ).append( ", " )
	.append( AUTH_QS_THESAURUSDIC_MNG ).append( ", " )
	.append( AUTH_STOPWORDDIC_MNG ).append( ", " )
	.append( AUTH_BANNEDWORDDIC_MNG ).append( ", " )
	.append( AUTH_USERDIC_MNG ).append( ", " )
	.append( AUTH_USERCNDIC_MNG ).append( ", " )
	.append( AUTH_USERCNSUBDIC_MNG ).append( ", " )
	.append( AUTH_REDIRECTDIC_MNG ).append( ", " )
	.append( AUTH_RECOMMENDDIC_MNG ).append( ", " )
	.append( AUTH_CATEGORYRANKDIC_MNG ).append( ", " )
	.append( AUTH_CATEGORYUPDATE ).append( ", " )
	.append( AUTH_DOCUMENTRANKDIC_MNG ).append( ", " )
	.append( AUTH_RECOMMENDSYSTEM_MNG ).append( ", " )
	.append( AUTH_RECOMMEND_DATA_VIEW ).append( ", " )
	.append( AUTH_LOGSETTING_MNG ).append( ", " )
	.append( AUTH_JOBLOG ).append( ", " )
	.append( AUTH_NOTICELOG ).append( ", " )
	.append( AUTH_JOBLIST_MNG ).append( ", " )
	.append( AUTH_ACCOUNT_MNG ).append( ", " )
	.append( AUTH_CONNECT_MNG ).append( ", " )
	.append( AUTH_MANAGERTOOL_MNG ).append( ", " )
	.append( COLLECTION_AUTHORITY ).append( ", " )
	.append( DESCRIPTION ).append( ", " )
	.append( CREATED ).append( ", " )
	.append( UPDATED ).append( ", " )
	.append( IS_CONNECTED ).append( ", " )
	.append( LOGIN_FAIL_CNT ).append( ", " )
	.append( PASSWORD_UPDATED )
	.append( ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) " )
	.toString();
	
	/**
	 * Creates a member row and returns it as read back through getMember, so the returned Member
	 * shows what the database stored, including the hashed password when encryption is on.
	 * collectionAuth is serialized first into the byte array that fills the binary column; a null
	 * collectionAuth or accessAuthority throws before any SQL is sent.
	 */
	public Member pushMember( Connection conn, String userID, String name, String password, PageAccessAuthority accessAuthority, CollectionAuthoritySet collectionAuth, String description , long created, long updated ) throws SQLException, IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		collectionAuth.serialize(baos);

		// idx is post-incremented once per parameter, so the first value binds to placeholder 1
		// and the last to 45; adding or removing a parameter shifts every later index and must be
		// mirrored in SQL_PUSH_MEMBER.
		int idx = 1;
		// Apart from the caller's values, a new row always starts with IS_CONNECTED set to
		// IS_NOT_CONNECTED_VAL, LOGIN_FAIL_CNT set to 0 and PASSWORD_UPDATED equal to updated; the
		// password is hashed with SHA2Encoder when encryption is configured and stored as given
		// otherwise.
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter( USER_ID, idx++, userID ),
				new RdbmsStringColumnParameter( PASSWORD, idx++, properties.getUseEncryption() ? SHA2Encoder.encrypt(password) : password ),
				new RdbmsStringColumnParameter( NAME, idx++, name ),
				new RdbmsStringColumnParameter( AUTH_SYSTEM_REPORT, idx++, accessAuthority.getAuthSystemReport() ),
				new RdbmsStringColumnParameter( AUTH_SERVER_MNG, idx++, accessAuthority.getAuthServerMng() ),
				new RdbmsStringColumnParameter( AUTH_ERRORREPORT_MNG, idx++, accessAuthority.getAuthErrorReport() ),
				new RdbmsStringColumnParameter( AUTH_COLLECTION_REPORT, idx++, accessAuthority.getAuthCollectionReport() ),
				new RdbmsStringColumnParameter( AUTH_COLLECTION_MNG, idx++, accessAuthority.getAuthCollectionMng() ),
				new RdbmsStringColumnParameter( AUTH_INDEX_LOG, idx++, accessAuthority.getAuthIndexLog() ),
				new RdbmsStringColumnParameter( AUTH_SEARCH_REPORT, idx++, accessAuthority.getAuthSearchReport() ),
				new RdbmsStringColumnParameter( AUTH_POPKEYWORD_MNG, idx++, accessAuthority.getAuthPopKeywordMng() ),
				new RdbmsStringColumnParameter( AUTH_SEARCH_LOG, idx++, accessAuthority.getAuthSearchLog() ),
				new RdbmsStringColumnParameter( AUTH_SEARCH_USABILITY, idx++, accessAuthority.getAuthSearchUsability() ),
				new RdbmsStringColumnParameter( AUTH_SEARCHPROFILE_MNG, idx++, accessAuthority.getAuthSearchProfileMng() ),
				new RdbmsStringColumnParameter( AUTH_QUERYSET_MNG, idx++, accessAuthority.getAuthQuerySetMng() ),
				new RdbmsStringColumnParameter( AUTH_KEYWORDPROFILEDIC_MNG, idx++, accessAuthority.getAuthKeywordProfileDic() ),
				new RdbmsStringColumnParameter( AUTH_TOTALDIC_MNG, idx++, accessAuthority.getAuthTotalDicMng() ),
				new RdbmsStringColumnParameter( AUTH_EQ_THESAURUSDIC_MNG, idx++, accessAuthority.getAuthEQThesaurusDicMng() ),
				new RdbmsStringColumnParameter( AUTH_QS_THESAURUSDIC_MNG, idx++, accessAuthority.getAuthQSThesaurusDicMng() ),
				new RdbmsStringColumnParameter( AUTH_STOPWORDDIC_MNG, idx++, accessAuthority.getAuthStopwordDicMng() ),
				new RdbmsStringColumnParameter( AUTH_BANNEDWORDDIC_MNG, idx++, accessAuthority.getAuthBannedwordDicMng() ),
				new RdbmsStringColumnParameter( AUTH_USERDIC_MNG, idx++, accessAuthority.getAuthUserDicMng() ),
				new RdbmsStringColumnParameter( AUTH_USERCNDIC_MNG, idx++, accessAuthority.getAuthUserCnDicMng() ),
				new RdbmsStringColumnParameter( AUTH_USERCNSUBDIC_MNG, idx++, accessAuthority.getAuthUserCnSubDicMng() ),
				new RdbmsStringColumnParameter( AUTH_REDIRECTDIC_MNG, idx++, accessAuthority.getAuthRedirectDicMng() ),
				new RdbmsStringColumnParameter( AUTH_RECOMMENDDIC_MNG, idx++, accessAuthority.getAuthRecommendDicMng() ),
				new RdbmsStringColumnParameter( AUTH_CATEGORYRANKDIC_MNG, idx++, accessAuthority.getAuthCategoryRankDicMng() ),
				new RdbmsStringColumnParameter( AUTH_CATEGORYUPDATE, idx++, accessAuthority.getAuthCategoryUpdate() ),
				new RdbmsStringColumnParameter( AUTH_DOCUMENTRANKDIC_MNG, idx++, accessAuthority.getAuthDocumentRankDicMng() ),
				new RdbmsStringColumnParameter( AUTH_RECOMMENDSYSTEM_MNG, idx++, accessAuthority.getAuthRecommendSystemMng() ),
				new RdbmsStringColumnParameter( AUTH_RECOMMEND_DATA_VIEW, idx++, accessAuthority.getAuthRecommendDataView() ),
				new RdbmsStringColumnParameter( AUTH_LOGSETTING_MNG, idx++, accessAuthority.getAuthLogSettingMng() ),
				new RdbmsStringColumnParameter( AUTH_JOBLOG, idx++, accessAuthority.getAuthJobLog() ),
				new RdbmsStringColumnParameter( AUTH_NOTICELOG, idx++, accessAuthority.getAuthNoticeLog() ),
				new RdbmsStringColumnParameter( AUTH_JOBLIST_MNG, idx++, accessAuthority.getAuthJobListMng() ),
				new RdbmsStringColumnParameter( AUTH_ACCOUNT_MNG, idx++, accessAuthority.getAuthAccountMng() ),
				new RdbmsStringColumnParameter( AUTH_CONNECT_MNG, idx++, accessAuthority.getAuthConnectMng() ),
				new RdbmsStringColumnParameter( AUTH_MANAGERTOOL_MNG, idx++, accessAuthority.getAuthManagerToolMng() ),
				new RdbmsBinaryStreamColumnParameter( COLLECTION_AUTHORITY, idx++, baos.toByteArray() ),
				new RdbmsStringColumnParameter( DESCRIPTION, idx++, description ),
				new RdbmsDateColumnParameter( CREATED, idx++, new Timestamp( created )),
				new RdbmsDateColumnParameter( UPDATED, idx++, new Timestamp( updated )),
				new RdbmsStringColumnParameter( IS_CONNECTED, idx++, IS_NOT_CONNECTED_VAL ),
				new RdbmsIntColumnParameter( LOGIN_FAIL_CNT, idx++, 0 ),
				new RdbmsDateColumnParameter( PASSWORD_UPDATED, idx++, new Timestamp( updated ))
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_PUSH_MEMBER, parameters );
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		// The update count is discarded; the caller learns the outcome from the row that getMember
		// reads back next.
		supporter.executeUpdate( conn, query );

		// Reads the row just inserted by its user ID on the same connection.
		return getMember( conn, userID );
	}

	/**
	 * 신규 회원 추가 (이전 형식의 화면별 권한). The old flags are mapped onto the current page
	 * authorities; the pages the old form lacks take the flag of the nearest old one.
	 */
	public Member pushMember(Connection conn, String userID, String name, String password,
	                         char authReportMng, char authIndexMng, char authSearchProfileMng, char authThesaurusDicMng, char authStopwordDicMng,
	                         char authUserDicMng, char authUserCnDicMng, char authBannedwordDicMng, char authRedirectDicMng, char authRecommendDicMng,
	                         char authCategoryRankDicMng, char authDocumentRankDicMng, char authKeywordProfileDicMng,
	                         char authIndexLogMng, char authErrorLogMng, char authSearchLogMng, char authJobLogMng, char authCollectionMng, char authServerMng, char authLogSettingMng, char authErrorReportMng,
	                         char authJobListMng, char authPopKeywordMng, char authAccountMng, char authConnectMng, char authManagetToolMng,
	                         CollectionAuthoritySet collectionAuth, String description, long created, long updated) throws SQLException, IOException {
		// One legacy flag fills several current pages: authReportMng sets the system, collection
		// and search report pages and search usability; authSearchProfileMng also sets the query
		// set page; authThesaurusDicMng sets the total, EQ and QS dictionary pages;
		// authUserCnDicMng also sets the sub-dictionary; authCategoryRankDicMng also sets category
		// update; authRecommendDicMng also sets the recommend system and data view pages;
		// authJobLogMng also sets the notice log.
		PageAccessAuthority accessAuthority = new PageAccessAuthority();
		accessAuthority.setAuthSystemReport(authReportMng);
		accessAuthority.setAuthCollectionReport(authReportMng);
		accessAuthority.setAuthSearchReport(authReportMng);
		accessAuthority.setAuthSearchUsability(authReportMng);
		accessAuthority.setAuthServerMng(authServerMng);
		accessAuthority.setAuthErrorReport(authErrorReportMng);
		accessAuthority.setAuthCollectionMng(authCollectionMng);
		accessAuthority.setAuthIndexLog(authIndexLogMng);
		accessAuthority.setAuthPopKeywordMng(authPopKeywordMng);
		accessAuthority.setAuthSearchLog(authSearchLogMng);
		accessAuthority.setAuthSearchProfileMng(authSearchProfileMng);
		accessAuthority.setAuthQuerySetMng(authSearchProfileMng);
		accessAuthority.setAuthKeywordProfileDic(authKeywordProfileDicMng);
		accessAuthority.setAuthTotalDicMng(authThesaurusDicMng);
		accessAuthority.setAuthEQThesaurusDicMng(authThesaurusDicMng);
		accessAuthority.setAuthQSThesaurusDicMng(authThesaurusDicMng);
		accessAuthority.setAuthStopwordDicMng(authStopwordDicMng);
		accessAuthority.setAuthBannedwordDicMng(authBannedwordDicMng);
		accessAuthority.setAuthUserDicMng(authUserDicMng);
		accessAuthority.setAuthUserCnDicMng(authUserCnDicMng);
		accessAuthority.setAuthUserCnSubDicMng(authUserCnDicMng);
		accessAuthority.setAuthRedirectDicMng(authRedirectDicMng);
		accessAuthority.setAuthRecommendDicMng(authRecommendDicMng);
		accessAuthority.setAuthCategoryRankDicMng(authCategoryRankDicMng);
		accessAuthority.setAuthCategoryUpdate(authCategoryRankDicMng);
		accessAuthority.setAuthDocumentRankDicMng(authDocumentRankDicMng);
		accessAuthority.setAuthRecommendSystemMng(authRecommendDicMng);
		accessAuthority.setAuthRecommendDataView(authRecommendDicMng);
		accessAuthority.setAuthLogSettingMng(authLogSettingMng);
		accessAuthority.setAuthJobLog(authJobLogMng);
		accessAuthority.setAuthNoticeLog(authJobLogMng);
		accessAuthority.setAuthJobListMng(authJobListMng);
		accessAuthority.setAuthAccountMng(authAccountMng);
		accessAuthority.setAuthConnectMng(authConnectMng);
		accessAuthority.setAuthManagerToolMng(authManagetToolMng);
		// Hands off to the PageAccessAuthority overload, so the insert, the starting values and
		// the read-back are identical for both forms.
		return pushMember(conn, userID, name, password, accessAuthority, collectionAuth, description, created, updated);
	}

	/**
	 * Lists every member, most recently updated first.
	 */
	private static final String SQL_GET_ALL_MEMBER = new StringBuffer(" SELECT * FROM ")
	.append( properties.getPrefix() )
	.append( "_MEMBER " )
	.append( " ORDER BY " )
	.append( UPDATED )
	.append( " DESC" )
	.toString();
	/**
	 * Returns the raw fetched rows rather than Member objects; getAllMemberID treats each element
	 * as an RdbmsColumnValue array.
	 */
	public List getAllMember( Connection conn ) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_GET_ALL_MEMBER, null );
		return supporter.fetchItems( conn, query );
	}
	
	/**
	 * Builds an array of the same length as the member list, so an empty table yields an empty
	 * array, and keeps the UPDATED descending order of getAllMember.
	 */
	public String[] getAllMemberID( Connection conn ) throws SQLException {
		List allMember = getAllMember( conn );
		String[] idList = new String[allMember.size()];
		for (int i = 0; i < allMember.size(); i++) {
			RdbmsColumnValue[] member_column_values = (RdbmsColumnValue[])allMember.get(i);
			// Takes the first column of each row as the ID, so this depends on the member table
			// listing the user ID as its first column under SELECT *.
			idList[i] = member_column_values[0].toString();
		}
		return idList;
	}
	
	/**
	 * The access level is written into the SQL text instead of being bound, giving the condition
	 * AUTH_ACCOUNT_MNG = 'W'; any member with write access to account management matches.
	 */
	private static final String SQL_GET_ADMINISTRATOR = new StringBuffer( " SELECT * FROM " )
	.append( properties.getPrefix() )
	.append( "_MEMBER WHERE " )
	.append( AUTH_ACCOUNT_MNG )
	.append( " = '" ).append( AUTH_LEVEL_WRITE ).append( "'" )
	.toString();
	/**
	 * Builds the Member from the row fetchItem returns; the query has no ORDER BY, so when several
	 * members hold write access, which one is returned is decided by the database and the
	 * supporter.
	 */
	public Member getAdministratorMember( Connection conn ) throws SQLException, IOException {
		RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_GET_ADMINISTRATOR, null );
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		RdbmsColumnValue[] member_column_values = supporter.fetchItem( conn, query );
		return MemberFactory.create( member_column_values );
	}
	
	/**
	 * Never throws: a SQLException or IOException is printed and the method falls back to the
	 * literal System, as it also does when getAdministratorMember returns null.
	 */
	public String getAdministratorId( Connection conn ) {
		String adminId = "System";
		
		try {
			Member adminMember = getAdministratorMember( conn );
			if( adminMember != null ) {
				adminId = adminMember.getUserID();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return adminId;
	}

	/**
	 * Same selection as SQL_VALIDATE_MEMBER, held in its own constant for getMember.
	 */
	private final static String SQL_GET_MEMBER = new StringBuffer("SELECT * from ")
	.append( properties.getPrefix() )
	.append( "_MEMBER WHERE " )
	.append(USER_ID).append( " = ? " )
	.toString();
	/**
	 * Shared read path used by pushMember and acceptConnect; whatever MemberFactory produces for a
	 * missing row is what the caller receives.
	 */
	public Member getMember( Connection conn, String userID ) throws SQLException, IOException {
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter( USER_ID, 1, userID )
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_GET_MEMBER, parameters );
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		RdbmsColumnValue[] member_column_values = supporter.fetchItem( conn, query );
		return MemberFactory.create( member_column_values );
	}


	/**
	 * Rewrites every member column except CREATED and IS_CONNECTED. USER_ID appears in both SET
	 * and WHERE and is bound to the same value twice, so the ID itself never changes through this
	 * statement; 43 SET placeholders plus the WHERE one make 44 parameters.
	 */
	final static String SQL_UPDATE_MEMBER = new StringBuffer( " UPDATE " )
	.append( properties.getPrefix() )
	.append( "_MEMBER SET " )
	.append( USER_ID ).append( "=?, " )
	.append( PASSWORD ).append( "=?, " )
	.append( NAME ).append( "=?, " )
	.append( AUTH_SYSTEM_REPORT ).append( "=?, " )
	.append( AUTH_SERVER_MNG ).append( "=?, " )
	.append( AUTH_ERRORREPORT_MNG ).append( "=?, " )
	.append( AUTH_COLLECTION_REPORT ).append( "=?, " )
	.append( AUTH_COLLECTION_MNG ).append( "=?, " )
	.append( AUTH_INDEX_LOG ).append( "=?, " )
	.append( AUTH_SEARCH_REPORT ).append( "=?, " )
	.append( AUTH_POPKEYWORD_MNG ).append( "=?, " )
	.append( AUTH_SEARCH_LOG ).append( "=?, " )
	.append( AUTH_SEARCH_USABILITY ).append( "=?, " )
	.append( AUTH_SEARCHPROFILE_MNG ).append( "=?, " )
	.append( AUTH_QUERYSET_MNG ).append( "=?, " )
	.append( AUTH_KEYWORDPROFILEDIC_MNG ).append( "=?, " )
	.append( AUTH_TOTALDIC_MNG ).append( "=?, " )
	.append( AUTH_EQ_THESAURUSDIC_MNG ).append( "=?, " )
	.append( AUTH_QS_THESAURUSDIC_MNG ).append( "=?, " )
	.append( AUTH_STOPWORDDIC_MNG ).append( "=?, " )
	.append( AUTH_BANNEDWORDDIC_MNG ).append( "=?, " )
	.append( AUTH_USERDIC_MNG ).append( "=?, " )
	.append( AUTH_USERCNDIC_MNG ).append( "=?, " )
	.append( AUTH_USERCNSUBDIC_MNG ).append( "=?, " )
	.append( AUTH_REDIRECTDIC_MNG ).append( "=?, " )
	.append( AUTH_RECOMMENDDIC_MNG ).append( "=?, " )
	.append( AUTH_CATEGORYRANKDIC_MNG ).append( "=?, " )
	.append( AUTH_CATEGORYUPDATE ).append( "=?, " )
	.append( AUTH_DOCUMENTRANKDIC_MNG ).append( "=?, " )
	.append( AUTH_RECOMMENDSYSTEM_MNG ).append( "=?, " )
	.append( AUTH_RECOMMEND_DATA_VIEW ).append( "=?, " )
	.append( AUTH_LOGSETTING_MNG ).append( "=?, " )
	.append( AUTH_JOBLOG ).append( "=?, " )
	.append( AUTH_NOTICELOG ).append( "=?, " )
	.append( AUTH_JOBLIST_MNG ).append( "=?, " )
	.append( AUTH_ACCOUNT_MNG ).append( "=?, " )
	.append( AUTH_CONNECT_MNG ).append( "=?, " )
	.append( AUTH_MANAGERTOOL_MNG ).append( "=?, " )
	.append( COLLECTION_AUTHORITY ).append( "=?, " )
	.append( DESCRIPTION ).append( "=?, " )
	.append( " " ).append( UPDATED ).append( "=?, " )
	.append( LOGIN_FAIL_CNT ).append( "=?, ")
	.append( PASSWORD_UPDATED ).append( "=? " )
	.append( " WHERE " ).append( USER_ID ).append( "=? " )
	.toString();
	/**
	 * Full update including the password: the password is hashed again under the configured
	 * setting, LOGIN_FAIL_CNT is reset to 0 and PASSWORD_UPDATED takes the value of updated.
	 * Returns the count reported by the supporter's executeUpdate.
	 */
	public int updateMember( Connection conn, String userID, String name, String password, PageAccessAuthority accessAuthority, CollectionAuthoritySet collectionAuth, String description, long created, long updated ) throws SQLException, IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		collectionAuth.serialize(baos);

		// Indexes run from 1 to 44; the final parameter repeats userID for the WHERE clause and
		// has to remain last.
		int idx = 1;
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter( USER_ID, idx++, userID ),
				new RdbmsStringColumnParameter( PASSWORD, idx++, properties.getUseEncryption() ? SHA2Encoder.encrypt(password): password ),
				new RdbmsStringColumnParameter( NAME, idx++, name ),
				new RdbmsStringColumnParameter( AUTH_SYSTEM_REPORT, idx++, accessAuthority.getAuthSystemReport() ),
				new RdbmsStringColumnParameter( AUTH_SERVER_MNG, idx++, accessAuthority.getAuthServerMng() ),
				new RdbmsStringColumnParameter( AUTH_ERRORREPORT_MNG, idx++, accessAuthority.getAuthErrorReport() ),
				new RdbmsStringColumnParameter( AUTH_COLLECTION_REPORT, idx++, accessAuthority.getAuthCollectionReport() ),
				new RdbmsStringColumnParameter( AUTH_COLLECTION_MNG, idx++, accessAuthority.getAuthCollectionMng() ),
				new RdbmsStringColumnParameter( AUTH_INDEX_LOG, idx++, accessAuthority.getAuthIndexLog() ),
				new RdbmsStringColumnParameter( AUTH_SEARCH_REPORT, idx++, accessAuthority.getAuthSearchReport() ),
				new RdbmsStringColumnParameter( AUTH_POPKEYWORD_MNG, idx++, accessAuthority.getAuthPopKeywordMng() ),
				new RdbmsStringColumnParameter( AUTH_SEARCH_LOG, idx++, accessAuthority.getAuthSearchLog() ),
				new RdbmsStringColumnParameter( AUTH_SEARCH_USABILITY, idx++, accessAuthority.getAuthSearchUsability() ),
				new RdbmsStringColumnParameter( AUTH_SEARCHPROFILE_MNG, idx++, accessAuthority.getAuthSearchProfileMng() ),
				new RdbmsStringColumnParameter( AUTH_QUERYSET_MNG, idx++, accessAuthority.getAuthQuerySetMng() ),
				new RdbmsStringColumnParameter( AUTH_KEYWORDPROFILEDIC_MNG, idx++, accessAuthority.getAuthKeywordProfileDic() ),
				new RdbmsStringColumnParameter( AUTH_TOTALDIC_MNG, idx++, accessAuthority.getAuthTotalDicMng() ),
				new RdbmsStringColumnParameter( AUTH_EQ_THESAURUSDIC_MNG, idx++, accessAuthority.getAuthEQThesaurusDicMng() ),
				new RdbmsStringColumnParameter( AUTH_QS_THESAURUSDIC_MNG, idx++, accessAuthority.getAuthQSThesaurusDicMng() ),
				new RdbmsStringColumnParameter( AUTH_STOPWORDDIC_MNG, idx++, accessAuthority.getAuthStopwordDicMng() ),
				new RdbmsStringColumnParameter( AUTH_BANNEDWORDDIC_MNG, idx++, accessAuthority.getAuthBannedwordDicMng() ),
				new RdbmsStringColumnParameter( AUTH_USERDIC_MNG, idx++, accessAuthority.getAuthUserDicMng() ),
				new RdbmsStringColumnParameter( AUTH_USERCNDIC_MNG, idx++, accessAuthority.getAuthUserCnDicMng() ),
				new RdbmsStringColumnParameter( AUTH_USERCNSUBDIC_MNG, idx++, accessAuthority.getAuthUserCnSubDicMng() ),
				new RdbmsStringColumnParameter( AUTH_REDIRECTDIC_MNG, idx++, accessAuthority.getAuthRedirectDicMng() ),
				new RdbmsStringColumnParameter( AUTH_RECOMMENDDIC_MNG, idx++, accessAuthority.getAuthRecommendDicMng() ),
				new RdbmsStringColumnParameter( AUTH_CATEGORYRANKDIC_MNG, idx++, accessAuthority.getAuthCategoryRankDicMng() ),
				new RdbmsStringColumnParameter( AUTH_CATEGORYUPDATE, idx++, accessAuthority.getAuthCategoryUpdate() ),
				new RdbmsStringColumnParameter( AUTH_DOCUMENTRANKDIC_MNG, idx++, accessAuthority.getAuthDocumentRankDicMng() ),
				new RdbmsStringColumnParameter( AUTH_RECOMMENDSYSTEM_MNG, idx++, accessAuthority.getAuthRecommendSystemMng() ),
				new RdbmsStringColumnParameter( AUTH_RECOMMEND_DATA_VIEW, idx++, accessAuthority.getAuthRecommendDataView() ),
				new RdbmsStringColumnParameter( AUTH_LOGSETTING_MNG, idx++, accessAuthority.getAuthLogSettingMng() ),
				new RdbmsStringColumnParameter( AUTH_JOBLOG, idx++, accessAuthority.getAuthJobLog() ),
				new RdbmsStringColumnParameter( AUTH_NOTICELOG, idx++, accessAuthority.getAuthNoticeLog() ),
				new RdbmsStringColumnParameter( AUTH_JOBLIST_MNG, idx++, accessAuthority.getAuthJobListMng() ),
				new RdbmsStringColumnParameter( AUTH_ACCOUNT_MNG, idx++, accessAuthority.getAuthAccountMng() ),
				new RdbmsStringColumnParameter( AUTH_CONNECT_MNG, idx++, accessAuthority.getAuthConnectMng() ),
				new RdbmsStringColumnParameter( AUTH_MANAGERTOOL_MNG, idx++, accessAuthority.getAuthManagerToolMng() ),
				new RdbmsBinaryStreamColumnParameter( COLLECTION_AUTHORITY, idx++, baos.toByteArray() ),
				new RdbmsStringColumnParameter( DESCRIPTION, idx++, description ),
				new RdbmsDateColumnParameter( UPDATED, idx++, new Timestamp( updated )),
				new RdbmsIntColumnParameter( LOGIN_FAIL_CNT, idx++, 0 ),
				new RdbmsDateColumnParameter( PASSWORD_UPDATED, idx++, new Timestamp( updated )),
				new RdbmsStringColumnParameter( USER_ID, idx++, userID )
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_UPDATE_MEMBER, parameters );
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		return supporter.executeUpdate( conn, query );
	}			
	
	
	/**
	 * The SQL_UPDATE_MEMBER column list without PASSWORD, LOGIN_FAIL_CNT and PASSWORD_UPDATED,
	 * leaving 40 SET placeholders and one in WHERE.
	 */
	final static String SQL_UPDATE_MEMBER_EXCLUDE_PASSWORD = new StringBuffer( " UPDATE " )
	.append( properties.getPrefix() )
	.append( "_MEMBER SET " )
	.append( USER_ID ).append( "=?, " )
	.append( NAME ).append( "=?, " )
	.append( AUTH_SYSTEM_REPORT ).append( "=?, " )
	.append( AUTH_SERVER_MNG ).append( "=?, " )
	.append( AUTH_ERRORREPORT_MNG ).append( "=?, " )
	.append( AUTH_COLLECTION_REPORT ).append( "=?, " )
	.append( AUTH_COLLECTION_MNG ).append( "=?, " )
	.append( AUTH_INDEX_LOG ).append( "=?, " )
	.append( AUTH_SEARCH_REPORT ).append( "=?, " )
	.append( AUTH_POPKEYWORD_MNG ).append( "=?, " )
	.append( AUTH_SEARCH_LOG ).append( "=?, " )
	.append( AUTH_SEARCH_USABILITY ).append( "=?, " )
	.append( AUTH_SEARCHPROFILE_MNG ).append( "=?, " )
	.append( AUTH_QUERYSET_MNG ).append( "=?, " )
	.append( AUTH_KEYWORDPROFILEDIC_MNG ).append( "=?, " )
	.append( AUTH_TOTALDIC_MNG ).append( "=?, " )
	.append( AUTH_EQ_THESAURUSDIC_MNG ).append( "=?, " )
	.append( AUTH_QS_THESAURUSDIC_MNG ).append( "=?, " )
	.append( AUTH_STOPWORDDIC_MNG ).append( "=?, " )
	.append( AUTH_BANNEDWORDDIC_MNG ).append( "=?, " )
	.append( AUTH_USERDIC_MNG ).append( "=?, " )
	.append( AUTH_USERCNDIC_MNG ).append( "=?, " )
	.append( AUTH_USERCNSUBDIC_MNG ).append( "=?, " )
	.append( AUTH_REDIRECTDIC_MNG ).append( "=?, " )
	.append( AUTH_RECOMMENDDIC_MNG ).append( "=?, " )
	.append( AUTH_CATEGORYRANKDIC_MNG ).append( "=?, " )
	.append( AUTH_CATEGORYUPDATE ).append( "=?, " )
	.append( AUTH_DOCUMENTRANKDIC_MNG ).append( "=?," )
	.append( AUTH_RECOMMENDSYSTEM_MNG ).append( "=?, " )
	.append( AUTH_RECOMMEND_DATA_VIEW ).append( "=?, " )
	.append( AUTH_LOGSETTING_MNG ).append( "=?, " )
	.append( AUTH_JOBLOG ).append( "=?, " )
	.append( AUTH_NOTICELOG ).append( "=?, " )
	.append( AUTH_JOBLIST_MNG ).append( "=?, " )
	.append( AUTH_ACCOUNT_MNG ).append( "=?, " )
	.append( AUTH_CONNECT_MNG ).append( "=?, " )
	.append( AUTH_MANAGERTOOL_MNG ).append( "=?, " )
	.append( COLLECTION_AUTHORITY ).append( "=?, " )
	.append( DESCRIPTION ).append( "=?, " )
	.append( UPDATED ).append( "=? " )
	.append( " WHERE " ).append( USER_ID ).append( "=? " )
	.toString();
	
	/**
	 * Updates name, page authorities, collection authority, description and UPDATED while leaving
	 * the stored password, its update time and the login failure counter as they were, so editing
	 * a member through this method does not disturb the member's credentials.
	 */
	public int updateMemberExcludePassword( Connection conn, String userID, String name, PageAccessAuthority accessAuthority, CollectionAuthoritySet collectionAuth, String description, long created, long updated ) throws SQLException, IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		collectionAuth.serialize(baos);

		// Parameters must follow SQL_UPDATE_MEMBER_EXCLUDE_PASSWORD exactly, 41 in all, ending
		// with userID for the WHERE clause.
		int idx = 1;
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter( USER_ID, idx++, userID ),
				new RdbmsStringColumnParameter( NAME, idx++, name ),
				new RdbmsStringColumnParameter( AUTH_SYSTEM_REPORT, idx++, accessAuthority.getAuthSystemReport() ),
				new RdbmsStringColumnParameter( AUTH_SERVER_MNG, idx++, accessAuthority.getAuthServerMng() ),
				new RdbmsStringColumnParameter( AUTH_ERRORREPORT_MNG, idx++, accessAuthority.getAuthErrorReport() ),
				new RdbmsStringColumnParameter( AUTH_COLLECTION_REPORT, idx++, accessAuthority.getAuthCollectionReport() ),
				new RdbmsStringColumnParameter( AUTH_COLLECTION_MNG, idx++, accessAuthority.getAuthCollectionMng() ),
				new RdbmsStringColumnParameter( AUTH_INDEX_LOG, idx++, accessAuthority.getAuthIndexLog() ),
				new RdbmsStringColumnParameter( AUTH_SEARCH_REPORT, idx++, accessAuthority.getAuthSearchReport() ),
				new RdbmsStringColumnParameter( AUTH_POPKEYWORD_MNG, idx++, accessAuthority.getAuthPopKeywordMng() ),
				new RdbmsStringColumnParameter( AUTH_SEARCH_LOG, idx++, accessAuthority.getAuthSearchLog() ),
				new RdbmsStringColumnParameter( AUTH_SEARCH_USABILITY, idx++, accessAuthority.getAuthSearchUsability() ),
				new RdbmsStringColumnParameter( AUTH_SEARCHPROFILE_MNG, idx++, accessAuthority.getAuthSearchProfileMng() ),
				new RdbmsStringColumnParameter( AUTH_QUERYSET_MNG, idx++, accessAuthority.getAuthQuerySetMng() ),
				new RdbmsStringColumnParameter( AUTH_KEYWORDPROFILEDIC_MNG, idx++, accessAuthority.getAuthKeywordProfileDic() ),
				new RdbmsStringColumnParameter( AUTH_TOTALDIC_MNG, idx++, accessAuthority.getAuthTotalDicMng() ),
				new RdbmsStringColumnParameter( AUTH_EQ_THESAURUSDIC_MNG, idx++, accessAuthority.getAuthEQThesaurusDicMng() ),
				new RdbmsStringColumnParameter( AUTH_QS_THESAURUSDIC_MNG, idx++, accessAuthority.getAuthQSThesaurusDicMng() ),
				new RdbmsStringColumnParameter( AUTH_STOPWORDDIC_MNG, idx++, accessAuthority.getAuthStopwordDicMng() ),
				new RdbmsStringColumnParameter( AUTH_BANNEDWORDDIC_MNG, idx++, accessAuthority.getAuthBannedwordDicMng() ),
				new RdbmsStringColumnParameter( AUTH_USERDIC_MNG, idx++, accessAuthority.getAuthUserDicMng() ),
				new RdbmsStringColumnParameter( AUTH_USERCNDIC_MNG, idx++, accessAuthority.getAuthUserCnDicMng() ),
				new RdbmsStringColumnParameter( AUTH_USERCNSUBDIC_MNG, idx++, accessAuthority.getAuthUserCnSubDicMng() ),
				new RdbmsStringColumnParameter( AUTH_REDIRECTDIC_MNG, idx++, accessAuthority.getAuthRedirectDicMng() ),
				new RdbmsStringColumnParameter( AUTH_RECOMMENDDIC_MNG, idx++, accessAuthority.getAuthRecommendDicMng() ),
				new RdbmsStringColumnParameter( AUTH_CATEGORYRANKDIC_MNG, idx++, accessAuthority.getAuthCategoryRankDicMng() ),
				new RdbmsStringColumnParameter( AUTH_CATEGORYUPDATE, idx++, accessAuthority.getAuthCategoryUpdate() ),
				new RdbmsStringColumnParameter( AUTH_DOCUMENTRANKDIC_MNG, idx++, accessAuthority.getAuthDocumentRankDicMng() ),
				new RdbmsStringColumnParameter( AUTH_RECOMMENDSYSTEM_MNG, idx++, accessAuthority.getAuthRecommendSystemMng() ),
				new RdbmsStringColumnParameter( AUTH_RECOMMEND_DATA_VIEW, idx++, accessAuthority.getAuthRecommendDataView() ),
				new RdbmsStringColumnParameter( AUTH_LOGSETTING_MNG, idx++, accessAuthority.getAuthLogSettingMng() ),
				new RdbmsStringColumnParameter( AUTH_JOBLOG, idx++, accessAuthority.getAuthJobLog() ),
				new RdbmsStringColumnParameter( AUTH_NOTICELOG, idx++, accessAuthority.getAuthNoticeLog() ),
				new RdbmsStringColumnParameter( AUTH_JOBLIST_MNG, idx++, accessAuthority.getAuthJobListMng() ),
				new RdbmsStringColumnParameter( AUTH_ACCOUNT_MNG, idx++, accessAuthority.getAuthAccountMng() ),
				new RdbmsStringColumnParameter( AUTH_CONNECT_MNG, idx++, accessAuthority.getAuthConnectMng() ),
				new RdbmsStringColumnParameter( AUTH_MANAGERTOOL_MNG, idx++, accessAuthority.getAuthManagerToolMng() ),
				new RdbmsBinaryStreamColumnParameter( COLLECTION_AUTHORITY, idx++, baos.toByteArray() ),
				new RdbmsStringColumnParameter( DESCRIPTION, idx++, description ),
				new RdbmsDateColumnParameter( UPDATED, idx++, new Timestamp( updated )),
				new RdbmsStringColumnParameter( USER_ID, idx++, userID )
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_UPDATE_MEMBER_EXCLUDE_PASSWORD, parameters );
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		return supporter.executeUpdate( conn, query );
	}

	final static String SQL_REMOVE_MEMBER = new StringBuffer(" DELETE FROM ")
	.append( properties.getPrefix() )
	.append( "_MEMBER " )
	.append( " WHERE " ).append( USER_ID ).append( "=? " )
	.toString();
	
	/**
	 * Deletes the member with this ID and returns the supporter's update count; client rows that
	 * record this user as creator or last updater are not touched.
	 */
	public int removeMember( Connection conn, String userID ) throws SQLException {
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter( USER_ID, 1, userID )
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_REMOVE_MEMBER, parameters );
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		return supporter.executeUpdate( conn, query );
	}

	/**
	 * Selects only the serialized collection authority column.
	 */
	final static String SQL_GET_COLLECTION_AUTH = new StringBuffer(" SELECT ")
	.append( COLLECTION_AUTHORITY )
	.append( " FROM " ).append( properties.getPrefix() ).append( "_MEMBER " )
	.append( " WHERE " ).append( USER_ID ).append( " = ?" )
	.toString();
	
	/**
	 * Expects the single selected column to come back as an RdbmsBinaryStreamColumnValue; its
	 * bytes are fed into a fresh CollectionAuthoritySet, reversing the serialize step used by
	 * pushMember, both update methods and updateCollectionAuth, so serialize and deserialize must
	 * stay compatible with rows already stored.
	 */
	public CollectionAuthoritySet getCollectionAuthority( Connection conn, String userID ) throws SQLException, IOException {
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter( USER_ID, 1, userID )
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_GET_COLLECTION_AUTH, parameters );
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		RdbmsColumnValue[] cAuth_column_value = supporter.fetchItem( conn, query );
		byte[] collectionAuthBytes = ((RdbmsBinaryStreamColumnValue)cAuth_column_value[0]).getValue();

		CollectionAuthoritySet cAuthSet = new CollectionAuthoritySet();
		ByteArrayInputStream bais = new ByteArrayInputStream( collectionAuthBytes );
		cAuthSet.deserialize( bais );
		
		return cAuthSet;
	}
	
	final static String SQL_UPDATE_COLLECTION_AUTH = new StringBuffer(" UPDATE ")
	.append( properties.getPrefix() ).append( "_MEMBER " )
	.append( " SET " ).append( COLLECTION_AUTHORITY ).append( "=? " )
	.append( " WHERE " ).append( USER_ID ).append( "=? " )
	.toString();

	/**
	 * Replaces only the collection authority blob of one member; UPDATED and every other column
	 * keep their values.
	 */
	public int updateCollectionAuth( Connection conn, String userID, CollectionAuthoritySet collectionAuth ) throws IOException, SQLException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		collectionAuth.serialize(baos);

		RdbmsColumnParameter[] parameters = {
				new RdbmsBinaryStreamColumnParameter( COLLECTION_AUTHORITY, 1, baos.toByteArray() ),
				new RdbmsStringColumnParameter( USER_ID, 2, userID )
		};

		RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_UPDATE_COLLECTION_AUTH, parameters );
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		return supporter.executeUpdate( conn, query );
	}
	
	final static String SQL_SET_MEMBER_CONNECTED = new StringBuffer(" UPDATE ")
	.append( properties.getPrefix() ).append( "_MEMBER " )
	.append( " SET   " ).append( IS_CONNECTED ).append( "=? " )
	.append( " WHERE " ).append( USER_ID ).append( "=? " )
	.toString();

	/**
	 * Marks the member as connected by writing IS_CONNECTED_VAL; within this class only pushMember
	 * writes IS_NOT_CONNECTED_VAL, so after this call acceptConnect returns false for the member
	 * until the column is set back.
	 */
	public int setMemberConnected( Connection conn, String userID ) throws SQLException {
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter( IS_CONNECTED, 1, IS_CONNECTED_VAL ),
				new RdbmsStringColumnParameter( USER_ID, 2, userID ),
		};

		RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_SET_MEMBER_CONNECTED, parameters );
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		return supporter.executeUpdate( conn, query );
	}
	
	final static String SQL_ACCEPT_CONNECT = new StringBuffer(" SELECT ")
	.append( IS_CONNECTED ).append( " ")
	.append( " FROM " )
	.append( properties.getPrefix() )
	.append( "_MEMBER WHERE " )
	.append( USER_ID ).append( "=? " )
	.toString();
	
	/**
	 * Allows a connection only when the member's flag equals IS_NOT_CONNECTED_VAL;
	 * IS_CONNECTED_VAL or any other character refuses it. The whole member row is read through
	 * getMember to obtain the flag.
	 */
	public boolean acceptConnect( Connection conn, String user_id ) throws SQLException, IOException {
		Member member = getMember( conn, user_id );
		
		char connected = member.getConnected();
		if(( AuthorityDB.IS_NOT_CONNECTED_VAL == connected )) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Inserts one client row keyed by IP, with six placeholders matching the six columns in order.
	 */
	final static String SQL_PUSH_TRUSTED_CLIENT = new StringBuffer(" INSERT INTO ")
	.append( properties.getPrefix() )
	.append( "_CLIENT (" )
	.append( IP ).append(", ")
	.append( DESCRIPTION ).append(",")
	.append( CREATED ).append(",")
	.append( CREATOR ).append(",")
	.append( LAST_UPDATED ).append(",")
	.append( LAST_UPDATOR ).append(")")
	.append( " VALUES (?,?,?,?,?,?)" )
	.toString();
	
	/**
	 * Sets CREATED and LAST_UPDATED from the same value and both CREATOR and LAST_UPDATOR to
	 * userID, then returns the row read back through getTrustedClient.
	 */
	public Client pushTrustedClient( Connection conn, String ip, String description, String userID, long created ) throws SQLException {
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter( IP, 1, ip ),
				new RdbmsStringColumnParameter( DESCRIPTION, 2, description ),
				new RdbmsDateColumnParameter( CREATED, 3, created ),
				new RdbmsStringColumnParameter( CREATOR, 4, userID ),
				new RdbmsDateColumnParameter( LAST_UPDATED, 5, created ),
				new RdbmsStringColumnParameter( LAST_UPDATOR, 6, userID ),
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_PUSH_TRUSTED_CLIENT, parameters );
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		supporter.executeUpdate( conn, query );
			
		return getTrustedClient( conn, ip );
	}
	
	/**
	 * Lists every client, most recently updated first.
	 */
	public static final String SQL_GET_ALL_CLIENT =  new StringBuffer(" SELECT * FROM ")
	.append( properties.getPrefix() )
	.append( "_CLIENT ORDER BY " )
	.append( LAST_UPDATED )
	.append( " DESC" )
	.toString();
	
	/**
	 * ClientFactory converts the fetched row list into Client objects, so unlike getAllMember this
	 * returns entities rather than raw rows.
	 */
	public List getAllTrustedClient( Connection conn ) throws SQLException {
		RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_GET_ALL_CLIENT, null );
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		return ClientFactory.create( supporter.fetchItems( conn, query ));
	}

	public static final String SQL_GET_CLIENT =  new StringBuffer(" SELECT * ")
	.append( " FROM " )
	.append( properties.getPrefix() )
	.append( "_CLIENT " )
	.append( " WHERE " )
	.append( IP ).append( "=? " )
	.toString();	
	
	/**
	 * Looks a client up by exact IP string; addresses are matched as text, so two spellings of the
	 * same address count as different rows.
	 */
	public Client getTrustedClient( Connection conn, String ip ) throws SQLException {		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter( IP, 1, ip )
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_GET_CLIENT, parameters );
		RdbmsColumnValue[] client_column_values = supporter.fetchItem( conn, query );
		return ClientFactory.create( client_column_values );
	}

	final static String SQL_UPDATE_TRUSTED_CLIENT = new StringBuffer(" UPDATE ")
	.append( properties.getPrefix() )
	.append( "_CLIENT SET " )
	.append( DESCRIPTION ).append( "=?, " )
	.append( LAST_UPDATED ).append( "=?, " )
	.append( LAST_UPDATOR ).append( "=? " )
	.append( " WHERE " ).append( IP ).append( "=? " )
	.toString();

	/**
	 * Changes only the description and the last-updated pair; IP, creator and creation time stay
	 * as inserted. The returned Client is read again after the update.
	 */
	public Client updateTrustedClient( Connection conn, String ip, String description, String updator, long updated ) throws SQLException {
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter( DESCRIPTION, 1, description ),
				new RdbmsDateColumnParameter( LAST_UPDATED, 2, new Timestamp( updated )),
				new RdbmsStringColumnParameter( LAST_UPDATOR, 3, updator ),
				new RdbmsStringColumnParameter( IP, 4, ip ),
		};

		RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_UPDATE_TRUSTED_CLIENT, parameters );
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		supporter.executeUpdate( conn, query );
		return getTrustedClient( conn, ip );
	}
	
	final static String SQL_REMOVE_TRUSTED_CLIENT = new StringBuffer(" DELETE FROM ")
	.append( properties.getPrefix() ).append( "_CLIENT " )
	.append( " WHERE " ).append( IP ).append( "=? " )
	.toString();

	/**
	 * Deletes the client with this IP and returns the supporter's update count.
	 */
	public int removeTrustedClient( Connection conn, String ip ) throws SQLException {
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter( IP, 1, ip )
		};

		RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_REMOVE_TRUSTED_CLIENT, parameters );
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		return supporter.executeUpdate( conn, query );
	}

	final static String SQL_REMOVE_ALL_CLIENT=  new StringBuffer(" DELETE FROM ")
	.append( properties.getPrefix() ).append( "_CLIENT " )
	.toString();
	
	/**
	 * Builds the query without parameters and deletes every client row.
	 */
	public int removeAllClient( Connection conn ) throws SQLException {
		RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_REMOVE_ALL_CLIENT );
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		return supporter.executeUpdate( conn, query );
	}
	
	/**
	 * Stores an absolute count instead of incrementing in SQL, so callers read, adjust and write:
	 * for example getLoginFailCnt returns 2 and the caller passes 3 to updateLoginFailCnt.
	 */
	final static String SQL_UPDATE_LOGIN_FAIL_CNT = new StringBuffer(" UPDATE ")
	.append( properties.getPrefix() )
	.append( "_MEMBER " )
	.append( " SET " )
	.append( LOGIN_FAIL_CNT ).append( "=? " )
	.append( " WHERE " )
	.append( USER_ID ).append( "=? " )
	.toString();
	
	final static String SQL_GET_LOGIN_FAIL_CNT = new StringBuffer(" SELECT ")
	.append( LOGIN_FAIL_CNT ).append( " ")
	.append( " FROM " ).append( properties.getPrefix() ).append( "_MEMBER " )
	.append( " WHERE " ).append( USER_ID ).append( "=? " )
	.toString();
	
	/**
	 * Binds the count to placeholder 1 and the user ID to placeholder 2, matching
	 * SQL_UPDATE_LOGIN_FAIL_CNT. updateMember also resets this counter to 0, while
	 * updateMemberExcludePassword leaves it unchanged.
	 */
	public int updateLoginFailCnt( Connection conn, String userID, int loginFailCnt ) throws SQLException {		
		int idx = 1;
		RdbmsColumnParameter[] parameters = {
				new RdbmsIntColumnParameter( LOGIN_FAIL_CNT, idx++, loginFailCnt),
				new RdbmsStringColumnParameter( USER_ID, idx++, userID )
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_UPDATE_LOGIN_FAIL_CNT, parameters );
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		return supporter.executeUpdate( conn, query );
	}
	
	/**
	 * Reads the single selected column as an int, indexing element 0 of the fetched row directly,
	 * so it depends on fetchItem returning a row for this user ID.
	 */
	public int getLoginFailCnt( Connection conn, String userID ) throws SQLException {
		RdbmsColumnParameter[] parameters = {
			new RdbmsStringColumnParameter( USER_ID, 1, userID )
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_GET_LOGIN_FAIL_CNT, parameters);
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		RdbmsColumnValue[] member_column_values = supporter.fetchItem(conn, query);
		
		return member_column_values[0].getInt();
	}
}
