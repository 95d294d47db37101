package zalrozo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;

/**
 * Basic information unit in this program.
 * Importance will be set to false by default, and difficulty will initialize
 * to DEF_DIFFICULTY.
 * After created, the instance can tell its name and definition to the user,
 * and it can remember how difficult users find it.
 * You can use saveToText() and readFromText() to write and read it in a
 * human readable format, and toHTML() to write it into HTML documents.
*/
public class GWord implements Serializable {
	/**
	 * Name of this word.
	 */
	private String name;
	/**
	 * Definition, paraphrase, or translation.
	 */
	private String def;
	/**
	 * How difficult the word is, kept within
	 * [MIN_DIFFICULTY, MAX_DIFFICULTY].
	 * @see gainDifficulty.
	 */
	private int difficulty;
	/**
	 * Minimun difficulty of all words.
	 * @see gainDifficulty.
	 */
	public static final int MIN_DIFFICULTY = 3;
	/**
	 * Words with at least this difficulty are considered difficult.
	 * @see GWordbank.getDifficultWords
	 */
	public static final int MID_DIFFICULTY = 15;
	/**
	 * A high difficulty level.
	 */
	public static final int HIGH_DIFFICULTY= 30;
	/**
	 * Maximun difficulty of all words.
	 * @see gainDifficulty.
	 */
	public static final int MAX_DIFFICULTY = 50;
	/**
	 * Default difficulty of a new word.
	 * @see gainDifficulty.
	 */
	public static final int DEF_DIFFICULTY = 18;
	/**
	 * Whether the word is marked as important.
	 * This information doesn't connect to difficulty.
	 */
	private boolean importance=false;
	/**
	 * Group this word belongs to.
	 * @see setGroup.
	 */
	private GGroup group;
	/**
	 * Use this to sort the words.
	 */
	public static GWordComparator comparator=new GWordComparator();
	/**
	 * Construct a new word.
	 * But you have to explicitly add one into the wordbank to make it work.
	 * @param name Should be a non-null valid string.
	 * @param def Should be a non-null valid string.
	 * @param imp Whether the word is important.
	 */
	public GWord(String name, String def, boolean imp){
		this.name=name;
		this.def=def;
		this.importance=imp;
		// New words start at 18, above MID_DIFFICULTY (15), so they count as difficult until
		// lowered by at least 4 (18 - 4 = 14).
		difficulty=DEF_DIFFICULTY;
		group=null;
	}
	/**
	 * convert this word into a string: name, a colon and a new line, then the definition.
	 */
	public String toString(){
		// Example: name "apple", def "a fruit" gives "apple:\na fruit\n".
		return name+":\n"+def+"\n";
	}
	/**
	 * Export the word as HTML to a string.
	 * @param wd the word you want to transform.
	 * @return An HTML fragment, or an empty string if the word is null.
	 */
	public static String toHTML(GWord wd){
		if(wd==null) return "";
		GGroup gp=wd.getGroup();
		String s="";
		if(gp!=null) s=gp.getName();
		// The anchor is the group name, "_" and the word name: group "fruit", word "apple" gives
		// "fruit_apple"; without a group it is "_apple".
		s="<A NAME=\""+s+"_"+wd.name+"\">"+
			"<FONT SIZE=\"5\"><B><P>"+wd.name+"</P></B></FONT>"+
			"<FONT SIZE=\"3\"><P>"+wd.getDef()+"</P></FONT>";
		// Every newline, including one inside the definition and the one after "</A>", becomes
		// "<BR>".
		return (s+"</A>\n").replaceAll("\n","<BR>");
	}
	/**
	 * Write a word's name and def sequentially into a text file.
	 * @param out an opened writer.
	 * @throws IOException When an error occurs while writing.
	 */
	public void saveToText(BufferedWriter out) throws IOException{
		// A record is "<**", the name with a colon, the definition (one or more lines), "**>".
		out.write("<**\n"+name+":\n"+def+"\n**>\n");
	}
	/**
	 * Read a word's name and def sequentially from a text file.
	 * @param in an opened reader.
	 * @return the word read, or null if the end of the stream is reached.
	 * @throws IOException When an error occurs while reading.
	 */
	public static GWord readFromText(BufferedReader in) throws IOException{
		String s=null, name, def;
		// Lines before a "<**" marker, such as the previous record's "**>", are skipped.
		while((s=in.readLine())!=null){
			if(s.equals("<**")){
				s=in.readLine();
				break;
			}
		}
		// Null here means the stream ended before a marker or right after it.
		if(s==null) return null;
		// the name line ends with a colon
		name=s.substring(0, s.length()-1);
		def=in.readLine();
		if(def==null) return null;
		// A definition with line breaks runs over several lines, up to the closing "**>".
		while((s=in.readLine())!=null && !s.equals("**>")) def=def+"\n"+s;
		// Importance and difficulty are not in the text format, so read words are unimportant with
		// DEF_DIFFICULTY.
		return new GWord(name, def, false);
	};
	/**
	 * get the name of this word.
	 * @return the name of this word.
	 */
	public String getName(){
		return new String(name);
	}
	/**
	 * get the definition of this word.
	 * @return the definition of this word.
	 */
	public String getDef(){
		return new String(def);
	}
	/**
	 * @return the group this word belongs to, or null if it has none.
	 */
	public GGroup getGroup(){
		return group;
	}
	/**
	 * Difficulty represents toughness of the word.
	 * @return a signed integer in the range of [MIN_DIFFICULTY, MAX_DIFFICULTY].
	 * @see GWord.MIN_DIFFICULTY.
	 * @see GWord.MID_DIFFICULTY.
	 * @see GWord.HIGH_DIFFICULTY.
	 * @see GWord.MAX_DIFFICULTY.
	 */
	public int getDifficulty(){
		return difficulty;
	}
	/**
	 * Tells whether this word is important.
	 * @return true if this word is important.
	 */
	public boolean isImportant(){
		return importance;
	}
	/**
	 * Set whether this word is important.
	 * @param important Whether this word is important.
	 */
	public void setImportance(boolean important){
		importance = important;
	}
	/**
	 * Increase difficulty by extra (or decrease it if extra is negative).
	 * The result is clamped to [MIN_DIFFICULTY, MAX_DIFFICULTY].
	 * @param extra A signed integer.
	 */
	public void gainDifficulty(int extra){
		// Example: 48 + 5 = 53 becomes 50; 5 - 10 = -5 becomes 3.
		difficulty +=extra;
		if(difficulty<MIN_DIFFICULTY) difficulty=MIN_DIFFICULTY;
		else if(difficulty>MAX_DIFFICULTY) difficulty=MAX_DIFFICULTY;
	}
	/**
	 * Set the definition of this word; null is ignored.
	 * @param def the definition of this word you want.
	 */
	public synchronized void setDef(String def){
		if(def!=null) this.def=def;
	}
	/**
	 * Used by addMember(GWord) to record the word's group.
	 * @param group a new group belongs to.
	 */
	protected synchronized void setGroup(GGroup group){
		this.group=group;
	}
	/**
	 * Drops the references held by this word.
	 */
	protected void finalize(){
		name=null;
		def=null;
		group=null;
	}
};
