/*
 * Turns logged query statistics into a two-axis time-series chart of query counts and average
 * response times (ART) per collection, saved as JPEG or PNG. The static getTimeSlicedQueryData
 * loads rows through LogTimeSliceDB and re-bins them into fixed-minute slots. It uses correct to
 * align the range ends and portionOfOverlap to split each row across the slots it overlaps. The
 * constructor copies the slots into the exposed arrays and the plot values. The inner
 * ChartProperties and EasyTimeSeries subclasses then set the range, date formats, line styles and
 * peak labels.
 */
package com.seldatix.ir.client.log.display;

import com.seldatix.ir.client.util.ChartProperties;
import com.seldatix.ir.client.util.EasyTimeSeries;
import com.seldatix.ir.common.database.handler.LogTimeSliceDB;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Paint;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.plot.DefaultDrawingSupplier;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

/**
 * 검색 로그의 요약된 정보 중 질의수와 질의평균응답시간을 DB로부터 로딩 하여
 * 특정 시간(5를 받았다면 5~9분, 10~14분..) 간격으로 슬라이스된 정보를 검색량과 질의평균응답시간의
 * 트랜드 그래프로 시각화하는 클래스이다.
 */
public class LogTimeSliceDBDisplay {
	/**
	 * Built by the constructor and read by both save methods.
	 */
	protected JFreeChart chart;

	/**
	 * Start date of each slot, taken from the first collection; all collections share the same
	 * slots.
	 */
	Date[] domains;
	
	double[][] counts;
	double[][] averageResponseTime;

	static Class minuteClass;
	static Class hourClass;
	
	public double[][] getCounts() {
		return counts;
	}

	public double[][] getAverageResponseTime() {
		return averageResponseTime;
	}

	public Date[] getDomains() {
		return domains;
	}
	
	/**
	 * displayUnit is the slot width in minutes and realUnit the spacing of logged rows, passed on
	 * as knownGap; collections must be non-empty.
	 */
	public LogTimeSliceDBDisplay(Date from, Date to, int displayUnit, int realUnit, String[] collections) throws SQLException {
		assert collections.length != 0;

		List[] timeSlicedQueryData = getTimeSlicedQueryData(from, to, displayUnit, realUnit, collections);
		
		LogTimeSliceChartProperties chartProperties = new LogTimeSliceChartProperties();
		chartProperties.setAxisLabels(new String[] { "Query Count", "Average Response Time (milliseconds)" });
		chartProperties.setChartTitle("Query Log Statistics");
		chartProperties.setDomainLabel("Time");
		
		Object[][][] countPlots = new Object[collections.length][2][];
		Object[][][] artPlots = new Object[collections.length][2][];

		// Every collection is sliced over the same aligned range, so sizing from index 0 fits all
		// rows.
		domains = new Date[timeSlicedQueryData[0].size()];

		counts = new double[collections.length][timeSlicedQueryData[0].size()];
		averageResponseTime = new double[collections.length][timeSlicedQueryData[0].size()];
		
		for (int c = 0; c < collections.length; c++) {
			List collectionLogs = timeSlicedQueryData[c];
			int collectionSlots = collectionLogs.size();

			final Object[][] artRow = artPlots[c];
			final Object[][] countRow = countPlots[c];

			int index = 0;

			Date[] dates = new Date[collectionSlots];
			Date[] domain = dates;
			countRow[0] = dates;
			artRow[0] = dates;

			Double[] counts;
			countPlots[c][1] = counts = new Double[collectionSlots];

			Double[] arts;
			artPlots[c][1] = arts = new Double[collectionSlots];

			// Each row is { date, count, ART }; the sliced list is emptied as it is copied.
			for (final Iterator iterator = collectionLogs.iterator(); iterator.hasNext();) {
				Object[] logEntity = (Object[]) iterator.next();
				domain[index] = (Date) logEntity[0];
				counts[index] = (Double) logEntity[1];
				// The local Double arrays shadow the count field, so the primitive copy goes
				// through this.counts.
				this.counts[c][index] = (double)counts[index];
				arts[index] = (Double) logEntity[2];
				averageResponseTime[c][index] = (double)arts[index];
				index++;

				iterator.remove();
			}

			if (c == 0)
				System.arraycopy(domain, 0, domains, 0, domain.length);
		}

		// Shape is [dataset][collection][0 = dates, 1 = values], with dataset 0 for counts and 1
		// for ART, matching COUNT_DATASET and ART_DATASET below.
		final Object[][][][] plotValues = new Object[][][][] { countPlots, artPlots };
		chartProperties.setPlotValues(plotValues); // setting plot values from an object array

		// Cloned so the suffixes leave the caller's array intact; a collection A is labeled "A
		// Count" and "A ART".
		String[][] seriesLabels = new String[][] { collections.clone(), collections.clone() };
		for (int i = 0; i < seriesLabels[0].length; i++)
			seriesLabels[0][i] = seriesLabels[0][i] + " Count";
		for (int i = 0; i < seriesLabels[1].length; i++)
			seriesLabels[1][i] = seriesLabels[1][i] + " ART";

		chartProperties.setSeriesLabels(seriesLabels); // setting plot labels

		chartProperties.setTimeTick(displayUnit * 1000l * 60l);

		LogTimeSliceTimeSeries logTimeSliceTimeSeries = new LogTimeSliceTimeSeries(chartProperties);
		chart = logTimeSliceTimeSeries.getChart();
	}

