package com.seldatix.ir.common.charts;

/**
 * @file HighChartsMaker.java
 * @brief HighChart 에 사용될 데이터를 만들어준다.<br>
 *        </br>
 *        사용 예제).<br>
 *        HighChartsMaker highCharts = new HighChartsMaker();<br>
 * 
 *        highCharts.setChart("column", null);<br>
 *        highCharts.setTitle("Monthly Average Rainfall",
 *        "rgb(223, 223, 223)", "18px");<br>
 * 
 *        highCharts.setXAxis("Month", "category", new String[] { "Jan", "Feb",
 *        "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
 *        }, true);<br>
 * 
 *        highCharts.setYAxis("Rainfall (mm)", "linear", 20, true);<br>
 * 
 *        String jsonData = highCharts.getJsonData();<br>
 * 
 */
public class HighChartsMaker {

	/**
	 * Each constant is the index of a slot in data. It also fixes where that key appears in the
	 * output of getJsonData.
	 */
	public static final int CHART = 0;

	public static final int TITLE = 1;

	public static final int LEGEND = 2;

	public static final int X_AXIS = 3;

	public static final int Y_AXIS = 4;

	public static final int SERIES = 5;

	public static final int CREDITS = 6;

	public static final int PLOT_OPTIONS = 7;

	public static final int LANG = 8;

	private static final String BRACE_OPEN = "{";

	private static final String BRACE_CLOSE = "}";

	private static final String QUOTATION_MARK = "\"";

	private static final String COMMA = ", ";

	// highCharts 에서 사용하는 색상목록(시리즈 색상)
	private static final String[] seriesColor = new String[] {
			"#6799FF", "#FF5E00", "#9FC93C", "#FFBB00" };

	private String[] data;

	/**
	 * 기본 생성자<br>
	 * 기본으로 credits 를 사용하지 않고, 데이터가 없을 때의 메시지를 설정한다.
	 */
	public HighChartsMaker() {
		// Nine slots, one per constant from CHART (0) to LANG (8), so a new constant needs a
		// larger array. Each setter overwrites only its own slot, so calling a setter twice keeps
		// only the last call.
		this.data = new String[9];
		// These two calls always fill the CREDITS and LANG slots, so the output has at least those
		// two keys even if no other setter is called.
		setCredits(false);
		setLang("No data to display.");
	}

	// /////////////////////////////////////////////////////////////////////////
	// HighCharts set 메소드
	// /////////////////////////////////////////////////////////////////////////

	/**
	 * Grid 의 종류와 zoom 방식, 이벤트 핸들러를 설정한다.
	 * 
	 * @param type
	 *            종류(속성) 예 ) "column"
	 * @param zoomType
	 *            zoom 방식 예 ) "x"
	 */
	public void setChart(String type, String zoomType) {
		StringBuffer chart = new StringBuffer();

		chart.append(QUOTATION_MARK + "chart" + QUOTATION_MARK + " : " + BRACE_OPEN);
		chart.append(QUOTATION_MARK + "events" + QUOTATION_MARK + " : " + BRACE_OPEN);
		// "load" is always null here, so the events object only ever carries this one key.
		chart.append(setAttributeString("load", null));
		chart.append(BRACE_CLOSE + COMMA);

		// With a null type, only zoomType is written. For "pie" in any letter case, zoomType is
		// dropped and a 3D block with alpha 65 is written instead. Any other type gets both type
		// and zoomType, and a null zoomType comes out as null.
		if (type == null) {
			chart.append(setAttributeString("zoomType", zoomType));
		} else if (type.equalsIgnoreCase("pie")) {	// pie graph 인 경우
			chart.append(setAttributeString("type", type) + COMMA);

			chart.append(QUOTATION_MARK + "options3d" + QUOTATION_MARK + " : " + BRACE_OPEN);
			chart.append(setAttributeBoolean("enabled", true) + COMMA);	// pie graph 3D
			chart.append(setAttributeInteger("alpha", 65));
			chart.append(BRACE_CLOSE);
		} else {
			chart.append(setAttributeString("type", type) + COMMA);
			chart.append(setAttributeString("zoomType", zoomType));
		}
		chart.append(BRACE_CLOSE);

		data[CHART] = chart.toString();
	}

