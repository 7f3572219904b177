/*
 * Holds one chart's settings as text fields, with an owned Plot, Axis and DataSets built in the
 * constructor. toString writes its own text fields first, then appends each child's toString, so
 * the dump nests Plot, Axis and DataSets in that order.
 */
import com.vladium.emma.rt.RT;

class Chart {
/** Class serial version ID */
private static final long serialVersionUID = -3093919541451823952L;
    public String Title;
    public String BackgroudColor;
    public String ShowLegend;
    public String ChartType;
    public String Height;
    public String Width;
    /**
     * Nothing in this class fills these from the text fields; the constructor zeroes height and
     * width, and showLegend keeps its default false.
     */
    public boolean showLegend;
    public int height;
    public int width;
    public Plot plot;
    public Axis axis;
    public DataSets data;

    /**
     * Constructor
     */
    Chart() {
		this.Title = "";
		this.BackgroudColor = "";
		this.ShowLegend = "";
		this.ChartType = "";
		this.Height = "";
		this.Width = "";
		this.height = 0;
		this.width = 0;
		// Children are created here so that toString can call their toString without a null check;
		// setting one to null makes toString throw NullPointerException.
		this.plot = new Plot();
		this.axis = new Axis();
		this.data = new DataSets();
		this.coverageFlags[0][0]=true;
    }

    /**
     * Renders the chart data in textual form
     *
     * @return A dump of class members as a String.
     */
    public String toString() {
		String string = "Chart:\n";
		string += "  Title:" + this.Title + "\n";
		string += "  BackgroudColor:" + this.BackgroudColor + "\n";
		string += "  ShowLegend:" + this.ShowLegend + "\n";
		string += "  ChartType:" + this.ChartType + "\n";
		string += "  Height:" + this.Height + "\n";
		string += "  Width:" + this.Width + "\n";
		string += this.plot.toString();
		string += this.axis.toString();
		string += this.data.toString();
		this.coverageFlags[1][0]=true;
		return string;
    }

	/** Coverage flags per method block, registered with the EMMA runtime. */
	private static final boolean[][] coverageFlags = new boolean[3][];
	static {
		// Each block gets a one-slot row, and the rows must exist before RT.r registers the array
		// and before any constructor or toString sets its flag.
		coverageFlags[0] = new boolean[1];
		coverageFlags[1] = new boolean[1];
		coverageFlags[2] = new boolean[1];
		RT.r(coverageFlags, "Chart", -8424475420887573791L);
		coverageFlags[2][0]=true;
	}
}
