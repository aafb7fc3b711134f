/*
 * Turns the nested arrays of a ChartProperties into a JFreeChart time series chart. The
 * constructor does all the work in one pass. It picks a period class from the time tick and builds
 * one TimeSeriesCollection per dataset, tracking each dataset's min and max and each series' peak.
 * It then creates the chart with dataset 0, attaches the other datasets on their own axes, sets
 * every axis range through the properties, configures the date axis, and finally calls
 * decorateChart.
 */
package com.seldatix.ir.client.util;

import java.util.Date;
import java.util.TimeZone;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickUnit;
import org.jfree.chart.axis.DateTickUnitType;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.time.Day;
import org.jfree.data.time.Hour;
import org.jfree.data.time.Minute;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * Builds a time series chart from ChartProperties: one dataset per range axis, the first on the
 * left. Subclasses finish the chart in decorateChart, which the constructor calls last.
 */
public abstract class EasyTimeSeries {

	/**
	 * Thresholds for the period class: a 30-minute tick (1,800,000 ms) is below HOUR, so Minute
	 * periods are used.
	 */
	private static final long HOUR = 60l * 60l * 1000l;
	private static final long DAY = 24l * HOUR;

	protected JFreeChart chart;

	/**
	 * Largest value of each series, [dataset][series], and the x value (first millisecond of its
	 * time period) where it lies.
	 */
	protected double[][] maxValue;
	protected double[][] maxValueDomain;

	public EasyTimeSeries(ChartProperties prop) {
		long timeTick = prop.getTimeTick();
		// Periods follow the tick: below an hour minutes, below a day hours, else days.
		Class periodClass = timeTick < HOUR ? Minute.class : (timeTick < DAY ? Hour.class : Day.class);

		int numDataset = prop.getNumDataset();
		TimeSeriesCollection[] datasets = new TimeSeriesCollection[numDataset];
		double[] min = new double[numDataset];
		double[] max = new double[numDataset];
		maxValue = new double[numDataset][];
		maxValueDomain = new double[numDataset][];

		for (int d = 0; d < numDataset; d++) {
			int numSeries = prop.getNumSeries(d);
			datasets[d] = new TimeSeriesCollection();
			maxValue[d] = new double[numSeries];
			maxValueDomain[d] = new double[numSeries];
			// Sentinels, so the first value of the dataset replaces both; they stay crossed when
			// the dataset has no values.
			min[d] = Double.MAX_VALUE;
			max[d] = -Double.MAX_VALUE;

			for (int s = 0; s < numSeries; s++) {
				TimeSeries series = new TimeSeries(prop.getSeriesLabels()[d][s]);
				Object[][] plot = prop.getPlotValues()[d][s];
				// plot[0] must be a Date[] and each entry of plot[1] a Number, or the casts below
				// throw ClassCastException.
				Date[] dates = (Date[]) plot[0];
				Object[] values = plot[1];
				maxValue[d][s] = -Double.MAX_VALUE;

				for (int i = 0; i < dates.length; i++) {
					// Each date is rounded down to the period that contains it, in the default
					// time zone. Two dates in one period become a single point, the later value
					// replacing the earlier, yet both still count toward the peak and the min and
					// max.
					RegularTimePeriod period = RegularTimePeriod.createInstance(periodClass, dates[i], TimeZone.getDefault());
					double value = ((Number) values[i]).doubleValue();
					series.addOrUpdate(period, value);

					if (value > maxValue[d][s]) {
						maxValue[d][s] = value;
						maxValueDomain[d][s] = period.getFirstMillisecond();
					}
					if (value < min[d]) min[d] = value;
					if (value > max[d]) max[d] = value;
				}
				// A series without points reports a peak of 0 at x 0 instead of the sentinel.
				if (dates.length == 0) maxValue[d][s] = 0;
				datasets[d].addSeries(series);
			}
			// A dataset with no values hands 0 and 0 to the range callbacks.
			if (min[d] > max[d]) {
				min[d] = 0;
				max[d] = 0;
			}
		}

		String[] axisLabels = prop.getAxisLabels();
		// Needs at least one dataset and one axis label per dataset. Dataset 0 uses the factory's
		// own plot and axis, with a legend but no tooltips or URLs.
		chart = ChartFactory.createTimeSeriesChart(prop.getChartTitle(), prop.getDomainLabel(), axisLabels[0], datasets[0], true, false, false);
		XYPlot plot = chart.getXYPlot();
		for (int d = 1; d < numDataset; d++) {
			plot.setDataset(d, datasets[d]);
			plot.setRangeAxis(d, new NumberAxis(axisLabels[d]));
			plot.mapDatasetToRangeAxis(d, d);
		}
		for (int d = 0; d < numDataset; d++) {
			// Runs as a second loop, so every axis set above is already in place.
			plot.getRangeAxis(d).setRange(prop.getRangeLow(min[d], max[d]), prop.getRangeHigh(min[d], max[d]));
		}

		DateAxis domainAxis = (DateAxis) plot.getDomainAxis();
		if (timeTick > 0) {
			// The tick unit is counted in whole minutes, at least 1: a 90,000 ms tick gives 1
			// minute, a 7,200,000 ms tick gives 120.
			domainAxis.setTickUnit(new DateTickUnit(DateTickUnitType.MINUTE, (int) Math.max(1, timeTick / (60l * 1000l)), prop.getFormat(periodClass)));
		} else {
			domainAxis.setDateFormatOverride(prop.getFormat(periodClass));
		}

		// This runs inside this constructor, so the subclass's own field initializers have not run
		// yet when decorateChart starts.
		decorateChart(prop);
	}

	protected abstract void decorateChart(ChartProperties prop);

	public JFreeChart getChart() {
		return chart;
	}
}