	public void saveChartAsJPEG(File file, int width, int height) throws IOException {
		ChartUtilities.saveChartAsJPEG(file, chart, width, height);
	}
	
	public void saveChartAsPNG(File file, int width, int height) throws IOException {
		ChartUtilities.saveChartAsPNG(file, chart, width, height);
	}

	class LogTimeSliceChartProperties extends ChartProperties {

		private static final long serialVersionUID = -2146057384664733069L;

		/**
		 * Keeps 20% headroom and a floor of 10: a peak of 49 gives (49 + 1) * 1.2 = 60, a peak of
		 * 3 gives 4.8 and so 10.
		 */
		public double getRangeHigh(double min, double max) {
			return Math.max((max + 1) * 1.2d, 10);
		}

		public double getRangeLow(double min, double max) {
			return 0;
		}

		/**
		 * Minute periods are labeled down to the minute, Hour periods down to the hour, and others
		 * by month and day only.
		 */
		public SimpleDateFormat getFormat(Class timePeriodClass) {
			Class c;

			if ((c = minuteClass) == null)
				try {
					minuteClass = c = Class.forName("org.jfree.data.time.Minute");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}

			if (c.isAssignableFrom(timePeriodClass))
				return new SimpleDateFormat("MM/dd HH:mm");

			if ((c = hourClass) == null)
				try {
					hourClass = c = Class.forName("org.jfree.data.time.Hour");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}

			if (c.isAssignableFrom(timePeriodClass))
				return new SimpleDateFormat("MM/dd HH");

			return new SimpleDateFormat("MM/dd");
		}
	}

	class LogTimeSliceTimeSeries extends EasyTimeSeries {
		private static final int COUNT_DATASET = 0;
		private static final int ART_DATASET = 1;

		public LogTimeSliceTimeSeries(ChartProperties prop) {
			super(prop);
		}

