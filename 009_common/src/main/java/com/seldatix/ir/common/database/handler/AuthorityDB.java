/*
 * Reads and writes administrator accounts and trusted client addresses in two tables whose names
 * are a configured prefix followed by _MEMBER or _CLIENT. Each SQL string is built once in the
 * static initializers. Each public method then binds numbered parameters, wraps them in an
 * RdbmsGeneralQuery and runs it through a new RdbmsSupporter made from the caller's Connection, so
 * the caller owns the connection and any transaction. Inserts and client updates read the row back
 * after writing, so the object returned is what the database stored. The ir.db.useclob setting,
 * read once at class load, decides whether the serialized collection authority set is stored as
 * raw bytes or as hex text, and the write and read paths both branch on it.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.ir.common.database.entity.Client;
import com.seldatix.ir.common.database.entity.CollectionAuthoritySet;
import com.seldatix.ir.common.database.entity.Member;
import com.seldatix.ir.common.database.entity.factory.ClientFactory;
import com.seldatix.ir.common.database.entity.factory.MemberFactory;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.encode.SHA2Encoder;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsBinaryStreamColumnValue;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsBinaryStreamColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsCharStreamColumnParameter;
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

/**
 * Instances have no fields of their own. Everything shared is static and set once at class load,
 * so two instances behave differently only through overridden methods such as hasPrivilege.
 */
public class AuthorityDB {

	/**
	 * Numeric codes 1 to 10, one per administrative business area. Each value is distinct, so
	 * callers can switch on them.
	 */
	public static final int BUSINESS_COLLECTION_MNG = 1;
	public static final int BUSINESS_INDEX_DB_MNG = 2;
	public static final int BUSINESS_KNOWLEDGE_MNG = 3;
	public static final int BUSINESS_SERVER_SETTING_MNG = 4;
	public static final int BUSINESS_SYSTEM_MNG = 5;
	public static final int BUSINESS_LOG_MNG = 6;
	public static final int BUSINESS_ERRORTRACKING_MNG = 7;
	public static final int BUSINESS_ADMIN_MNG = 8;
	public static final int BUSINESS_JOBLIST_MNG = 9;
	public static final int BUSINESS_DBWATCHER_MNG = 10;
    
	/**
	 * Single-character authority levels. They are compared as chars, so a column that holds any
	 * other letter matches none of them.
	 */
	public static final char AUTH_LEVEL_READ = 'R';
	public static final char AUTH_LEVEL_WRITE = 'W';
	public static final char AUTH_LEVEL_NONE = 'N';
	public static final char AUTH_LEVEL_FALSE = 'D';
	public static final char AUTH_LEVEL_NOT_DEFINED = 'K';
    
	/**
	 * Uses the same letter 'A' as AUTH_LEVEL_JOBLOG_READ_ALL_JOB and IS_CONNECTED, so a stored 'A'
	 * has meaning only together with the column it was read from.
	 */
	public static final char AUTH_LEVEL_REPORT_READ_ALL_COLLECTION = 'A';
    
	public static final char AUTH_LEVEL_JOBLOG_READ_ALL_JOB = 'A';

	public static final char AUTH_LEVEL_ERRORREPORT_READ_ENABLE_TEST = 'E';
	
	public static final int MEMBER_SESSION_TIME = 60;
	
	/**
	 * Values of the IS_CONNECTED column. pushMember stores IS_NOT_CONNECTED in every new row,
	 * setMemberConnected writes IS_CONNECTED, and acceptConnect admits a login only while the
	 * column holds IS_NOT_CONNECTED.
	 */
	public static final char IS_CONNECTED = 'A';
	public static final char IS_NOT_CONNECTED = 'B';
	
	public static final String DEFAULT_PROFILE = "Default";
    
    public static final String ADMIN_ID = "super";
    
	/**
	 * This field must come first because every static block below calls properties.getPrefix().
	 * Java runs static initializers in textual order, so if this field were moved below them,
	 * those blocks would see null and class loading would fail.
	 */
	static final RdbmsProperties properties = RdbmsPropertiesFactory.load();
	/**
	 * Set once by the block below. For every read and write of COLLECTION_AUTHORITY it chooses
	 * between a binary stream (false) and a hex-text character stream (true).
	 */
	static boolean USE_CLOB;
	static {
		// A missing property keeps binary storage. Otherwise Boolean.valueOf returns true only for
		// the text true, in any letter case, so values such as yes or 1 also mean false.
		String property = properties.getProperty("ir.db.useclob");
		if(property == null)
			USE_CLOB = false;
		else
			USE_CLOB = Boolean.valueOf(property);
	}

	/**
	 * Result codes of validateMember. Zero means the passwords match and the negative codes tell
	 * the two failures apart, so callers can test for success with == 0.
	 */
	public static final int VALIDATE_MEMBER_SUCCESS = 0;
	public static final int VALIDATE_MEMBER_NOT_FOUND = -1;
	public static final int VALIDATE_MEMBER_PASSWORD_NOT_EQUAL = -2;

	/**
	 * Selects every column of one member by exact USER_ID. It is used by
	 * validateMember(Connection, ...).
	 */
	final static String SQL_VALIDATE_MEMBER;
	static {
		StringBuffer sql = new StringBuffer("SELECT * FROM ");
		// The prefix is joined directly to _MEMBER, so a prefix of IR names the table IR_MEMBER.
		sql.append(properties.getPrefix()).append("_MEMBER WHERE USER_ID=? ");
		
		SQL_VALIDATE_MEMBER = sql.toString();
	}
	
	/**
	 * Lists 34 columns. The placeholders are positional, so pushMember must bind in exactly this
	 * order, from USER_ID at 1 to IS_CONNECTED at 34.
	 */
	final static String SQL_PUSH_MEMBER;
	static {
		StringBuffer sql = new StringBuffer(" INSERT INTO ");
		sql.append(properties.getPrefix()).append("_MEMBER (USER_ID, PASSWORD, NAME, AUTH_REPORT_MNG, ");
		sql.append(" AUTH_INDEX_MNG, AUTH_SEARCHPROFILE_MNG, AUTH_THESAURUSDIC_MNG, AUTH_STOPWORDDIC_MNG, AUTH_USERDIC_MNG, AUTH_USERCNDIC_MNG, ");
        sql.append(" AUTH_BANNEDWORDDIC_MNG, AUTH_REDIRECTDIC_MNG, AUTH_RECOMMENDDIC_MNG, AUTH_CATEGORYRANKDIC_MNG, ");
        sql.append(" AUTH_DOCUMENTRANKDIC_MNG, AUTH_KEYWORDPROFILEDIC_MNG, AUTH_INDEXLOG_MNG, AUTH_ERRORLOG_MNG, AUTH_SEARCHLOG_MNG, AUTH_JOBLOG_MNG, ");
        sql.append(" AUTH_COLLECTION_MNG, AUTH_SERVER_MNG, AUTH_LOGSETTING_MNG, AUTH_ERRORREPORT_MNG, AUTH_JOBLIST_MNG, ");
        sql.append(" AUTH_POPKEYWORD_MNG, AUTH_ACCOUNT_MNG, AUTH_CONNECT_MNG, AUTH_MANAGERTOOL_MNG, COLLECTION_AUTHORITY, ");
        // CREATED and UPDATED are bound from the caller's long values, not from the database
        // clock. IS_CONNECTED is last in the list.
        sql.append(" DESCRIPTION, CREATED, UPDATED, IS_CONNECTED) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");
		
        SQL_PUSH_MEMBER = sql.toString();
	}

