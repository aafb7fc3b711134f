/*
 * Turns Java arrays into chart-option text fragments such as "categories : [...]" and "series :
 * [...]", written with unquoted keys and single-quoted strings rather than strict JSON. Each
 * public method returns an empty literal when its isEmpty check fires. Otherwise it walks the
 * names and data together: comma puts a separator before every element but the first, toArrayJson
 * renders a value list and wrapStr quotes names. The class holds no state, so its methods can be
 * called in any order.
 */
package com.seldatix.ir.common.charts.toast;

import com.seldatix.commons.typebuffer.StringBuilder;

public class ToastChartUtil {

	/**
	 * No emptiness check is made here: a zero-length array still renders as "categories : []"
	 * because toArrayJson then emits just the brackets. Each value is quoted, so {"Jan","Feb"}
	 * gives "categories : ['Jan','Feb']".
	 */
	public static String categoryJson(String[] categoryValues) {

		StringBuffer sb = new StringBuffer("categories : ");
		sb.append(toArrayJson(categoryValues));

		return sb.toString();
	}

	/**
	 * Numbers are turned into strings first so they come out quoted, e.g. {1,2} gives "categories
	 * : ['1','2']".
	 */
	public static String categoryJson(int[] categoryValues) {

		if (isEmpty(categoryValues)) {
			return "categories : []";
		}

		StringBuffer sb = new StringBuffer("categories : ");
		sb.append(toArrayJson(toStringArray(categoryValues)));

		return sb.toString();
	}

	/**
	 * Pairs names with rows by index, and judges emptiness from the first row only. For names
	 * {"a"} and data {{1.5,2}} the result is "series : [{ name : 'a',data :[1.5,2.0]}]".
	 */
	public static String seriesJson(String[] seriesNames, double[][] seriesDatas) {

		if (isEmpty(seriesDatas)) {
			return "series : []";
		}

		StringBuilder sb = new StringBuilder();
		sb.append("series : [");

		for (int i = 0; i < seriesNames.length; i++) {
			sb.append(new StringBuffer().append(comma(i)).append("{ name : ").append(wrapStr(seriesNames[i])).append(",").toString());
			sb.append(new StringBuffer("data :").append(toArrayJson(seriesDatas[i])).append("}").toString());
		}

		sb.append("]");

		return sb.toString();
	}

	/**
	 * Builds an object holding a column list and a line list. The empty literal is returned only
	 * when isEmpty reports both data sets empty.
	 */
	public static String seriesJson(String[] columnNames, String[] lineNames, double[][] columnDatas, double[][] lineDatas) {

		if (isEmpty(columnDatas) && isEmpty(lineDatas)) {
			return "series : {column : [], line : []}";
		}

		StringBuilder sb = new StringBuilder();
		sb.append("series : {");
		
		
		
		sb.append("column : [");
		for (int i = 0; i < columnNames.length; i++) {
			sb.append(new StringBuffer().append(comma(i)).append("{ name : ").append(wrapStr(columnNames[i])).append(",").toString());
			sb.append(new StringBuffer("data :").append(toArrayJson(columnDatas[i])).append("}").toString());
		}
		sb.append("],");

		sb.append("line : [");
		for (int i = 0; i < lineNames.length; i++) {
			sb.append(new StringBuffer().append(comma(i)).append("{ name : ").append(wrapStr(lineNames[i])).append(",").toString());
			sb.append(new StringBuffer("data :").append(toArrayJson(lineDatas[i])).append("}").toString());
		}
		sb.append("]");

		sb.append("}");

		return sb.toString();
	}

	public static String seriesJson(String[] seriesNames, int[][] seriesDatas) {

		if (isEmpty(seriesDatas)) {
			return "series : []";
		}

		StringBuilder sb = new StringBuilder();
		sb.append("series : [");

		for (int i = 0; i < seriesNames.length; i++) {
			sb.append(new StringBuffer().append(comma(i)).append("{ name : ").append(wrapStr(seriesNames[i])).append(",").toString());
			sb.append(new StringBuffer("data :").append(toArrayJson(seriesDatas[i])).append("}").toString());
		}

		sb.append("]");

		return sb.toString();
	}

