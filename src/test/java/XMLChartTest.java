/*
 * Tests a program that reads a chart description in XML, validates it and draws it to an image
 * file. Each test starts from the valid Bar input BAR, rewrites parts of it by string replacement,
 * and writes the result to a temporary file. The file is then loaded through loadInputFile,
 * checked with checkInputData, and drawn with drawChart or getChart. The rendered image or the
 * JFreeChart objects are inspected, and main is run in a child JVM where exit codes and printed
 * output matter. Check codes 10 to 32, load failure 5 and draw failure 40 are pinned here.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.BarRenderer3D;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * One test a job of the program, then its rules. Each test edits one valid Bar chart input.
 */
public class XMLChartTest {

	/**
	 * One dataset with an empty series colour and a colour on each item, one item per category.
	 */
	static final String ITEMS = "<Dataset seriesName=\"A\" color=\"\"><set value=\"1200\" color=\"FF0000\"/>"
		+ "<set value=\"3400\" color=\"00FF00\"/><set value=\"2100\" color=\"0000FF\"/></Dataset>";
	/**
	 * Two coloured series with no item colours; the value 2100.5 shows that fractional values are
	 * kept.
	 */
	static final String SERIES = "<Dataset seriesName=\"A\" color=\"FF0000\"><set value=\"1200\"/><set value=\"3400\"/><set value=\"2100.5\"/></Dataset>"
		+ "<Dataset seriesName=\"B\" color=\"0000FF\"><set value=\"2000\"/><set value=\"1000\"/><set value=\"3000\"/></Dataset>";
	/**
	 * A Bar input that passes checkInputData with code 0; tests swap exact quoted substrings of
	 * it, so each value is written to be unique where a test replaces it.
	 */
	static final String BAR = "<Chart Title=\"Sales\" BackgroudColor=\"FFFFFF\" ShowLegend=\"1\" ChartType=\"Bar\" Height=\"300\" Width=\"400\">"
		+ "<Plot BackgroudColor=\"EEEEEE\" RangeGridlineColor=\"000000\" DomainGridlineColor=\"000000\" PlotOrientation=\"VERTICAL\"/>"
		+ "<Axis RangeAxisName=\"Units\" RangeAxisType=\"NumberKilo\" DomainAxisName=\"Time\" DomainAxisType=\"Category\""
		+ " DomainAxisTimeFormat=\"HH:mm\" CategoryLabelPosition=\"STANDARD\"/>"
		+ "<Categories><category name=\"60\"/><category name=\"120\"/><category name=\"180\"/></Categories>"
		+ "<Datasets>" + ITEMS + "</Datasets></Chart>";

	/**
	 * Gives each test a fresh directory that is deleted afterwards, so input and output files
	 * never collide across tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** What the last child JVM printed. */
	String output;

	@BeforeClass
	public static void locale() {
		// Fixes in-process number formatting so expectations such as "1,023 B" and "1.0 k" use a
		// comma for grouping and a dot for decimals.
		Locale.setDefault(Locale.US);
	}

