/*
 * Builds a Member entity from one fetched database row. It reads, in fixed order, identity
 * columns, a long run of single-character authority flags, a serialized collection-authority
 * column and audit columns. The binary column is turned back into a CollectionAuthoritySet by
 * deserializing it from an in-memory stream, and only then is the Member constructed.
 */
package com.seldatix.ir.common.database.entity.factory;

import com.seldatix.ir.common.database.entity.CollectionAuthoritySet;
import com.seldatix.ir.common.database.entity.Member;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsBinaryStreamColumnValue;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Date;

public class MemberFactory {

    /**
     * Expects 34 columns: three identity strings at 0 to 2, twenty-six authority chars at 3 to 28,
     * the binary authority column at 29, then description, created, updated and connected at 30 to
     * 33. Any shift in the select list misassigns every later field.
     */
    public static Member create(RdbmsColumnValue[] _member_column_values) throws IOException {

        // A null first column means the row is absent, so no Member is built.
        if(_member_column_values[0] == null)
            return null;

        int idx = 0;
        String userID = _member_column_values[idx++].toString();
        String name = _member_column_values[idx++].toString();
        String password = _member_column_values[idx++].toString();

        // Each authority is one character read with getChar and passed on as a char, with no
        // mapping to a boolean here.
        char authReportMng = _member_column_values[idx++].getChar();
        char authIndexMng = _member_column_values[idx++].getChar();
        char authSearchProfileMng = _member_column_values[idx++].getChar();

        char authThesaurusDicMng = _member_column_values[idx++].getChar();
        char authStopwordDicMng = _member_column_values[idx++].getChar();

        char authUserDicMng = _member_column_values[idx++].getChar();
        char authUserCnDicMng = _member_column_values[idx++].getChar();
        char authBannedwordDicMng = _member_column_values[idx++].getChar();
        char authRedirectDicMng = _member_column_values[idx++].getChar();

        char authRecommendDicMng = _member_column_values[idx++].getChar();
        char authCategoryRankDicMng = _member_column_values[idx++].getChar();
        char authDocumentRankDicMng = _member_column_values[idx++].getChar();
        char authKeywordProfileDicMng = _member_column_values[idx++].getChar();

        char authIndexLogMng = _member_column_values[idx++].getChar();
        char authErrorLogMng = _member_column_values[idx++].getChar();
        char authSearchLogMng = _member_column_values[idx++].getChar();
        char authJobLogMng = _member_column_values[idx++].getChar();

        char authCollectionMng = _member_column_values[idx++].getChar();
        char authServerMng = _member_column_values[idx++].getChar();

        char authLogSettingMng = _member_column_values[idx++].getChar();
        char authErrorReportMng = _member_column_values[idx++].getChar();
        char authJobListMng = _member_column_values[idx++].getChar();
        char authPopKeywordMng = _member_column_values[idx++].getChar();
        char authAccountMng = _member_column_values[idx++].getChar();
        char authConnectMng = _member_column_values[idx++].getChar();
        char authManagetToolMng = _member_column_values[idx++].getChar();

        // The column at index 29 is cast to a binary stream value to get its raw bytes, so it must
        // have been fetched as that type; any other column type fails with a ClassCastException.
        byte[] collectionAuthBytes = ((RdbmsBinaryStreamColumnValue)_member_column_values[idx++]).getValue();

        String description = _member_column_values[idx++].toString();
        // Created and updated come from long columns and are wrapped as Date, so these columns
        // hold millisecond times rather than database date values.
        Date created = new Date(_member_column_values[idx++].getLong());
        Date updated = new Date(_member_column_values[idx++].getLong());
        char connected = _member_column_values[idx++].getChar();

        // The authority set is rebuilt from the stored bytes, and an IOException raised while
        // reading them propagates out of create.
        CollectionAuthoritySet collectionAuth = new CollectionAuthoritySet();
        ByteArrayInputStream bais = new ByteArrayInputStream(collectionAuthBytes);
        collectionAuth.deserialize(bais);

        // Arguments follow the Member constructor's parameter order, which mirrors the column
        // order read above, including the authority set just before the description.
        return new Member(userID, name, password, authReportMng, authIndexMng,
                authSearchProfileMng,
                authThesaurusDicMng, authStopwordDicMng,
                authUserDicMng, authUserCnDicMng, authBannedwordDicMng, authRedirectDicMng,
                authRecommendDicMng, authCategoryRankDicMng,
                authDocumentRankDicMng, authKeywordProfileDicMng,
                authIndexLogMng, authErrorLogMng, authSearchLogMng,
                authJobLogMng,
                authCollectionMng, authServerMng,
                authLogSettingMng, authErrorReportMng,
                authJobListMng, authPopKeywordMng, authAccountMng, authConnectMng, authManagetToolMng,
                collectionAuth, description, created, updated, connected);
    }

}
