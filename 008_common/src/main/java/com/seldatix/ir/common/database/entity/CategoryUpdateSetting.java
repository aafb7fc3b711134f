/*
 * Holds one category update job's settings. They are set once through the constructor and only
 * read afterwards, since the class has getters and no setters.
 */
package com.seldatix.ir.common.database.entity;

import java.util.Date;

/**
 * 컬렉션 카테고리 필드 갱신 작업 설정: 이름, 컬렉션, 필드, 시작/종료 일시, 주기(ms), 사용 여부.
 */
public class CategoryUpdateSetting {

	private String name;
	private String collectionID;
	private String field;
	private Date startDate;
	private Date endDate;
	private long period;
	private boolean enable;

	/**
	 * Keeps the given Date objects themselves, so a caller who later changes one of them also
	 * changes this setting.
	 */
	public CategoryUpdateSetting(String name, String collectionID, String field, Date startDate, Date endDate,
			long period, boolean enable) {
		this.name = name;
		this.collectionID = collectionID;
		this.field = field;
		this.startDate = startDate;
		this.endDate = endDate;
		this.period = period;
		this.enable = enable;
	}

	public String getName() {
		return name;
	}

	public String getCollectionID() {
		return collectionID;
	}

	public String getField() {
		return field;
	}

	public Date getStartDate() {
		return startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public long getPeriod() {
		return period;
	}

	public boolean isEnable() {
		return enable;
	}
}