	/**
	 * Grid 의 제목을 설정한다.
	 * 
	 * @param text
	 *            텍스트 예 ) "Monthly Average Rainfall"
	 * @param styleColor
	 *            텍스트 색상 예 ) "rgb(223, 223, 223)"
	 * @param styleFontSize
	 *            텍스트 크기 예 ) "24px"
	 */
	public void setTitle(String text, String styleColor, String styleFontSize) {
		StringBuffer title = new StringBuffer();

		title.append(QUOTATION_MARK + "title" + QUOTATION_MARK + " : " + BRACE_OPEN);
		// A null text becomes an empty string, so the title text is always a quoted string. The
		// color key is left out entirely when null, but a null font size is written as null.
		title.append(setAttributeString("text", text == null ? "" : text)
				+ COMMA);
		title.append(QUOTATION_MARK + "style" + QUOTATION_MARK + " : "
				+ BRACE_OPEN);

		if (styleColor != null) {
			title.append(setAttributeString("color", styleColor) + COMMA);
		}
		title.append(setAttributeString("fontSize", styleFontSize) + COMMA);
		title.append(setAttributeString("fontWeight", "bold"));
		title.append(BRACE_CLOSE);
		title.append(BRACE_CLOSE);

		data[TITLE] = title.toString();
	}

	/**
	 * Grid 의 범례를 설정한다.
	 * 
	 * @param enabled
	 *            범례 사용 여부 예 ) true
	 */
	public void setLegend(boolean enabled) {
		StringBuffer legend = new StringBuffer();

		legend.append(QUOTATION_MARK + "legend" + QUOTATION_MARK + " : "
				+ BRACE_OPEN);
		legend.append(setAttributeBoolean("enabled", enabled));
		legend.append(BRACE_CLOSE);

		data[LEGEND] = legend.toString();
	}

	/**
	 * Grid 의 X축을 설정한다.<br>
	 * 값이 정수인 경우.
	 * 
	 * @param titleText
	 *            텍스트 예 ) "Month"
	 * @param type
	 *            종류(속성) 예 ) category
	 * @param categories
	 *            객체 예 ) new int[] { 1, 2, 3, ..., 12 }
	 * @param labelsEnabled
	 *            라벨 사용 여부 예 ) true
	 */
	public void setXAxis(String titleText, String type, int[] categories,
			boolean labelsEnabled) {
		StringBuffer xAxis = new StringBuffer();
		String delimiter = "";

		xAxis.append(QUOTATION_MARK + "xAxis" + QUOTATION_MARK + " : "
				+ BRACE_OPEN);
		xAxis.append(QUOTATION_MARK + "title" + QUOTATION_MARK + " : "
				+ BRACE_OPEN);
		xAxis.append(setAttributeString("text", titleText));
		xAxis.append(BRACE_CLOSE + COMMA);

		xAxis.append(QUOTATION_MARK + "labels" + QUOTATION_MARK + " : "
				+ BRACE_OPEN);
		xAxis.append(setAttributeBoolean("enabled", labelsEnabled) + COMMA);
		xAxis.append(setAttributeString("formatter", null));
		xAxis.append(BRACE_CLOSE + COMMA);

		xAxis.append(setAttributeString("type", type) + COMMA);

		// Categories are quoted in this int overload too, so { 1, 2 } becomes [ "1", "2" ]. A null
		// or empty array gives an empty list.
		xAxis.append(QUOTATION_MARK + "categories" + QUOTATION_MARK + " : [");

		if (categories != null) {
			for (int i = 0; i < categories.length; i++) {
				xAxis.append(delimiter);
				xAxis.append(QUOTATION_MARK + categories[i] + QUOTATION_MARK);

				delimiter = COMMA;
			}
		}
		xAxis.append("] ");

		xAxis.append(BRACE_CLOSE);

		data[X_AXIS] = xAxis.toString();
	}

