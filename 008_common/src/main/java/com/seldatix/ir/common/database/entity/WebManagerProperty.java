package com.seldatix.ir.common.database.entity;

/**
 * 관리 화면 설정 값 하나 (키와 값).
 */
public class WebManagerProperty {

	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
