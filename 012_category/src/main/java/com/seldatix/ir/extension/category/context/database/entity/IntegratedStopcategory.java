/*
 * Holds one stop keyword row with its creation and update times, all set once in the constructor
 * and only read afterwards.
 */
package com.seldatix.ir.extension.category.context.database.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * A stop keyword of the integrated table, shared by all collections.
 */
public class IntegratedStopcategory implements Serializable {

	/**
	 * Fixed, so serialized rows stay readable as long as the fields are unchanged.
	 */
	private static final long serialVersionUID = 3412904813447350011L;

	private String	keyword;
	private Date	created;
	private Date	updated;

	public IntegratedStopcategory(String keyword, Date created, Date updated) {
		this.keyword = keyword;
		this.created = created;
		this.updated = updated;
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
}
