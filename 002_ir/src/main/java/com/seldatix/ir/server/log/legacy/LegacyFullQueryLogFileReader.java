package com.seldatix.ir.server.log.legacy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.text.ParseException;

public class LegacyFullQueryLogFileReader extends BufferedReader {

	/**
	 * Create a new buffering character-input stream that uses a default-sized input buffer.
	 *
	 * @param in  A Reader
	 */
	public LegacyFullQueryLogFileReader(Reader in) {
		super(in);
	}

	/**
	 * @return a {@link LegacyFullQueryLogFileEntityType} if success to parse a line in this file, otherwise <tt>null</tt>.
	 * @throws ParseException if parsing fails
	 */
	public LegacyFullQueryLogFileEntityType readEntity() throws IOException, ParseException {
		// Null only at end of stream. A line that cannot be parsed, including a blank one, throws
		// ParseException rather than returning null.
		final String formatted = readLine();
		if (formatted == null) {
			return null;
		} else {
			return LegacyFullQueryLogFileEntityFormatter.parse(formatted);
		}
	}

}
