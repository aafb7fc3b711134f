/*
 * Loads categories for one collection from a tagged document file into CollectionCategoryDB.
 * getFields gathers the distinct values of each listed field, then main registers every field name
 * before inserting each non-empty value as a category.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class CollectionCategoryDBApp {
	
	public static void main(String[] args) throws SQLException, IOException {
		// (컬렉션 아이디 / 색인문서)
		String collectionID = "wine";
		String documentFile = "H:\\testbed\\sts\\wine\\wine_f.0000.UTF-8";
		
		// (필드들)
		String[] fieldNames = {"VINTAGE", "COUNTRY", "LOCATION", "APPELLATION", "TYPE", "IMPORT", "IS_SALES"};
		
		HashMap map = getFields(documentFile, fieldNames);
		
		Connection conn = ConnectionFactory.getConnection();
		try {
			for( int i = 0; i < fieldNames.length; i++ ) {
				CollectionCategoryDB.putField(conn, collectionID, fieldNames[i]);
			}
			
			Iterator iterator = map.keySet().iterator();
			while(iterator.hasNext()) {			
				String fieldName = (String)iterator.next();
				HashSet set = (HashSet)map.get(fieldName);
				
				Iterator iter = set.iterator();
				while( iter.hasNext() ) {
					String category = (String)iter.next();
					System.out.println(fieldName + "\t" + category);
					// A value that is empty after trimming is skipped; upper-casing it again
					// repeats what getFields already did.
					if( !StringUtil.isEmpty(category) ) {
						category = category.toUpperCase(); 
						CollectionCategoryDB.put(conn, collectionID, fieldName, category);
					}
				}
			}
		} finally {
			conn.close();
		}
	}

	/**
	 * Reads records in which a line "(NAME" opens a field and ")NAME" closes it. For example,
	 * "(COUNTRY", "France", ")COUNTRY" adds "FRANCE" to the set for COUNTRY. Multi-line values are
	 * joined with newlines and then trimmed.
	 */
	public static HashMap getFields(String file, String[] fieldNames) throws IOException {
		HashSet[] sets = new HashSet[fieldNames.length];
		
		HashMap fieldNameIndex = new HashMap();
		for(int i = 0; i < fieldNames.length; i++) {
			fieldNameIndex.put(fieldNames[i], new Integer(i));
			sets[i] = new HashSet();
		}	
		
		// 해당 파일이 가지고 있는 캐릭터셋을 추출한다. 
		String charset = FileUtil.getUpperExtension(new File(file));
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset));
		try {
		
		// 해당 레코드에 있는 모든 필드를 리딩한다.
		String line = reader.readLine();
		int count = 0;
		while( line != null ) {
			if( line.startsWith("(") ) {
				String field = line.substring(1);
				line = reader.readLine();
				Integer index = (Integer)fieldNameIndex.get(field);
				// For an unlisted field, line already holds the next line, so continue re-examines
				// that line at the loop head without reading past it.
				if(index == null) continue;
				
				StringBuffer buf = new StringBuffer(); 
				// The closing tag is compared ignoring case, while the opening name is looked up
				// in the map case-sensitively.
				while( !line.equalsIgnoreCase(new StringBuffer(")").append(field).toString()) ) {
					buf.append(line).append('\n');
					line = reader.readLine();
				}
				String value = buf.toString().trim();
				value = value.toUpperCase();
				// Each field keeps a HashSet, so a value that repeats across records is stored
				// once.
				sets[index.intValue()].add(value);
				
				count++;
				if( count % 1000 == 0 ) {
					System.out.println(count);
				}
			}
			
			line = reader.readLine();
		}
		
		} finally {
			reader.close();
		}
		
		// Every listed field gets an entry, so a field that never appears in the file maps to an
		// empty set.
		HashMap map = new HashMap();
		for( int i = 0; i < fieldNames.length; i++ ) {
			map.put(fieldNames[i], sets[i]);
		}
		
		return map;
	}
}