		/**
		 * Each collection's count and ART lines share one color, with counts solid at width 2 and
		 * ART dashed at width 1, and each dataset's highest point is labeled.
		 */
		protected void decorateChart(ChartProperties prop) {
			XYPlot plot = chart.getXYPlot();

			DefaultDrawingSupplier drawingSupplier = new org.jfree.chart.plot.DefaultDrawingSupplier();

			int numSeries = prop.getNumSeries(COUNT_DATASET);
			Paint[] colors = new Paint[numSeries];
			for (int i = 0; i < colors.length; i++) {
				Paint nextPaint = drawingSupplier.getNextPaint();
				colors[i] = nextPaint;
			}

			for (int d = 0; d < prop.getNumDataset(); d++) {
				XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
				renderer.setShapesVisible(true);
				renderer.setShapesFilled(true);

				for (int s = 0; s < numSeries; s++) {
					renderer.setSeriesPaint(s, colors[s]);

					if (d == COUNT_DATASET)
						renderer.setSeriesStroke(s, new BasicStroke(2.0f));
					else if (d == ART_DATASET) {
						float[] dash = { 4.0f };
						renderer.setSeriesStroke(s, new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0f, dash, 1.0f));
					}
				}

				plot.setRenderer(d, renderer);

			}

			XYTextAnnotation maxCountAnnot = null;
			XYTextAnnotation maxARTAnnot = null;

			double maxCountX = 0, maxCountY = 0;
			double maxArtX = 0, maxArtY = 0;
			// maxValue and maxValueDomain are indexed [dataset][series]; with <= a later series
			// wins a tie.
			for (int i = 0; i < maxValue[COUNT_DATASET].length; i++) {
				if (maxCountY <= maxValue[COUNT_DATASET][i]) {
					maxCountY = maxValue[COUNT_DATASET][i];
					maxCountX = maxValueDomain[COUNT_DATASET][i];
				}
				if (maxArtY <= maxValue[ART_DATASET][i]) {
					maxArtY = maxValue[ART_DATASET][i];
					maxArtX = maxValueDomain[ART_DATASET][i];
				}
			}

			// Peaks of 49 queries and 200 ms give axis tops of 60 and 241.2, so the ART label
			// lands at (200 + 7.236) * 60 / 241.2, about 51.55 on the count axis.
			double scalePrimary = 0;
			scalePrimary += prop.getRangeHigh(0, maxCountY);
			double scaleSecondary = 0;
			scaleSecondary += prop.getRangeHigh(0, maxArtY);

