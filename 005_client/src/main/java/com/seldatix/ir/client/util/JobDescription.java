package com.seldatix.ir.client.util;

import java.io.Serializable;

/**
 * Description of a job registered in the job log; toString() is the text stored with the job.
 */
public class JobDescription implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String description;

	public JobDescription(String description) {
		this.description = description;
	}

	public String toString() {
		return description;
	}
}
