/*
 * Stores, reads, checks and deletes member accounts in a table whose name is the configured prefix
 * followed by "_MEMBER", keyed by USER_ID. Each SQL statement is built once as a static string.
 * Each database method binds positional parameters, hands the query to an RdbmsSupporter created
 * for the given connection, and then either runs an update or fetches one row. Rows come back as
 * MemberCat objects built by MemberCatFactory. The per-collection authority set travels as a
 * serialized byte array in the binary COLLECTION_AUTHORITY column. Passwords are hashed with
 * SHA2Encoder on write when the shared properties enable encryption, and password checks use the
 * same setting when comparing a supplied password with the stored one.
 */
package com.seldatix.ir.extension.category.context.database.handler;

import com.seldatix.ir.common.database.entity.CollectionAuthoritySet;
import com.seldatix.ir.common.database.handler.AuthorityDB;
import com.seldatix.ir.extension.category.context.database.entity.MemberCat;
import com.seldatix.ir.extension.category.context.database.entity.PageAccessAuthorityCat;
import com.seldatix.ir.extension.category.context.database.entity.factory.MemberCatFactory;
import com.seldatix.ir.util.encode.SHA2Encoder;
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

/**
 * Inherits from AuthorityDB the static properties object that supplies both the table prefix and
 * the encryption switch used by every method here.
 */
public class AuthorityCatDB  extends AuthorityDB {

	/**
	 * Lets the caller force the hashed or the plain comparison instead of following the configured
	 * encryption setting, and returns the result codes of the core check below.
	 */
	public int validateMember(String userID, String password, MemberCat comparator, boolean useEncryption) {
		return  validateMember(password, comparator, useEncryption);
	}

	/**
	 * Follows the encryption switch in properties, so the comparison mode matches how pushMember
	 * and updateMember wrote the password.
	 */
	public int validateMember(String userID, String password, MemberCat comparator) {
		return  validateMember(password, comparator, properties.getUseEncryption());
	}
	/**
	 * Same as the core check, with the comparison mode taken from properties.
	 */
	public int validateMember(String password, MemberCat comparator) {
		return  validateMember(password, comparator, properties.getUseEncryption());
	}

	/**
	 * Returns 0 on a match, -1 when no member was found (comparator is null) and -2 when the
	 * passwords differ. Callers must test for these integer codes, not a boolean.
	 */
	public int validateMember(String password, MemberCat comparator, boolean useEncryption) {
		if (comparator == null) {
			//"NOT_FOUND_MEMBER"
			return -1; 
		}
		// With encryption on, the stored value is treated as a salted hash. The salt is recovered
		// from it by SHA2Encoder.getSalt, the supplied password is hashed with that salt, and the
		// two hash strings must be equal. A match is only possible when the stored value was
		// produced by the same encoder, as pushMember and updateMember do.
		if (useEncryption) {
			password = SHA2Encoder.encrypt(password, SHA2Encoder.getSalt(comparator.getPassword()));
			if (!password.equals(comparator.getPassword())) {
				// "PASSWORD_MISMATCH"
				return -2;
			} else { 
				return 0;
			}
		} else {
			// Plain-text comparison; a null password throws NullPointerException here because
			// equals is called on it.
			if (!password.equals(comparator.getPassword())) {
				//"PASSWORD_MISMATCH"
				return -2; 
			} else { 
				return 0;
			}
		}
	}

	/**
	 * Built once when the class is initialised, so the prefix is read at that moment. Later
	 * changes to the prefix do not reach this statement or any of the other SQL strings.
	 */
	final static String SQL_VALIDATE_MEMBER = new StringBuilder() 
	.append("SELECT * FROM ")
	.append(properties.getPrefix())
	.append("_MEMBER WHERE USER_ID=? ")
	.toString();	

