package brarodor;

import zalrozo.GWordbank;
import zalrozo.GWordbankNavigator;

/**
 * A collection of a loaded Wordbank, the associated navigator and the frame containing the Wordbank.
 */
class DataSet {
	public GWordbank 			wordbank;
	public GWordbankNavigator 	navigator;
	public DataFrame 			frame;
	public String               file_path;
	/**
	 * Unlike the other fields, this one is package-private, so only brarodor classes can reach
	 * it.
	 */
	boolean                     modified;
}