	/** BAR with each pair of edits applied, written to a file. */
	File input(String... edits) throws Exception {
		// Edits are applied in order, so a later pair sees the text left by earlier ones;
		// String.replace changes every occurrence, not just the first.
		String xml = BAR;
		// Edits come as find/replace pairs; an odd count reads past the array and throws.
		for (int i = 0; i < edits.length; i += 2) {
			xml = xml.replace(edits[i], edits[i + 1]);
		}
		File file = folder.newFile();
		Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	XMLChart load(String... edits) throws Exception {
		XMLChart chart = new XMLChart();
		// Fails the test at once if the edited XML cannot be loaded, so callers can assume a
		// parsed chart.
		assertTrue(chart.loadInputFile(input(edits).getPath()));
		return chart;
	}

	int check(String... edits) throws Exception {
		return load(edits).checkInputData();
	}

	/** Checks and draws, as main does; returns the image. */
	BufferedImage draw(XMLChart chart, String type) throws Exception {
		// The check also fills defaults into the parsed chart (see the blanked fields tested
		// below), so drawing only happens after it returns 0.
		assertEquals(0, chart.checkInputData());
		File out = folder.newFile();
		assertTrue(chart.drawChart(out.getPath(), type));
		return ImageIO.read(out);
	}

	/** Runs main in a child JVM in dir; returns the exit code and keeps the output. */
	int run(File dir, String... args) throws Exception {
		// Uses the same Java installation and classpath as the test run; headless mode lets AWT
		// draw without a display.
		List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
			"-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"), "XMLChart"));
		command.addAll(Arrays.asList(args));
		// Running in dir makes relative output paths resolve there, and merging stderr captures
		// stack traces together with normal output.
		Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		// All output is read before waitFor, so the child cannot block on a full pipe while the
		// test waits for it to exit.
		output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return process.waitFor();
	}

	/** Asserts that the image has over 500 pixels of exactly each of these colours. */
	static void assertColours(BufferedImage image, int... colours) {
		for (int rgb : colours) {
			int n = 0;
			for (int x = 0; x < image.getWidth(); x++) {
				for (int y = 0; y < image.getHeight(); y++) {
					// Masks off the alpha byte so only the RGB value is compared with the expected
					// colour.
					if ((image.getRGB(x, y) & 0xFFFFFF) == rgb) { n++; }
				}
			}
			assertTrue(String.format("%06X: %d pixels", rgb, n), n > 500);
		}
	}

	@Test
	public void commandLineErrors() throws Exception {
		File dir = folder.getRoot();
		// No arguments gives 2, one argument gives 3, and an unsupported format name such as GIF
		// gives 4.
		assertEquals(2, run(dir));
		assertTrue(output.contains("input parameter error, No input file"));
		assertEquals(3, run(dir, "in.xml"));
		assertTrue(output.contains("input parameter error, No output file"));
		assertEquals(4, run(dir, "in.xml", "out.gif", "GIF"));
		assertTrue(output.contains("input parameter error, invalid output format"));
	}

	@Test
	public void mainEchoesTheInputAndEmmaWritesCoverage() throws Exception {
		File dir = folder.newFolder();
		// Exit code 0 means the input loaded, passed the check and was drawn; main also echoes
		// every parsed field in the indented layout asserted below.
		assertEquals(0, run(dir, input().getPath(), "out.png", "png"));
		assertTrue(output, output.contains("Chart:\n  Title:Sales\n"));
		assertTrue(output.contains("Plot:\n  BackgroudColor:EEEEEE\n"));
		assertTrue(output.contains("Axis:\n  RangeAxisName:Units\n  RangeAxisType:NumberKilo\n"));
		assertTrue(output.contains("DataSets:\n  Categories:\n  [60, 120, 180]\n"));
		assertTrue(output.contains("  name:A  color:\n  [1200, 3400, 2100]\n  [FF0000, 00FF00, 0000FF]\n"));
		assertTrue(new File(dir, "out.png").exists());
		assertTrue(new File(dir, "coverage.ec").length() > 0);

		// Renaming the Plot element leaves no plot data, which makes loading throw; main prints
		// the exception and exits 5. Only two arguments are given, so the format may be omitted.
		assertEquals(5, run(dir, input("<Plot ", "<Plots ").getPath(), "out.png"));
		assertTrue(output.contains("java.lang.NullPointerException"));
		assertTrue(output.contains("Failed to load XML data"));
	}

	@Test
	public void mainExitsWithTheCheckCode() throws Exception {
		// A Pie input with two datasets loads but fails the check, and main exits with the check
		// code itself, here 30.
		assertEquals(30, run(folder.getRoot(), input("\"Bar\"", "\"Pie\"", ITEMS, SERIES).getPath(), "out.png"));
		assertTrue(output.contains("Pie chart has more than one dataset"));
	}

	@Test
	public void checkInputDataReturnsTheFirstFailingCode() throws Exception {
		String category = "\"Category\"";
		// Each edit breaks exactly one field of the valid input, so the returned code identifies
		// which rule fired, from 10 for the chart background up to 32.
		assertEquals(10, check("\"FFFFFF\"", "\"FFFFFG\""));
		assertEquals(11, check("ShowLegend=\"1\"", "ShowLegend=\"yes\""));
		assertEquals(12, check("\"Bar\"", "\"Radar\""));
		assertEquals(13, check("Width=\"400\"", "Width=\"0\""));
		assertEquals(14, check("\"EEEEEE\"", "\"EEEEE\""));
		assertEquals(15, check("RangeGridlineColor=\"000000\"", "RangeGridlineColor=\"black\""));
		assertEquals(16, check("DomainGridlineColor=\"000000\"", "DomainGridlineColor=\"black\""));
		assertEquals(17, check("\"VERTICAL\"", "\"DIAGONAL\""));
		assertEquals(18, check("\"NumberKilo\"", "\"Percent\""));
		// Only Category and Date are accepted as domain axis types; Time is rejected with 19.
		assertEquals(19, check(category, "\"Time\""));
		assertEquals(20, check("\"STANDARD\"", "\"UP_30\""));
		// With a Date domain, DOWN_45 is refused with 21, while UP_90 is accepted in the
		// time-series test.
		assertEquals(21, check(category, "\"Date\"", "\"STANDARD\"", "\"DOWN_45\""));
		assertEquals(22, check(category, "\"Date\"", "\"HH:mm\"", "\"qq\""));
		// With a Date domain every category name must be numeric, so "Jan" gives 23.
		assertEquals(23, check(category, "\"Date\"", "\"60\"", "\"Jan\""));
		assertEquals(24, check(ITEMS, ""));
		assertEquals(25, check("color=\"\"", "color=\"red\""));
		assertEquals(26, check("\"00FF00\"", "\"green\""));
		// Giving the series a colour while its items also carry colours gives 27.
		assertEquals(27, check("color=\"\"", "color=\"00FF00\""));
		// Removing one item leaves two values for three categories, giving 28.
		assertEquals(28, check("<set value=\"1200\" color=\"FF0000\"/>", ""));
		assertEquals(29, check("\"3400\"", "\"many\""));
		// Three datasets, the first of them item-coloured, give 31 for a Bar chart.
		assertEquals(31, check(ITEMS, ITEMS + SERIES));
		// A Bar chart over a Date domain gives 32, while the same domain on a Line chart passes
		// with 0.
		assertEquals(32, check(category, "\"Date\""));
		assertEquals(0, check("\"Bar\"", "\"Line\"", category, "\"Date\""));

		// Blanks or removes five optional fields; the check then fills in their defaults: legend
		// off, Number, Category, VERTICAL and STANDARD.
		XMLChart chart = load("ShowLegend=\"1\"", "", "\"NumberKilo\"", "\"\"", category, "\"\"", "\"VERTICAL\"", "\"\"", "\"STANDARD\"", "\"\"");
		assertEquals(0, chart.checkInputData());
		assertFalse(chart.chart.showLegend);
		assertEquals("Number", chart.chart.axis.RangeAxisType);
		assertEquals("Category", chart.chart.axis.DomainAxisType);
		assertEquals(PlotOrientation.VERTICAL, chart.chart.plot.plotOrientation);
		assertEquals(CategoryLabelPositions.STANDARD, chart.chart.axis.categoryLabelPosition);
	}

	@Test
	public void barDrawsEachItemInItsColour() throws Exception {
		XMLChart chart = load("\"VERTICAL\"", "\"HORIZONTAL\"", "\"STANDARD\"", "\"UP_45\"");
		BufferedImage image = draw(chart, "PNG");
		// More than 500 pixels in each item colour shows that every bar takes its own item's
		// colour.
		assertColours(image, 0xFF0000, 0x00FF00, 0x0000FF);
		JFreeChart drawn = chart.getChart();
		assertNotNull(drawn.getLegend());
		assertEquals(PlotOrientation.HORIZONTAL, drawn.getCategoryPlot().getOrientation());
		assertEquals(CategoryLabelPositions.UP_45, drawn.getCategoryPlot().getDomainAxis().getCategoryLabelPositions());
	}

	@Test
	public void bar3DAndStackedBarDrawSeriesColours() throws Exception {
		for (String type : new String[] {"Bar3D", "StackedBar"}) {
			Class<?> kind = type.equals("Bar3D") ? BarRenderer3D.class : StackedBarRenderer.class;
			// Replacing ITEMS with SERIES gives two series coloured per series instead of per
			// item.
			XMLChart chart = load("\"Bar\"", "\"" + type + "\"", ITEMS, SERIES);
			BufferedImage image = draw(chart, "PNG");
			BarRenderer renderer = (BarRenderer) chart.getChart().getCategoryPlot().getRenderer();
			assertTrue(type, kind.isInstance(renderer));
			assertEquals(Color.BLUE, renderer.getSeriesPaint(1));
			if (type.equals("StackedBar")) {
				assertColours(image, 0xFF0000, 0x0000FF);
			}
			// With no colours at all, the series keep their renderer and its default paints.
			chart = load("\"Bar\"", "\"" + type + "\"", ITEMS, SERIES.replaceAll("[0F]{6}", ""));
			draw(chart, "PNG");
			renderer = (BarRenderer) chart.getChart().getCategoryPlot().getRenderer();
			assertTrue(type, kind.isInstance(renderer));
			assertNotNull(renderer.getItemPaint(0, 0));
		}
	}

	@Test
	public void pieDrawsOneSectionACategory() throws Exception {
		XMLChart chart = load("\"Bar\"", "\"Pie\"");
		BufferedImage image = draw(chart, "PNG");
		assertColours(image, 0xFF0000, 0x00FF00, 0x0000FF);
		PiePlot plot = (PiePlot) chart.getChart().getPlot();
		// The pie has one section per category, so legend entry 1 is labelled with the second
		// category name.
		assertEquals("120", plot.getLegendItems().get(1).getLabel());
		assertEquals(new Color(0xEEEEEE), plot.getBackgroundPaint());
	}

	@Test
	public void lineAndAreaDrawSeriesOverCategories() throws Exception {
		for (String type : new String[] {"Line", "Area"}) {
			// Blanking DomainAxisType falls back to Category; the range gridline is switched to
			// green to show it is applied.
			XMLChart chart = load("\"Bar\"", "\"" + type + "\"", ITEMS, SERIES, "\"Category\"", "\"\"", "RangeGridlineColor=\"000000\"", "RangeGridlineColor=\"00FF00\"");
			BufferedImage image = draw(chart, "PNG");
			CategoryPlot plot = chart.getChart().getCategoryPlot();
			assertEquals(Color.BLUE, plot.getRenderer().getSeriesPaint(1));
			assertEquals(new Color(0xEEEEEE), plot.getBackgroundPaint());
			assertEquals(Color.GREEN, plot.getRangeGridlinePaint());
			if (type.equals("Area")) {
				assertColours(image, 0xFF0000, 0x0000FF);
			}
		}
	}

	@Test
	public void lineAndAreaDrawSeriesOverTime() throws Exception {
		for (String type : new String[] {"Line", "Area"}) {
			// A Date domain turns Line and Area into time-series plots; UP_90 is used because
			// DOWN_45 is refused for dates.
			XMLChart chart = load("\"Bar\"", "\"" + type + "\"", ITEMS, SERIES, "\"Category\"", "\"Date\"", "\"STANDARD\"", "\"UP_90\"",
				"DomainGridlineColor=\"000000\"", "DomainGridlineColor=\"00FF00\"");
			draw(chart, "PNG");
			XYPlot plot = (XYPlot) chart.getChart().getPlot();
			assertEquals(3, plot.getDataset().getItemCount(0));
			assertEquals(2100.5, plot.getDataset().getYValue(0, 2), 0);
			// Category "120" becomes an X value of 120000 milliseconds, so category names are read
			// as seconds.
			assertEquals(120000, plot.getDataset().getXValue(1, 1), 0);
			DateAxis axis = (DateAxis) plot.getDomainAxis();
			assertEquals("HH:mm", ((SimpleDateFormat) axis.getDateFormatOverride()).toPattern());
			assertTrue(axis.isVerticalTickLabels());
			assertEquals(new Color(0xEEEEEE), plot.getBackgroundPaint());
			// The range gridline keeps the 000000 value from BAR, while the domain gridline was
			// edited to green.
			assertEquals(Color.BLACK, plot.getRangeGridlinePaint());
			assertEquals(Color.GREEN, plot.getDomainGridlinePaint());
			assertEquals(Color.BLUE, plot.getRenderer().getSeriesPaint(1));
		}
	}

	@Test
	public void rangeAxisKinds() throws Exception {
		// Both domains are tried because a Category domain yields a CategoryPlot and a Date domain
		// an XYPlot, each with its own range axis.
		for (String domain : new String[] {"\"Category\"", "\"Date\""}) {
			assertTrue(rangeAxis(domain, "Logarithmic") instanceof LogarithmicAxis);
			assertTrue(((NumberAxis) rangeAxis(domain, "NumberByte")).getNumberFormatOverride() instanceof XMLChart.BNumberFormat);
			assertTrue(((NumberAxis) rangeAxis(domain, "NumberKilo")).getNumberFormatOverride() instanceof XMLChart.KNumberFormat);
		}
	}

	/** The range axis of a Line chart with the given domain and range axis types. */
	ValueAxis rangeAxis(String domain, String type) throws Exception {
		// When type is NumberKilo the last edit changes nothing.
		XMLChart chart = load("\"Bar\"", "\"Line\"", "\"Category\"", domain, "\"NumberKilo\"", "\"" + type + "\"");
		assertEquals(0, chart.checkInputData());
		// getChart builds the chart after checkInputData alone, without drawing to a file.
		JFreeChart drawn = chart.getChart();
		// A Date domain yields an XYPlot and a Category domain a CategoryPlot.
		return drawn.getPlot() instanceof XYPlot ? drawn.getXYPlot().getRangeAxis() : drawn.getCategoryPlot().getRangeAxis();
	}

	@Test
	public void drawChartWritesTheImageOrFails() throws Exception {
		// A height of 250 shows that the image size follows the Width and Height attributes.
		XMLChart chart = load("Height=\"300\"", "Height=\"250\"");
		assertEquals(0, chart.checkInputData());
		File jpeg = folder.newFile();
		assertTrue(chart.drawChart(jpeg.getPath(), "JPEG"));
		byte[] bytes = Files.readAllBytes(jpeg.toPath());
		// JPEG files begin with the bytes FF D8.
		assertEquals(0xFF, bytes[0] & 0xFF);
		assertEquals(0xD8, bytes[1] & 0xFF);
		BufferedImage image = ImageIO.read(jpeg);
		assertEquals(400, image.getWidth());
		assertEquals(250, image.getHeight());
		File png = folder.newFile();
		// Format names are accepted in lower case too; bytes 1 to 3 of a PNG file spell "PNG".
		assertTrue(chart.drawChart(png.getPath(), "png"));
		assertEquals("PNG", new String(Files.readAllBytes(png.toPath()), 1, 3, StandardCharsets.US_ASCII));

		// A path in a missing directory makes drawChart return false, and main exits 40 for the
		// same case.
		assertFalse(chart.drawChart(new File(folder.getRoot(), "no/such/dir.png").getPath(), "PNG"));
		assertEquals(40, run(folder.getRoot(), input().getPath(), "no/such/dir.png", "PNG"));
		assertTrue(output.contains("Failed to draw chart"));
	}

	@Test
	public void numberFormatsAtTheirThresholds() {
		NumberFormat k = new XMLChart.KNumberFormat();
		// KNumberFormat prints values below 1000 plainly, with one decimal for doubles and none
		// for longs; 1000 becomes "1.0 k".
		assertEquals("999.0", k.format(999.0));
		assertEquals("1.0 k", k.format(1000.0));
		assertEquals("999", k.format(999L));
		assertEquals("1.0 k", k.format(1000L));
		NumberFormat b = new XMLChart.BNumberFormat();
		// BNumberFormat divides by 1024 per step: 1023 stays bytes with grouping, and 1536 / 1024
		// = 1.5 gives "1.5 KB".
		assertEquals("1,023 B", b.format(1023.0));
		assertEquals("1.0 KB", b.format(1024.0));
		assertEquals("1.0 MB", b.format(1024.0 * 1024));
		assertEquals("1.0 GB", b.format(1024.0 * 1024 * 1024));
		assertEquals("1,023 B", b.format(1023L));
		assertEquals("1.5 KB", b.format(1536L));
		assertEquals("1.0 MB", b.format(1024L * 1024));
		assertEquals("1.0 GB", b.format(1024L * 1024 * 1024));
	}

	@Test
	public void colours() {
		XMLChart chart = new XMLChart();
		// Six hex digits parse as red, green and blue pairs, so FF, 80 and 00 give 255, 128 and 0.
		assertEquals(new Color(255, 128, 0), chart.getColor("FF8000"));
		// An empty string means no colour: getColor returns null, yet isColorValid accepts it.
		assertNull(chart.getColor(""));
		assertTrue(chart.isColorValid(""));
		assertTrue(chart.isColorValid("ff8000"));
		// Seven digits or a non-hex digit such as G are rejected; lower-case hex is accepted.
		assertFalse(chart.isColorValid("FF80000"));
		assertFalse(chart.isColorValid("FF80G0"));
	}
}
