package zalrozo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

/**
 * It is a set of words that are semantically related.
 * Using "addMember", you have to explicitly make a connection between the group
 * and the word. Use "GWordBank.addWord" to add a word into a wordbank, and
 * "GGroup.addMember" to move that word into therein a group.
*/
public class GGroup implements Serializable {
	/**
	 * Group's name.
	 */
	private String name;
	/**
	 * Members of this group.
	 */
	private ArrayList members;
	/**
	 * Use this comparator to sort GGroups.
	 */
	public static GGroupComparator comparator=new GGroupComparator();
	
	/**
	 * Construct an empty group with given name.
	 * @param name the name for the group.
	 */
	protected GGroup(String name){
		this.name=name;
		members = new ArrayList();
	}
	/**
	 * convert this group into a string, one member name per line.
	 */
	public String toString(){
		if(members==null) return "";
		String s="";
		for(int i=0; i<members.size(); i++){
			// Names are joined in member order, which is name order after addMember; members
			// "apple" and "pear" give "apple\npear\n".
			s+=((GWord)members.get(i)).getName()+"\n";
		}
		return s;
	}
	/**
	 * get this group's name.
	 * @return A string object which holds a name for this group.
	 */
	public String getName(){
		return new String(name);
	}
	/**
	 * Get all members as an Object array.
	 * @return All members as an Object array.
	 */
	public final Object[] getMembers(){
		if(members.size()>0){
			return members.toArray();
		} else {
			// An empty group gives a zero-length GWord array, never null.
			return new GWord[0];
		}
	}
	/**
	 * Get all members' names as a String array.
	 * @return All members' names as a String array.
	 */
	public final String[] getMemberList(){
		String []name=new String[members.size()];
		for(int i=0; i<name.length; i++){
			name[i]=((GWord)members.get(i)).getName();
		}
		return name;
	}
	/**
	 * Get a particular word according to input index.
	 * @param index A valid index value.
	 * @return A word object or null if index is not a valid value.
	 */
	protected final GWord getMemberAt(int index){
		// An out-of-range index gives null instead of throwing, so getMemberAt(0) on an empty
		// group is null.
		if(index<0 || index>=members.size()) return null;
		return (GWord)members.get(index);
	}
	/**
	 * Get how many words are in this group.
	 * @return the number of words.
	 */
	public int getNumberOfMembers(){
		return members.size();
	}
	/**
	 * Get a given word's position in the group.
	 * @param wd the word.
	 * @return Index of the word or -1 if not found.
	 */
	protected int getMemberPos(GWord wd){
		return members.indexOf(wd);
	}
	/**
	 * Add a word into the group.
	 * Members are sorted again after the word is inserted.
	 * @param wd The word should be non-null.
	 */
	protected void addMember(GWord wd){
		// The duplicate test uses indexOf, and GWord does not override equals, so a repeat means
		// the same object.
		if(wd != null && members.indexOf(wd)<0){
			members.add(wd);
			// Sorting after each insert keeps members in name order, which nextWordInGroup and
			// previousWordInGroup walk.
			Collections.sort(members, GWord.comparator);
			// This only records the new group; the word is not taken out of its old group, so
			// callers must remove it there first.
			wd.setGroup(this);
		}
	}
	/**
	 * Remove a word from the group.
	 * Nothing happen if the word is null or is not currently a member
	 * @param wd A valid member of this group.
	 */
	protected void removeMember(GWord wd){
		int pos=members.indexOf(wd);
		if(pos>=0){
			members.remove(pos);
			Collections.sort(members, GWord.comparator);
		}
	}
	/**
	 * Clear up the group, after which it is an empty group.
	 *
	 */
	protected void clearMembers(){
		// Former members keep their group reference.
		members.clear();
	}
	/**
	 * Drops the references held by this group.
	 *
	 */
	protected void finalize(){
		members=null;
		name=null;
	}
};
