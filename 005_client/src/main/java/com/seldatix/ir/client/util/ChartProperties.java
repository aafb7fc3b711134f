package com.seldatix.ir.client.util;

import java.io.Serializable;
import java.text.SimpleDateFormat;

/**
 * What EasyTimeSeries draws. Plot values are indexed [dataset][series], each entry holding the
 * x dates at [0] (Date[]) and the y values at [1] (Number[]). Every dataset gets its own range
 * axis, labelled by the axis label of the same index.
 */
public abstract class ChartProperties implements Serializable {

	private static final long serialVersionUID = 1L;

	private String chartTitle;
	private String domainLabel;
	private String[] axisLabels;
	private String[][] seriesLabels;
	private Object[][][][] plotValues;
	/**
	 * Milliseconds between domain ticks; 0 or less leaves the tick to the chart.
	 */
	private long timeTick;

	/**
	 * Upper bound of a range axis whose dataset holds values from min to max.
	 */
	public abstract double getRangeHigh(double min, double max);

	public abstract double getRangeLow(double min, double max);

	/**
	 * Format of the domain tick labels for the time period class the series are built with.
	 */
	public abstract SimpleDateFormat getFormat(Class timePeriodClass);

	public int getNumDataset() {
		return plotValues.length;
	}

	public int getNumSeries(int dataset) {
		return plotValues[dataset].length;
	}

	public String getChartTitle() {
		return chartTitle;
	}

	public void setChartTitle(String chartTitle) {
		this.chartTitle = chartTitle;
	}

	public String getDomainLabel() {
		return domainLabel;
	}

	public void setDomainLabel(String domainLabel) {
		this.domainLabel = domainLabel;
	}

	public String[] getAxisLabels() {
		return axisLabels;
	}

	public void setAxisLabels(String[] axisLabels) {
		this.axisLabels = axisLabels;
	}

	public String[][] getSeriesLabels() {
		return seriesLabels;
	}

	public void setSeriesLabels(String[][] seriesLabels) {
		this.seriesLabels = seriesLabels;
	}

	public Object[][][][] getPlotValues() {
		return plotValues;
	}

	public void setPlotValues(Object[][][][] plotValues) {
		this.plotValues = plotValues;
	}

	public long getTimeTick() {
		return timeTick;
	}

	public void setTimeTick(long timeTick) {
		this.timeTick = timeTick;
	}
}
