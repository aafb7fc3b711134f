/*
 * Keeps three JFreeChart area charts of memory use, over seconds, minutes and hours, as a lazily
 * created singleton. Each chart owns a fixed set of XYSeries, capped at its slot count and
 * prefilled with zeros. update replaces every series from a MemoryStatus, converting bytes to
 * megabytes, and getChartAsPNG writes one chart to a file. CHART, slots, SERIESES, LABEL and
 * COLORS are parallel tables indexed by chart type or series code.
 */
package com.seldatix.ir.client.chart;

import com.seldatix.ir.common.msg.status.MemoryStatus;

import java.awt.Color;
import java.io.File;
import java.io.IOException;

import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYAreaRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class MemoryChart {
	public static final int SECONDLY = 0;
	public static final int MINUTELY = 1;
	public static final int HOURLY = 2;

	/**
	 * Each chart type value equals its position, so it indexes charts, series, slots and SERIESES
	 * directly.
	 */
	private static final int CHART[] = { SECONDLY, MINUTELY, HOURLY };
	private static final int slots[] = { 60,       60,       24        };
	
	private static final int USED_MEM = 0;
	private static final int MAX_USED_MEM = 1;
	private static final int CURR_MEM = 2;
	private static final int MAX_MEM = 3;
	
	private static final String LABEL[] = { "Used", "Max-Used", "Current", "Max" };
	private static final Color COLORS[] = { 
			                               Color.blue, 
			                               new Color(1.0f, 0.0f, 0.0f, 0.65f), 
			                               Color.green, 
			                               new Color(0.85f, 0.85f, 0.85f, 0.75f) 
			                              };
	/**
	 * Lists the series codes for each chart type. The seconds chart omits MAX_USED_MEM, so it has
	 * three series while the other two have four.
	 */
	private static final int SERIESES[][] = {
	                                         { USED_MEM, CURR_MEM, MAX_MEM },
	                                         { USED_MEM, MAX_USED_MEM, CURR_MEM, MAX_MEM },
	                                         { USED_MEM, MAX_USED_MEM, CURR_MEM, MAX_MEM },
	                                        };

	/**
	 * Created on the first getInstance call under the class lock and reused afterwards.
	 */
	static MemoryChart singleton;
	
	JFreeChart[] charts = new JFreeChart[CHART.length];
	XYSeries[][] series = new XYSeries[CHART.length][];
	
	public static MemoryChart getInstance() {
		synchronized(MemoryChart.class) {
			if (singleton == null) {
				singleton = new MemoryChart();
			}
			return singleton;
		}
	}
	
	private MemoryChart() {
		int c;
		for (c=0; c<CHART.length; c++) {
			// The inner series arrays must exist before createChart fills them, so this loop runs
			// first.
			series[c] = new XYSeries[SERIESES[c].length];
		}
		
		charts[SECONDLY] = createChart("60 Seconds Memory Chart", SECONDLY, "Second Passed");
		charts[MINUTELY] = createChart("60 Minutes Memory Chart", MINUTELY, "Minute Passed");
		charts[HOURLY] = createChart("24 Hours Memory Chart", HOURLY, "Hour Passed");
		
    	initDataset();		
	}
	
	private JFreeChart createChart(String title, int chartType, String domainLabel) {
		int[] SERIES = SERIESES[chartType];
		int s;
		for (s=0; s<SERIES.length; s++) {
			series[chartType][s] = new XYSeries(LABEL[SERIES[s]]);
			// Capping the item count at the slot total makes XYSeries drop its oldest point once
			// more points are added; for example, 61 second-points keep only the last 60.
			series[chartType][s].setMaximumItemCount(slots[chartType]);
		}
		XYSeriesCollection dataset = new XYSeriesCollection();
		for (s=0; s<SERIES.length; s++) {
			dataset.addSeries(series[chartType][s]);
		}
			
		NumberAxis domain = new NumberAxis(domainLabel);
        domain.setLowerMargin(0.0);
        domain.setUpperMargin(0.0);
        domain.setTickLabelsVisible(true);
        
        NumberAxis range = new NumberAxis("Memory in Megabytes");
        range.setAutoRangeMinimumSize(32.0);
        range.setStandardTickUnits(NumberAxis.createIntegerTickUnits());  
        range.setAutoRangeStickyZero(true);
        
        final XYAreaRenderer renderer = new XYAreaRenderer(XYAreaRenderer.AREA);
        // Renderer index s matches the order in which the series were added to the dataset, so
        // each series gets the color for its code.
        for (s=0; s<SERIES.length; s++) {
        	renderer.setSeriesPaint(s, COLORS[SERIES[s]]);
        }
        
        XYPlot plot = new XYPlot(dataset, domain, range, renderer);
        plot.setBackgroundPaint(Color.white);
        plot.setDomainGridlinePaint(Color.lightGray);
        plot.setRangeGridlinePaint(Color.lightGray);
		JFreeChart chart = new JFreeChart(title, JFreeChart.DEFAULT_TITLE_FONT, plot, true);
        chart.setBackgroundPaint(Color.white);

        return chart;
	}
	
    public void getChartAsPNG(int index, File file, int width, int height) throws IOException {
        if (index < 0 || index >= CHART.length) {
        	throw new ArrayIndexOutOfBoundsException(index);
        }
        if (file == null) {
        	throw new NullPointerException("Null file cannot be allowed.");
        }
        if (width <= 0 || height <= 0) {
        	throw new IllegalArgumentException("Width and height should be larger than 0.");
        }
        ChartUtilities.saveChartAsPNG(file, charts[index], width, height);
    }
	
	/**
	 * Fills every series with slots[c] zero points at x values 0 to slots[c]-1, so each chart
	 * draws a flat baseline before the first update.
	 */
	private void initDataset() {
		XYSeries currentSeries;
		int c,d,s;
		
		for (c=0; c<CHART.length; c++) {
			for (s=0; s<SERIESES[c].length; s++) {
				currentSeries = series[c][s];
				currentSeries.clear();
				for (d=0; d<slots[c]; d++) {
					// Adding with notify set to false avoids an event per point; the loop below
					// notifies listeners once per series.
					currentSeries.add(d, 0.0, false);
				}	
			}
		}
		for (c=0; c<CHART.length; c++) {
			for (s=0; s<SERIESES[c].length; s++) {
				series[c][s].fireSeriesChanged();	
			}	
		} 
	}
	
	public void update(MemoryStatus status) {
		// Locking on the instance keeps concurrent updates from interleaving their clears and adds
		// on the shared series.
		synchronized (this) {
			if (status == null) {
				throw new IllegalArgumentException("Status cannot be null.");
			}
			
			// The order must follow CHART (seconds, minutes, hours) so that data[c] belongs to
			// charts[c].
			long[][][] data = {status.getSec(), status.getMin(), status.getHour()};
			int c, s, d;
			
			//data를 chart에 반영한다.
			for (c=0; c<CHART.length; c++) {
				for (s=0; s<SERIESES[c].length; s++) {
					XYSeries currentSeries = series[c][s];
					currentSeries.clear();
					long[] dat = null;
					// Maps the series code to the row index that MemoryStatus exposes for that
					// measure within the chosen time scale.
					switch (SERIESES[c][s]) {
					  case USED_MEM:
						  dat = data[c][MemoryStatus.getUsedIndex()];
					  break;
					  case MAX_USED_MEM:
						  dat = data[c][MemoryStatus.getMaxUsedIndex()];
						  break;
					  case CURR_MEM:
						  dat = data[c][MemoryStatus.getCurrIndex()];
						  break;
					  case MAX_MEM:
						  dat = data[c][MemoryStatus.getMaxIndex()];
						  break;
					}
					for (d=0; d<dat.length; d++) {
						// Bytes are divided by 1048576 (2^20) using long division, so 5,000,000
						// bytes plots as 4 MB.
						currentSeries.add(d, dat[d] / 1048576L, false);
					}
				}	
			}
			for (c=0; c<CHART.length; c++) {
				for (s=0; s<SERIESES[c].length; s++) {
					series[c][s].fireSeriesChanged();	
				}	
			} 
		}
	}
}
