// Stand-in for the outside query attribute analyzer library com.seldatix.queryanalyzer, written from this program's calls.
package com.seldatix.queryanalyzer;

public class QueryAnalyzerException extends Exception {
	private static final long serialVersionUID = 1L;

	public QueryAnalyzerException(String message) {
		super(message);
	}

	public QueryAnalyzerException(String message, Throwable cause) {
		super(message, cause);
	}
}
