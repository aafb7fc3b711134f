/*
 * Read-only view of keyword report data: keywords, per-slot counts, and current and previous
 * totals.
 */
package com.seldatix.ir.common.report;

public interface KeywordCountQueryReportable {
	
	String[] getKeywords();

	double getPreviousTotalRequested();

	double[] getRequested();

	double getTotalRequested();
	
}
