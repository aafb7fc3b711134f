/*
 * Holds one stop keyword row with its creation and update times and its field; all four values are
 * set once in the constructor and only read afterwards.
 */
package com.seldatix.ir.extension.category.context.database.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * A stop keyword of the integrated table for one input field, shared by all collections.
 */
public class IntegratedFieldStopcategory implements Serializable {

	/**
	 * Fixed, so serialized rows stay readable as long as the fields are unchanged.
	 */
	private static final long serialVersionUID = -2260719523810624518L;

	private String	keyword;
	private Date	created;
	private Date	updated;
	private String	field;

	public IntegratedFieldStopcategory(String keyword, Date created, Date updated, String field) {
		this.keyword = keyword;
		this.created = created;
		this.updated = updated;
		this.field = field;
	}

	public String getKeyword() {
		return keyword;
	}

	public Date getCreated() {
		return created;
	}

	public Date getUpdated() {
		return updated;
	}

	public String getField() {
		return field;
	}
}
