import com.vladium.emma.rt.RT;

import org.jfree.chart.axis.CategoryLabelPositions;

class Axis {
/** Class serial version ID */
private static final long serialVersionUID = 2032173558739818566L;
    /** Name of the range axis. */
    public String RangeAxisName;

    /** Type of the range axis. */
    public String RangeAxisType;

    /** Time format for the domain axis. */
    public String DomainAxisTimeFormat;

    /** Name of the domain axis. */
    public String DomainAxisName;

    /** Type of the domain axis. */
    public String DomainAxisType;

    /** Category label position as text. */
    public String CategoryLabelPosition;

    /** Category label positions for the domain axis. */
    public CategoryLabelPositions categoryLabelPosition;

    /**
     * Constructor
     */
    Axis() {
		// The text fields start empty rather than null, so toString never prints "null".
		// categoryLabelPosition stays null until it is set.
		this.RangeAxisName = "";
		this.RangeAxisType = "";
		this.DomainAxisTimeFormat = "";
		this.DomainAxisName = "";
		this.DomainAxisType = "";
		this.CategoryLabelPosition = "";
		// Row 0 marks the constructor. The static block runs when the class loads, so this row
		// exists before any instance is built.
		this.coverageFlags[0][0]=true;
    }

    /**
     * Renders the axis data in textual form
     *
     * @return A dump of class members as a String.
     */
    public String toString() {
		String string = "Axis:\n";
		string += "  RangeAxisName:" + this.RangeAxisName + "\n";
		string += "  RangeAxisType:" + this.RangeAxisType + "\n";
		string += "  DomainAxisTimeFormat:" + this.DomainAxisTimeFormat + "\n";
		string += "  DomainAxisName:" + this.DomainAxisName + "\n";
		string += "  DomainAxisType:" + this.DomainAxisType + "\n";
		string += "  CategoryLabelPosition:" + this.CategoryLabelPosition + "\n";
		this.coverageFlags[1][0]=true;
		return string;
    }

	/** Coverage flags per method block, registered with the EMMA runtime. */
	private static final boolean[][] coverageFlags = new boolean[3][];
	static {
		// Each row's length must equal the number of marks in its method. Rows 0, 1 and 2 belong
		// to the constructor, toString and this block.
		coverageFlags[0] = new boolean[1];
		coverageFlags[1] = new boolean[1];
		coverageFlags[2] = new boolean[1];
		// All rows are allocated before registering, so the runtime receives a complete array.
		RT.r(coverageFlags, "Axis", 6708877442339206387L);
		coverageFlags[2][0]=true;
	}
}