	/**
	 * Grid 의 X축을 설정한다.<br>
	 * 값이 문자열인 경우.
	 * 
	 * @param titleText
	 *            텍스트 예 ) "Closing Price"
	 * @param type
	 *            종류(속성) 예 ) category
	 * @param categories
	 *            객체 예 ) new String[] { "2013-01-11", "2013-01-12", "2013-01-13",
	 *            "2013-01-15", "2013-01-16", "2013-01-17", "2013-01-18",
	 *            "2013-01-19", "2013-01-25", "2013-01-26", "2013-01-27",
	 *            "2013-01-29", "2013-01-31" });
	 * @param labelsEnabled
	 *            라벨 사용 여부 예 ) true
	 */
	public void setXAxis(String titleText, String type, String[] categories,
			boolean labelsEnabled) {
		StringBuffer xAxis = new StringBuffer();
		String delimiter = "";

		xAxis.append(QUOTATION_MARK + "xAxis" + QUOTATION_MARK + " : "
				+ BRACE_OPEN);
		xAxis.append(QUOTATION_MARK + "title" + QUOTATION_MARK + " : "
				+ BRACE_OPEN);
		xAxis.append(setAttributeString("text", titleText));
		xAxis.append(BRACE_CLOSE + COMMA);

		xAxis.append(QUOTATION_MARK + "labels" + QUOTATION_MARK + " : "
				+ BRACE_OPEN);
		xAxis.append(setAttributeBoolean("enabled", labelsEnabled) + COMMA);
		xAxis.append(setAttributeString("formatter", null));
		xAxis.append(BRACE_CLOSE + COMMA);

		xAxis.append(setAttributeString("type", type) + COMMA);

		xAxis.append(QUOTATION_MARK + "categories" + QUOTATION_MARK + " : [");

		if (categories != null) {
			for (int i = 0; i < categories.length; i++) {
				xAxis.append(delimiter);
				xAxis.append(QUOTATION_MARK + escapeJson(String.valueOf(categories[i])) + QUOTATION_MARK);

				delimiter = COMMA;
			}
		}
		xAxis.append("] ");

		xAxis.append(BRACE_CLOSE);

		data[X_AXIS] = xAxis.toString();
	}

	/**
	 * Grid 의 Y축을 설정한다.<br>
	 * Y축을 하나만 설정하는 경우.
	 * 
	 * @param titleText
	 *            텍스트 예 ) "Precipitation"
	 * @param type
	 *            종류(속성) 예 ) linear
	 * @param tickPixelInterval
	 *            예 ) 20 (0 이면 5 를 사용한다)
	 * @param labelsEnabled
	 *            라벨 사용 여부 예 ) false or true
	 */
	public void setYAxis(String titleText, String type, int tickPixelInterval,
			boolean labelsEnabled) {
		StringBuffer yAxis = new StringBuffer();

		yAxis.append(QUOTATION_MARK + "yAxis" + QUOTATION_MARK + " : " + BRACE_OPEN);
		yAxis.append(QUOTATION_MARK + "title" + QUOTATION_MARK + " : "
				+ BRACE_OPEN);
		yAxis.append(setAttributeString("text", titleText));
		yAxis.append(BRACE_CLOSE + COMMA);

		yAxis.append(QUOTATION_MARK + "labels" + QUOTATION_MARK + " : "
				+ BRACE_OPEN);
		yAxis.append(setAttributeBoolean("enabled", labelsEnabled) + COMMA);
		yAxis.append(setAttributeString("formatter", null));
		yAxis.append(BRACE_CLOSE + COMMA);

		yAxis.append(setAttributeString("type", type) + COMMA);
		yAxis.append(setAttributeInteger("minPadding", 0) + COMMA);
		// Zero is replaced by 5. Any other value, including a negative one, is passed through
		// unchanged.
		if (tickPixelInterval != 0) {
			yAxis.append(setAttributeInteger("tickPixelInterval",
					tickPixelInterval));
		} else {
			yAxis.append(setAttributeInteger("tickPixelInterval", 5));
		}
		yAxis.append(BRACE_CLOSE);

		data[Y_AXIS] = yAxis.toString();
	}

	/**
	 * Grid 의 Y축을 설정한다.<br>
	 * Y축을 여러 개 설정하는 경우.<br>
	 * opposite 가 true 인 축은 오른쪽에 나타난다.<br>
	 * 여러 개의 시리즈가 있는 경우 동일한 사양의 하나의 축을 공유할 수 있다.
	 * 
	 * @param titleText
	 *            텍스트 예 ) new String[] { "Temperature", "Precipitation" }
	 * @param type
	 *            종류(속성) 예 ) new String[] { "linear", "linear" }
	 * @param opposite
	 *            반대편(오른쪽) 표시 여부 예 ) new boolean[] { false, true }
	 * @param tickPixelInterval
	 *            예 ) 5 (0 이면 5 를 사용한다)
	 * @param labelsEnabled
	 *            라벨사용여부 예 ) false
	 */
	public void setYAxisMultipleAxes(String[] titleText, String[] type,
			boolean[] opposite, int tickPixelInterval, boolean labelsEnabled) {
		StringBuffer yAxis = new StringBuffer();
		String delimiter = "";

		yAxis.append(QUOTATION_MARK + "yAxis" + QUOTATION_MARK + " : [");

		// titleText sets the axis count and must not be null. type and opposite are read by the
		// same index and need at least as many entries. Unlike setYAxis, this slot holds a JSON
		// array of axis objects.
		for (int i = 0; i < titleText.length; i++) {
			yAxis.append(delimiter).append(BRACE_OPEN);
			yAxis.append(QUOTATION_MARK + "title" + QUOTATION_MARK + " : "
					+ BRACE_OPEN);
			yAxis.append(setAttributeString("text", titleText[i]));
			yAxis.append(BRACE_CLOSE + COMMA);

			yAxis.append(QUOTATION_MARK + "labels" + QUOTATION_MARK + " : "
					+ BRACE_OPEN);
			// The label and tick settings are the same for every axis. Only the title, type and
			// opposite flag vary per axis.
			yAxis.append(setAttributeBoolean("enabled", labelsEnabled) + COMMA);
			yAxis.append(setAttributeString("formatter", null));
			yAxis.append(BRACE_CLOSE + COMMA);

			yAxis.append(setAttributeBoolean("opposite", opposite[i]) + COMMA);

			yAxis.append(setAttributeString("type", type[i]) + COMMA);

			yAxis.append(setAttributeInteger("minPadding", 0)).append(COMMA);
			if (tickPixelInterval != 0) {
				yAxis.append(setAttributeInteger("tickPixelInterval",
						tickPixelInterval));
			} else {
				yAxis.append(setAttributeInteger("tickPixelInterval", 5));
			}
			yAxis.append(BRACE_CLOSE);

			delimiter = COMMA;
		}
		yAxis.append("] ");

		data[Y_AXIS] = yAxis.toString();
	}

