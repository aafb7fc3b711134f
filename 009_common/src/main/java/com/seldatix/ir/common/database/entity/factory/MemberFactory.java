/*
 * Builds a Member from one fetched database row whose columns arrive in a fixed order. A running
 * index makes each field consume the next column. The ir.db.useclob property, read once when the
 * class loads, decides how the collection authority column is decoded: as raw bytes from a binary
 * stream column, or as hex text converted to bytes. Those bytes are deserialized into a
 * CollectionAuthoritySet, which is passed to the Member with the other values.
 */
package com.seldatix.ir.common.database.entity.factory;

import com.seldatix.ir.common.database.entity.CollectionAuthoritySet;
import com.seldatix.ir.common.database.entity.Member;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsBinaryStreamColumnValue;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Date;

public class MemberFactory {

	/**
	 * Assigned during class initialization before the static block runs, since static initializers
	 * execute in textual order and the block reads this field.
	 */
	final static RdbmsProperties properties = RdbmsPropertiesFactory.load();
	static boolean USE_CLOB = false;

	static {
		// Boolean.valueOf yields true only for the text true in any letter case, so a missing
		// property or a value such as yes or 1 selects binary mode.
		String property = properties.getProperty("ir.db.useclob");
		if (property == null) USE_CLOB = false;
		else USE_CLOB = Boolean.valueOf(property);
	}

	public static Member create(RdbmsColumnValue[] member_column_values) throws IOException {
		// A null first column marks an empty row and yields null instead of a Member; the
		// remaining columns are not checked.
		if (member_column_values[0] == null) return null;

		// Column order: user ID, name and password at 0 to 2; twenty-six authority flags at 3 to
		// 28; collection authority at 29; description at 30; created and updated at 31 and 32;
		// connected at 33. Inserting a column shifts every later read.
		int idx = 0;
		String userID = member_column_values[idx++].toString();
		String name = member_column_values[idx++].toString();
		String password = member_column_values[idx++].toString();
		char authReportMng = member_column_values[idx++].getChar();
		char authIndexMng = member_column_values[idx++].getChar();
		char authSearchProfileMng = member_column_values[idx++].getChar();
		char authThesaurusDicMng = member_column_values[idx++].getChar();
		char authStopwordDicMng = member_column_values[idx++].getChar();
		char authUserDicMng = member_column_values[idx++].getChar();
		char authUserCnDicMng = member_column_values[idx++].getChar();
		char authBannedwordDicMng = member_column_values[idx++].getChar();
		char authRedirectDicMng = member_column_values[idx++].getChar();
		char authRecommendDicMng = member_column_values[idx++].getChar();
		char authCategoryRankDicMng = member_column_values[idx++].getChar();
		char authDocumentRankDicMng = member_column_values[idx++].getChar();
		char authKeywordProfileDicMng = member_column_values[idx++].getChar();
		char authIndexLogMng = member_column_values[idx++].getChar();
		char authErrorLogMng = member_column_values[idx++].getChar();
		char authSearchLogMng = member_column_values[idx++].getChar();
		char authJobLogMng = member_column_values[idx++].getChar();
		char authCollectionMng = member_column_values[idx++].getChar();
		char authServerMng = member_column_values[idx++].getChar();
		char authLogSettingMng = member_column_values[idx++].getChar();
		char authErrorReportMng = member_column_values[idx++].getChar();
		char authJobListMng = member_column_values[idx++].getChar();
		char authPopKeywordMng = member_column_values[idx++].getChar();
		char authAccountMng = member_column_values[idx++].getChar();
		char authConnectMng = member_column_values[idx++].getChar();
		char authManagetToolMng = member_column_values[idx++].getChar();
		byte[] collectionAuthBytes = null;

		if (!USE_CLOB) { // Binary True.
			// In binary mode this column must be an RdbmsBinaryStreamColumnValue, or the cast
			// throws ClassCastException.
			collectionAuthBytes = ((RdbmsBinaryStreamColumnValue)member_column_values[idx++]).getValue();
		} else { // Binary False.
			String sCollectionAuth = member_column_values[idx++].toString();
			collectionAuthBytes = ByteUtil.hexToByteArray(sCollectionAuth);
		}

		String description = member_column_values[idx++].toString();
		// Creation and update times are stored as millisecond counts and wrapped in new Date
		// objects here.
		Date created = new Date(member_column_values[idx++].getLong());
		Date updated = new Date(member_column_values[idx++].getLong());
		char connected = member_column_values[idx++].getChar();
		CollectionAuthoritySet collectionAuth = new CollectionAuthoritySet();
		ByteArrayInputStream bais = new ByteArrayInputStream(collectionAuthBytes);
		// The authority set is filled from the decoded bytes before the Member is constructed, so
		// a failure while reading them leaves no Member built.
		collectionAuth.deserialize(bais);

		return new Member(userID, name, password, 
				authReportMng, 
				authIndexMng, 
				authSearchProfileMng, 
				authThesaurusDicMng, 
				authStopwordDicMng, 
				authUserDicMng, 
				authUserCnDicMng, 
				authBannedwordDicMng, 
				authRedirectDicMng, 
				authRecommendDicMng, 
				authCategoryRankDicMng, 
				authDocumentRankDicMng, 
				authKeywordProfileDicMng,
				authIndexLogMng,
				authErrorLogMng,
				authSearchLogMng,
				authJobLogMng,
				authCollectionMng, 
				authServerMng,
				authLogSettingMng,
				authErrorReportMng,
				authJobListMng,
				authPopKeywordMng,
				authAccountMng,
				authConnectMng,
				authManagetToolMng,
				collectionAuth,
				description, 
				created, 
				updated, 
				connected);
	}

}