	/**
	 * Sorted by UPDATED descending, so the most recently changed member comes first in
	 * getAllMember and getAllMemberID.
	 */
	private final static String SQL_GET_ALL_MEMBER;
	static {
		StringBuffer sql = new StringBuffer(" SELECT * FROM ");
		sql.append(properties.getPrefix()).append("_MEMBER ");
		sql.append(" ORDER BY UPDATED DESC");
		
		SQL_GET_ALL_MEMBER = sql.toString();
	}
	
	/**
	 * Makes the same selection as SQL_VALIDATE_MEMBER. This copy is used by getMember, which also
	 * serves the read-back after pushMember and the flag check in acceptConnect.
	 */
	private final static String SQL_GET_MEMBER;
	static {
		StringBuffer sql = new StringBuffer("SELECT * from ");
		sql.append(properties.getPrefix()).append("_MEMBER WHERE USER_ID = ? ");
		
		SQL_GET_MEMBER = sql.toString();
	}

	/**
	 * Rewrites every column except CREATED and IS_CONNECTED. It has 32 SET placeholders plus the
	 * WHERE key, 33 in all. USER_ID appears in both SET and WHERE, and updateMember binds the same
	 * value to both, so the key itself does not change.
	 */
	final static String SQL_UPDATE_MEMBER;
	static {
		StringBuffer sql = new StringBuffer(" UPDATE ");
		sql.append(properties.getPrefix()).append("_MEMBER SET USER_ID=?, PASSWORD=?, NAME=?,  AUTH_REPORT_MNG=?, ");
		sql.append(" AUTH_INDEX_MNG=?, AUTH_SEARCHPROFILE_MNG=?, AUTH_THESAURUSDIC_MNG=?, AUTH_STOPWORDDIC_MNG=?, AUTH_USERDIC_MNG=?, ");
        sql.append(" AUTH_USERCNDIC_MNG=?, AUTH_BANNEDWORDDIC_MNG=?, AUTH_REDIRECTDIC_MNG=?, AUTH_RECOMMENDDIC_MNG=?, AUTH_CATEGORYRANKDIC_MNG=?, ");
        sql.append(" AUTH_DOCUMENTRANKDIC_MNG=?, AUTH_KEYWORDPROFILEDIC_MNG=?, AUTH_INDEXLOG_MNG=?, AUTH_ERRORLOG_MNG=?, AUTH_SEARCHLOG_MNG=?, AUTH_JOBLOG_MNG=?, ");
        sql.append(" AUTH_COLLECTION_MNG=?, AUTH_SERVER_MNG=?, AUTH_LOGSETTING_MNG=?, AUTH_ERRORREPORT_MNG=?, AUTH_JOBLIST_MNG=?, ");
        sql.append(" AUTH_POPKEYWORD_MNG=?, AUTH_ACCOUNT_MNG=?, AUTH_CONNECT_MNG=?, AUTH_MANAGERTOOL_MNG=?, COLLECTION_AUTHORITY=?, DESCRIPTION=?, ");
        sql.append(" UPDATED=? ");
		sql.append(" WHERE USER_ID=? ");
		
		SQL_UPDATE_MEMBER = sql.toString();
	}
	
	/**
	 * Same as SQL_UPDATE_MEMBER without PASSWORD, so every later position moves down by one: 31
	 * SET placeholders and the WHERE key at 32. The stored password is left as it was.
	 */
	final static String SQL_UPDATE_MEMBER_EXCLUDE_PASSWORD;
	static {
		StringBuffer sql = new StringBuffer(" UPDATE ");
		sql.append(properties.getPrefix()).append("_MEMBER SET USER_ID=?, NAME=?,  AUTH_REPORT_MNG=?, ");
		sql.append(" AUTH_INDEX_MNG=?, AUTH_SEARCHPROFILE_MNG=?, AUTH_THESAURUSDIC_MNG=?, AUTH_STOPWORDDIC_MNG=?, AUTH_USERDIC_MNG=?, ");
        sql.append(" AUTH_USERCNDIC_MNG=?, AUTH_BANNEDWORDDIC_MNG=?, AUTH_REDIRECTDIC_MNG=?, AUTH_RECOMMENDDIC_MNG=?, AUTH_CATEGORYRANKDIC_MNG=?, ");
        sql.append(" AUTH_DOCUMENTRANKDIC_MNG=?, AUTH_KEYWORDPROFILEDIC_MNG=?, AUTH_INDEXLOG_MNG=?, AUTH_ERRORLOG_MNG=?, AUTH_SEARCHLOG_MNG=?, AUTH_JOBLOG_MNG=?, ");
        sql.append(" AUTH_COLLECTION_MNG=?, AUTH_SERVER_MNG=?, AUTH_LOGSETTING_MNG=?, AUTH_ERRORREPORT_MNG=?, AUTH_JOBLIST_MNG=?, ");
        sql.append(" AUTH_POPKEYWORD_MNG=?, AUTH_ACCOUNT_MNG=?, AUTH_CONNECT_MNG=?, AUTH_MANAGERTOOL_MNG=?,");
        sql.append(" COLLECTION_AUTHORITY=?, DESCRIPTION=?, UPDATED=? ");
		sql.append(" WHERE USER_ID=? ");
		
		SQL_UPDATE_MEMBER_EXCLUDE_PASSWORD = sql.toString();
	}

	/**
	 * Deletes by exact USER_ID. An ID that matches no row deletes nothing.
	 */
	final static String SQL_REMOVE_MEMBER;
	static {
		StringBuffer sql = new StringBuffer(" DELETE FROM ");
		sql.append(properties.getPrefix()).append("_MEMBER ");
		sql.append(" WHERE USER_ID=? ");

		SQL_REMOVE_MEMBER = sql.toString();
	}

	/**
	 * Selects only the serialized collection authority, so getCollectionAuthority finds it at
	 * index 0 of the fetched row.
	 */
	final static String SQL_GET_COLLECTION_AUTH;
	static {
		StringBuffer sql = new StringBuffer(" SELECT COLLECTION_AUTHORITY FROM ");
		sql.append(properties.getPrefix()).append("_MEMBER ");
		sql.append(" WHERE USER_ID = ?");

		SQL_GET_COLLECTION_AUTH = sql.toString();
	}

	/**
	 * Changes only COLLECTION_AUTHORITY. Unlike the full member updates, it leaves UPDATED as it
	 * was.
	 */
	final static String SQL_UPDATE_COLLECTION_AUTH;
	static {
		StringBuffer sql = new StringBuffer(" UPDATE ");
		sql.append(properties.getPrefix()).append("_MEMBER ");
		sql.append(" SET COLLECTION_AUTHORITY=? ");
		sql.append(" WHERE USER_ID=? ");

		SQL_UPDATE_COLLECTION_AUTH = sql.toString();
	}
	
	/**
	 * Sets the connection flag of one member. The flag value is bound first and the key second.
	 */
	final static String SQL_SET_MEMBER_CONNECTED;
	static {
		StringBuffer sql = new StringBuffer(" UPDATE ");
		sql.append(properties.getPrefix()).append("_MEMBER ");
		sql.append(" SET   IS_CONNECTED=? ");
		sql.append(" WHERE USER_ID=? ");		
		
		SQL_SET_MEMBER_CONNECTED = sql.toString();
	}
	
	final static String SQL_ACCEPT_CONNECT;
	static {
		StringBuffer sql = new StringBuffer(" SELECT IS_CONNECTED  FROM ");
		sql.append(properties.getPrefix()).append("_MEMBER WHERE USER_ID=? ");

		SQL_ACCEPT_CONNECT = sql.toString();
	}
	