	/**
	 * 데이터 시리즈를 설정한다.<br>
	 * Y축 값이 정수로 구성된 경우.
	 * 
	 * @param type
	 *            종류(속성) 예 ) line
	 * @param name
	 *            이름 예 ) new String[] { "Tokyo" }
	 * @param color
	 *            색상 예 ) new String[] { "rgb(253, 252, 153)" }
	 * @param xData
	 *            Grid X축 설정 값에 대한 배열 예 ) new int[][] {{ 1, 2, 3, ..., 12 }}
	 * @param yData
	 *            객체 예 ) new int[][] {{ 49, 71, 106, 129, 144, 176, 135, 148, 216, 194,
	 *            95, 54 }}
	 */
	public void setSeries(String type, String[] name, String[] color,
			int[][] xData, int[][] yData) {
		StringBuffer series = new StringBuffer();
		String delimiter = "";

		series.append(QUOTATION_MARK + "series" + QUOTATION_MARK + " : [ ");

		for (int i = 0; i < xData.length; i++) {
			series.append(delimiter).append(BRACE_OPEN);
			// The same delimiter serves two levels. It is cleared here so the first point of this
			// series has no leading comma. It is set to ", " again after the points so the next
			// series object is preceded by one. Two series of one point each give [ {... "data" :
			// [ [ "1", 49 ]] }, {... "data" : [ [ "1", 7 ]] } ].
			delimiter = "";

			if (type != null) {
				series.append(setAttributeString("type", type) + COMMA);
			}

			// When name and color are not null, they are read by series index and need at least
			// xData.length entries. A null element is written as JSON null.
			if (name != null) {
				series.append(setAttributeString("name", name[i]) + COMMA);
			}

			if (color != null) {
				series.append(setAttributeString("color", color[i]) + COMMA);
			}

			series.append(QUOTATION_MARK + "data" + QUOTATION_MARK + " : [ ");

			// A null row gives that series an empty data array instead of an exception.
			if (xData[i] != null) {
				for (int j = 0; j < xData[i].length; j++) {
					series.append(delimiter);
					series.append("[ ");
					// X values are always quoted, so 3 becomes "3", while the y value stays a bare
					// number: [ "3", 106 ]. yData[i] must be at least as long as xData[i], or
					// ArrayIndexOutOfBoundsException is thrown.
					series.append(QUOTATION_MARK + xData[i][j] + QUOTATION_MARK
							+ COMMA + yData[i][j]);
					series.append(" ]");

					delimiter = COMMA;
				}
			}
			delimiter = COMMA;

			series.append("] ");
			series.append(BRACE_CLOSE);
		}
		// The tooltip goes into the SERIES slot after a comma, so this slot holds two top-level
		// keys, "series" and "tooltip". getJsonData places both directly in the outer object.
		series.append(" ]").append(COMMA);

		series.append(QUOTATION_MARK + "tooltip" + QUOTATION_MARK + " : "
				+ BRACE_OPEN);
		series.append(setAttributeBoolean("shared", true));
		series.append(BRACE_CLOSE);

		data[SERIES] = series.toString();
	}

