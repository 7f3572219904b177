import com.vladium.emma.rt.RT;

import org.jfree.chart.plot.PlotOrientation;

class Plot {
/** Class serial version ID */
private static final long serialVersionUID = 1770232134613516967L;
    public String BackgroudColor;
    public String RangeGridlineColor;
    public String DomainGridlineColor;
    /**
     * In an expression inside this class, the simple name PlotOrientation means this String field,
     * not the JFreeChart type. Constants such as PlotOrientation.VERTICAL must be fully qualified
     * here.
     */
    public String PlotOrientation;
    /**
     * This stays null until it is set. toString prints only the text form above.
     */
    public PlotOrientation plotOrientation;

    /**
     * Constructor
     */
    Plot() {
		this.BackgroudColor = "";
		this.RangeGridlineColor = "";
		this.DomainGridlineColor = "";
		this.PlotOrientation = "";
		this.coverageFlags[0][0]=true;
    }

    /**
     * Renders the plot data in textual form
     *
     * @return A dump of class members as a String.
     */
    public String toString() {
		String string = "Plot:\n";
		string += "  BackgroudColor:" + this.BackgroudColor + "\n";
		string += "  RangeGridlineColor:" + this.RangeGridlineColor + "\n";
		string += "  DomainGridlineColor:" + this.DomainGridlineColor + "\n";
		string += "  PlotOrientation:" + this.PlotOrientation + "\n";
		this.coverageFlags[1][0]=true;
		return string;
    }

	/** Coverage flags per method block, registered with the EMMA runtime. */
	private static final boolean[][] coverageFlags = new boolean[3][];
	static {
		coverageFlags[0] = new boolean[1];
		coverageFlags[1] = new boolean[1];
		coverageFlags[2] = new boolean[1];
		RT.r(coverageFlags, "Plot", 5784210115830184551L);
		coverageFlags[2][0]=true;
	}
}
