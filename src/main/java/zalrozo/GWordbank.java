package zalrozo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the words and groups.
 * Compositions: 1 default group and words.
 *  --UNSYNCHRONIZED--
 * caution: It is not synchronized.
*/
public class GWordbank{
	/**
	 * Number of words and groups.
	 */
	private int n_words, n_groups;
	/**
	 * Word bank internal containers, which are intended for storing words and groups.
	 */
	private ArrayList words, groups;
	/**
	 * Default group.
	 * @see GGroup
	 */
	private GGroup ungrouped;
	/**
	 * Current word bank name.
	 */
	private String name;
	/**
	 * Construct a new word bank, with given name.
	 * A null name is replaced by an empty string.
	 * @param name the name for the word bank.
	 */
	public GWordbank(String name){
		words = new ArrayList();
		groups = new ArrayList();
		ungrouped = new GGroup("ungrouped");
		// The default group is always present; n_groups counts it from the start.
		groups.add(ungrouped);
		n_words = 0;
		n_groups = 1;
		this.name=(name==null?"":name);
	}
	/**
	 * Construct an empty wordbank without a default group, used when reading from a file.
	 */
	private GWordbank(){
		words = new ArrayList();
		groups = new ArrayList();
		// Stays null unless read finds a group named "ungrouped".
		ungrouped=null;
		this.name="";
		n_words=n_groups=0;
	}
	/**
	 * get this wordbank's name.
	 * @return name of the wordbank
	 */
	public String getName(){
		return new String(name);
	}
	/**
	 * Add a new word to this wordbank.
	 * Once added, it will go into default group.
	 * No duplicated word is allowed.
	 * @param wd A valid new word to add.
	 * @return Whether this operation succeeded or not.
	 */
	protected boolean addWord(GWord wd){
		Iterator ite = words.iterator();
		String new_word_name=wd.getName();
		GWord tmp_word;
		while(ite.hasNext()){
			tmp_word=(GWord)ite.next();
			// A word is rejected if it is the same object or has the same name as one already
			// held.
			if(tmp_word==wd || (tmp_word.getName()).equals(new_word_name)){
				return false;
			}
		}
		words.add(wd);
		// Every added word gets a group here, which removeWord and save rely on.
		ungrouped.addMember(wd);
		// Words stay in name order so nextWord and previousWord walk alphabetically.
		Collections.sort(words, GWord.comparator);
		++n_words;
		return true;
	}
	/**
	 * Remove a word from this wordbank.
	 * @param wd A existing word to remove.
	 * @return Whether this operation succeeded or not.
	 */
	protected boolean removeWord(GWord wd){
		if(words.indexOf(wd)==-1) return false;
		// Every word in the bank has a group, set when it was added or read.
		wd.getGroup().removeMember(wd);
		words.remove(wd);
		--n_words;
		return true;
	}
	/**
	 * Let an empty group to settle by itself in the word bank.
	 * @param gp An empty group.
	 * @return true if the group is successfully added, or false.
	 */
	protected boolean addEmptyGroup(GGroup gp){
		if(groups.indexOf(gp)!=-1) return false;
		groups.add(gp);
		// Any members the group had are dropped from it; those words keep their group reference.
		gp.clearMembers();
		// Groups are kept in name order, so index 0 is the alphabetically first group, not
		// necessarily the default one.
		Collections.sort(groups, GGroup.comparator);
		++n_groups;
		return true;
	}
	/**
	 * Add a group together with its members to the wordbank.
	 * Members that are not yet in the wordbank are added to it.
	 * @param gp The group that already has something in it.
	 * @return false if this group is already in the wordbank, true otherwise.
	 */
	protected boolean addGroup(GGroup gp){
		if(groups.indexOf(gp)!=-1) return false;
		groups.add(gp);
		Collections.sort(groups, GGroup.comparator);
		++n_groups;
		Object[] wds=gp.getMembers();
		if(wds!=null){
			for(int i=0; i<wds.length; i++){
				// Words already in the bank, found by identity, are not added a second time.
				if(words.indexOf(wds[i])<0){
					words.add((GWord)wds[i]);
					++n_words;
				}
			}
			return true;
		}
		return true;
	}
	/**
	 * Remove a group from the wordbank; its words are moved to the ungrouped group.
	 * The default group cannot be dismissed.
	 * @param gp a valid group
	 * @return true if deletion operation complete, or false.
	 */
	protected boolean dismissGroup(GGroup gp){
		if(gp==ungrouped || groups.indexOf(gp)<0) return false;
		int n_members =gp.getNumberOfMembers();
		for(int i=0; i<n_members; i++){
			// Adding to the default group leaves gp's list untouched, so indices stay valid during
			// the loop; addMember also repoints each word's group.
			ungrouped.addMember(gp.getMemberAt(i));
		}
		// Cleared only after the loop so the members read above stay in place.
		gp.clearMembers();
		groups.remove(gp);
		--n_groups;
		return true;
	}
	/**
	 * Change a word from it's current group to another group.
	 * @param wd The word to be moved, must be in this wordbank.
	 * @param gp A valid group to move in, must be in this wordbank.
	 * @return true if the word and the group are in this wordbank and the word was moved.
	 */
	protected boolean moveToGroup(GWord wd, GGroup gp){
		if(words.indexOf(wd)==-1 || groups.indexOf(gp)==-1) return false;
		GGroup og=wd.getGroup();
		// addMember does not leave the old group, so the word is removed here first to keep it in
		// exactly one group.
		if(og!=null) og.removeMember(wd);
		gp.addMember(wd);
		return true;
	}
	/**
	 * Move this word out of its current group into the ungrouped group.
	 * @param wd The word to be moved, should be a valid word in order to keep
	 * wordbank's consistent.
	 */
	protected void moveOutOfGroup(GWord wd){
		GGroup og=wd.getGroup();
		// A word already in the default group is not removed; addMember then ignores the
		// duplicate.
		if(og!=null && og!=ungrouped) og.removeMember(wd);
		ungrouped.addMember(wd);
	}
	/**
	 * Change the default group that words initially belong to.
	 * Nothing happens unless the current ungrouped group is empty and
	 * the new group is named "ungrouped".
	 * @param gp A new ungrouped group,should not be null.
	 */
	protected void setUngrouped(GGroup gp){
		// Only an empty default group is replaced, so no word loses its group.
		if(gp==null || ungrouped.getNumberOfMembers()>0 || !gp.getName().equals("ungrouped")) return;
		groups.remove(ungrouped);
		--n_groups;
		ungrouped=null;
		// addGroup restores n_groups and adds gp's members to the word list.
		addGroup(gp);
		ungrouped=gp;
	}
	/**
	 * Get the word which is behind the given one.
	 * @param wd the given word which exists in this wordbank, otherwise null will be returned.
	 * @return the word which is next to the given one, or null if given word is invalid or the last one.
	 */
	protected GWord nextWord(GWord wd){
		int index=words.indexOf(wd);
		// The last word has no successor; there is no wrap-around.
		if(index==-1 || index==words.size()-1) return null;
		return (GWord)words.get(index+1);
	}
	/**
	 * Get the word which is behind the given one and belonging to given group.
	 * @param wd the given word which exists in this wordbank, otherwise null will be returned.
	 * @param gp the given group which exists in this wordbank, otherwise null will be returned.
	 * @return the word which is next to the given one, or null if given word is invalid or the last one,
	 * also if a wrong group has been passed in.
	 */
	protected GWord nextWordInGroup(GWord wd, GGroup gp){
		if(groups.indexOf(gp)==-1) return null;
		// The position is taken within gp's own member list, not the bank's word list.
		int index=gp.getMemberPos(wd);
		if(index==-1 || index==gp.getNumberOfMembers()-1) return null;
		return gp.getMemberAt(index+1);
	}
	/**
	 * Get the word which is preceding the given one.
	 * @param wd the given word which exists in this wordbank, otherwise null will be returned.
	 * @return the word which is previous to the given one, or null if given word is invalid or the first one.
	 */
	protected GWord previousWord(GWord wd){
		int index=words.indexOf(wd);
		// index <= 0 covers both a word not in the bank (-1) and the first word.
		if(index<=0) return null;
		return (GWord)words.get(index-1);
	}
	/**
	 * Get the word which is preceding the given one and belonging to given group.
	 * @param wd the given word which exists in this wordbank, otherwise null will be returned.
	 * @param gp the given group which exists in this wordbank, otherwise null will be returned.
	 * @return the word which is previous to the given one, or null if given word is invalid or the first one,
	 * also if a wrong group has been passed in.
	 */
	protected GWord previousWordInGroup(GWord wd, GGroup gp){
		if(groups.indexOf(gp)==-1) return null;
		int index=gp.getMemberPos(wd);
		if(index<=0) return null;
		return gp.getMemberAt(index-1);
	}
	/**
	 * Retrieve the index of a given word.
	 * @param wd a valid word or -1 will be returned.
	 * @return the order of it's occurrence or -1 if error.
	 */
	public int getWordPos(GWord wd){
		return words.indexOf(wd);
	}
	/**
	 * get a given word with index value, or null if the index is invalid.
	 */
	protected GWord getWordAt(int index){
		if(index<0 || index >=words.size()) return null;
		return (GWord)words.get(index);
	}
	/**
	 * Retrieve the index of a given group.
	 * @param gp a valid group or -1 will be returned.
	 * @return the order of it's occurrence or -1 if error.
	 */
	protected int getGroupPos(GGroup gp){
		return groups.indexOf(gp);
	}
	/**
	 * get a given group with index value, or null if the index is invalid.
	 */
	protected GGroup getGroupAt(int index){
		if(index<0 || index >=groups.size()) return null;
		return (GGroup)groups.get(index);
	}
	/**
	 * Get all words' names in a String array.
	 * @return All words that are in the wordbank, in the form of a String array.
	 */
	public String[] getWordList(){
		String []name=new String[words.size()];
		for(int i=0; i<name.length; i++){
			name[i]=((GWord)words.get(i)).getName();
		}
		return name;
	}
	/**
	 * Get all groups' names in a String array.
	 * @return All groups that are in the wordbank, in the form of a String array.
	 */
	public String[] getGroupList(){
		String []name=new String[groups.size()];
		for(int i=0; i<name.length; i++){
			name[i]=((GGroup)groups.get(i)).getName();
		}
		return name;
	}
	/**
	 * Return the number of words in the wordbank.
	 * @return the number of words the wordbank holds.
	 */
	public int getNumberOfWords(){
		return words.size();
	}
	/**
	 * Return the number of groups which this wordbank have.
	 * @return the number of groups.
	 */
	public int getNumberOfGroups(){
		return groups.size();
	}
	/**
	 * Search the first word whose name matches the given regular expression.
	 * @param regx any valid regular expression.
	 * @param start_pos index from which the search starts.
	 * @return the first matching word, or null if none matches.
	 */
	protected GWord getFirstWordMatches(String regx, int start_pos){
		int len=words.size();
		GWord wd;
		for(; start_pos<len; ++start_pos){
			wd=(GWord)words.get(start_pos);
			// String.matches needs the whole name to match: "app" does not match "apple", "app.*"
			// does.
			if(wd.getName().matches(regx)) return wd;
		}
		return null;
	}
	/**
	 * Retrieve all words that are considered important.
	 * @return list of GWord.
	 */
	public List getImportantWords(){
		Iterator ite = words.iterator();
		ArrayList list = new ArrayList();
		GWord word ;
		while(ite.hasNext()){
			word = (GWord)ite.next();
			if(word.isImportant()){
				list.add(word);
			}
		}
		return list;
	}
	/**
	 * Retrieve a list of GWord for which the difficulty rating is higher than
	 * or equal to GWord.MID_DIFFICULTY.
	 * @return list of GWord.
	 */
	public List getDifficultWords(){
		Iterator ite = words.iterator();
		ArrayList list = new ArrayList();
		GWord word ;
		while(ite.hasNext()){
			word = (GWord)ite.next();
			// The bound is inclusive: a difficulty of exactly 15 counts.
			if(word.getDifficulty()>=GWord.MID_DIFFICULTY){
				list.add(word);
			}
		}
		return list;
	}
	/**
	 * Returns all words.
	 * @return an unmodifiable view of the word bank's ArrayList.
	 */
	public List getAllWords(){
		// The view reflects later changes to the bank; changing it throws
		// UnsupportedOperationException.
		return Collections.unmodifiableList(words);
	}
	/**
	 * Sort the words by name.
	 */
	protected void sortWords(){
		Collections.sort(words, GWord.comparator);
	}
	/**
	 * Get a navigator which is binding to this wordbank.
	 * @return a valid GWordbankNavigator.
	 */
	public GWordbankNavigator getWordbankNavigator(){
		return new GWordbankNavigator(this);
	}
	/**
	 * save all information into the given file. Just overwrite them.
	 * @param file an output able file instance.
	 */
	public void save(File file) throws IOException{
		FileOutputStream fos = new FileOutputStream(file);
		try{
			ObjectOutputStream oos=new ObjectOutputStream(fos);
			// Written in order: name, group count, word count, group names, then per word its group
			// index, name, importance, difficulty and definition. read takes them back in exactly this
			// order.
			oos.writeObject(name);
			oos.writeObject(new Integer(n_groups));
			oos.writeObject(new Integer(n_words));
			String []gplist=getGroupList();
			for(int i=0; i<n_groups; ++i)
				oos.writeObject(gplist[i]);
			Iterator ite =words.iterator();
			GWord word ;
			int gp_num;
			String gp_name;
			while(ite.hasNext()){
				word = (GWord)ite.next();
				gp_name = word.getGroup().getName();
				gp_num=0;
				// The group index is the position in the sorted group list, which read rebuilds in the
				// same order; with repeated names the first match wins.
				while(gp_num<n_groups && !gplist[gp_num].equals(gp_name))
					++gp_num;
				oos.writeObject(new Integer(gp_num));
				oos.writeObject(word.getName());
				oos.writeObject(new Boolean(word.isImportant()));
				oos.writeObject(new Integer(word.getDifficulty()));
				oos.writeObject(word.getDef());
			}
			oos.flush();
		}finally{
			fos.close();
		}
	}
	/**
	 * Create an instance from the file specified.
	 * @param file file with right format.
	 * @return a valid GWordbank object.
	 */
	public static GWordbank read(File file) throws Exception{
		GWordbank bank = new GWordbank();
		FileInputStream fis = new FileInputStream(file);
		try{
			ObjectInputStream ois = new ObjectInputStream(fis);
			// Only these classes may be read; Number is listed because it appears as the superclass of
			// Integer, and "!*" rejects every other class.
			ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
				"java.lang.String;java.lang.Integer;java.lang.Boolean;java.lang.Number;!*"));