	/**
	 * 데이터 시리즈를 설정한다.<br>
	 * Y축 값이 실수로 구성된 경우.
	 * 
	 * @param type
	 *            종류(속성) 예 ) line
	 * @param name
	 *            이름 예 ) new String[] { "Tokyo" }
	 * @param color
	 *            색상 예 ) new String[] { "rgb(253, 252, 153)" }
	 * @param xData
	 *            Grid X축 설정 값에 대한 배열 예 ) new int[][] {{ 1, 2, 3, ..., 12 }}
	 * @param yData
	 *            객체 예 ) new double[][] {{ 7.0, 6.9, 9.5, 14.5, 18.2, 21.5, 13.4,
	 *            17.0, 20.6, 13.5, 7.5, 6.4 }}
	 */
	public void setSeries(String type, String[] name, String[] color,
			int[][] xData, double[][] yData) {
		StringBuffer series = new StringBuffer();
		String delimiter = "";

		series.append(QUOTATION_MARK + "series" + QUOTATION_MARK + " : [ ");

		for (int i = 0; i < xData.length; i++) {
			series.append(delimiter).append(BRACE_OPEN);
			delimiter = "";

			if (type != null) {
				series.append(setAttributeString("type", type) + COMMA);
			}

			if (name != null) {
				series.append(setAttributeString("name", name[i]) + COMMA);
			}

			if (color != null) {
				series.append(setAttributeString("color", color[i]) + COMMA);
			}

			series.append(QUOTATION_MARK + "data" + QUOTATION_MARK + " : [ ");

			// This overload has no null check on xData[i], so a null row throws
			// NullPointerException.
			for (int j = 0; j < xData[i].length; j++) {
				series.append(delimiter);
				series.append("[ ");
				series.append(QUOTATION_MARK + xData[i][j] + QUOTATION_MARK
						+ COMMA + yData[i][j]);
				series.append(" ]");

				delimiter = COMMA;
			}
			delimiter = COMMA;

			series.append("] ");
			series.append(BRACE_CLOSE);
		}
		series.append(" ]").append(COMMA);

		series.append(QUOTATION_MARK + "tooltip" + QUOTATION_MARK + " : "
				+ BRACE_OPEN);
		series.append(setAttributeBoolean("shared", true));
		series.append(BRACE_CLOSE);

		data[SERIES] = series.toString();
	}

	/**
	 * 데이터 시리즈를 설정한다.<br>
	 * X축 값이 문자열, Y축 값이 실수로 구성된 경우.
	 * 
	 * @param type
	 *            종류(속성) 예 ) spline
	 * @param name
	 *            이름 예 ) new String[] { "Closing Price" }
	 * @param color
	 *            색상 예 ) new String[] { "#F0C7BE" }
	 * @param xData
	 *            Grid X축 설정 값에 대한 배열 예 ) new String[] { "2013-01-11", "2013-01-12",
	 *            "2013-01-13", "2013-01-15", "2013-01-16", "2013-01-17",
	 *            "2013-01-18", "2013-01-19", "2013-01-25", "2013-01-26",
	 *            "2013-01-27", "2013-01-29", "2013-01-31" })
	 * @param yData
	 *            객체 예 ) new double[][] {{ 48.47, 49.11, 50.12, 50.76, 49.91, 50.17,
	 *            50.90, 50.90, 51.46, 50.88, 51.34, 51.59, 51.01 }}
	 */
	public void setSeries(String type, String[] name, String[] color,
			String[] xData, double[][] yData) {
		StringBuffer series = new StringBuffer();
		String delimiter = "";

		series.append(QUOTATION_MARK + "series" + QUOTATION_MARK + " : [ ");

		// yData sets the number of series. Every series reads the same xData by point index, so
		// xData needs at least as many entries as the longest yData row.
		for (int i = 0; i < yData.length; i++) {
			series.append(delimiter).append(BRACE_OPEN);
			delimiter = "";

			if (type != null) {
				series.append(setAttributeString("type", type) + COMMA);
			}

			if (name != null) {
				series.append(setAttributeString("name", name[i]) + COMMA);
			}

			if (color != null) {
				series.append(setAttributeString("color", color[i]) + COMMA);
			}

			series.append(QUOTATION_MARK + "data" + QUOTATION_MARK + " : [ ");

			for (int j = 0; j < yData[i].length; j++) {
				series.append(delimiter);
				series.append("[ ");
				series.append(QUOTATION_MARK + escapeJson(String.valueOf(xData[j])) + QUOTATION_MARK
						+ COMMA + yData[i][j]);
				series.append(" ]");

				delimiter = COMMA;
			}
			delimiter = COMMA;

			series.append("] ");
			series.append(BRACE_CLOSE);
		}
		series.append(" ]").append(COMMA);

		series.append(QUOTATION_MARK + "tooltip" + QUOTATION_MARK + " : "
				+ BRACE_OPEN);
		series.append(setAttributeBoolean("shared", true));
		series.append(BRACE_CLOSE);

		data[SERIES] = series.toString();
	}