	/**
	 * Six positional columns. pushTrustedClient fills CREATED and LAST_UPDATED from one time
	 * value, and CREATOR and LAST_UPDATOR from one user ID.
	 */
	final static String SQL_PUSH_TRUSTED_CLIENT;
	static {
		StringBuffer sql = new StringBuffer(" INSERT INTO ");
		sql.append(properties.getPrefix()).append("_CLIENT (IP, DESCRIPTION,CREATED,CREATOR,LAST_UPDATED,LAST_UPDATOR)");
		sql.append(" VALUES (?,?,?,?,?,?)");
		
		SQL_PUSH_TRUSTED_CLIENT = sql.toString();
	}

	/**
	 * Rows come back with the newest LAST_UPDATED first.
	 */
	public final static String SQL_GET_ALL_CLIENT;
	static {
		StringBuffer sql = new StringBuffer(" SELECT * FROM ");
		sql.append(properties.getPrefix()).append("_CLIENT ");
		sql.append("ORDER BY LAST_UPDATED DESC");

		SQL_GET_ALL_CLIENT = sql.toString();
	}
	
	/**
	 * Looks up one client by its IP text. The match is exact, so the same address written
	 * differently counts as a different key.
	 */
	public final static String SQL_GET_CLIENT;
	static {
		StringBuffer sql = new StringBuffer(" SELECT *  FROM ");
		sql.append(properties.getPrefix()).append("_CLIENT ");
		sql.append(" WHERE IP=? ");

		SQL_GET_CLIENT = sql.toString();
	}

	/**
	 * Binds in the order DESCRIPTION, LAST_UPDATED, LAST_UPDATOR, then the IP key. CREATED and
	 * CREATOR keep their first values.
	 */
	final static String SQL_UPDATE_TRUSTED_CLIENT;
	static {
		StringBuffer sql = new StringBuffer(" UPDATE ");
		sql.append(properties.getPrefix()).append("_CLIENT SET DESCRIPTION=?, LAST_UPDATED=?, LAST_UPDATOR=? ");
		sql.append(" WHERE IP=? ");

		SQL_UPDATE_TRUSTED_CLIENT = sql.toString();
	}
	
	final static String SQL_REMOVE_TRUSTED_CLIENT;
	static {
		StringBuffer sql = new StringBuffer(" DELETE FROM ");
		sql.append(properties.getPrefix()).append("_CLIENT ");
		sql.append(" WHERE IP=? ");

		SQL_REMOVE_TRUSTED_CLIENT = sql.toString();
	}
		
	/**
	 * Has no WHERE clause, so it deletes every row of the client table.
	 */
	final static String SQL_REMOVE_ALL_CLIENT;
	static {
		StringBuffer sql = new StringBuffer(" DELETE FROM ");
		sql.append(properties.getPrefix()).append("_CLIENT ");

		// Because there are no placeholders, removeAllClient builds its query without a parameter
		// array.
		SQL_REMOVE_ALL_CLIENT = sql.toString();
	}

	/**
	 * 하위 클래스에서 이 메소드를 오버라이드하여 권한 체크 로직을 작성한다.
	 * 
	 * @param pageURL 권한 정보를 확인할 페이지 URL, context path 다음 부터 설정한다.
	 * @return boolean true 인 경우 권한이 있는 페이지로, 사용자가 접근할 수 있는 페이지이다. 
	 *            원하지 않는 페이지는 return false 를 하도록 오버라이딩한다.
	 * @throws SQLException
	 */
	public boolean hasPrivilege(Connection conn, Member member, String pageURL) throws SQLException {

		// This version grants every page to every member without reading conn, member or pageURL.
		// Access is denied only where a subclass returns false.
		return true;
	}

	/**
	 * Checks the password against a member row that has already been loaded. Whether to hash is
	 * decided by the global useEncryption property.
	 */
	public int validateMember(String userID, String password, Member comparator) {
		return validateMember(password, comparator, properties.getUseEncryption());
	}

	/**
	 * Same check, but the caller passes the hashing choice explicitly, so it does not depend on
	 * the current property value.
	 */
	public int validateMember(String userID, String password, Member comparator, boolean useEncryption) {
		return validateMember(password, comparator, useEncryption);
	}

	/**
	 * The short form: the member row is already loaded and the global encryption setting applies.
	 */
	public int validateMember(String password, Member comparator) {
		return validateMember(password, comparator, properties.getUseEncryption());
	}

	/**
	 * Every other validateMember overload ends up here, either directly or through the
	 * two-argument form.
	 */
	public int validateMember(String password, Member comparator, boolean useEncryption) {
		// A null member, for example after looking up an unknown ID, is reported as not found
		// before any password work is done.
		if (comparator == null) {
			return VALIDATE_MEMBER_NOT_FOUND;
		}

		if(useEncryption){
			// The salt is taken from the stored password itself. The candidate is hashed with that
			// salt so the result can be compared to the stored value as plain text. password must
			// not be null on this path.
			password = SHA2Encoder.encrypt(password, SHA2Encoder.getSalt(comparator.getPassword()));
	
			if (!password.equals(comparator.getPassword())) {
				return VALIDATE_MEMBER_PASSWORD_NOT_EQUAL;
			}
			
			return VALIDATE_MEMBER_SUCCESS;
		} else {
			// Plaintext mode. The stored and given passwords must match exactly, letter case
			// included, and a null password throws NullPointerException.
			if (!password.equals(comparator.getPassword())) {
				return VALIDATE_MEMBER_PASSWORD_NOT_EQUAL;
			}

			return VALIDATE_MEMBER_SUCCESS;
		}
	}

	/**
	 * Loads the member by userID and passes it to validateMember(password, member), so the global
	 * encryption setting applies. The result is VALIDATE_MEMBER_NOT_FOUND only when
	 * MemberFactory.create returns null.
	 */
	public int validateMember(Connection conn, String userID, String password) throws SQLException, IOException{
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("USER_ID", 1, userID)
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_VALIDATE_MEMBER, parameters);
		
		// A new supporter is made from the connection on every call. The methods in this class
		// never cache one between calls.
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnValue[] member_column_values = supporter.fetchItem(conn, query);

		// The factory turns the fetched column values into a Member, whose stored password is what
		// gets compared.
		Member member = MemberFactory.create(member_column_values);