	/**
	 * Wraps a single series as one name and one row and defers to the array form.
	 */
	public static String seriesJson(String seriesName, double[] seriesData) {

		if (seriesData.length == 0) {
			return "series : []";
		}

		return seriesJson(new String[] { seriesName }, new double[][] { seriesData });
	}

	/**
	 * Each entry carries one number rather than a list. When the values sum to exactly zero the
	 * names are replaced with an empty array, so the loop writes nothing and the result is "series
	 * : []". For names {"a","b"} and values {2,3} the result is "series : [{ name : 'a',data
	 * :2.0},{ name : 'b',data :3.0}]".
	 */
	public static String seriesJsonPie(String[] seriesNames, double[] seriesDatas) {

		double sum = 0.0D;
		for (int i = 0; i < seriesDatas.length; i++) {
			sum += seriesDatas[i];
		}
		if (sum == 0.0D) {
			seriesNames = new String[0];
		}
		StringBuilder sb = new StringBuilder();
		sb.append("series : [");
		for (int i = 0; i < seriesNames.length; i++) {
			sb.append(new StringBuffer().append(comma(i)).append("{ name : ").append(wrapStr(seriesNames[i])).append(",").toString());
			sb.append(new StringBuffer("data :").append(seriesDatas[i]).append("}").toString());
		}
		sb.append("]");

		return sb.toString();
	}

	private static String comma(int index) {
		return index == 0 ? "" : ",";
	}

	private static String toArrayJson(double[] values) {
		StringBuilder sb = new StringBuilder();

		sb.append("[");
		for (int i = 0; i < values.length; i++) {
			sb.append(new StringBuffer().append(comma(i)).append(values[i]).toString());
		}
		sb.append("]");

		return sb.toString();
	}

	private static String toArrayJson(int[] values) {
		StringBuilder sb = new StringBuilder();

		sb.append("[");
		for (int i = 0; i < values.length; i++) {
			sb.append(new StringBuffer().append(comma(i)).append(values[i]).toString());
		}
		sb.append("]");

		return sb.toString();
	}

	private static String toArrayJson(String[] values) {
		StringBuilder sb = new StringBuilder();

		sb.append("[");
		for (int i = 0; i < values.length; i++) {
			sb.append(new StringBuffer().append(comma(i)).append(wrapStr(values[i])).toString());
		}
		sb.append("]");

		return sb.toString();
	}

	private static String[] toStringArray(int[] values) {
		String[] strArray = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			strArray[i] = String.valueOf(values[i]);
		}

		return strArray;
	}

	/**
	 * Backslashes are doubled before quotes are escaped, so the backslash added for a quote is not
	 * doubled again: it's becomes 'it\'s'. A null string is appended as the text null inside the
	 * quotes.
	 */
	private static String wrapStr(String string) {
		String escaped = string == null ? null : string.replace("\\", "\\\\").replace("'", "\\'");
		return new StringBuffer().append("'").append(escaped).append("'").toString();
	}

	/**
	 * Only the first row is inspected; later rows are not checked.
	 */
	private static boolean isEmpty(double[][] data) {
		if (data == null || data.length == 0 || data[0] == null || data[0].length == 0) {
			return true;
		}

		return false;
	}

	private static boolean isEmpty(int[][] data) {
		if (data == null || data.length == 0 || data[0] == null || data[0].length == 0) {
			return true;
		}

		return false;
	}

	private static boolean isEmpty(int[] data) {
		if (data == null || data.length == 0) {
			return true;
		}

		return false;
	}

	private static boolean isEmpty(double[] data) {
		if (data == null || data.length == 0) {
			return true;
		}

		return false;
	}
}
