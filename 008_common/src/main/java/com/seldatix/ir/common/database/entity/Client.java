/*
 * Holds one allowed client address with its description and who created and last changed it, all
 * fixed at construction. It implements Serializable so it can be written with Java serialization.
 */
package com.seldatix.ir.common.database.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 접속을 허용한 클라이언트 (ip) 와 그 설명, 등록/수정 시각과 등록/수정한 사용자.
 */
public class Client implements Serializable {

	/**
	 * Fixed so that serialized forms stay readable as long as the class keeps a compatible shape.
	 */
	private static final long serialVersionUID = 1L;

	private String ip;
	private String description;
	private Date created;
	private String creator;
	private Date lastUpdated;
	private String lastUpdator;

	public Client(String ip, String description, Date created, String creator, Date lastUpdated, String lastUpdator) {
		this.ip = ip;
		this.description = description;
		this.created = created;
		this.creator = creator;
		this.lastUpdated = lastUpdated;
		this.lastUpdator = lastUpdator;
	}

	public String getIp() {
		return ip;
	}

	public String getDescription() {
		return description;
	}

	public Date getCreated() {
		return created;
	}

	public String getCreator() {
		return creator;
	}

	public Date getLastUpdated() {
		return lastUpdated;
	}
}
