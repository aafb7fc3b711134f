/*
 * Implements WritableFeedback as one UTF-8 text line per click. serialize joins the seven fields
 * with tabs and ends the line with a newline. deserialize reads bytes up to that newline and
 * splits them back into the same seven fields, by position.
 */
package com.seldatix.ir.server.log.feedback.debug;

import com.seldatix.ir.server.log.feedback.WritableFeedback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One click as a text line of the daily debug log: time, collection, profile, extInfos, keyword,
 * document id and click count, separated by tabs.
 */
class ClickDocumentFeedbackDebugLog implements WritableFeedback {
	private static final String ENCODING = "UTF-8";
	private static final String DELIM = "\t";

	private String time;
	private String collection;
	private String profile;
	private String extInfos;
	private String keyword;
	private String documentId;
	private int clickCnt;

	ClickDocumentFeedbackDebugLog(String time, String collection, String profile, String extInfos, String keyword, String documentId, int clickCnt) {
		this.time = time;
		this.collection = collection;
		this.profile = profile;
		this.extInfos = extInfos;
		this.keyword = keyword;
		this.documentId = documentId;
		this.clickCnt = clickCnt;
	}

	public void serialize(OutputStream os) throws IOException {
		StringBuilder line = new StringBuilder();
		// The field order here must match the indexes that deserialize reads. A tab inside any
		// field adds an extra field on reading, which deserialize rejects.
		line.append(time).append(DELIM).append(collection).append(DELIM).append(profile).append(DELIM)
			.append(extInfos).append(DELIM).append(keyword).append(DELIM).append(documentId).append(DELIM)
			.append(clickCnt).append('\n');
		os.write(line.toString().getBytes(ENCODING));
	}

	/**
	 * Reads one line as serialize wrote it.
	 */
	public void deserialize(InputStream is) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		// Bytes are gathered before decoding so that a multi-byte UTF-8 character is decoded
		// whole. Reading stops at end of stream or at the newline, which is consumed but not kept.
		while ((b = is.read()) != -1 && b != '\n') {
			line.write(b);
		}
		// The limit of -1 keeps trailing empty strings, so a line whose last fields are empty
		// still splits into seven fields instead of fewer.
		String[] fields = line.toString(ENCODING).split(DELIM, -1);
		// An empty read at end of stream gives a single empty field, so it also throws here.
		if (fields.length != 7) {
			throw new IOException("Broken click debug log line: " + line.toString(ENCODING));
		}
		time = fields[0];
		collection = fields[1];
		profile = fields[2];
		extInfos = fields[3];
		keyword = fields[4];
		documentId = fields[5];
		// A count that is not a number throws NumberFormatException rather than IOException.
		clickCnt = Integer.parseInt(fields[6]);
	}
}
