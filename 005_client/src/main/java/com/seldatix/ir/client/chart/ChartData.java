/*
 * Holds the inputs that ChartXmlMaker reads to render chart XML: axis names, category units,
 * per-series label lists, series names and colors, the series count and the visible plot count.
 */
package com.seldatix.ir.client.chart;

import java.util.List;

public class ChartData {
	
	private String xAxisName;
	private String yAxisName;
	/**
	 * When this is null, ChartXmlMaker omits the seriesName attributes; otherwise the list needs
	 * one entry for each series.
	 */
	private List seriesNames;
	/**
	 * Holds the category labels as Strings. It must be non-null, because ChartXmlMaker calls size
	 * on it, and its size also picks the plot spacing.
	 */
	private List unit;
	/**
	 * Sets the number of datasets written. labelLists, and colorList when it is non-empty, must
	 * each hold at least this many entries.
	 */
	private int seriesSize;
	/**
	 * Each entry is itself a List of String values that becomes one dataset's set elements.
	 */
	private List labelLists;
	private List colorList;
	/**
	 * 차트에 나타날 최대 항목 갯수 
	 */
	private String maxWidthCnt = "31";
	
	public String getMaxWidthCnt() {
		return maxWidthCnt;
	}

	public void setMaxWidthCnt(String maxWidthCnt) {
		this.maxWidthCnt = maxWidthCnt;
	}

	public String getxAxisName() {
		return xAxisName;
	}

	public void setxAxisName(String xAxisName) {
		this.xAxisName = xAxisName;
	}

	public String getyAxisName() {
		return yAxisName;
	}

	public void setyAxisName(String yAxisName) {
		this.yAxisName = yAxisName;
	}

	public List getSeriesNames() {
		return seriesNames;
	}

	public void setSeriesNames(List seriesNames) {
		this.seriesNames = seriesNames;
	}

	public List getUnit() {
		return unit;
	}

	public void setUnit(List unit) {
		this.unit = unit;
	}

	public List getLabelLists() {
		return labelLists;
	}

	public void setLabelLists(List labelLists) {
		this.labelLists = labelLists;
	}

	public int getSeriesSize() {
		return seriesSize;
	}

	public void setSeriesSize(int seriesSize) {
		this.seriesSize = seriesSize;
	}

	public List getColorList() {
		return colorList;
	}

	public void setColorList(List colorList) {
		this.colorList = colorList;
	}
}