			//read meta-data
			bank.name = (String)ois.readObject();
			bank.n_groups = ((Integer)ois.readObject()).intValue();
			bank.n_words = ((Integer)ois.readObject()).intValue();

			GGroup gp;String gp_name;
			//read group information
			for(int i=0; i<bank.n_groups; ++i){
				gp_name=(String)ois.readObject();
				gp=new GGroup(gp_name);
				// Groups are added in file order, which save wrote sorted, so no sort is needed.
				bank.groups.add(gp);
				if(gp_name.equals("ungrouped")) bank.ungrouped=gp;
			}
			GWord word;String wd_name,def; int difficulty,gp_num; boolean importance;
			//read word information from file and assign them to corresponding groups.
			for(int i=0; i<bank.n_words; ++i){
				gp_num=((Integer)ois.readObject()).intValue();
				// The stored index selects a group by position in the list just built.
				gp=(GGroup)bank.groups.get(gp_num);
				wd_name=(String)ois.readObject();
				importance=((Boolean)ois.readObject()).booleanValue();
				difficulty=((Integer)ois.readObject()).intValue();
				def=(String)ois.readObject();
				word = new GWord(wd_name, def, importance);
				bank.words.add(word);
				// The stored difficulty is restored as a delta: stored 40 with the default 18 gains
				// 22; values outside [3, 50] are clamped.
				word.gainDifficulty(difficulty-word.getDifficulty());
				// This also sets the word's group reference.
				gp.addMember(word);
			}
		}finally{
			fis.close();
		}
		return bank;
	}
};
