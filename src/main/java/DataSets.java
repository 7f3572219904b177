import com.vladium.emma.rt.RT;

import java.util.Vector;

class DataSets {
/** Class serial version ID */
private static final long serialVersionUID = -3687020672746473227L;
    public Categories categories;
    public Vector<Dataset> dataset;

    /**
     * Constructor
     */
    DataSets() {
		this.categories = new Categories();
		this.dataset = new Vector<Dataset>();
		this.coverageFlags[0][0]=true;
    }

    /**
     * Renders the data sets in textual form
     *
     * @return A dump of class members as a String.
     */
    public String toString() {
		String string = "DataSets:\n";
		// The Categories output already ends with a newline, so this adds a blank line.
		string += "  " + this.categories.toString() + "\n";
		int i = 0;
		this.coverageFlags[1][0]=true;
		while (true) {
			// Size is read on every pass, so the loop stops at the current size. An empty vector
			// prints only the header and categories.
			this.coverageFlags[1][1]=true;
			if (i >= this.dataset.size()) {
				break;
			}
			Dataset d = this.dataset.get(i);
			string += "  " + d.toString() + "\n";
			i++;
			this.coverageFlags[1][2]=true;
		}
		this.coverageFlags[1][3]=true;
		return string;
    }

	/** Coverage flags per method block, registered with the EMMA runtime. */
	private static final boolean[][] coverageFlags = new boolean[3][];
	static {
		coverageFlags[0] = new boolean[1];
		// Row 1 has four entries for the marks at loop entry, each check, each body pass and exit.
		coverageFlags[1] = new boolean[4];
		coverageFlags[2] = new boolean[1];
		RT.r(coverageFlags, "DataSets", 4415151476828381605L);
		coverageFlags[2][0]=true;
	}
}
