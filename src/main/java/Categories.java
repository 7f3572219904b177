import com.vladium.emma.rt.RT;

import java.util.Vector;

class Categories {
/** Class serial version ID */
private static final long serialVersionUID = -5263463728066609688L;
    /** Collection of category names. */
    public Vector<String> names;

    /**
     * Constructor
     */
    Categories() {
		// The vector is created here so toString can call names.toString() without a null check.
		this.names = new Vector<String>();
		this.coverageFlags[0][0]=true;
    }

    /**
     * Renders the category data in textual form
     *
     * @return A dump of class members as a String.
     */
    public String toString() {
		String string = "Categories:\n";
		// Vector.toString prints bracketed, comma-separated elements, e.g. "[a, b]". An empty
		// vector prints "[]".
		string += "  " + this.names.toString() + "\n";
		this.coverageFlags[1][0]=true;
		return string;
    }

	/** Coverage flags per method block, registered with the EMMA runtime. */
	private static final boolean[][] coverageFlags = new boolean[3][];
	static {
		coverageFlags[0] = new boolean[1];
		coverageFlags[1] = new boolean[1];
		coverageFlags[2] = new boolean[1];
		RT.r(coverageFlags, "Categories", 4782487172209139765L);
		coverageFlags[2][0]=true;
	}
}