	/**
	 * 데이터 시리즈를 설정한다.<br>
	 * Y축을 왼쪽을 포함하여 두 개 이상을 설정한 경우.<br>
	 * i 번째 시리즈는 i 번째 Y축을 사용한다.<br>
	 * 여러 개의 Y축 각각이 다른 사양의 시리즈를 설정할 때 사용한다.
	 * 
	 * @param type
	 *            종류(속성) 예 ) new String[] { "column", "spline" }
	 * @param name
	 *            이름 예 ) new String[] { "Rainfall", "Temperature" }
	 * @param color
	 *            색상 예 ) new String[] { "#6799FF", null }
	 * @param xData
	 *            Grid X축 설정 값에 대한 배열 예 ) new int[][] {{ 1, 2, ..., 12 }, { 1, 2,
	 *            ..., 12 }}
	 * @param yData
	 *            객체 예 ) new double[][] {{ 49, 71, 106, 129, 144, 176, 135, 148,
	 *            216, 194, 95, 54 }, { 7.0, 6.9, 9.5, 14.5, 18.2, 21.5, 13.4,
	 *            17.0, 20.6, 13.5, 7.5, 6.4 }}
	 */
	public void setSeriesMultipleAxes(String[] type, String[] name,
			String[] color, int[][] xData, double[][] yData) {
		StringBuffer series = new StringBuffer();
		String delimiter = "";

		series.append(QUOTATION_MARK + "series" + QUOTATION_MARK + " : [ ");

		for (int i = 0; i < xData.length; i++) {
			series.append(delimiter).append(BRACE_OPEN);
			delimiter = "";

			if (type != null) {
				series.append(setAttributeString("type", type[i]) + COMMA);
			}

			if (name != null) {
				series.append(setAttributeString("name", name[i]) + COMMA);
			}

			if (color != null) {
				series.append(setAttributeString("color", color[i]) + COMMA);
			}

			// Series i points at index i of the yAxis array built by setYAxisMultipleAxes, so an
			// axis must exist at every index used here.
			series.append(setAttributeInteger("yAxis", i) + COMMA);

			series.append(QUOTATION_MARK + "data" + QUOTATION_MARK + " : [ ");

			for (int j = 0; j < xData[i].length; j++) {
				series.append(delimiter);
				series.append("[ ");
				series.append(QUOTATION_MARK + xData[i][j] + QUOTATION_MARK
						+ COMMA + yData[i][j]);
				series.append(" ]");

				delimiter = COMMA;
			}
			delimiter = COMMA;

			series.append("] ");
			series.append(BRACE_CLOSE);
		}
		series.append(" ]").append(COMMA);

		series.append(QUOTATION_MARK + "tooltip" + QUOTATION_MARK + " : "
				+ BRACE_OPEN);
		series.append(setAttributeBoolean("shared", true));
		series.append(BRACE_CLOSE);

		data[SERIES] = series.toString();
	}

