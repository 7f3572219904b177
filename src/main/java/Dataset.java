import com.vladium.emma.rt.RT;

import java.util.Vector;

class Dataset {
/** Class serial version ID */
private static final long serialVersionUID = 2188729712487033850L;
    public String name;
    public String color;
    public Vector<String> values;
    public Vector<String> colors;

    /**
     * Constructor
     */
    Dataset() {
		this.name = "";
		this.color = "";
		this.values = new Vector<String>();
		this.colors = new Vector<String>();
		this.coverageFlags[0][0]=true;
    }

    /**
     * Renders the data set in textual form
     *
     * @return A dump of class members as a String.
     */
    public String toString() {
		String string = "Dataset:\n";
		// No newline follows the name, so name and color share one line, e.g. "  name:A
		// color:red".
		string += "  name:" + this.name;
		string += "  color:" + this.color + "\n";
		// values and colors print through Vector.toString, one bracketed line each, or "[]" when
		// empty.
		string += "  " + this.values.toString() + "\n";
		string += "  " + this.colors.toString() + "\n";
		this.coverageFlags[1][0]=true;
		return string;
    }

	/** Coverage flags per method block, registered with the EMMA runtime. */
	private static final boolean[][] coverageFlags = new boolean[3][];
	static {
		coverageFlags[0] = new boolean[1];
		coverageFlags[1] = new boolean[1];
		coverageFlags[2] = new boolean[1];
		RT.r(coverageFlags, "Dataset", 6554766206727215882L);
		coverageFlags[2][0]=true;
	}
}