	/**
	 * Looks the member up by USER_ID and checks the password with the configured encryption mode.
	 * If the factory yields null for the fetched values, the result is -1; otherwise it is 0 or -2
	 * as in the core check.
	 */
	public int validateMember(Connection conn, String userID, String password) throws SQLException, IOException {

		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter	("USER_ID",				1, userID)
				};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_VALIDATE_MEMBER, parameters);
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnValue[] member_column_values = supporter.fetchItem(conn, query);

		MemberCat member = MemberCatFactory.create(member_column_values);
		return validateMember(password, member);
	}

	/**
	 * The column list has 25 entries and so needs 25 placeholders; the column order here must
	 * match the order of the parameter array in pushMember.
	 */
	final static String SQL_PUSH_MEMBER = new StringBuilder() 
	.append(" INSERT INTO ")
	.append(properties.getPrefix())
	.append("_MEMBER (USER_ID, PASSWORD, NAME, ")
	.append(" AUTH_COLLECTION_MNG, AUTH_TRAINING_MNG, AUTH_KNOWLEDGE_MNG, ")
	.append(" AUTH_TRAINING_STAT, AUTH_CATEGORY_STAT, AUTH_KEYWORD_STAT, AUTH_SEARCHLOG_STAT, ")
	.append(" AUTH_CAT_SIMULATION, AUTH_VERIFY_SIMULATION, ")
	.append(" AUTH_SERVER_MNG, AUTH_SCHEDULE_MNG, AUTH_JOBLOG_MNG, ")	
	.append(" AUTH_ACCOUNT_MNG, AUTH_CONNECT_MNG, AUTH_ERRORLOG_MNG, AUTH_NOTICELOG_MNG, AUTH_MANAGERTOOL_MNG, ")
	.append(" COLLECTION_AUTHORITY, DESCRIPTION, CREATED, UPDATED, IS_CONNECTED)")
	.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ")
	.toString();

	/**
	 * Inserts one member row and then reads it back with getMember. The returned MemberCat
	 * therefore reflects what the database holds, including the hashed password when encryption is
	 * on.
	 */
	public MemberCat pushMember(Connection conn, String userID, String name, String password, PageAccessAuthorityCat accessAuthority, CollectionAuthoritySet collectionAuth, String description, long created, long updated) throws SQLException, IOException {
		// The collection authority set is serialized into memory first so its bytes can be bound
		// to the binary COLLECTION_AUTHORITY column.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		collectionAuth.serialize(baos);

		// idx starts at 1 and is post-incremented for each entry, so positions follow array order:
		// USER_ID 1, PASSWORD 2, NAME 3, the seventeen AUTH_ columns 4 to 20, COLLECTION_AUTHORITY
		// 21, DESCRIPTION 22, CREATED 23, UPDATED 24 and IS_CONNECTED 25. Inserting or moving an
		// entry shifts every later index, so the SQL column list must change with it.
		int idx = 1;
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter	("USER_ID",					idx++, userID),
				new RdbmsStringColumnParameter	("PASSWORD",				idx++, 
						properties.getUseEncryption()? SHA2Encoder.encrypt(password) :password ),
				new RdbmsStringColumnParameter	("NAME",					idx++, name),
				new RdbmsStringColumnParameter	("AUTH_COLLECTION_MNG",		idx++, accessAuthority.getAuthCollectionMng()),
				new RdbmsStringColumnParameter	("AUTH_TRAINING_MNG",		idx++, accessAuthority.getAuthTrainingMng()),
				new RdbmsStringColumnParameter	("AUTH_KNOWLEDGE_MNG",		idx++, accessAuthority.getAuthKnowledgeMng()),
				new RdbmsStringColumnParameter	("AUTH_TRAINING_STAT",		idx++, accessAuthority.getAuthTrainingStat()),
				new RdbmsStringColumnParameter	("AUTH_CATEGORY_STAT",		idx++, accessAuthority.getAuthCategoryStat()),
				new RdbmsStringColumnParameter	("AUTH_KEYWORD_STAT",		idx++, accessAuthority.getAuthKeywordStat()),
				new RdbmsStringColumnParameter	("AUTH_SEARCHLOG_STAT",		idx++, accessAuthority.getAuthSearchlogStat()),
				new RdbmsStringColumnParameter	("AUTH_CAT_SIMULATION",		idx++, accessAuthority.getAuthCatSimulation()),
				new RdbmsStringColumnParameter	("AUTH_VERIFY_SIMULATION",	idx++, accessAuthority.getAuthVerifySimulation()),

				new RdbmsStringColumnParameter	("AUTH_SERVER_MNG",			idx++, accessAuthority.getAuthServerMng()),
				new RdbmsStringColumnParameter	("AUTH_SCHEDULE_MNG",		idx++, accessAuthority.getAuthScheduleMng()),
				new RdbmsStringColumnParameter	("AUTH_JOBLOG_MNG",			idx++, accessAuthority.getAuthJoblogMng()),

				new RdbmsStringColumnParameter	("AUTH_ACCOUNT_MNG",		idx++, accessAuthority.getAuthAccountMng()),
				new RdbmsStringColumnParameter	("AUTH_CONNECT_MNG",		idx++, accessAuthority.getAuthConnectMng()),
				new RdbmsStringColumnParameter	("AUTH_ERRORLOG_MNG",		idx++, accessAuthority.getAuthErrorlogMng()),
				new RdbmsStringColumnParameter	("AUTH_NOTICELOG_MNG",		idx++, accessAuthority.getAuthNoticelogMng()),
				new RdbmsStringColumnParameter	("AUTH_MANAGERTOOL_MNG",	idx++, accessAuthority.getAuthManagertoolMng()),


				new RdbmsBinaryStreamColumnParameter
				("COLLECTION_AUTHORITY",	idx++, baos.toByteArray()),
				new RdbmsStringColumnParameter	("DESCRIPTION",				idx++, description),
				new RdbmsDateColumnParameter	("CREATED",					idx++, new Timestamp(created)),
				new RdbmsDateColumnParameter	("UPDATED",					idx++, new Timestamp(updated)),
				new RdbmsStringColumnParameter	("IS_CONNECTED",			idx++, 'B')
		};

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_PUSH_MEMBER, parameters);
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		supporter.executeUpdate(conn, query);

		// Re-reads the row through the same connection so the caller receives the stored form
		// rather than the arguments.
		return getMember(conn, userID);		
	}

	/**
	 * Same lookup as SQL_VALIDATE_MEMBER, kept private for getMember.
	 */
	private final static String SQL_GET_MEMBER = new StringBuilder() 
	.append("SELECT * from ")
	.append(properties.getPrefix())
	.append("_MEMBER WHERE USER_ID = ? ")
	.toString();

	/**
	 * Overrides the AuthorityDB lookup to return the category-specific MemberCat built from the
	 * fetched column values; pushMember returns its result.
	 */
	@Override
	public MemberCat getMember(Connection conn, String userID) throws SQLException, IOException {

		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter	("USER_ID",				1, userID)
		};

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_GET_MEMBER, parameters);
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnValue[] member_column_values = supporter.fetchItem(conn, query);

		return MemberCatFactory.create(member_column_values);
	}

	/**
	 * Has 24 placeholders: 23 in SET and the key in WHERE. USER_ID appears in both places. CREATED
	 * and IS_CONNECTED are absent from the SET list, so those columns keep their stored values.
	 */
	final static String SQL_UPDATE_MEMBER = new StringBuilder() 
	.append(" UPDATE ")
	.append(properties.getPrefix())
	.append("_MEMBER SET USER_ID=?, PASSWORD=?, NAME=?, ")
	.append(" AUTH_COLLECTION_MNG=?, AUTH_TRAINING_MNG=?, AUTH_KNOWLEDGE_MNG=?, ")
	.append(" AUTH_TRAINING_STAT=?, AUTH_CATEGORY_STAT=?, AUTH_KEYWORD_STAT=?, AUTH_SEARCHLOG_STAT=?, ")
	.append(" AUTH_CAT_SIMULATION=?, AUTH_VERIFY_SIMULATION=?, ")
	.append(" AUTH_SERVER_MNG=?, AUTH_SCHEDULE_MNG=?, AUTH_JOBLOG_MNG=?, ")
	.append(" AUTH_ACCOUNT_MNG=?, AUTH_CONNECT_MNG=?, AUTH_ERRORLOG_MNG=?, AUTH_NOTICELOG_MNG=?, AUTH_MANAGERTOOL_MNG=?, ")
	.append(" COLLECTION_AUTHORITY=?, DESCRIPTION=?, ")
	.append(" UPDATED=? ")
	.append(" WHERE USER_ID=? ")
	.toString();


	/**
	 * Rewrites every updatable column of the row keyed by userID, including a newly hashed
	 * password when encryption is on. The value returned is whatever supporter.executeUpdate
	 * reports.
	 */
	public int updateMember(Connection conn, String userID, String name, String password, PageAccessAuthorityCat accessAuthority, CollectionAuthoritySet collectionAuth, String description, long created, long updated) throws SQLException, IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		collectionAuth.serialize(baos);

		int idx = 1;
		// Positions run USER_ID 1, PASSWORD 2, NAME 3, AUTH_ columns 4 to 20, COLLECTION_AUTHORITY
		// 21, DESCRIPTION 22, UPDATED 23 and the WHERE key 24. The same userID is bound to both
		// the SET and the WHERE USER_ID, so the key itself never changes through this method.
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter	("USER_ID",					idx++, userID),
				new RdbmsStringColumnParameter	("PASSWORD",				idx++, 
						properties.getUseEncryption()? SHA2Encoder.encrypt(password) :password ),
				new RdbmsStringColumnParameter	("NAME",					idx++, name),
				new RdbmsStringColumnParameter	("AUTH_COLLECTION_MNG",		idx++, accessAuthority.getAuthCollectionMng()),
				new RdbmsStringColumnParameter	("AUTH_TRAINING_MNG",		idx++, accessAuthority.getAuthTrainingMng()),
				new RdbmsStringColumnParameter	("AUTH_KNOWLEDGE_MNG",		idx++, accessAuthority.getAuthKnowledgeMng()),
				new RdbmsStringColumnParameter	("AUTH_TRAINING_STAT",		idx++, accessAuthority.getAuthTrainingStat()),
				new RdbmsStringColumnParameter	("AUTH_CATEGORY_STAT",		idx++, accessAuthority.getAuthCategoryStat()),
				new RdbmsStringColumnParameter	("AUTH_KEYWORD_STAT",		idx++, accessAuthority.getAuthKeywordStat()),
				new RdbmsStringColumnParameter	("AUTH_SEARCHLOG_STAT",		idx++, accessAuthority.getAuthSearchlogStat()),

				new RdbmsStringColumnParameter	("AUTH_CAT_SIMULATION",		idx++, accessAuthority.getAuthCatSimulation()),
				new RdbmsStringColumnParameter	("AUTH_VERIFY_SIMULATION",	idx++, accessAuthority.getAuthVerifySimulation()),
				
				new RdbmsStringColumnParameter	("AUTH_SERVER_MNG",			idx++, accessAuthority.getAuthServerMng()),
				new RdbmsStringColumnParameter	("AUTH_SCHEDULE_MNG",		idx++, accessAuthority.getAuthScheduleMng()),
				new RdbmsStringColumnParameter	("AUTH_JOBLOG_MNG",			idx++, accessAuthority.getAuthJoblogMng()),

				new RdbmsStringColumnParameter	("AUTH_ACCOUNT_MNG",		idx++, accessAuthority.getAuthAccountMng()),
				new RdbmsStringColumnParameter	("AUTH_CONNECT_MNG",		idx++, accessAuthority.getAuthConnectMng()),
				new RdbmsStringColumnParameter	("AUTH_ERRORLOG_MNG",		idx++, accessAuthority.getAuthErrorlogMng()),
				new RdbmsStringColumnParameter	("AUTH_NOTICELOG_MNG",		idx++, accessAuthority.getAuthNoticelogMng()),
				new RdbmsStringColumnParameter	("AUTH_MANAGERTOOL_MNG",	idx++, accessAuthority.getAuthManagertoolMng()),
				
				new RdbmsBinaryStreamColumnParameter
				("COLLECTION_AUTHORITY",						idx++, baos.toByteArray()),
				new RdbmsStringColumnParameter	("DESCRIPTION",				idx++, description),
				new RdbmsDateColumnParameter	("UPDATED",					idx++, new Timestamp(updated)),
				new RdbmsStringColumnParameter	("USER_ID",					idx++, userID)
		};

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_MEMBER, parameters);
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		return supporter.executeUpdate(conn, query);
	}

	/**
	 * The same statement without PASSWORD, leaving 23 placeholders.
	 */
	final static String SQL_UPDATE_MEMBER_EXCLUDE_PASSWORD = new StringBuilder() 
	.append(" UPDATE ")
	.append(properties.getPrefix())
	.append("_MEMBER SET USER_ID=?, NAME=?, ")
	.append(" AUTH_COLLECTION_MNG=?, AUTH_TRAINING_MNG=?, AUTH_KNOWLEDGE_MNG=?, ")
	.append(" AUTH_TRAINING_STAT=?, AUTH_CATEGORY_STAT=?, AUTH_KEYWORD_STAT=?, AUTH_SEARCHLOG_STAT=?, ")
	.append(" AUTH_CAT_SIMULATION=?, AUTH_VERIFY_SIMULATION=?, ")
	.append(" AUTH_SERVER_MNG=?, AUTH_SCHEDULE_MNG=?, AUTH_JOBLOG_MNG=?, ")	
	.append(" AUTH_ACCOUNT_MNG=?, AUTH_CONNECT_MNG=?, AUTH_ERRORLOG_MNG=?, AUTH_NOTICELOG_MNG=?, AUTH_MANAGERTOOL_MNG=?, ")
	.append(" COLLECTION_AUTHORITY=?, DESCRIPTION=?, ")
	.append(" UPDATED=? ")
	.append(" WHERE USER_ID=? ")
	.toString();


	/**
	 * Use this when the password is not being changed: the stored value, hashed or plain, stays as
	 * it is, and no password argument is needed.
	 */
	public int updateMemberExcludePassword(Connection conn, String userID, String name, PageAccessAuthorityCat accessAuthority, CollectionAuthoritySet collectionAuth, String description, long created, long updated) throws SQLException, IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		collectionAuth.serialize(baos);

		int idx = 1;
		// With PASSWORD removed, every later position drops by one: NAME 2, AUTH_ columns 3 to 19,
		// COLLECTION_AUTHORITY 20, DESCRIPTION 21, UPDATED 22 and the WHERE key 23.
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter	("USER_ID",					idx++, userID),
				new RdbmsStringColumnParameter	("NAME",					idx++, name),
				new RdbmsStringColumnParameter	("AUTH_COLLECTION_MNG",		idx++, accessAuthority.getAuthCollectionMng()),
				new RdbmsStringColumnParameter	("AUTH_TRAINING_MNG",		idx++, accessAuthority.getAuthTrainingMng()),
				new RdbmsStringColumnParameter	("AUTH_KNOWLEDGE_MNG",		idx++, accessAuthority.getAuthKnowledgeMng()),
				new RdbmsStringColumnParameter	("AUTH_TRAINING_STAT",		idx++, accessAuthority.getAuthTrainingStat()),
				new RdbmsStringColumnParameter	("AUTH_CATEGORY_STAT",		idx++, accessAuthority.getAuthCategoryStat()),
				new RdbmsStringColumnParameter	("AUTH_KEYWORD_STAT",		idx++, accessAuthority.getAuthKeywordStat()),
				new RdbmsStringColumnParameter	("AUTH_SEARCHLOG_STAT",		idx++, accessAuthority.getAuthSearchlogStat()),

				new RdbmsStringColumnParameter	("AUTH_CAT_SIMULATION",		idx++, accessAuthority.getAuthCatSimulation()),
				new RdbmsStringColumnParameter	("AUTH_VERIFY_SIMULATION",	idx++, accessAuthority.getAuthVerifySimulation()),
				
				new RdbmsStringColumnParameter	("AUTH_SERVER_MNG",			idx++, accessAuthority.getAuthServerMng()),
				new RdbmsStringColumnParameter	("AUTH_SCHEDULE_MNG",		idx++, accessAuthority.getAuthScheduleMng()),
				new RdbmsStringColumnParameter	("AUTH_JOBLOG_MNG",			idx++, accessAuthority.getAuthJoblogMng()),

				new RdbmsStringColumnParameter	("AUTH_ACCOUNT_MNG",		idx++, accessAuthority.getAuthAccountMng()),
				new RdbmsStringColumnParameter	("AUTH_CONNECT_MNG",		idx++, accessAuthority.getAuthConnectMng()),
				new RdbmsStringColumnParameter	("AUTH_ERRORLOG_MNG",		idx++, accessAuthority.getAuthErrorlogMng()),
				new RdbmsStringColumnParameter	("AUTH_NOTICELOG_MNG",		idx++, accessAuthority.getAuthNoticelogMng()),
				new RdbmsStringColumnParameter	("AUTH_MANAGERTOOL_MNG",	idx++, accessAuthority.getAuthManagertoolMng()),

				new RdbmsBinaryStreamColumnParameter
				("COLLECTION_AUTHORITY",						idx++, baos.toByteArray()),
				new RdbmsStringColumnParameter	("DESCRIPTION",				idx++, description),
				new RdbmsDateColumnParameter	("UPDATED",					idx++, new Timestamp(updated)),
				new RdbmsStringColumnParameter	("USER_ID",					idx++, userID)
		};

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_MEMBER_EXCLUDE_PASSWORD, parameters);
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		return supporter.executeUpdate(conn, query);
	}


	/**
	 * Deletes by key only; the prefix rule is the same as for the other statements.
	 */
	final static String SQL_REMOVE_MEMBER = new StringBuilder() 
	.append(" DELETE FROM ")
	.append(properties.getPrefix())
	.append("_MEMBER ")
	.append(" WHERE USER_ID=? ")
	.toString();	

	/**
	 * Deletes the member row with this USER_ID and passes on what executeUpdate reports.
	 */
	public int removeMember(Connection conn, String userID) throws SQLException {

		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter	("USER_ID", 1, userID)
		};

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_REMOVE_MEMBER, parameters);
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		return supporter.executeUpdate(conn, query);
	}

	final static String SQL_GET_COLLECTION_AUTH = new StringBuilder() 
	.append(" SELECT COLLECTION_AUTHORITY FROM ")
	.append(properties.getPrefix())
	.append("_MEMBER ")
	.append(" WHERE USER_ID = ?")
	.toString();

	/**
	 * Reads only the COLLECTION_AUTHORITY column and rebuilds the set from its bytes, reversing
	 * the serialize step in pushMember and the two update methods.
	 */
	public CollectionAuthoritySet getCollectionAuthority(Connection conn, String userID) throws SQLException, IOException {

		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter	("USER_ID", 1, userID)
		};

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_GET_COLLECTION_AUTH, parameters);
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnValue[] cAuth_column_value = supporter.fetchItem(conn, query);

		// The query selects a single column, so its value sits at index 0. It must be a binary
		// stream value, matching how RdbmsBinaryStreamColumnParameter wrote it, or the cast throws
		// ClassCastException.
		byte[] collectionAuthBytes = ((RdbmsBinaryStreamColumnValue)cAuth_column_value[0]).getValue();
		// A new empty set is filled by deserialize on each call, so no state is shared between
		// calls.
		CollectionAuthoritySet cAuthSet = new CollectionAuthoritySet();			
		ByteArrayInputStream bais = new ByteArrayInputStream(collectionAuthBytes);
		cAuthSet.deserialize(bais);
		return cAuthSet;
	}
	
}
