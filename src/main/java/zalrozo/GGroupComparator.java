package zalrozo;

import java.util.Comparator;

/**
 * Use this comparator to sort all GGroup.
 */
class GGroupComparator implements Comparator{
	/**
	 * compare two objects' names.
	 * @param one A GGroup object.
	 * @param two A GGroup object.
	 */
	public int compare(Object one, Object two){
		// String.compareTo is case-sensitive, so "B" sorts before "a".
		return ((GGroup)one).getName().compareTo(((GGroup)two).getName());
	}
};
