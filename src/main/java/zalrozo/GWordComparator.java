package zalrozo;

import java.util.Comparator;

/**
 * Use this comparator to sort all GWords.
 */
class GWordComparator implements Comparator{
	/**
	 * compare two objects' names.
	 * @param one A GWord object.
	 * @param two A GWord object.
	 */
	public int compare(Object one, Object two){
		// String.compareTo is case-sensitive; equal names compare as 0, which addWord prevents
		// within one bank.
		return ((GWord)one).getName().compareTo(((GWord)two).getName());
	}
};
