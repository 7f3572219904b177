/*
 * Reads a chart description from an XML file, validates it, and renders it with JFreeChart as a
 * JPEG or PNG image. main calls the steps in a fixed order. loadInputFile copies attributes of the
 * root, Plot, Axis, category and Dataset elements as raw strings into the chart field.
 * checkInputData checks those strings, applies defaults and fills the typed fields (showLegend,
 * height, width, plotOrientation, categoryLabelPosition). drawChart then calls getChart, which
 * picks a dataset builder and factory method from the chart type and domain axis type, styles the
 * plot, and writes the image. The nested number formats label range axes in thousands or in byte
 * units.
 */
import java.awt.Color;
import java.awt.Paint;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Collections;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.data.time.FixedMillisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleInsets;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XMLChart {

	/**
	 * Holds the parsed description. It is null until loadInputFile succeeds and is replaced on
	 * each successful load, so every later method reads the most recently loaded file.
	 */
	Chart chart;

	public XMLChart() {
		chart = null;
	}

	/**
	 * @param argv String[] argv[0] Name of Data file  argv[1] Name of output Image file,argv[2] Image type
	 */
	public static void main(String argv[]) {
		try {
			// A missing input or output argument exits 2 or 3. Exit codes are 2 to 5 here, 10 to 32
			// from checkInputData, 40 when drawing fails, and 50 for any other exception.
			if(argv.length<1) { System.out.println("input parameter error, No input file");System.exit(2); }
			if(argv.length<2) { System.out.println("input parameter error, No output file");System.exit(3); }
			// JPEG is used when no third argument is given. The check ignores case, so "png" is
			// accepted here, and drawChart compares the format ignoring case as well.
			String imagetype = "JPEG";
			if( argv.length >= 3 ) {
				imagetype = argv[2];
				if(!imagetype.equalsIgnoreCase("JPEG")&&!imagetype.equalsIgnoreCase("PNG")) {
				    System.out.println("input parameter error, invalid output format");System.exit(4);
				}
			}
			XMLChart chart = new XMLChart();
			//load xml input file
			if(!chart.loadInputFile(argv[0])) { System.out.println("Failed to load XML data");System.exit(5); } //loading input fail
			// The description is echoed before validation, so input that later fails a check is
			// still printed.
			System.out.println(chart.chart.toString()); //show the xml file just loaded
			// This must run before drawChart, because it fills the width, height, legend flag,
			// orientation and label position that getChart and drawChart read.
			int iStatus = chart.checkInputData(); //check format of input data
			if(iStatus!=0) { System.exit(iStatus); } //terminate the program if the input data has invalid format
			//draw the chart
			if(!chart.drawChart(argv[1],imagetype)) { System.out.println("Failed to draw chart");System.exit(40); }
		}
		catch(Exception e) {
			System.out.println(e.toString());System.exit(50);
		}
	}

	/**
	 * @param filename String input file name
	 * @return boolean if successful to load file
	 */
	public boolean loadInputFile(String filename) {
		//load the input xml file
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = null;
		Document document = null;
		// DTD validation is off, comments are dropped, and tag names are matched literally without
		// namespace handling, which is what the getElementsByTagName lookups below expect.
		factory.setValidating(false);
		factory.setIgnoringComments(true);
		factory.setNamespaceAware(false);
		//do not resolve external entities
		try {
			// These three features turn off external general entities, external parameter entities
			// and external DTD loading. A parser that does not support one of them throws, the
			// catch ignores it, and any feature after the failing one is then not set.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch(Exception fe) {
			//parser does not support these features
		}
		try {
			builder = factory.newDocumentBuilder();
			// try-with-resources closes the stream once parsing ends, whether or not parse throws.
			try (FileInputStream inputFile = new FileInputStream(filename))
			{ document = builder.parse(inputFile); }
			// A new description is created only after parsing succeeds, so a parse failure leaves
			// the previous chart field untouched.
			chart = new Chart();
			//from here, fill data in the chart object
			Element item = document.getDocumentElement();
			//chart root
			chart.Title = item.getAttribute("Title");
			chart.BackgroudColor = item.getAttribute("BackgroudColor");
			chart.ShowLegend = item.getAttribute("ShowLegend");
			chart.ChartType = item.getAttribute("ChartType");
			chart.Height = item.getAttribute("Height");
			chart.Width = item.getAttribute("Width");
			//plot
			item = (Element)document.getElementsByTagName("Plot").item(0);
			chart.plot.BackgroudColor = item.getAttribute("BackgroudColor");
			chart.plot.RangeGridlineColor = item.getAttribute("RangeGridlineColor");
			chart.plot.DomainGridlineColor = item.getAttribute("DomainGridlineColor");
			chart.plot.PlotOrientation = item.getAttribute("PlotOrientation");
			//axis x,y
			item = (Element)document.getElementsByTagName("Axis").item(0);
			chart.axis.RangeAxisName = item.getAttribute("RangeAxisName");
			chart.axis.RangeAxisType = item.getAttribute("RangeAxisType");
			chart.axis.DomainAxisTimeFormat = item.getAttribute("DomainAxisTimeFormat");
			chart.axis.DomainAxisName = item.getAttribute("DomainAxisName");
			chart.axis.DomainAxisType = item.getAttribute("DomainAxisType");
			chart.axis.CategoryLabelPosition = item.getAttribute("CategoryLabelPosition");
			//category names
			NodeList cate = document.getElementsByTagName("category");
			for(int i=0;i<cate.getLength();i++) {
				item = (Element)cate.item(i);
				String name = item.getAttribute("name");
				chart.data.categories.names.add(name);
			}
			//datasets
			NodeList ds = document.getElementsByTagName("Dataset");
			for(int i=0;i<ds.getLength();i++) {
				item = (Element)ds.item(i);
				Dataset dataset = new Dataset();
				dataset.name = item.getAttribute("seriesName");
				dataset.color = item.getAttribute("color");
				// The set elements are searched within this Dataset only. Values and item colors
				// are appended together, so the two lists stay equal in length and aligned by
				// index, with an absent color stored as "".
				NodeList sets = item.getElementsByTagName("set");
				for(int j=0;j<sets.getLength();j++) {
					item = (Element)sets.item(j);
					dataset.values.add(item.getAttribute("value"));
					dataset.colors.add(item.getAttribute("color"));
				}
				chart.data.dataset.add(dataset);
			}
    	} catch(Exception pce) {
    		// Any failure, whether parsing, a missing element or a bad cast, is printed and
    		// reported as false, which makes main exit with 5.
    		System.out.println(pce.toString());
        	return false;
    	}
    	return true;
	}

	/**
	 * @return int If the data in chart obj is valid
	 * ErrorMessage
	 * 0 	string  Succeed
	 * 10 	string  Chart BackgroudColor is invalid
	 * 11 	string  Chart ShowLegend is invalid
	 * 12	string  Chart ChartType is invalid
	 * 13 	string  Chart height/width is invalid
	 * 14 	string  Plot BackgroudColor is invalid
	 * 15 	string  Plot RangeGridlineColor is invalid
	 * 16 	string  Plot DomainGridlineColor is invalid
	 * 17	string  Plot PlotOrientation is invalid
	 * 18	string  Asix RangeAxisType is invalid
	 * 19	string  Asix DomainAxisType is invalid
	 * 20 	string  Asix CategoryLabelPosition is invalid
	 * 21	string  Asix CategoryLabelPosition is invalid
	 * 22 	string  Asix DomainAxisTimeFormat is invalid
	 * 23	string  Dataset Category is invalid
	 * 24 	string  Datasets No dataset
	 * 25	string  Datasets Dataset serial color is invalid
	 * 26	string  Datasets Dataset item color is invalid
	 * 27	string  Datasets Dataset serial and item color are both set
	 * 28	string  Datasets Dataset no value or length of value is not matched to category
	 * 29	string  Datasets Dataset value is invalid
	 * 30	string  Pie chart has more than one dataset
	 * 31	string  Datasets Dataset serial more than ONE and item colors are set
	 * 32	string  DomainAxisType can not be Date for Bar,Bar3D,StackedBar and Pie
	 */
	public int checkInputData() {
		boolean DomainAxisTypeAvail = true; //date domain axis allowed unless the chart type forbids it
		//chart
		if(!isColorValid(chart.BackgroudColor)) { System.out.println("Chart BackgroudColor is invalid"); return 10; }
		// An empty value or "0" hides the legend and "1" shows it; any other value, such as "yes",
		// returns 11.
		if((chart.ShowLegend.equalsIgnoreCase(""))||(chart.ShowLegend.equalsIgnoreCase("0"))) {
			chart.showLegend = false;
		}
		else if(chart.ShowLegend.equalsIgnoreCase("1")) {
			chart.showLegend = true;
		}
		else { System.out.println("Chart ShowLegend is invalid"); return 11; }
		// The empty block means the type is accepted. Matching ignores case, and getChart compares
		// with the same case-insensitive rule, so "bar" takes the Bar path there.
		if( chart.ChartType.equalsIgnoreCase("Bar") || chart.ChartType.equalsIgnoreCase("Bar3D")
			|| chart.ChartType.equalsIgnoreCase("StackedBar")
			|| chart.ChartType.equalsIgnoreCase("Pie")  || chart.ChartType.equalsIgnoreCase("Line")
			|| chart.ChartType.equalsIgnoreCase("Area") )
		{}
		else { System.out.println("Chart ChartType is invalid"); return 12; }
		// getSize returns 0 for text that does not parse, so "abc", "0" and "-5" all end in code
		// 13.
		chart.height = getSize(chart.Height);
		chart.width = getSize(chart.Width);
		if( chart.height<=0 || chart.width<=0) { System.out.println("Chart height/width is invalid"); return 13; }

		//plot
		if(!isColorValid(chart.plot.BackgroudColor)) { System.out.println("Plot BackgroudColor is invalid"); return 14; }
		if(!isColorValid(chart.plot.RangeGridlineColor)) { System.out.println("Plot RangeGridlineColor is invalid"); return 15; }
		if(!isColorValid(chart.plot.DomainGridlineColor)) { System.out.println("Plot DomainGridlineColor is invalid"); return 16; }
		// An empty orientation defaults to VERTICAL. The mapped enum is what the factories
		// receive, not the raw string.
		if((chart.plot.PlotOrientation.equalsIgnoreCase(""))||(chart.plot.PlotOrientation.equalsIgnoreCase("VERTICAL"))) {
			chart.plot.plotOrientation = PlotOrientation.VERTICAL;
		}
		else if(chart.plot.PlotOrientation.equalsIgnoreCase("HORIZONTAL")) {
			chart.plot.plotOrientation = PlotOrientation.HORIZONTAL;
		}
		else { System.out.println("Plot PlotOrientation is invalid"); return 17; }

		//axis
		if(chart.axis.RangeAxisType.equalsIgnoreCase("")) { chart.axis.RangeAxisType = "Number"; }
		// An empty range type has just been replaced by Number, so only a non-empty unknown value,
		// such as "Linear", reaches code 18.
		if( chart.axis.RangeAxisType.equalsIgnoreCase("Logarithmic")
			|| chart.axis.RangeAxisType.equalsIgnoreCase("Number")
			|| chart.axis.RangeAxisType.equalsIgnoreCase("NumberByte")
			|| chart.axis.RangeAxisType.equalsIgnoreCase("NumberKilo"))
		{}
		else { System.out.println("Asix RangeAxisType is invalid"); return 18; }
		// This default matters beyond validation. getChart takes the category path for Line and
		// Area only when this field equals "Category", and isCategoryValid reads it too, so it
		// must be set before the dataset checks.
		if(chart.axis.DomainAxisType.equalsIgnoreCase("")) { chart.axis.DomainAxisType = "Category"; }
		if( chart.axis.DomainAxisType.equalsIgnoreCase("Category")
			|| chart.axis.DomainAxisType.equalsIgnoreCase("Date") )
		{}
		else { System.out.println("Asix DomainAxisType is invalid"); return 19; }
		// An empty value maps to STANDARD. The stored constant is later compared by identity, both
		// in the Date check below and in getChart.
		if((chart.axis.CategoryLabelPosition.equalsIgnoreCase(""))
			|| (chart.axis.CategoryLabelPosition.equalsIgnoreCase("STANDARD")) )
		{
			chart.axis.categoryLabelPosition = CategoryLabelPositions.STANDARD;
		}
		else if (chart.axis.CategoryLabelPosition.equalsIgnoreCase("DOWN_45"))
		{	chart.axis.categoryLabelPosition = CategoryLabelPositions.DOWN_45; }
		else if (chart.axis.CategoryLabelPosition.equalsIgnoreCase("DOWN_90"))
		{	chart.axis.categoryLabelPosition = CategoryLabelPositions.DOWN_90; }
		else if (chart.axis.CategoryLabelPosition.equalsIgnoreCase("UP_45"))
		{	chart.axis.categoryLabelPosition = CategoryLabelPositions.UP_45; }
		else if (chart.axis.CategoryLabelPosition.equalsIgnoreCase("UP_90"))
		{	chart.axis.categoryLabelPosition = CategoryLabelPositions.UP_90; }
		else { System.out.println("Asix CategoryLabelPosition is invalid"); return 20; }
		// getChart's DateAxis reacts only to UP_90, by switching to vertical tick labels, so a
		// Date axis accepts STANDARD or UP_90 and rejects the 45-degree and DOWN_90 positions with
		// 21.
		if( chart.axis.DomainAxisType.equalsIgnoreCase("Date") ) {
			if( chart.axis.categoryLabelPosition!=CategoryLabelPositions.STANDARD
				&& chart.axis.categoryLabelPosition!=CategoryLabelPositions.UP_90 )
			{ System.out.println("Asix CategoryLabelPosition is invalid"); return 21; }
		}
		// The time format pattern is checked only when the domain is Date; for a Category axis it
		// is never read.
		if( chart.axis.DomainAxisType.equalsIgnoreCase("Date") ) {
			if(! isTimeFormatValid(chart.axis.DomainAxisTimeFormat))
			{ System.out.println("Asix DomainAxisTimeFormat is invalid"); return 22; }
		}

		//dataset
		if(!isCategoryValid()) { System.out.println("Dataset Category is invalid"); return 23; }
		if(chart.data.dataset.size()==0) { System.out.println("Datasets No dataset"); return 24; }
		// Each series is checked against the category count. The first failing series stops the
		// loop and returns its own code, from 25 to 29.
		for(int i=0;i<chart.data.dataset.size();i++) {
			int iStatus = isDatasetValid(chart.data.dataset.get(i),chart.data.categories.names.size());
			if(iStatus!=0) { return iStatus; }
		}
		// An empty dataset list has already returned 24, so only two or more series reach code 30
		// for Pie.
		if( chart.ChartType.equalsIgnoreCase("Pie") && chart.data.dataset.size()!=1) { System.out.println("Pie chart has more than one dataset"); return 30; }
		//dataset serial more than 1 , then item color should not be set
		if( chart.data.dataset.size()>1 ) {
			for(int i=0;i<chart.data.dataset.size();i++) {
				Dataset dataset = chart.data.dataset.get(i);
				for(int j=0;j<dataset.colors.size();j++) {
					if(!dataset.colors.get(j).equalsIgnoreCase("")) { System.out.println("Datasets Dataset serial more than ONE and item colors are set"); return 31; }
				}
			}
		}
		//Date type dataset is available for line and area charts only
		if( chart.ChartType.equalsIgnoreCase("Bar") || chart.ChartType.equalsIgnoreCase("Bar3D")
		|| chart.ChartType.equalsIgnoreCase("StackedBar")  || chart.ChartType.equalsIgnoreCase("Pie") )
		{ DomainAxisTypeAvail = false; }
		// This is checked last, so a Bar chart with a Date axis whose categories are not numeric
		// reports 23 first, not 32.
		if(!DomainAxisTypeAvail) {
			if( chart.axis.DomainAxisType.equalsIgnoreCase("Date") ) { System.out.println("DomainAxisType can not be Date for Bar,Bar3D,StackedBar and Pie"); return 32; }
		}
		return 0;
	}

	/**
	 * @param colorstr String a color string
	 * @return boolean true-if colorstr is a correctly formed color string
	 */
	public boolean isColorValid(String colorstr) {
		// An empty string means "not set" and is accepted; callers check for "" before calling
		// getColor. For example, "FF8800" parses as 16746496 and passes, while "FF88" fails the
		// length test.
		if( colorstr.length()==0 ) { return true; }
		if( colorstr.length()!=6 ) { return false; }
		try {
			Integer.parseInt(colorstr,16);
		}
		catch(Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * @param sizestr String height or width size from string
	 * @return int a size
	 */
	public int getSize(String sizestr) {
		int size=0;
		try {
			// For example, "640" gives 640, while "640px", "" and null all throw and give 0, which
			// checkInputData then rejects.
			size = Integer.parseInt(sizestr);
		}
		catch(Exception e) {
			return 0;
		}
		return size;
	}

	/**
	 * @param timeformat String time format string
	 * @return boolean true-valid,false-invalid
	 */
	public boolean isTimeFormatValid(String timeformat) {
		try {
			// Only the construction is tested. SimpleDateFormat throws IllegalArgumentException
			// for a malformed pattern and NullPointerException for null, and both land in the
			// catch.
			new SimpleDateFormat(timeformat);
    	} catch(Exception pce) {
        	return false;
    	}
    	return true;
	}

	/**
	 * @return boolean true-valid,false-invalid
	 */
	public boolean isCategoryValid() {
		// At least one category is required. For a Date axis, every name must also parse as a
		// long, because getXYDataset reads it as seconds and multiplies it by 1000; for example,
		// "60" becomes 60000 milliseconds.
		if(chart.data.categories.names.size()==0) { return false; }
		if( chart.axis.DomainAxisType.equalsIgnoreCase("Date") ) {
			for(int i=0;i<chart.data.categories.names.size();i++) {
				String date = chart.data.categories.names.get(i);
				try
				{ Long.parseLong(date); }
				catch(Exception e)
				{ return false; }
			}
		}
		return true;
	}

	/**
	 * @param dataset single dataset
	 * @param categorycount Integer count of categories
	 * @return Integer 0-valid,others-errorcode
	 */
	public int isDatasetValid(Dataset dataset,int categorycount) {
		// The checks run in a fixed order: series color, then each item color, then the "both set"
		// rule, then the value count, then numeric parsing. For example, series color "FF0000"
		// with one item color "00FF00" returns 27, even if the values are also wrong.
		if(!isColorValid(dataset.color)) { System.out.println("Datasets Dataset serial color is invalid"); return 25; }
		for(int i=0;i<dataset.colors.size();i++) {
			String color = dataset.colors.get(i);
			if(!isColorValid(color)) { System.out.println("Datasets Dataset item color is invalid"); return 26; }
			if(!dataset.color.equalsIgnoreCase("")) {
				if(!color.equalsIgnoreCase("")) {
					System.out.println("Datasets Dataset serial and item color are both set");
					return 27;
				}
			}
		}
		// The count must equal the category count exactly. Three categories with two values return
		// 28, and so do zero categories with zero values.
		if(dataset.values.size()==0 || dataset.values.size()!=categorycount) {
			System.out.println("Datasets Dataset no value or length of value is not matched to category");
			return 28;
		}
		for(int i=0;i<dataset.values.size();i++) {
			String value = dataset.values.get(i);
			try {
				// The builders parse values the same way, so once this method returns 0 for every
				// series, their parse steps do not fail. Double.parseDouble also accepts forms
				// such as "1e3".
				Double.parseDouble(value);
			}
			catch(Exception e) {
				System.out.println("Datasets Dataset value is invalid");
				return 29;
			}
		}
		return 0;
	}

	/**
	 * @param filename String file name
	 * @param imagetype String image file type
	 * @return boolean if successful
	 */
	public boolean drawChart(String filename,String imagetype) {
		// Width and height were set by checkInputData. FileOutputStream creates or truncates the
		// file before writing, so a failure during writing can leave an empty or partial file
		// behind; any exception here returns false, and main exits with 40.
		JFreeChart jfreeChart = getChart();
		if(jfreeChart==null) { return false; }
		try (FileOutputStream fos = new FileOutputStream(filename)) {
    		if( imagetype.equalsIgnoreCase("PNG") )
    		{ ChartUtilities.writeChartAsPNG(fos,jfreeChart,chart.width,chart.height); }
    		else
    		{ ChartUtilities.writeChartAsJPEG(fos,jfreeChart,chart.width,chart.height); }
    	} catch(Exception e) {
    		System.out.println(e.getMessage());
    		return false;
    	}
		return true;
	}

	/**
	 * for draw chart
	 * @return JFreeChart object
	 */
	public JFreeChart getChart() {
		// This local chart shadows the field, so within this method this.chart is the parsed
		// description and chart is the JFreeChart under construction. The last three factory
		// arguments are legend, tooltips and URLs.
		JFreeChart chart = null;
		if( this.chart.ChartType.equalsIgnoreCase("Bar") ) {
			final CategoryDataset dataset = getCategoryDataset();
			chart = ChartFactory.createBarChart(this.chart.Title,this.chart.axis.DomainAxisName,this.chart.axis.RangeAxisName,
					dataset,this.chart.plot.plotOrientation,this.chart.showLegend,false,false);
		}
		else if( this.chart.ChartType.equalsIgnoreCase("Bar3D") ) {
			final CategoryDataset dataset = getCategoryDataset();
			chart = ChartFactory.createBarChart3D(this.chart.Title,this.chart.axis.DomainAxisName,this.chart.axis.RangeAxisName,
					dataset,this.chart.plot.plotOrientation,this.chart.showLegend,false,false);
		}
		else if( this.chart.ChartType.equalsIgnoreCase("StackedBar") ) {
			final CategoryDataset dataset = getCategoryDataset();
			chart = ChartFactory.createStackedBarChart(this.chart.Title,this.chart.axis.DomainAxisName,this.chart.axis.RangeAxisName,
					dataset,this.chart.plot.plotOrientation,this.chart.showLegend,false,false);
		}
		else if( this.chart.ChartType.equalsIgnoreCase("Pie") ) {
			final PieDataset dataset = getPieDataset();
			chart = ChartFactory.createPieChart(this.chart.Title,dataset,this.chart.showLegend,false,false);
		}
		else if( this.chart.ChartType.equalsIgnoreCase("Line") ) {
			// A Date domain builds a time-series XY chart, and any other domain type, which after
			// validation means Category, builds a category chart.
			if( this.chart.axis.DomainAxisType.equalsIgnoreCase("Date") ) {
				final XYDataset dataset = getXYDataset();
				chart = ChartFactory.createXYLineChart(this.chart.Title,this.chart.axis.DomainAxisName,this.chart.axis.RangeAxisName,
						dataset,this.chart.plot.plotOrientation,this.chart.showLegend,false,false);
			}
			else {
				final CategoryDataset dataset = getCategoryDataset();
				chart = ChartFactory.createLineChart(this.chart.Title,this.chart.axis.DomainAxisName,this.chart.axis.RangeAxisName,
						dataset,this.chart.plot.plotOrientation,this.chart.showLegend,false,false);
			}
		}
		else if( this.chart.ChartType.equalsIgnoreCase("Area") ) {
			if( this.chart.axis.DomainAxisType.equalsIgnoreCase("Date") ) {
				final XYDataset dataset = getXYDataset();
				chart = ChartFactory.createXYAreaChart(this.chart.Title,this.chart.axis.DomainAxisName,this.chart.axis.RangeAxisName,
						dataset,this.chart.plot.plotOrientation,this.chart.showLegend,false,false);
			}
			else {
				final CategoryDataset dataset = getCategoryDataset();
				chart = ChartFactory.createAreaChart(this.chart.Title,this.chart.axis.DomainAxisName,this.chart.axis.RangeAxisName,
						dataset,this.chart.plot.plotOrientation,this.chart.showLegend,false,false);
			}
		}

		// Empty colors leave the JFreeChart defaults in place; the same rule applies to every plot
		// color below.
		if(!this.chart.BackgroudColor.equalsIgnoreCase(""))
		{ chart.setBackgroundPaint(getColor(this.chart.BackgroudColor)); }

		//setup plot
		if( this.chart.ChartType.equalsIgnoreCase("Bar") || this.chart.ChartType.equalsIgnoreCase("Bar3D")
			|| this.chart.ChartType.equalsIgnoreCase("StackedBar")
			|| (this.chart.ChartType.equalsIgnoreCase("Line")&&this.chart.axis.DomainAxisType.equalsIgnoreCase("Category"))
			|| (this.chart.ChartType.equalsIgnoreCase("Area")&&this.chart.axis.DomainAxisType.equalsIgnoreCase("Category")) )
		{
			CategoryPlot plot = chart.getCategoryPlot();
			if(!this.chart.plot.BackgroudColor.equalsIgnoreCase(""))
			{ plot.setBackgroundPaint(getColor(this.chart.plot.BackgroudColor)); }
			if(!this.chart.plot.RangeGridlineColor.equalsIgnoreCase(""))
			{ plot.setRangeGridlinePaint(getColor(this.chart.plot.RangeGridlineColor)); }

			// Zero offsets draw the axes flush against the data area.
			plot.setAxisOffset(new RectangleInsets(0,0,0,0));
			// Logarithmic replaces the factory's range axis with a new one labelled with
			// RangeAxisName. NumberByte and NumberKilo keep the factory's NumberAxis and only swap
			// its tick label format, and Number leaves the axis unchanged.
			if( this.chart.axis.RangeAxisType.equalsIgnoreCase("Logarithmic") ) {
				final LogarithmicAxis rangeAxis = new LogarithmicAxis(this.chart.axis.RangeAxisName);
				rangeAxis.autoAdjustRange();
				rangeAxis.setAllowNegativesFlag(true);
				plot.setRangeAxis(rangeAxis);
			}
			else if( this.chart.axis.RangeAxisType.equalsIgnoreCase("NumberByte") ) {
				final NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
				rangeAxis.setNumberFormatOverride(new BNumberFormat());
				rangeAxis.setAxisLineVisible(false);
			}
			else if( this.chart.axis.RangeAxisType.equalsIgnoreCase("NumberKilo") ) {
				final NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
				rangeAxis.setNumberFormatOverride(new KNumberFormat());
				rangeAxis.setAxisLineVisible(false);
			}
			CategoryAxis axis = plot.getDomainAxis();
			axis.setCategoryLabelPositions(this.chart.axis.categoryLabelPosition);
			// This covers the category Line and Area charts. Series index i matches the row order
			// in getCategoryDataset, which adds series in list order.
			if( !this.chart.ChartType.equalsIgnoreCase("Bar") && !this.chart.ChartType.equalsIgnoreCase("Bar3D")
				&& !this.chart.ChartType.equalsIgnoreCase("StackedBar") ) {
				CategoryItemRenderer renderer = plot.getRenderer();
				for(int i=0;i<this.chart.data.dataset.size();i++) {//only serial color is available for plot
					Paint color = getColor(this.chart.data.dataset.get(i).color);
	                renderer.setSeriesPaint(i,color);
				}
				plot.setRenderer(renderer);
			}
			else if(this.chart.data.dataset.get(0).color.equalsIgnoreCase("")
				&& Collections.frequency(this.chart.data.dataset.get(0).colors,"")<this.chart.data.dataset.get(0).colors.size()){//for multi-color bar, when item colors are set
				Dataset d = this.chart.data.dataset.get(0);//for multi-color chart
				// One paint per category column. An empty entry yields null from getColor.
				Paint colors[] = new Paint[d.colors.size()];
				for(int j=0;j<d.colors.size();j++)
				{ colors[j] = getColor(d.colors.get(j)); }
		        // The factory's renderer is replaced by one that colors by column.
		        // StandardBarPainter draws solid bars instead of gradient fills.
		        CustomBarRenderer renderer = new CustomBarRenderer(colors);
		        renderer.setBarPainter(new StandardBarPainter());
		        renderer.setShadowVisible(false);
		        plot.setRenderer(renderer);
			}
			else {
				// The cast holds because all three bar factories install a BarRenderer or a
				// subclass of it.
				BarRenderer renderer = ((BarRenderer)plot.getRenderer());
				renderer.setBarPainter(new StandardBarPainter());
				for(int i=0;i<this.chart.data.dataset.size();i++) {//only serial color is available for plot
					Paint color = getColor(this.chart.data.dataset.get(i).color);
	                renderer.setSeriesPaint(i,color);
				}
				if( !this.chart.ChartType.equalsIgnoreCase("Bar3D") )
				{ renderer.setShadowVisible(false); }//Bar3D keeps the default shadow
				plot.setRenderer(renderer);
			}
		}
		else if( this.chart.ChartType.equalsIgnoreCase("Pie") ) {
			PiePlot plot = (PiePlot) chart.getPlot();
			// The "{0}" pattern makes each section label show only the section key, which is the
			// category name.
			plot.setLabelGenerator(new StandardPieSectionLabelGenerator("{0}",NumberFormat.getNumberInstance(),new DecimalFormat("0.00%")));
			plot.setLegendLabelGenerator(new StandardPieSectionLabelGenerator("{0}"));
			plot.setForegroundAlpha(1.0f);
			plot.setCircular(true);
			if(!this.chart.plot.BackgroudColor.equalsIgnoreCase(""))
			{ plot.setBackgroundPaint(getColor(this.chart.plot.BackgroudColor)); }
			// Item color i belongs to category name i. Both lists have the same length, because
			// validation required the value count to match the category count and colors are
			// appended together with values.
			Dataset dataset = this.chart.data.dataset.get(0);
			for(int i=0;i<dataset.colors.size();i++) {
				String color = dataset.colors.get(i);
				//sections are keyed by category name
				if(!color.equalsIgnoreCase(""))
				{ plot.setSectionPaint(this.chart.data.categories.names.get(i), getColor(color) ); }
			}
		}
		else {//XY Plot
			// Only Line or Area with a Date axis reach this branch, and their factories build an
			// XYPlot.
			XYPlot xyplot = (XYPlot) chart.getPlot();
			if(!this.chart.plot.BackgroudColor.equalsIgnoreCase(""))
			{ xyplot.setBackgroundPaint(getColor(this.chart.plot.BackgroudColor)); }
			if(!this.chart.plot.RangeGridlineColor.equalsIgnoreCase(""))
			{ xyplot.setRangeGridlinePaint(getColor(this.chart.plot.RangeGridlineColor)); }
			if(!this.chart.plot.DomainGridlineColor.equalsIgnoreCase(""))
			{ xyplot.setDomainGridlinePaint(getColor(this.chart.plot.DomainGridlineColor)); }
			xyplot.setAxisOffset(new RectangleInsets(0,0,0,0));

			if( this.chart.axis.RangeAxisType.equalsIgnoreCase("Logarithmic") ) {
				LogarithmicAxis rangeAxis = new LogarithmicAxis(this.chart.axis.RangeAxisName);
				rangeAxis.autoAdjustRange();
				rangeAxis.setAllowNegativesFlag(true);
				xyplot.setRangeAxis(rangeAxis);
			}
			else if( this.chart.axis.RangeAxisType.equalsIgnoreCase("NumberByte") ) {
				NumberAxis rangeAxis = (NumberAxis) xyplot.getRangeAxis();
				rangeAxis.setNumberFormatOverride(new BNumberFormat());
				rangeAxis.setAxisLineVisible(false);
			}
			else if( this.chart.axis.RangeAxisType.equalsIgnoreCase("NumberKilo") ) {
				NumberAxis rangeAxis = (NumberAxis) xyplot.getRangeAxis();
				rangeAxis.setNumberFormatOverride(new KNumberFormat());
				rangeAxis.setAxisLineVisible(false);
			}

			// A new DateAxis replaces the factory's numeric domain axis. Zero margins put the
			// first and last time points on the plot edges, and UP_90 is the only label position
			// that changes it, to vertical tick labels.
			DateAxis axis = new DateAxis(this.chart.axis.DomainAxisName);
			axis.setLowerMargin(0.0);
			axis.setUpperMargin(0.0);
			if(this.chart.axis.categoryLabelPosition==CategoryLabelPositions.UP_90)
			{ axis.setVerticalTickLabels(true); }
			// The pattern was checked by isTimeFormatValid, because a Date domain always goes
			// through that check.
			axis.setDateFormatOverride(new SimpleDateFormat(this.chart.axis.DomainAxisTimeFormat));
			xyplot.setDomainAxis(axis);
			// Half alpha lets overlapping series, such as stacked areas, show through one another.
			xyplot.setForegroundAlpha(0.5f);
			XYItemRenderer renderer = xyplot.getRenderer();
			for(int i=0;i<this.chart.data.dataset.size();i++) {//only serial color is available for plot
				Paint color = getColor(this.chart.data.dataset.get(i).color);
                renderer.setSeriesPaint(i,color);
			}
			xyplot.setRenderer(renderer);
		}
		return chart;
	}

	/**
	 * @return CategoryDataset object
	 */
	public CategoryDataset getCategoryDataset() {
		// Rows are series names and columns are category names, paired by index j. For series "A"
		// with values ["1","2"] and categories ["x","y"], the cells are (A,x)=1 and (A,y)=2. A
		// repeated series or category name writes into the same cell, so the later value wins.
		DefaultCategoryDataset ds = new DefaultCategoryDataset();
		for(int i=0;i<this.chart.data.dataset.size();i++) {
			Dataset serial = this.chart.data.dataset.get(i);
			for(int j=0;j<serial.values.size();j++) {
				try {
				double dvalue = Double.parseDouble(serial.values.get(j));
				ds.addValue(dvalue,serial.name,this.chart.data.categories.names.get(j));
				}
				catch(Exception e) {return null;}
			}
		}
		return ds;
	}

	/**
	 * @return XYDataset object
	 */
	public XYDataset getXYDataset() {
		// Each series becomes a TimeSeries keyed by its name, with the category seconds converted
		// to milliseconds. Two equal category numbers make TimeSeries.add throw for the duplicate
		// period, and that also returns null.
		TimeSeriesCollection ds = new TimeSeriesCollection();
		for(int i=0;i<this.chart.data.dataset.size();i++) {
			Dataset serial = this.chart.data.dataset.get(i);
			TimeSeries series = new TimeSeries(serial.name);
			for(int j=0;j<serial.values.size();j++) {
				try {
				// Values parse as double, as in the other builders. Any parse failure returns null
				// for the whole dataset rather than a partial one.
				double dvalue = Double.parseDouble(serial.values.get(j));
				series.add(new FixedMillisecond(Long.parseLong(this.chart.data.categories.names.get(j))*1000l),dvalue);
				}
				catch(Exception e) {return null;}
			}
			ds.addSeries(series);
		}
		return ds;
	}

	/**
	 * @return PieDataset object
	 */
	public PieDataset getPieDataset() {
		// Section keys are the category names, so a repeated name replaces the earlier section's
		// value. Only the first series is read, since validation allows exactly one for Pie.
		DefaultPieDataset ds = new DefaultPieDataset();
		Dataset serial = this.chart.data.dataset.get(0);//only one dataset for pie
		for(int j=0;j<serial.values.size();j++) {
			try {
			double dvalue = Double.parseDouble(serial.values.get(j));
			ds.setValue(this.chart.data.categories.names.get(j),new Double(dvalue));
			}
			catch(Exception e) {return null;}
		}
		return ds;
	}

	/**
	 * @param colorstr String hex color string
	 * @return Color object
	 */
	public Color getColor(String colorstr) {
		Color color = null;
		try {
			// The six hex digits are split into pairs, so "FF8800" gives red 255, green 136 and
			// blue 0. Shorter strings, including "", make substring throw, and the catch returns
			// null.
			int red = Integer.parseInt(colorstr.substring(0,2),16);
			int green = Integer.parseInt(colorstr.substring(2,4),16);
			int blue = Integer.parseInt(colorstr.substring(4,6),16);
			color = new Color(red,green,blue);
		}
		catch(Exception e) {return null;}
		return color;
	}

	/**
	 * Custom render for multiple color bar
	 */
	static class CustomBarRenderer extends BarRenderer {

		private static final long serialVersionUID = -4058460733720087328L;

		/**
		 * One paint per category column, shared by every row.
		 */
		private Paint[] colors;
        /**
         * Creates a new renderer.
         * @param colors paints used per column
         */
        public CustomBarRenderer(final Paint[] colors) {
            this.colors = colors;
        }
        public Paint getItemPaint(final int row, final int column) {
            // The row is ignored, so every series uses the color of its column. The modulo wraps
            // when there are more columns than colors: with 5 columns and 3 colors, column 4 uses
            // colors[1].
            return this.colors[column % this.colors.length];
        }
    }

	static class KNumberFormat extends NumberFormat {

		private static final long serialVersionUID = 9049644122311532668L;

		@Override
		public StringBuffer format(double number, StringBuffer result,FieldPosition fieldPosition) {
			// Values below 1000, including all negatives, are appended raw, so 250.0 prints as
			// "250.0". Larger values are divided by 1000, so 1500 gives "1.5 k" and 2500000 gives
			// "2,500.0 k". Separators follow the default locale.
			if( number < 1000 ) {
				result.append(number);
			}
			else {
				result.append(new DecimalFormat("#,##0.0").format(number/1000)).append(" k");
			}
			return result;
		}
		@Override
		public StringBuffer format(long number, StringBuffer result,FieldPosition fieldPosition) {
			if( number < 1000l ) {
				result.append(number);
			}
			else {
				result.append(new DecimalFormat("#,##0.0").format(number/1000.0)).append(" k");
			}
			return result;
		}
		@Override
		public Number parse(String str, ParsePosition parsePosition) {
			// The axis only formats tick labels, so parsing is left unsupported.
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * change byte value to B,KB,MB,GB
	 */
	static class BNumberFormat extends NumberFormat {

		private static final long serialVersionUID = -7540781259132041496L;

		@Override
		public StringBuffer format(double number, StringBuffer result,FieldPosition fieldPosition) {
			// Thresholds are powers of 1024. For example, 500 gives "500 B", 1536 gives "1.5 KB",
			// 3145728 gives "3.0 MB", and 3221225472 gives "3.0 GB". Negative values fall into the
			// B case.
			if( number < 1024 ) {
				result.append(new DecimalFormat("#,##0").format(number)).append(" B");
			}
			else if( number < 1024*1024 ) {
				result.append(new DecimalFormat("#,##0.0").format(number/1024)).append(" KB");
			}
			else if( number < 1024*1024*1024 ) {
				result.append(new DecimalFormat("#,##0.0").format(number/(1024*1024))).append(" MB");
			}
			else {
				result.append(new DecimalFormat("#,##0.0").format(number/(1024*1024*1024))).append(" GB");
			}
			return result;
		}
		@Override
		public StringBuffer format(long number, StringBuffer result,FieldPosition fieldPosition) {
			// This mirrors the double version but divides by double constants, so the fraction is
			// kept. For example, 1536 gives 1.5 here rather than the integer quotient 1.
			if( number < 1024 ) {
				result.append(new DecimalFormat("#,##0").format(number)).append(" B");
			}
			else if( number < 1024*1024 ) {
				result.append(new DecimalFormat("#,##0.0").format(number/1024.0)).append(" KB");
			}
			else if( number < 1024*1024*1024 ) {
				result.append(new DecimalFormat("#,##0.0").format(number/(1024.0*1024.0))).append(" MB");
			}
			else {
				result.append(new DecimalFormat("#,##0.0").format(number/(1024.0*1024.0*1024.0))).append(" GB");
			}
			return result;
		}
		@Override
		public Number parse(String str, ParsePosition parsePosition) {
			throw new UnsupportedOperationException();
		}

	}
}
