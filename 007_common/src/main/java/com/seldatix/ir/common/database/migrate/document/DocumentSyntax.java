/*
 * Pairs each item id with a {DB field name, DB type} tuple by position, so idSet[i] belongs to
 * tuples[i]. Every lookup by id is a linear scan over idSet.
 */
package com.seldatix.ir.common.database.migrate.document;

public class DocumentSyntax {
	private String[] idSet;
	private String[][] tuples;

	public static final String VARCHAR = "VARCHAR";
	public static final String NUMBER = "NUMBER";
	public static final String INT = "INT";
	public static final String TIMESTAMP = "TIMESTAMP";
	public static final String DATE = "DATE";
	
	public DocumentSyntax(String[] idSet, String[][] tuples) {
		this.idSet = idSet;
		this.tuples = tuples;
	}

	/**
	 * Returns null for an unknown id, so getField and getType throw NullPointerException in that
	 * case.
	 */
	public String[] getTuple(String id) {
		for (int i = 0; i < idSet.length; i++)
			if (idSet[i].equals(id))
				return tuples[i];
		return null;
	}

	/**
	 * 항목 ID 목록
	 */
	public String[] keySet() {
		return idSet;
	}

	/**
	 * 실제 DB 필드 구성
	 */
	public String[] fieldSet() {
		// With DocumentExporter's syntax, the id "DATE" maps to the field "SDATE", so element 3 of
		// the result is "SDATE".
		String[] fieldSet = new String[idSet.length];
		for (int i = 0; i < fieldSet.length; i++)
			fieldSet[i] = getField(idSet[i]);
		return fieldSet;
	}

	public String getField(String id) {
		return getTuple(id)[0];
	}

	public String getType(String id) {
		return getTuple(id)[1];
	}
	
	/**
	 * 저장된 constants와 입력 순서에 의거하여 스키마 출력값 리턴
	 * @param index
	 */
	public String[] get(int index){
		return tuples[index];
	}
	
	/**
	 * 저장된 constants의 갯수
	 */
	public int size(){
		// Counts the ids only; tuples is assumed to hold the same number of entries.
		return idSet.length;
	}
}