	/**
	 * 데이터 시리즈를 설정한다.<br>
	 * Y축을 왼쪽을 포함하여 두 개 이상을 설정한 경우.<br>
	 * 시리즈의 각각의 값은 동일한 X축만을 공유할 수 있다.<br>
	 * 여러 개의 Y축 각각이 다른 사양의 시리즈를 설정할 때 사용한다.
	 * 
	 * @param type
	 *            종류(속성) 예 ) new String[] { "column", "spline" }
	 * @param name
	 *            이름 예 ) new String[] { "Rainfall", "Temperature" }
	 * @param color
	 *            색상 예 ) new String[] { "#6799FF", null }
	 * @param xData
	 *            Grid X축 설정 값에 대한 배열 예 ) new String[] { "Jan", "Feb", "Mar",
	 *            ..., "Dec" })
	 * @param yData
	 *            객체 예 ) new double[][] {{ 49, 71, 106, 129, 144, 176, 135, 148,
	 *            216, 194, 95, 54 }, { 7.0, 6.9, 9.5, 14.5, 18.2, 21.5, 13.4,
	 *            17.0, 20.6, 13.5, 7.5, 6.4 }}
	 */
	public void setSeriesMultipleAxes(String[] type, String[] name,
			String[] color, String[] xData, double[][] yData) {
		StringBuffer series = new StringBuffer();
		String delimiter = "";

		series.append(QUOTATION_MARK + "series" + QUOTATION_MARK + " : [ ");

		// Combines the shared xData rule of the single-axis String overload with the per-series
		// yAxis index. yData drives both the series count and the point count.
		for (int i = 0; i < yData.length; i++) {
			series.append(delimiter).append(BRACE_OPEN);
			delimiter = "";

			if (type != null) {
				series.append(setAttributeString("type", type[i]) + COMMA);
			}

			if (name != null) {
				series.append(setAttributeString("name", name[i]) + COMMA);
			}

			if (color != null) {
				series.append(setAttributeString("color", color[i]) + COMMA);
			}

			series.append(setAttributeInteger("yAxis", i) + COMMA);
			series.append(QUOTATION_MARK + "data" + QUOTATION_MARK + " : [ ");

			for (int j = 0; j < yData[i].length; j++) {
				series.append(delimiter);
				series.append("[ ");
				series.append(QUOTATION_MARK + escapeJson(String.valueOf(xData[j])) + QUOTATION_MARK
						+ COMMA + yData[i][j]);
				series.append(" ]");

				delimiter = COMMA;
			}
			delimiter = COMMA;

			series.append("] ");
			series.append(BRACE_CLOSE);
		}
		series.append(" ]").append(COMMA);

		series.append(QUOTATION_MARK + "tooltip" + QUOTATION_MARK + " : "
				+ BRACE_OPEN);
		series.append(setAttributeBoolean("shared", true));
		series.append(BRACE_CLOSE);

		data[SERIES] = series.toString();
	}

	/**
	 * 데이터 시리즈를 설정한다.<br>
	 * Y축 값이 실수로 구성된 Pie Graph (원형 그래프)인 경우.
	 * 
	 * @param name
	 *            이름 예 ) "Brands Share"
	 * @param slicedName
	 *            이름 예 ) new String[]{"Internet Explorer", "Firefox", "Chrome", "Safari",
	 *            "Opera"}
	 * @param color
	 *            색상 예 ) new String[]{HighChartsMaker.getSeriesColor()[0], HighChartsMaker.getSeriesColor()[1],
	 *            HighChartsMaker.getSeriesColor()[2], HighChartsMaker.getSeriesColor()[3], null}
	 * @param yData
	 *            객체 예 ) new double[]{ 26.8, 0.8, 8.5, 6.2, 0.7 }
	 */
	public void setSeriesPie(String name, String[] slicedName, String[] color,
			double[] yData) {
		StringBuffer series = new StringBuffer();
		String delimiter = "";

		series.append(QUOTATION_MARK + "series" + QUOTATION_MARK + " : [ ").append(BRACE_OPEN);
		series.append(setAttributeString("type", "pie") + COMMA);
		series.append(setAttributeString("name", name) + COMMA);
		series.append(QUOTATION_MARK + "data" + QUOTATION_MARK + " : [ ");

		// This builds one pie series with one object per slice. slicedName and color need at least
		// yData.length entries. color itself must not be null, though a null element gives "color"
		// : null.
		for (int i = 0; i < yData.length; i++) {
			series.append(delimiter).append(BRACE_OPEN);
			series.append(setAttributeString("name", slicedName[i]) + COMMA);
			series.append(setAttributeString("color", color[i]) + COMMA);
			series.append(setAttributeDouble("y", yData[i]));
			series.append(BRACE_CLOSE);

			delimiter = COMMA;
		}

		series.append("] ");
		series.append(BRACE_CLOSE).append(" ]").append(COMMA);
		series.append(QUOTATION_MARK + "tooltip" + QUOTATION_MARK + " : "
				+ BRACE_OPEN);
		// This format shows the series name and the slice's share rounded to a whole percent. For
		// the sample data (total 43.0), the 26.8 slice shows 62%.
		series.append(setAttributeString("pointFormat",
				"{series.name}: <b>{point.percentage:.0f}%</b>"));
		series.append(BRACE_CLOSE);

		data[SERIES] = series.toString();
	}

