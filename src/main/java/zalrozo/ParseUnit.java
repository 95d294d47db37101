package zalrozo;

/**
 * A ParseUnit is a data structure that stores some parsing session 
 * information. An array of ParseUnit objects is generated after
 * word definition parsing, with the order basically matching the 
 * appearance in the definition.
 */
public class ParseUnit
{
	/**
	 * the type of the parsing unit. The type may be one of the following:
	 * <ul>
	 * <li>ParseUnit.PLAIN</li>
	 * <li>ParseUnit.REMARK</li>
	 * <li>ParseUnit.KEYWORD</li>
	 * </ul>
	 */
	public int type;
	
	/**
	 * the content of the parsing unit.
	 */
	public String content;
	
	/**
	 * constant of the <i>plain text</i> unit type.
	 */
	public static final int PLAIN = 1;
	
	/**
	 * constant of the <i>remark</i> unit type.
	 */
	public static final int REMARK = 2;
	
	/**
	 * constant of the <i>keyword</i> unit type.
	 */
	public static final int KEYWORD = 3;
}