		return validateMember(password, member);

	}

	/**
	 * 신규 회원 추가
	 */
	public Member pushMember(Connection conn, String userID, String name, String password, 
	                         char authReportMng, char authIndexMng, char authSearchProfileMng, char authThesaurusDicMng, char authStopwordDicMng, 
	                         char authUserDicMng, char authUserCnDicMng, char authBannedwordDicMng, char authRedirectDicMng, char authRecommendDicMng,
	                         char authCategoryRankDicMng, char authDocumentRankDicMng, char authKeywordProfileDicMng, 
                             char authIndexLogMng, char authErrorLogMng, char authSearchLogMng, char authJobLogMng, char authCollectionMng, char authServerMng, char authLogSettingMng, char authErrorReportMng,
                             char authJobListMng, char authPopKeywordMng, char authAccountMng, char authConnectMng, char authManagetToolMng, 
                             CollectionAuthoritySet collectionAuth, String description, long created, long updated) throws SQLException, IOException {

		// Inserts a member with IS_CONNECTED set to IS_NOT_CONNECTED and returns the row read back
		// through getMember. collectionAuth must not be null, because it is serialized before any
		// SQL runs. An IOException from serialization is thrown before the insert, so the table is
		// not touched.
		RdbmsColumnParameter[] parameters = null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        collectionAuth.serialize(baos);
        
        // idx++ numbers the parameters 1, 2, 3 and so on in array order. Adding or moving a column
        // here must match the same change in SQL_PUSH_MEMBER, or values will land in the wrong
        // columns.
        int idx = 1;
		if(!USE_CLOB) {
			// Binary mode binds the serialized authority set as raw bytes at position 30. In both
			// branches the password is replaced by SHA2Encoder.encrypt(password) when the
			// encryption property is on, so the stored value is the encoder's output, not the
			// given text.
			parameters = new RdbmsColumnParameter[] {
					new RdbmsStringColumnParameter("USER_ID", idx++, userID),
					new RdbmsStringColumnParameter("PASSWORD", idx++, properties.getUseEncryption()?SHA2Encoder.encrypt(password):password),
					new RdbmsStringColumnParameter("NAME", idx++, name),
					new RdbmsStringColumnParameter("AUTH_REPORT_MNG", idx++, authReportMng),
					new RdbmsStringColumnParameter("AUTH_INDEX_MNG", idx++, authIndexMng),
					new RdbmsStringColumnParameter("AUTH_SEARCHPROFILE_MNG", idx++, authSearchProfileMng),
					new RdbmsStringColumnParameter("AUTH_THESAURUSDIC_MNG", idx++, authThesaurusDicMng),
					new RdbmsStringColumnParameter("AUTH_STOPWORDDIC_MNG", idx++, authStopwordDicMng),
					new RdbmsStringColumnParameter("AUTH_USERDIC_MNG", idx++, authUserDicMng),
					new RdbmsStringColumnParameter("AUTH_USERCNDIC_MNG", idx++, authUserCnDicMng),
	                new RdbmsStringColumnParameter("AUTH_BANNEDWORDDIC_MNG", idx++, authBannedwordDicMng),
	                new RdbmsStringColumnParameter("AUTH_REDIRECTDIC_MNG", idx++, authRedirectDicMng),
	                new RdbmsStringColumnParameter("AUTH_RECOMMENDDIC_MNG", idx++, authRecommendDicMng),
	                new RdbmsStringColumnParameter("AUTH_CATEGORYRANKDIC_MNG", idx++, authCategoryRankDicMng),
	                new RdbmsStringColumnParameter("AUTH_DOCUMENTRANKDIC_MNG", idx++, authDocumentRankDicMng),
	                new RdbmsStringColumnParameter("AUTH_KEYWORDPROFILEDIC_MNG", idx++, authKeywordProfileDicMng),
	                new RdbmsStringColumnParameter("AUTH_INDEXLOG_MNG", idx++, authIndexLogMng),
	                new RdbmsStringColumnParameter("AUTH_ERRORLOG_MNG", idx++, authErrorLogMng),
	                new RdbmsStringColumnParameter("AUTH_SEARCHLOG_MNG", idx++, authSearchLogMng),
	                new RdbmsStringColumnParameter("AUTH_JOBLOG_MNG", idx++, authJobLogMng),
	                new RdbmsStringColumnParameter("AUTH_COLLECTION_MNG", idx++, authCollectionMng),
	                new RdbmsStringColumnParameter("AUTH_SERVER_MNG", idx++, authServerMng),
	                new RdbmsStringColumnParameter("AUTH_LOGSETTING_MNG", idx++, authLogSettingMng),
                    new RdbmsStringColumnParameter("AUTH_ERRORREPORT_MNG", idx++, authErrorReportMng),
	                new RdbmsStringColumnParameter("AUTH_JOBLIST_MNG", idx++, authJobListMng),
	                new RdbmsStringColumnParameter("AUTH_POPKEYWORD_MNG", idx++, authPopKeywordMng),
	                new RdbmsStringColumnParameter("AUTH_ACCOUNT_MNG", idx++, authAccountMng),
	                new RdbmsStringColumnParameter("AUTH_CONNECT_MNG", idx++, authConnectMng),
	                new RdbmsStringColumnParameter("AUTH_MANAGERTOOL_MNG", idx++, authManagetToolMng),
	                new RdbmsBinaryStreamColumnParameter("COLLECTION_AUTHORITY", idx++, baos.toByteArray()),
	                new RdbmsStringColumnParameter("DESCRIPTION", idx++, description),					
					new RdbmsDateColumnParameter("CREATED", idx++, new Timestamp(created)),
					new RdbmsDateColumnParameter("UPDATED", idx++, new Timestamp(updated)),
					new RdbmsStringColumnParameter("IS_CONNECTED",idx++,IS_NOT_CONNECTED)

			};
		} else {
			// Text mode turns the same bytes into hex, two characters per byte, so a 50-byte set
			// becomes 100 characters bound as a character stream.
			byte[] b = baos.toByteArray();
			String sCollectionAuth = ByteUtil.byteArrayToHex(b);
			// Identical to the binary array except for COLLECTION_AUTHORITY, which uses
			// RdbmsCharStreamColumnParameter. The positions still run from 1 to 34.
			parameters = new RdbmsColumnParameter[] {
					new RdbmsStringColumnParameter("USER_ID", idx++, userID),
					new RdbmsStringColumnParameter("PASSWORD", idx++, properties.getUseEncryption()?SHA2Encoder.encrypt(password):password),
					new RdbmsStringColumnParameter("NAME", idx++, name),
					new RdbmsStringColumnParameter("AUTH_REPORT_MNG", idx++, authReportMng),
					new RdbmsStringColumnParameter("AUTH_INDEX_MNG", idx++, authIndexMng),
					new RdbmsStringColumnParameter("AUTH_SEARCHPROFILE_MNG", idx++, authSearchProfileMng),
					new RdbmsStringColumnParameter("AUTH_THESAURUSDIC_MNG", idx++, authThesaurusDicMng),
					new RdbmsStringColumnParameter("AUTH_STOPWORDDIC_MNG", idx++, authStopwordDicMng),
					new RdbmsStringColumnParameter("AUTH_USERDIC_MNG", idx++, authUserDicMng),
					new RdbmsStringColumnParameter("AUTH_USERCNDIC_MNG", idx++, authUserCnDicMng),
	                new RdbmsStringColumnParameter("AUTH_BANNEDWORDDIC_MNG", idx++, authBannedwordDicMng),
	                new RdbmsStringColumnParameter("AUTH_REDIRECTDIC_MNG", idx++, authRedirectDicMng),
	                new RdbmsStringColumnParameter("AUTH_RECOMMENDDIC_MNG", idx++, authRecommendDicMng),
	                new RdbmsStringColumnParameter("AUTH_CATEGORYRANKDIC_MNG", idx++, authCategoryRankDicMng),
	                new RdbmsStringColumnParameter("AUTH_DOCUMENTRANKDIC_MNG", idx++, authDocumentRankDicMng),
	                new RdbmsStringColumnParameter("AUTH_KEYWORDPROFILEDIC_MNG", idx++, authKeywordProfileDicMng),
	                new RdbmsStringColumnParameter("AUTH_INDEXLOG_MNG", idx++, authIndexLogMng),
	                new RdbmsStringColumnParameter("AUTH_ERRORLOG_MNG", idx++, authErrorLogMng),
	                new RdbmsStringColumnParameter("AUTH_SEARCHLOG_MNG", idx++, authSearchLogMng),
	                new RdbmsStringColumnParameter("AUTH_JOBLOG_MNG", idx++, authJobLogMng),
	                new RdbmsStringColumnParameter("AUTH_COLLECTION_MNG", idx++, authCollectionMng),
	                new RdbmsStringColumnParameter("AUTH_SERVER_MNG", idx++, authServerMng),
	                new RdbmsStringColumnParameter("AUTH_LOGSETTING_MNG", idx++, authLogSettingMng),
	                new RdbmsStringColumnParameter("AUTH_ERRORREPORT_MNG", idx++, authErrorReportMng),
	                new RdbmsStringColumnParameter("AUTH_JOBLIST_MNG", idx++, authJobListMng),
	                new RdbmsStringColumnParameter("AUTH_POPKEYWORD_MNG", idx++, authPopKeywordMng),
	                new RdbmsStringColumnParameter("AUTH_ACCOUNT_MNG", idx++, authAccountMng),
	                new RdbmsStringColumnParameter("AUTH_CONNECT_MNG", idx++, authConnectMng),
	                new RdbmsStringColumnParameter("AUTH_MANAGERTOOL_MNG", idx++, authManagetToolMng),
	                new RdbmsCharStreamColumnParameter("COLLECTION_AUTHORITY", idx++, sCollectionAuth.toCharArray()),
	                new RdbmsStringColumnParameter("DESCRIPTION", idx++, description),					
					new RdbmsDateColumnParameter("CREATED", idx++, new Timestamp(created)),
					new RdbmsDateColumnParameter("UPDATED", idx++, new Timestamp(updated)),
					new RdbmsStringColumnParameter("IS_CONNECTED",idx++,IS_NOT_CONNECTED)

			};
		}

		// SQL_PUSH_MEMBER and this 34-entry array must stay in step; both branches produce the
		// same count and order.
		RdbmsGeneralQuery query =  new RdbmsGeneralQuery(SQL_PUSH_MEMBER, parameters);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		// The update count is not used. The returned Member comes from the read-back below, not
		// from the arguments.
		supporter.executeUpdate(conn, query);

		// The re-read returns what was actually stored, including the hashed password when
		// encryption is on.
		Member member = getMember(conn, userID);

		return member;
	}

	/**
	 * 관리자 리스트
	 */
	public List getAllMember(Connection conn) throws SQLException {
		
		// Returns raw rows, each an RdbmsColumnValue[] in the table's column order, not Member
		// objects. getAllMemberID relies on that shape.
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		// null is passed as the parameter array because this query has no placeholders.
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_GET_ALL_MEMBER, null);

		return supporter.fetchItems(conn, query);
	}

	/**
	 * 전체 회원리스트에서 아이디만 String array로 얻는다. 
	 * @param conn
	 * @return String[]
	 * @throws SQLException
	 */
	public String[] getAllMemberID(Connection conn) throws SQLException {
		
		// IDs follow the order of SQL_GET_ALL_MEMBER, most recently updated first. An empty table
		// gives a zero-length array.
		List allMember = getAllMember(conn);
		String[] idList = new String[allMember.size()];
		for(int i=0; i<allMember.size(); i++) {
			RdbmsColumnValue[] member_column_values = (RdbmsColumnValue[])allMember.get(i);
			
			// Column 0 of SELECT * is taken as the ID. This is correct only while USER_ID is the
			// table's first column.
			idList[i] = member_column_values[0].toString();
		}
		
		return idList;
	}
	
	/**
	 * 회원정보 조회
	 */
	public Member getMember(Connection conn, String userID) throws SQLException, IOException {

		// Binds the ID as the only placeholder of SQL_GET_MEMBER.
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("USER_ID", 1, userID)
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_GET_MEMBER, parameters);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnValue[] member_column_values = supporter.fetchItem(conn, query);

		// Callers such as validateMember and acceptConnect work on this object directly.
		// validateMember treats null as an unknown ID.
		Member member = MemberFactory.create(member_column_values);

		return member;
	}

	/**
	 * 회원정보 수정
	 */
	public int updateMember(Connection conn, String userID, String name, String password, 
	                          char authReportMng, char authIndexMng, char authSearchProfileMng, char authThesaurusDicMng, char authStopwordDicMng, 
	                          char authUserDicMng, char authUserCnDicMng, char authBannedwordDicMng, char authRedirectDicMng, char authRecommendDicMng, 
	                          char authCategoryRankDicMng, char authDocumentRankDicMng, char authKeywordProfileDicMng,
	                          char authIndexLogMng, char authErrorLogMng, char authSearchLogMng, char authJobLogMng, char authCollectionMng, 
                              char authServerMng, char authLogSettingMng, char authErrorReportMng, char authJobListMng, char authPopKeywordMng, 
                              char authAccountMng, char authConnectMng, char authManagetToolMng,
                              CollectionAuthoritySet collectionAuth, String description, 
                              long created, long updated) throws SQLException, IOException {
	    
		// Overwrites every field of an existing member, including the password, and returns the
		// row count that executeUpdate reports. Like pushMember, it serializes collectionAuth
		// first and hashes the new password when encryption is on. Positions run from 1 to 33,
		// with userID bound at 1 and again at 33 for the WHERE clause. UPDATED takes the caller's
		// value.
		RdbmsColumnParameter[] parameters = null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        collectionAuth.serialize(baos);
        
        int idx = 1;
		// As in pushMember, the binary and text branches differ only in how COLLECTION_AUTHORITY
		// is encoded and bound.
		if(!USE_CLOB) {
			parameters = new RdbmsColumnParameter[] {
					new RdbmsStringColumnParameter("USER_ID", idx++, userID),
					new RdbmsStringColumnParameter("PASSWORD", idx++, properties.getUseEncryption()?SHA2Encoder.encrypt(password):password),
					new RdbmsStringColumnParameter("NAME", idx++, name),
					new RdbmsStringColumnParameter("AUTH_REPORT_MNG", idx++, authReportMng),
					new RdbmsStringColumnParameter("AUTH_INDEX_MNG", idx++, authIndexMng),
					new RdbmsStringColumnParameter("AUTH_SEARCHPROFILE_MNG", idx++, authSearchProfileMng),
					new RdbmsStringColumnParameter("AUTH_THESAURUSDIC_MNG", idx++, authThesaurusDicMng),
					new RdbmsStringColumnParameter("AUTH_STOPWORDDIC_MNG", idx++, authStopwordDicMng),
					new RdbmsStringColumnParameter("AUTH_USERDIC_MNG", idx++, authUserDicMng),
					new RdbmsStringColumnParameter("AUTH_USERCNDIC_MNG", idx++, authUserCnDicMng),
	                new RdbmsStringColumnParameter("AUTH_BANNEDWORDDIC_MNG", idx++, authBannedwordDicMng),
	                new RdbmsStringColumnParameter("AUTH_REDIRECTDIC_MNG", idx++, authRedirectDicMng),
	                new RdbmsStringColumnParameter("AUTH_RECOMMENDDIC_MNG", idx++, authRecommendDicMng),
	                new RdbmsStringColumnParameter("AUTH_CATEGORYRANKDIC_MNG", idx++, authCategoryRankDicMng),
	                new RdbmsStringColumnParameter("AUTH_DOCUMENTRANKDIC_MNG", idx++, authDocumentRankDicMng),
	                new RdbmsStringColumnParameter("AUTH_KEYWORDPROFILEDIC_MNG", idx++, authKeywordProfileDicMng),
	                new RdbmsStringColumnParameter("AUTH_INDEXLOG_MNG", idx++, authIndexLogMng),
	                new RdbmsStringColumnParameter("AUTH_ERRORLOG_MNG", idx++, authErrorLogMng),
	                new RdbmsStringColumnParameter("AUTH_SEARCHLOG_MNG", idx++, authSearchLogMng),
	                new RdbmsStringColumnParameter("AUTH_JOBLOG_MNG", idx++, authJobLogMng),
	                new RdbmsStringColumnParameter("AUTH_COLLECTION_MNG", idx++, authCollectionMng),
	                new RdbmsStringColumnParameter("AUTH_SERVER_MNG", idx++, authServerMng),
	                new RdbmsStringColumnParameter("AUTH_LOGSETTING_MNG", idx++, authLogSettingMng),
                    new RdbmsStringColumnParameter("AUTH_ERRORREPORT_MNG", idx++, authErrorReportMng),
	                new RdbmsStringColumnParameter("AUTH_JOBLIST_MNG", idx++, authJobListMng),
	                new RdbmsStringColumnParameter("AUTH_POPKEYWORD_MNG", idx++, authPopKeywordMng),
	                new RdbmsStringColumnParameter("AUTH_ACCOUNT_MNG", idx++, authAccountMng),
	                new RdbmsStringColumnParameter("AUTH_CONNECT_MNG", idx++, authConnectMng),
	                new RdbmsStringColumnParameter("AUTH_MANAGERTOOL_MNG", idx++, authManagetToolMng),
	                new RdbmsBinaryStreamColumnParameter("COLLECTION_AUTHORITY", idx++, baos.toByteArray()),
	                new RdbmsStringColumnParameter("DESCRIPTION", idx++, description),					
					new RdbmsDateColumnParameter("UPDATED", idx++, new Timestamp(updated)),
					new RdbmsStringColumnParameter("USER_ID", idx++, userID)					

			};
		} else {
			// Hex encoding with two characters per byte, the same format getCollectionAuthority
			// decodes in text mode.
			byte[] b = baos.toByteArray();
			String sCollectionAuth = ByteUtil.byteArrayToHex(b);
			parameters = new RdbmsColumnParameter[] {
					new RdbmsStringColumnParameter("USER_ID", idx++, userID),
					new RdbmsStringColumnParameter("PASSWORD", idx++, properties.getUseEncryption()?SHA2Encoder.encrypt(password):password),
					new RdbmsStringColumnParameter("NAME", idx++, name),
					new RdbmsStringColumnParameter("AUTH_REPORT_MNG", idx++, authReportMng),
					new RdbmsStringColumnParameter("AUTH_INDEX_MNG", idx++, authIndexMng),
					new RdbmsStringColumnParameter("AUTH_SEARCHPROFILE_MNG", idx++, authSearchProfileMng),
					new RdbmsStringColumnParameter("AUTH_THESAURUSDIC_MNG", idx++, authThesaurusDicMng),
					new RdbmsStringColumnParameter("AUTH_STOPWORDDIC_MNG", idx++, authStopwordDicMng),
					new RdbmsStringColumnParameter("AUTH_USERDIC_MNG", idx++, authUserDicMng),
					new RdbmsStringColumnParameter("AUTH_USERCNDIC_MNG", idx++, authUserCnDicMng),
	                new RdbmsStringColumnParameter("AUTH_BANNEDWORDDIC_MNG", idx++, authBannedwordDicMng),
	                new RdbmsStringColumnParameter("AUTH_REDIRECTDIC_MNG", idx++, authRedirectDicMng),
	                new RdbmsStringColumnParameter("AUTH_RECOMMENDDIC_MNG", idx++, authRecommendDicMng),
	                new RdbmsStringColumnParameter("AUTH_CATEGORYRANKDIC_MNG", idx++, authCategoryRankDicMng),
	                new RdbmsStringColumnParameter("AUTH_DOCUMENTRANKDIC_MNG", idx++, authDocumentRankDicMng),
	                new RdbmsStringColumnParameter("AUTH_KEYWORDPROFILEDIC_MNG", idx++, authKeywordProfileDicMng),
	                new RdbmsStringColumnParameter("AUTH_INDEXLOG_MNG", idx++, authIndexLogMng),
	                new RdbmsStringColumnParameter("AUTH_ERRORLOG_MNG", idx++, authErrorLogMng),
	                new RdbmsStringColumnParameter("AUTH_SEARCHLOG_MNG", idx++, authSearchLogMng),
	                new RdbmsStringColumnParameter("AUTH_JOBLOG_MNG", idx++, authJobLogMng),
	                new RdbmsStringColumnParameter("AUTH_COLLECTION_MNG", idx++, authCollectionMng),
	                new RdbmsStringColumnParameter("AUTH_SERVER_MNG", idx++, authServerMng),
	                new RdbmsStringColumnParameter("AUTH_LOGSETTING_MNG", idx++, authLogSettingMng),
	                new RdbmsStringColumnParameter("AUTH_ERRORREPORT_MNG", idx++, authErrorReportMng),
	                new RdbmsStringColumnParameter("AUTH_JOBLIST_MNG", idx++, authJobListMng),
	                new RdbmsStringColumnParameter("AUTH_POPKEYWORD_MNG", idx++, authPopKeywordMng),
	                new RdbmsStringColumnParameter("AUTH_ACCOUNT_MNG", idx++, authAccountMng),
	                new RdbmsStringColumnParameter("AUTH_CONNECT_MNG", idx++, authConnectMng),
	                new RdbmsStringColumnParameter("AUTH_MANAGERTOOL_MNG", idx++, authManagetToolMng),
	                new RdbmsCharStreamColumnParameter("COLLECTION_AUTHORITY", idx++, sCollectionAuth.toCharArray()),
	                new RdbmsStringColumnParameter("DESCRIPTION", idx++, description),					
					new RdbmsDateColumnParameter("UPDATED", idx++, new Timestamp(updated)),
					new RdbmsStringColumnParameter("USER_ID", idx++, userID)					

			};
		}

		// The parameter order must match SQL_UPDATE_MEMBER: 32 SET values, then the key.
		RdbmsGeneralQuery query =  new RdbmsGeneralQuery(SQL_UPDATE_MEMBER, parameters);

		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		return supporter.executeUpdate(conn, query);


	}
	
	/**
	 * 회원정보 수정(비밀번호 제외)
	 */
	public int updateMemberExcludePassword(Connection conn, String userID, String name, 
	                      char authReportMng, char authIndexMng, char authSearchProfileMng, char authThesaurusDicMng, char authStopwordDicMng, 
	                      char authUserDicMng, char authUserCnDicMng, char authBannedwordDicMng, char authRedirectDicMng, char authRecommendDicMng, 
	                      char authCategoryRankDicMng, char authDocumentRankDicMng, char authKeywordProfileDicMng, 
	                      char authIndexLogMng, char authErrorLogMng, char authSearchLogMng, char authJobLogMng, char authCollectionMng, 
                          char authServerMng, char authLogSettingMng, char authErrorReportMng, char authJobListMng, char authPopKeywordMng, 
                          char authAccountMng, char authConnectMng, char authManagetToolMng,
                          CollectionAuthoritySet collectionAuth, String description, 
                          long created, long updated) throws SQLException, IOException {
		
		// Same as updateMember, but PASSWORD is not bound, so the stored password and its salt
		// stay as they were. Positions run from 1 to 32, with userID at both ends.
		RdbmsColumnParameter[] parameters = null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        collectionAuth.serialize(baos);
        
        int idx = 1;
		if(!USE_CLOB) {
			// Without the PASSWORD entry, NAME moves to position 2 and every later value moves
			// down by one compared with updateMember.
			parameters = new RdbmsColumnParameter[] {
					new RdbmsStringColumnParameter("USER_ID", idx++, userID),
					new RdbmsStringColumnParameter("NAME", idx++, name),
					new RdbmsStringColumnParameter("AUTH_REPORT_MNG", idx++, authReportMng),
					new RdbmsStringColumnParameter("AUTH_INDEX_MNG", idx++, authIndexMng),
					new RdbmsStringColumnParameter("AUTH_SEARCHPROFILE_MNG", idx++, authSearchProfileMng),
					new RdbmsStringColumnParameter("AUTH_THESAURUSDIC_MNG", idx++, authThesaurusDicMng),
					new RdbmsStringColumnParameter("AUTH_STOPWORDDIC_MNG", idx++, authStopwordDicMng),
					new RdbmsStringColumnParameter("AUTH_USERDIC_MNG", idx++, authUserDicMng),
					new RdbmsStringColumnParameter("AUTH_USERCNDIC_MNG", idx++, authUserCnDicMng),
	                new RdbmsStringColumnParameter("AUTH_BANNEDWORDDIC_MNG", idx++, authBannedwordDicMng),
	                new RdbmsStringColumnParameter("AUTH_REDIRECTDIC_MNG", idx++, authRedirectDicMng),
	                new RdbmsStringColumnParameter("AUTH_RECOMMENDDIC_MNG", idx++, authRecommendDicMng),
	                new RdbmsStringColumnParameter("AUTH_CATEGORYRANKDIC_MNG", idx++, authCategoryRankDicMng),
	                new RdbmsStringColumnParameter("AUTH_DOCUMENTRANKDIC_MNG", idx++, authDocumentRankDicMng),
	                new RdbmsStringColumnParameter("AUTH_KEYWORDPROFILEDIC_MNG", idx++, authKeywordProfileDicMng),
	                new RdbmsStringColumnParameter("AUTH_INDEXLOG_MNG", idx++, authIndexLogMng),
	                new RdbmsStringColumnParameter("AUTH_ERRORLOG_MNG", idx++, authErrorLogMng),
	                new RdbmsStringColumnParameter("AUTH_SEARCHLOG_MNG", idx++, authSearchLogMng),
	                new RdbmsStringColumnParameter("AUTH_JOBLOG_MNG", idx++, authJobLogMng),
	                new RdbmsStringColumnParameter("AUTH_COLLECTION_MNG", idx++, authCollectionMng),
	                new RdbmsStringColumnParameter("AUTH_SERVER_MNG", idx++, authServerMng),
	                new RdbmsStringColumnParameter("AUTH_LOGSETTING_MNG", idx++, authLogSettingMng),
                    new RdbmsStringColumnParameter("AUTH_ERRORREPORT_MNG", idx++, authErrorReportMng),
	                new RdbmsStringColumnParameter("AUTH_JOBLIST_MNG", idx++, authJobListMng),
	                new RdbmsStringColumnParameter("AUTH_POPKEYWORD_MNG", idx++, authPopKeywordMng),
	                new RdbmsStringColumnParameter("AUTH_ACCOUNT_MNG", idx++, authAccountMng),
	                new RdbmsStringColumnParameter("AUTH_CONNECT_MNG", idx++, authConnectMng),
	                new RdbmsStringColumnParameter("AUTH_MANAGERTOOL_MNG", idx++, authManagetToolMng),
	                new RdbmsBinaryStreamColumnParameter("COLLECTION_AUTHORITY", idx++, baos.toByteArray()),
	                new RdbmsStringColumnParameter("DESCRIPTION", idx++, description),					
					new RdbmsDateColumnParameter("UPDATED", idx++, new Timestamp(updated)),
					new RdbmsStringColumnParameter("USER_ID", idx++, userID)					

			};
		} else {
			// Same hex conversion as the other writers, so getCollectionAuthority can read the
			// result back in text mode.
			byte[] b = baos.toByteArray();
			String sCollectionAuth = ByteUtil.byteArrayToHex(b);
			parameters = new RdbmsColumnParameter[] {
					new RdbmsStringColumnParameter("USER_ID", idx++, userID),
					new RdbmsStringColumnParameter("NAME", idx++, name),
					new RdbmsStringColumnParameter("AUTH_REPORT_MNG", idx++, authReportMng),
					new RdbmsStringColumnParameter("AUTH_INDEX_MNG", idx++, authIndexMng),
					new RdbmsStringColumnParameter("AUTH_SEARCHPROFILE_MNG", idx++, authSearchProfileMng),
					new RdbmsStringColumnParameter("AUTH_THESAURUSDIC_MNG", idx++, authThesaurusDicMng),
					new RdbmsStringColumnParameter("AUTH_STOPWORDDIC_MNG", idx++, authStopwordDicMng),
					new RdbmsStringColumnParameter("AUTH_USERDIC_MNG", idx++, authUserDicMng),
					new RdbmsStringColumnParameter("AUTH_USERCNDIC_MNG", idx++, authUserCnDicMng),
	                new RdbmsStringColumnParameter("AUTH_BANNEDWORDDIC_MNG", idx++, authBannedwordDicMng),
	                new RdbmsStringColumnParameter("AUTH_REDIRECTDIC_MNG", idx++, authRedirectDicMng),
	                new RdbmsStringColumnParameter("AUTH_RECOMMENDDIC_MNG", idx++, authRecommendDicMng),
	                new RdbmsStringColumnParameter("AUTH_CATEGORYRANKDIC_MNG", idx++, authCategoryRankDicMng),
	                new RdbmsStringColumnParameter("AUTH_DOCUMENTRANKDIC_MNG", idx++, authDocumentRankDicMng),
	                new RdbmsStringColumnParameter("AUTH_KEYWORDPROFILEDIC_MNG", idx++, authKeywordProfileDicMng),
	                new RdbmsStringColumnParameter("AUTH_INDEXLOG_MNG", idx++, authIndexLogMng),
	                new RdbmsStringColumnParameter("AUTH_ERRORLOG_MNG", idx++, authErrorLogMng),
	                new RdbmsStringColumnParameter("AUTH_SEARCHLOG_MNG", idx++, authSearchLogMng),
	                new RdbmsStringColumnParameter("AUTH_JOBLOG_MNG", idx++, authJobLogMng),
	                new RdbmsStringColumnParameter("AUTH_COLLECTION_MNG", idx++, authCollectionMng),
	                new RdbmsStringColumnParameter("AUTH_SERVER_MNG", idx++, authServerMng),
	                new RdbmsStringColumnParameter("AUTH_LOGSETTING_MNG", idx++, authLogSettingMng),
	                new RdbmsStringColumnParameter("AUTH_ERRORREPORT_MNG", idx++, authErrorReportMng),
	                new RdbmsStringColumnParameter("AUTH_JOBLIST_MNG", idx++, authJobListMng),
	                new RdbmsStringColumnParameter("AUTH_POPKEYWORD_MNG", idx++, authPopKeywordMng),
	                new RdbmsStringColumnParameter("AUTH_ACCOUNT_MNG", idx++, authAccountMng),
	                new RdbmsStringColumnParameter("AUTH_CONNECT_MNG", idx++, authConnectMng),
	                new RdbmsStringColumnParameter("AUTH_MANAGERTOOL_MNG", idx++, authManagetToolMng),
	                new RdbmsCharStreamColumnParameter("COLLECTION_AUTHORITY", idx++, sCollectionAuth.toCharArray()),
	                new RdbmsStringColumnParameter("DESCRIPTION", idx++, description),					
					new RdbmsDateColumnParameter("UPDATED", idx++, new Timestamp(updated)),
					new RdbmsStringColumnParameter("USER_ID", idx++, userID)					

			};
		}

		// Must be paired with the 32-parameter arrays above. Binding them to SQL_UPDATE_MEMBER
		// instead would shift every column by one.
		RdbmsGeneralQuery query =  new RdbmsGeneralQuery(SQL_UPDATE_MEMBER_EXCLUDE_PASSWORD, parameters);

		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		return supporter.executeUpdate(conn, query);


	}

	/**
	 * 회원 정보 삭제
	 * @param userID	관리자 아이디
	 * @return	삭제성공시 1, 실패시 0 return.
	 */
	public int removeMember(Connection conn, String userID) throws SQLException {

		// Deletes only the member row. Trusted client rows are left alone, including those whose
		// CREATOR or LAST_UPDATOR names this user.
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("USER_ID", 1, userID)
		};

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_REMOVE_MEMBER, parameters);
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		return supporter.executeUpdate(conn, query);
	}

	/**
	 * 관리자의 collection authority 정보
	 * @param conn
	 * @param userID
	 * @return CollectionAuthoritySet
	 * @throws SQLException
	 */
	public CollectionAuthoritySet getCollectionAuthority(Connection conn, String userID) throws SQLException, IOException {

		// Reads one member's serialized set and rebuilds it. The decoding branch must match the
		// USE_CLOB setting that was in force when the value was written, because binary mode
		// expects raw bytes and text mode expects hex.
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("USER_ID", 1, userID)
		};

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_GET_COLLECTION_AUTH, parameters);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		// The only selected column is COLLECTION_AUTHORITY, so index 0 below is that column.
		RdbmsColumnValue[] cAuth_column_value = supporter.fetchItem(conn, query);

		byte[] collectionAuthBytes = null;
		if (!USE_CLOB) {
			// Binary mode casts the first column value to RdbmsBinaryStreamColumnValue and uses
			// its byte array as it is.
			collectionAuthBytes = (byte[])(((RdbmsBinaryStreamColumnValue)cAuth_column_value[0]).getValue());
		    
		} else {
			// Text mode reverses byteArrayToHex: every two characters become one byte, so 100
			// characters give back 50 bytes.
			String sCollectionAuth = cAuth_column_value[0].toString();

			collectionAuthBytes = ByteUtil.hexToByteArray(sCollectionAuth);
		}
		// A new empty set is filled by deserialize, so the result holds exactly what the stored
		// bytes describe.
		CollectionAuthoritySet cAuthSet = new CollectionAuthoritySet();

		ByteArrayInputStream bais = new ByteArrayInputStream(collectionAuthBytes);
		cAuthSet.deserialize(bais);

		return cAuthSet;
	}

	/**
	 * 관리자의 collection authority 정보를 update
	 * @param conn
	 * @param userID
	 * @param collectionAuth
	 */
	public int updateCollectionAuth(Connection conn, String userID, CollectionAuthoritySet collectionAuth) throws IOException, SQLException {

        // Serializes the set before building the parameters, so an IOException here leaves the row
        // unchanged. The value is encoded the same way as in pushMember and updateMember, and the
        // method returns the executeUpdate count.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        collectionAuth.serialize(baos);
        
        RdbmsColumnParameter[] parameters = null;
		// The authority value is bound at 1 and the key at 2, matching SET before WHERE in
		// SQL_UPDATE_COLLECTION_AUTH.
		if (!USE_CLOB) {
	        parameters = new RdbmsColumnParameter[] {
	                new RdbmsBinaryStreamColumnParameter("COLLECTION_AUTHORITY", 1, baos.toByteArray()),
	                new RdbmsStringColumnParameter("USER_ID", 2, userID)
	        };
		} else {
			byte[] b = baos.toByteArray();
			String sCollectionAuth = ByteUtil.byteArrayToHex(b);
	        
	        parameters = new RdbmsColumnParameter[] {
	                new RdbmsCharStreamColumnParameter("COLLECTION_AUTHORITY", 1, sCollectionAuth.toCharArray()),
	                new RdbmsStringColumnParameter("USER_ID", 2, userID)
	        };
		}

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_COLLECTION_AUTH, parameters);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		return supporter.executeUpdate(conn, query);
	}
	
	/**
	 * 회원정보 connect 수정
	 */
	public int setMemberConnected(Connection conn, String userID) throws SQLException {

		// Marks the member as connected by writing IS_CONNECTED ('A'). From then on, acceptConnect
		// returns false for this ID until the column holds IS_NOT_CONNECTED again.
		RdbmsColumnParameter[] parameters = {
			new RdbmsStringColumnParameter("IS_CONNECTED", 1,IS_CONNECTED),
				new RdbmsStringColumnParameter("USER_ID",2, userID)					
		};
		
		RdbmsGeneralQuery query =  new RdbmsGeneralQuery(SQL_SET_MEMBER_CONNECTED, parameters);

		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		return supporter.executeUpdate(conn, query);
	}


	/**
	 *  로그인을 시도가 성공할수 있는지 check
	 * @param conn
	 * @param user_id
	 * @return boolean
	 */
	public boolean acceptConnect(Connection conn, String user_id) throws SQLException, IOException {

		// Loads the whole member but looks only at its connection flag. The user must exist,
		// because the flag is read from the returned Member without a null check.
		Member member = getMember(conn, user_id);
		char connected = member.getConnected();
		// Only IS_NOT_CONNECTED ('B') admits the login. 'A', or any other letter, refuses it.
		if(IS_NOT_CONNECTED == connected) return true;
		else return false;
	}
	
	/**
	 * 신규입력 client 정보 
	 */
	public Client pushTrustedClient(Connection conn, String ip, String description, String userID, long created) throws SQLException {

		// The single created value is stored as both CREATED and LAST_UPDATED, and userID as both
		// CREATOR and LAST_UPDATOR, so a new client starts with its creation and its last change
		// identical.
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("IP", 1,ip),
				new RdbmsStringColumnParameter("DESCRIPTION",2,description),
				new RdbmsDateColumnParameter("CREATED",3,created),
				new RdbmsStringColumnParameter("CREATOR",4,userID),
				new RdbmsDateColumnParameter("LAST_UPDATED",5,created),
				new RdbmsStringColumnParameter("LAST_UPDATOR",6,userID)
		};

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_PUSH_TRUSTED_CLIENT, parameters);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		// The update count is not used. The method returns the row read back by IP.
		supporter.executeUpdate(conn, query);

		return getTrustedClient(conn, ip);
	}

	/**
	 * client 전체 리스트
	 */
	public List getAllTrustedClient(Connection conn) throws SQLException {
		
		// Passes null parameters because the query has no placeholders.
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_GET_ALL_CLIENT, null);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		// ClientFactory turns the raw rows into the returned list, with the newest LAST_UPDATED
		// first.
		return ClientFactory.create(supporter.fetchItems(conn, query));
	}

	/**
	 * client 조회
	 */
	public Client getTrustedClient(Connection conn, String ip) throws SQLException {


		// Fetches one row by exact IP text and converts it with ClientFactory.
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("IP", 1, ip)
		};

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_GET_CLIENT, parameters);
		RdbmsColumnValue[] client_column_values = supporter.fetchItem(conn, query);

		return ClientFactory.create(client_column_values);
	}

	/**
	 * client 정보 수정
	 */
	public Client updateTrustedClient(Connection conn, String ip, String description, String updator, long updated) throws SQLException {

		// Changes only the description and the last-update fields. CREATED and CREATOR keep the
		// values pushTrustedClient wrote.
		RdbmsColumnParameter[] parameters = {
                new RdbmsStringColumnParameter("DESCRIPTION", 1, description),
                new RdbmsDateColumnParameter("LAST_UPDATED", 2, new Timestamp(updated)),
				new RdbmsStringColumnParameter("LAST_UPDATOR", 3, updator),
				new RdbmsStringColumnParameter("IP", 4, ip)
		};

		RdbmsGeneralQuery query =  new RdbmsGeneralQuery(SQL_UPDATE_TRUSTED_CLIENT, parameters);
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		supporter.executeUpdate(conn, query);

		// Returns the client as re-read after the update rather than the update count, so callers
		// get the stored state but not how many rows changed.
		return getTrustedClient(conn, ip);
	}

	/**
	 * client 정보 삭제
	 */
	public int removeTrustedClient(Connection conn, String ip) throws SQLException {

		// Deletes the row for one exact IP and returns the count that executeUpdate reports, as
		// removeMember does.
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("IP", 1,ip)
		};

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_REMOVE_TRUSTED_CLIENT, parameters);
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		return supporter.executeUpdate(conn, query);
	}

	/**
	 * client 전체 삭제
	 */
	public int removeAllClient(Connection conn) throws SQLException {

		// Uses the one-argument RdbmsGeneralQuery constructor because the statement has no
		// placeholders. Every trusted client row is deleted.
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_REMOVE_ALL_CLIENT);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		return supporter.executeUpdate(conn, query);

	}
}