	/**
	 * Pie 그래프의 속성들을 설정한다.
	 * 
	 * @param allowPointSelect
	 *            조각 선택 허용 여부
	 * @param size
	 *            그래프 크기
	 */
	public void setPlotOptions(boolean allowPointSelect, int size) {
		StringBuffer plotOptions = new StringBuffer();

		// Only pie options are set. The depth of 20 works with the 3D pie enabled by
		// setChart("pie", ...).
		plotOptions.append(QUOTATION_MARK + "plotOptions" + QUOTATION_MARK + " : " + BRACE_OPEN);
		plotOptions.append(QUOTATION_MARK + "pie" + QUOTATION_MARK + " : " + BRACE_OPEN);
		plotOptions.append(setAttributeBoolean("allowPointSelect", allowPointSelect) + COMMA);
		plotOptions.append(setAttributeInteger("size", size) + COMMA);
		plotOptions.append(setAttributeString("cursor", "pointer") + COMMA);
		plotOptions.append(setAttributeInteger("depth", 20));
		plotOptions.append(BRACE_CLOSE + BRACE_CLOSE);

		data[PLOT_OPTIONS] = plotOptions.toString();
	}

	/**
	 * Credits 표시 여부를 설정한다.
	 * 
	 * @param enabled
	 *            credits 사용 여부
	 */
	public void setCredits(boolean enabled) {
		StringBuffer credits = new StringBuffer();

		credits.append(QUOTATION_MARK + "credits" + QUOTATION_MARK + " : "
				+ BRACE_OPEN);
		credits.append(setAttributeBoolean("enabled", enabled));
		credits.append(BRACE_CLOSE);

		data[CREDITS] = credits.toString();
	}

	/**
	 * 데이터가 없을 때 표시할 메시지를 설정한다.
	 * 
	 * @param msg
	 *            표시할 메시지
	 */
	public void setLang(String msg) {
		StringBuffer lang = new StringBuffer();

		lang.append(QUOTATION_MARK + "lang" + QUOTATION_MARK + " : "
				+ BRACE_OPEN);
		lang.append(setAttributeString("noData", msg));
		lang.append(BRACE_CLOSE);

		data[LANG] = lang.toString();
	}

	// /////////////////////////////////////////////////////////////////////////
	// HighCharts get 메소드
	// /////////////////////////////////////////////////////////////////////////

	/**
	 * @return 만들어진 Attributes JSON 데이터 배열 값에 해당된 값을 반환한다.
	 */
	public String getJsonData(int attributeIdx) {
		// attributeIdx must be one of the slot constants, 0 to 8. An unset slot returns null, and
		// any other index throws ArrayIndexOutOfBoundsException.
		return data[attributeIdx];
	}

	/**
	 * @return 만들어진 모든 JSON 데이터를 반환한다.
	 */
	public String getJsonData() {
		StringBuffer jasonData = new StringBuffer();
		String delimiter = "";

		jasonData.append(BRACE_OPEN);
		// Slots are written in index order, giving chart, title, legend, xAxis, yAxis, series,
		// credits, plotOptions, lang. Null or empty slots are skipped without a stray comma,
		// because the delimiter becomes ", " only after something is written.
		for (int i = 0; i < data.length; i++) {
			if (data[i] != null && !data[i].equals("")) {
				jasonData.append(delimiter).append(data[i]);
				delimiter = COMMA;
			}
		}
		jasonData.append(BRACE_CLOSE);

		return jasonData.toString();
	}

	/**
	 * highCharts 에서 시리즈 색상을 얻어온다.
	 * 
	 * @return 저장된 color String{} 예 ) ["#6799FF", "#FF5E00", "#9FC93C", "#FFBB00"]
	 */
	public static String[] getSeriesColor() {
		// This returns the shared static array itself, so a change to one of its elements is seen
		// by every caller and every later chart.
		return seriesColor;
	}

	// /////////////////////////////////////////////////////////////////////////
	// 속성(attribute)에 따라서 String 만들기
	// /////////////////////////////////////////////////////////////////////////

	private String setAttributeString(String name, String value) {
		// A null value is written unquoted, which gives JSON null (for example "load" : null)
		// rather than the string "null". Non-null values are escaped and placed between quotes.
		if (value == null) {
			return QUOTATION_MARK + name + QUOTATION_MARK + " : " + value;
		} else {
			return QUOTATION_MARK + name + QUOTATION_MARK + " : "
					+ QUOTATION_MARK + escapeJson(value) + QUOTATION_MARK;
		}
	}

	private static String escapeJson(String value) {
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private String setAttributeInteger(String name, int value) {
		return QUOTATION_MARK + name + QUOTATION_MARK + " : " + value;
	}

	private String setAttributeDouble(String name, double value) {
		// Uses Java's double-to-string form. For example, 26.8 stays 26.8 and 10000000.0 becomes
		// 1.0E7.
		return QUOTATION_MARK + name + QUOTATION_MARK + " : " + value;
	}

	private String setAttributeBoolean(String name, boolean value) {
		return QUOTATION_MARK + name + QUOTATION_MARK + " : " + value;
	}

}
