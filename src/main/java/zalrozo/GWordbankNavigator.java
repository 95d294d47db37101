package zalrozo;

/**
 * Navigates through the words and groups of a wordbank.
 *
 */
public class GWordbankNavigator{
	/**
	 * The word bank this navigator is bound to.
	 */
	private GWordbank wordbank;
	/**
	 * The word navigator believed to be pointing at.
	 */
	private GWord word;
	/**
	 * The group navigator believed to be pointing at.
	 */
	private GGroup group;
	/**
	 * Indicate current group lock state.
	 * If this value is true, word navigation stays within the current group.
	 * @see setGroupLock
	 */
	private boolean gplock;
	/**
	 * Construct an instance of GWordbankNavigator, and make it bind
	 * to the given wordbank.
	 * @param bank a valid word bank.
	 */
	protected GWordbankNavigator(GWordbank bank){
		wordbank = bank;
		// On an empty bank both word and group start as null.
		word = bank.getWordAt(0);
		if(word != null)
			group = word.getGroup();
		else
			group = null;
		gplock = false;
	}
	/**
	 * @return the current word.
	 */
	public GWord getWord(){
		return word;
	}
	/**
	 * @return the current group.
	 */
	public GGroup getGroup(){
		return group;
	}
	/**
	 * report on the group lock state.
	 * @return the group lock state.
	 */
	public boolean isGroupLock(){
		return gplock;
	}
	/**
	 * Set the group lock state.
	 * @param gplk the group lock state you are going to set.
	 */
	public void setGroupLock(boolean gplk){
		gplock = gplk;
	}
	/**
	 * Move the navigator to next word.
	 * If current word is null and it is not in group lock state,
	 * then the navigator moves to the first word.
	 * @return true if the navigator moved.
	 */
	public boolean moveToNextWord(){
		// Locked moves need a current word to find its group.
		if(word == null && gplock) return false;
		GWord wd;
		if(gplock){
			// The word's own group is used, not the navigator's group field; steps follow that
			// group's name order.
			wd = wordbank.nextWordInGroup(word, word.getGroup());
			if(wd == null)
				return false;
			else
				word = wd;
		}else if(word != null){
			wd = wordbank.nextWord(word);
			if(wd == null)
				return false;
			else{
				word = wd;
				group = word.getGroup();
			}
		}else{
			// With no current word the navigator goes to the first word and reports a move even
			// when the bank is empty.
			word = wordbank.getWordAt(0);
			if(word != null)
				group = word.getGroup();
			else
				group = wordbank.getGroupAt(0);//should not be null
		}
		return true;
	}
	/**
	 * Move the navigator to the previous word.
	 * If current word is null and it is not in group lock state,
	 * then the navigator moves to the first word.
	 * @return true if the navigator moved.
	 */
	public boolean moveToPreviousWord(){
		if(word == null && gplock) return false;
		GWord wd;
		if(gplock){
			wd = wordbank.previousWordInGroup(word, word.getGroup());
			if(wd == null)
				return false;
			else
				word = wd;
		}else if(word != null){
			wd = wordbank.previousWord(word);
			if(wd == null)
				return false;
			else{
				word = wd;
				group = word.getGroup();
			}
		}else{
			// With no current word this also goes to the first word, not the last.
			word = wordbank.getWordAt(0);
			if(word != null)
				group = word.getGroup();
			else
				group = wordbank.getGroupAt(0);//should not be null
		}
		return true;
	}
	/**
	 * Move to the word by a certain step.
	 * @param offset a signed number.
	 * @return true if the word after moving away is valid.
	 */
	public boolean moveToWordByStep(int offset){
		if(word==null) return false;
		// An out-of-range target gives null and leaves the position unchanged: position 2 with
		// offset -3 gives -1.
		GWord wd = wordbank.getWordAt(wordbank.getWordPos(word)+offset);
		if(wd == null) return false;
		else{
			word = wd;
			group = word.getGroup();
		}
		return true;
	}
	/**
	 * Move to the word whose order sequence is equal to the positive
	 * index value.
	 * @param pos the positive order number.
	 * @return false if the index is invalid.
	 * @see moveToPreviousWord
	 * @see moveToNextWord
	 */
	public boolean moveToWordByIndex(int pos){
		if(pos<0 || pos>=wordbank.getNumberOfWords()) return false;
		word = wordbank.getWordAt(pos);
		// Not null, since pos was checked against the word count.
		group = word.getGroup();
		return true;
	}
	/**
	 * Move to the first word, from the current one on, whose name matches the pattern.
	 * @param pat a regular expression.
	 * @return true if there is at least one word to be matched.
	 */
	public boolean moveToWordByPattern(String pat){
		if(word == null) return false;
		String[] word_list = wordbank.getWordList();
		// The search includes the current word, so if it matches the navigator stays where it is
		// and returns true.
		for(int i=wordbank.getWordPos(word); i<word_list.length; i++){
			if(word_list[i].matches(pat)){
				word = wordbank.getWordAt(i);
				group = word.getGroup();
				return true;
			}
		}
		return false;
	}
	/**
	 * Use it to trace a word by name.
	 * @param name of the word.
	 * @return if there is an existing words named so.
	 */
	public boolean moveToWordByName(String name){
		String[] word_list = wordbank.getWordList();
		for(int i=0; i<word_list.length; i++){
			// The match is exact and case-sensitive.
			if(word_list[i].equals(name)){
				word = wordbank.getWordAt(i);
				group = word.getGroup();
				return true;
			}
		}
		return false;
	}
	/**
	 * Move to the given word.
	 * @param wd a word of this wordbank, or null.
	 * @return false if the word is not in this wordbank.
	 */
	public boolean moveToWordByReference(GWord wd){
		// A null word is accepted and clears the current word but keeps the current group.
		if(wd != null && wordbank.getWordPos(wd) < 0)
			return false;
		else{
			word = wd;
			if(word != null)
				group = word.getGroup();
		}
		return true;
	}
	/**
	 * Move to next group.
	 * @return true if the navigator moved.
	 */
	public boolean moveToNextGroup(){
		GGroup gp;
		// Group moves need a current group; the word may be null, as after addGroup or on an
		// empty group.
		if(group == null)
			return false;
		else if((gp = wordbank.getGroupAt(wordbank.getGroupPos(group)+1)) == null)
			return false;
		else{
			group = gp;
			// For an empty group the word becomes null while the group still changes.
			word = gp.getMemberAt(0);
		}
		return true;
	}
	/**
	 * Move to previous group.
	 * @return true if the navigator moved.
	 */
	public boolean moveToPreviousGroup(){
		GGroup gp;
		if(group == null)
			return false;
		else if((gp = wordbank.getGroupAt(wordbank.getGroupPos(group)-1)) == null)
			return false;
		else{
			group = gp;
			word = gp.getMemberAt(0);
		}
		return true;
	}
	/**
	 * Move to a group by its order sequence.
	 * @param pos the order sequence of the group.
	 * @return false if there is no group at that position.
	 */
	public boolean moveToGroupByIndex(int pos){
		GGroup gp = wordbank.getGroupAt(pos);
		if(gp == null) return false;
		else{
			group = gp;
			word = gp.getMemberAt(0);
		}
		return true;
	}
	/**
	 * Move to a group by its name.
	 * @param name of the group.
	 * @return false if no group has that name.
	 */
	public boolean moveToGroupByName(String name){
		boolean found = false;
		String[] gplist = wordbank.getGroupList();
		int i=0;
		for(; i<gplist.length; i++)
			if(gplist[i].equals(name)){
				found = true;
				break;
			}
		if(!found) {
			return false;
		}
		// i is the index at which the loop broke.
		group = wordbank.getGroupAt(i);
		word = group.getMemberAt(0);
		return true;
	}
	/**
	 * add a word in; it goes to the ungrouped group, or to the current group
	 * when the group lock is on.
	 * @param wd a not-null word to be add in.
	 * @return whether the operation is successfully done.
	 * @see wordbank.addWord
	 */
	public boolean addWord(GWord wd){
		if(!wordbank.addWord(wd)) return false;
		// When the move fails, the word remains in the bank in the default group, yet false is
		// returned.
		if(gplock && group!=null)
			if(!wordbank.moveToGroup(wd, group))
				return false;
		return true;
	}
	/**
	 * Remove a word; the navigator then points to the previous word
	 * (in the current group when the group lock is on), or to the word at index 1
	 * if there is no previous one.
	 * @param wd The word to be removed, dont be null.
	 * @return true if the operation is successful.
	 */
	public boolean removeWord(GWord wd){
		if(wd == null) return false;
		GWord nword = null;
		// The next position is chosen before removal, while wd still has neighbours.
		if(gplock)
			nword = wordbank.previousWordInGroup(wd, group);
		if(nword == null)
			nword = wordbank.previousWord(wd);
		if(nword == null)
			nword = wordbank.getWordAt(1);
		if(!wordbank.removeWord(wd))
			return false;
		if(nword != null)
			group = nword.getGroup();
		else
			group = wordbank.getGroupAt(0);
		word = nword;
		return true;
	}
	/**
	 * Remove the current word.
	 * @return true if this operation is successful, false otherwise.
	 */
	public boolean removeWord(){
		return removeWord(word);
	}
	/**
	 * add a new but empty group to the wordbank.
	 * @param name of this group.
	 * @return true if the group has been added.
	 */
	public boolean addGroup(String name){
		GGroup gp = new GGroup(name);
		if(!wordbank.addEmptyGroup(gp))
			return false;
		// A new group is empty, so there is no current word.
		word = null;
		group = gp;
		return true;
	}
	/**
	 * dismiss this group.
	 * @param gp a valid group but not ungrouped.
	 * @return true if the deletion has been completed.
	 * @see GWordbank.dismissGroup
	 */
	public boolean dismissGroup(GGroup gp){
		if(gp == null)
			return false;
		if(!wordbank.dismissGroup(gp))
			return false;
		// After dismissal the navigator points at the alphabetically first group and its first
		// member, which may be null.
		group = wordbank.getGroupAt(0);
		word = group.getMemberAt(0);
		return true;
	}
	/**
	 * the same as above, but dismiss the current group.
	 * @return true if the dismiss operation success.
	 * @see dismissGroup
	 */
	public boolean dismissGroup(){
		return dismissGroup(group);
	}
	/**
	 * Move the current word to the group with the given name.
	 * @param gp_name name of the target group.
	 * @return true if the word has been moved.
	 * @see GWordbank.moveToGroup
	 */
	public boolean moveWordToGroup(String gp_name){
		if(gp_name == null)
			return false;
		GGroup gp = null;
		String[] gplist = wordbank.getGroupList();
		for(int i=0; i<wordbank.getNumberOfGroups(); i++)
			if(gplist[i].equals(gp_name)){
				gp = wordbank.getGroupAt(i);
				break;
			}
		if(word == null || gp == null) return false;
		if(!wordbank.moveToGroup(word, gp))
			return false;
		// The group field changes only after a successful move.
		group = gp;
		return true;
	}
};