			maxCountAnnot = new XYTextAnnotation(String.valueOf(Math.ceil(maxCountY)), maxCountX, maxCountY + 0.03 * scalePrimary);
			maxCountAnnot.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 12));

			// the ART annotation is positioned on the primary axis scale
			maxARTAnnot = new XYTextAnnotation(String.valueOf(Math.ceil(maxArtY)) + " ms", maxArtX, (maxArtY + 0.03 * scaleSecondary)
					* (scalePrimary / scaleSecondary));
			maxARTAnnot.setFont(new Font("Tahoma", Font.BOLD | Font.ITALIC, 12));

			plot.addAnnotation(maxCountAnnot);
			plot.addAnnotation(maxARTAnnot);
		}
	}

	/**
	 * Loads the query log of each collection and redistributes it into slots of
	 * {@code unit} minutes between {@code from} and {@code to}.
	 * Each slot is an array of { slot start date, query count, average response time }.
	 */
	public static List[] getTimeSlicedQueryData(Date from, Date to, int unit, int knownGap, String[] collections) throws SQLException {
		// Each loaded list holds rows { Date, Double count, Double average ms } and is walked in
		// list order, which the slotting treats as ascending time.
		LogTimeSliceDB client = new LogTimeSliceDB();
		List[] slottedData = new List[collections.length];
		List[] naiveCollectionsData = client.getTimeSlicedQueryData(from, to, collections);

		if (unit <= 0)
			unit = 60; // default gap = 60 minutes

		final long interval = unit * 1000l * 60l;

		for (int i = 0; i < collections.length; i++) {
			final List naiveData = naiveCollectionsData[i];
			final int naiveSize = naiveData.size();

			// from is rounded down and to is rounded up, so the inclusive loop covers the whole
			// range; 00:00 to 01:00 in 10-minute slots gives 7 slots.
			final long fromTime = correct(from, unit, true).getTime();
			final long toTime = correct(to, unit, false).getTime();

			final List slots = new ArrayList((int) (1 + (toTime - fromTime) / interval));

			// naiveIndex persists across slots, so a row is revisited in later slots while it
			// still overlaps them.
			for (long time = fromTime, naiveIndex = 0; time <= toTime; time += interval) {
				double sum = 0, avg = 0;
				long logGap = 0;

				for (; naiveIndex < naiveSize; naiveIndex++) {
					final Object[] log = (Object[]) naiveData.get((int) naiveIndex);
					final long logTime = ((Date) log[0]).getTime();

					// A row lasts until the next row starts. The last row lasts knownGap minutes
					// if that is set, else the previous row's gap in this slot, else until the
					// slot ends.
					if (naiveIndex + 1 < naiveSize) {
						long nextLogTime = ((Date) ((Object[]) naiveData.get((int) (naiveIndex + 1)))[0]).getTime();
						logGap = nextLogTime - logTime;
					} else {
						if (knownGap == 0) {
							if (logGap == 0)
								logGap = time + interval - logTime;
						} else
							logGap = knownGap * 1000l * 60l;
					}

					// A row starting at or after the slot end is left for the next slot.
					if (logTime >= time + interval) {
						break;
					}

					final double logCount = (Double) log[1];
					final double logAvg = (Double) log[2];

					// For example, a row of 10 queries at 100 ms spanning minutes 50 to 70 adds 5
					// queries to slot 0 to 60 and 5 to the next slot.
					final double portion = portionOfOverlap(time, interval, logTime, logGap);

					sum += logCount * portion;
					// Weighting by count makes the slot ART a query-weighted mean.
					avg += logCount * portion * logAvg;

					// A row running past the slot end is not consumed, so its remainder counts in
					// the next slot.
					if (logTime + logGap > time + interval)
						break;
				}

				final Object[] slot = new Object[3];
				slot[0] = new Date(time);
				slot[1] = new Double(sum);
				slot[2] = new Double(sum == 0 ? 0 : (avg / sum));

				slots.add(slot);
			}

			slottedData[i] = slots;

			naiveData.clear();
			naiveCollectionsData[i] = null;
		}

		return slottedData;
	}

	/**
	 * Returns the fraction of the dest interval lying inside the src interval, 0 when they do not
	 * overlap or either length is not positive.
	 */
	private static double portionOfOverlap(long srcFrom, long srcLength, long destFrom, long destLength) {
		if (srcLength <= 0 || destLength <= 0)
			return 0.0d;

		long srcEnd = srcFrom + srcLength;
		long destEnd = destFrom + destLength;

		if (destEnd <= srcFrom)
			return 0.0d;

		if (srcEnd <= destFrom)
			return 0.0d;

		// Clips to the intersection: src 0 to 60 and dest 50 to 70 leave 50 to 60, so the result
		// is 10 / 20 = 0.5.
		if (destEnd <= srcEnd)
			srcEnd = destEnd;

		if (srcFrom <= destFrom)
			srcFrom = destFrom;

		return (double) (srcEnd - srcFrom) / (double) (destEnd - destFrom);
	}

	/**
	 * Rounds date to a multiple of minute minutes, down if before and up otherwise; with 10
	 * minutes, local 12:37 becomes 12:30 or 12:40, and 12:40 is kept.
	 */
	public static Date correct(Date date, int minute, boolean before) {
		final long MINUTE = 1000l * 60l;
		// aligns to minute boundaries in UTC+9
		final long SHIFT = 9 * 60 * 60 * 1000;
		if (before) {
			long time = date.getTime();
			long overed = (time + SHIFT) % (minute * MINUTE);

			return new Date(time - overed);
		} else {
			long time = date.getTime();
			long overed = (time + SHIFT) % (minute * MINUTE);

			if (overed != 0)
				return new Date(time - overed + (minute * MINUTE));
			else
				return new Date(time);
		}
	}
}
