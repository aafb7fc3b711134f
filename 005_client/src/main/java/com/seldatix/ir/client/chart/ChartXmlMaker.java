/*
 * Turns a ChartData into one chart XML string: a chart element with fixed styling, a categories
 * block from the unit list, and one dataset per series holding that series' label values. The
 * category count sets the plot spacing. Empty inputs fall back to placeholder elements, so the
 * output always has at least one category and one dataset.
 */
package com.seldatix.ir.client.chart;

import java.util.List;

/**
 * 차트 XML을 생성 
 */
public class ChartXmlMaker {

	public static String getChartXml(ChartData data) {
		StringBuffer searchChartXML = new StringBuffer();
		String xMaxCnt = data.getMaxWidthCnt();
		String xAxisName = data.getxAxisName();
		String yAxisName = data.getyAxisName();
		List seriesName = data.getSeriesNames();
		List categoryUnit = data.getUnit();
		
		// categoryUnit must be non-null. Its size alone chooses plotSpacePercent; for example, 3
		// categories give "60".
		String plotSpace = getPlotSpace(categoryUnit.size());
		
		List labelList = data.getLabelLists();
		List colorSet = data.getColorList();
		int seriesSize = data.getSeriesSize();
		
		// chart 정보를 입력
		searchChartXML.append("<chart numVisiblePlot='").append(xMaxCnt).append("' caption='' xAxisName='").append(xAxisName).append("' yAxisName='").append(yAxisName)
		.append("' decimals='0' formatNumberScale='0' showValues='0' bgColor='FFFFFF' borderColor='FFFFFF'")
		.append(" outCnvBaseFont='arial' outCnvBaseFontSize='11' canvasBorderColor='A0A0A0' canvasBorderThickness='2'")
		.append(" baseFontColor='A0A0A0' useRoundEdges='1' showShadow='1' showPlotBorder='1' lineThickness='4'")
		.append(" plotSpacePercent='").append(plotSpace).append("'>");

		//Row, Column 을 먼저 입력한다.
		searchChartXML.append("<categories>");
		if(categoryUnit.size()>=1) {
			for ( int i = 0, end = categoryUnit.size(); i < end; i++) {
				String unit = (String) categoryUnit.get(i);
				searchChartXML.append("<category label='").append(escapeAttr(unit)).append("' />");
			}
		} else {
			// An empty unit list still produces one category, labelled "-".
			searchChartXML.append("<category label='").append("-").append("' />");
		}
		searchChartXML.append("</categories>");
		
		//라벨을 쌓을 증가하는 루프 Row를 기준으로 한번 돈다.
		if(seriesSize > 0) {
			for ( int i = 0; i < seriesSize; i++) {
				// labelList must have an entry at each index below seriesSize, or get throws.
				List label = (List) labelList.get(i);
				searchChartXML.append("<dataset ");
				if(seriesName!=null) {
					searchChartXML.append("seriesName='").append(escapeAttr(seriesName.get(i))).append("' ");
				}
				
				// An empty color list paints every series white. Otherwise colorSet.get(i) is
				// called for each series, so the list needs one color per series.
				if(colorSet.size()<1) {
					searchChartXML.append("borderColor='FFFFFF' color='").append("FFFFFF").append("' >");
				} else {
					searchChartXML.append("borderColor='FFFFFF' color='").append(colorSet.get(i)).append("' >");
				}
				
				for ( int j = 0, end = label.size(); j < end; j++) {
					String labelValue = (String) label.get(j);
					searchChartXML.append("<set value='").append(escapeAttr(labelValue)).append("' />");
				}
				searchChartXML.append("</dataset>");
			}
		} else {
			// With no series, a single white dataset with the value 0.0 is written so the chart
			// still has data.
			searchChartXML.append("<dataset ");
			searchChartXML.append("borderColor='FFFFFF' color='").append("FFFFFF").append("' >");
			searchChartXML.append("<set value='").append("0.0").append("' />");
			searchChartXML.append("</dataset>");
		}
		
		searchChartXML.append("</chart>");
		return searchChartXML.toString();
	}
	
	private static String escapeAttr(Object value) {
		String s = String.valueOf(value);
		// The ampersand is replaced first so that entities added by the later replacements are not
		// escaped again; for example, A&B's becomes A&amp;B&apos;s.
		return s.replace("&", "&amp;").replace("'", "&apos;").replace("\"", "&quot;")
				.replace("<", "&lt;").replace(">", "&gt;");
	}
	
	/**
	 * Spacing drops by 10 for each category, from 80 at one category down to 10 at eight or more;
	 * zero categories are treated like one.
	 */
	private static String getPlotSpace(int size) {
		if(size==0) {
			return "80";
		}else if(size==1) {
			return "80";
		}else if(size==2) {
			return "70";
		}else if(size==3) {
			return "60";
		}else if(size==4) {
			return "50";
		}else if(size==5) {
			return "40";
		}else if(size==6) {
			return "30";	
		}else if(size==7) {
			return "20";
		}else{
			return "10";
		}
	}
}
