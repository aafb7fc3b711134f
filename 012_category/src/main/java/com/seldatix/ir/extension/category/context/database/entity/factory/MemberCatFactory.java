/*
 * Builds one MemberCat from a single member row read strictly by position. The first three columns
 * are user id, name and password. The next seventeen are chars copied into a new
 * PageAccessAuthorityCat in its field order. After them come a binary collection-authority blob, a
 * description, two timestamps and the connected state. The blob is deserialized into a
 * CollectionAuthoritySet only after every column has been read, and an IOException from that step
 * reaches the caller.
 */
package com.seldatix.ir.extension.category.context.database.entity.factory;

import com.seldatix.ir.common.database.entity.CollectionAuthoritySet;
import com.seldatix.ir.extension.category.context.database.entity.MemberCat;
import com.seldatix.ir.extension.category.context.database.entity.PageAccessAuthorityCat;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsBinaryStreamColumnValue;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Date;

public class MemberCatFactory {
	
	public static MemberCat create(RdbmsColumnValue[] member_column_values) throws IOException {
		
		// A null first column returns null before anything else is read.
		if (member_column_values[0]==null) {
			return null;
		}
		
		// Zero-based layout: 0 to 2 strings, 3 to 19 the flags, 20 the blob, 21 description, 22
		// and 23 timestamps, 24 connected, so a row needs at least 25 columns.
		int idx = 0;
		
		// 아이디
		String userID = member_column_values[idx++].toString();
		// 이름
		String name = member_column_values[idx++].toString();
		// 비밀번호
		String password = member_column_values[idx++].toString();
		
		// 권한설정
		PageAccessAuthorityCat accessAuthority = new PageAccessAuthorityCat();
		// These calls must keep PageAccessAuthorityCat's declaration order; swapping two lines
		// silently assigns one column's char to the other page's flag.
		accessAuthority.setAuthCollectionMng(member_column_values[idx++].getChar());
		accessAuthority.setAuthTrainingMng(member_column_values[idx++].getChar());
		accessAuthority.setAuthKnowledgeMng(member_column_values[idx++].getChar());
		accessAuthority.setAuthTrainingStat(member_column_values[idx++].getChar());
		accessAuthority.setAuthCategoryStat(member_column_values[idx++].getChar());
		accessAuthority.setAuthKeywordStat(member_column_values[idx++].getChar());
		accessAuthority.setAuthSearchlogStat(member_column_values[idx++].getChar());
		accessAuthority.setAuthCatSimulation(member_column_values[idx++].getChar());
		accessAuthority.setAuthVerifySimulation(member_column_values[idx++].getChar());
		accessAuthority.setAuthServerMng(member_column_values[idx++].getChar());
		accessAuthority.setAuthScheduleMng(member_column_values[idx++].getChar());
		accessAuthority.setAuthJoblogMng(member_column_values[idx++].getChar());
		accessAuthority.setAuthAccountMng(member_column_values[idx++].getChar());
		accessAuthority.setAuthConnectMng(member_column_values[idx++].getChar());
		accessAuthority.setAuthErrorlogMng(member_column_values[idx++].getChar());		
		accessAuthority.setAuthNoticelogMng(member_column_values[idx++].getChar());
		accessAuthority.setAuthManagertoolMng(member_column_values[idx++].getChar());
		
		// 콜렉션 설정
		byte[] collectionAuthBytes = ((RdbmsBinaryStreamColumnValue)member_column_values[idx++]).getValue();;
		// 설명
		String description = member_column_values[idx++].toString();
		// 생성일
		java.util.Date created = new java.util.Date(member_column_values[idx++].getLong());
		// 업데이트일
		java.util.Date updated = new java.util.Date(member_column_values[idx++].getLong());
		// 계정상태
		char connected = member_column_values[idx++].getChar();
		
		// Column 20 must be a RdbmsBinaryStreamColumnValue, since it is cast before use; the
		// timestamps above use getLong directly, unlike the other factories, which parse text.
		CollectionAuthoritySet collectionAuth = new CollectionAuthoritySet();
		ByteArrayInputStream bais = new ByteArrayInputStream(collectionAuthBytes);
		collectionAuth.deserialize(bais);
		
		// The constructor stores the deserialized set and the authority object as given, so later
		// changes to either show in the returned member.
		return new MemberCat(
				userID
				, name
				, password								
				, accessAuthority
				, collectionAuth
				, description
				, created
				, updated
				, connected);
	}
	
}
