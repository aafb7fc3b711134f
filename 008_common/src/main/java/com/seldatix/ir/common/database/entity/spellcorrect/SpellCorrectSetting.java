/*
 * Holds one job setting whose fields are set once in the constructor and only read afterwards. The
 * startDate passed in is stored and returned without a copy, so a caller that changes that Date
 * object changes this setting too.
 */
package com.seldatix.ir.common.database.entity.spellcorrect;

import java.util.Date;

/**
 * 오타 교정 후보 갱신 작업 설정: 이름, 컬렉션, 필드, 추출기와 그 옵션, 시작 일시, 주기(ms), 사용 여부.
 */
public class SpellCorrectSetting {

	private String name;
	private String collectionID;
	private String field;
	private String extractor;
	private String option;
	private Date startDate;
	private long period;
	private boolean enable;

	public SpellCorrectSetting(String name, String collectionID, String field, String extractor, String option,
			Date startDate, long period, boolean enable) {
		this.name = name;
		this.collectionID = collectionID;
		this.field = field;
		this.extractor = extractor;
		this.option = option;
		this.startDate = startDate;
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

	public String getExtractor() {
		return extractor;
	}

	public String getOption() {
		return option;
	}

	public Date getStartDate() {
		return startDate;
	}

	public long getPeriod() {
		return period;
	}

	public boolean isEnable() {
		return enable;
	}
}
