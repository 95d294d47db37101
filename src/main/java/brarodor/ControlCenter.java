/*
 * Coordinates every open wordbank, each held in a DataSet that ties a GWordbank to its navigator,
 * its DataFrame window and its disk path, and sends each user command to the DataSet in the field
 * data. Loading, creating or importing appends a DataSet to data_set and makes it active, while
 * gotoData, hideData and removeData change or clear which one is active. Most editing and
 * navigation methods follow one order: write the frame's edits into the current word with
 * updateWord, act on the navigator, then redraw with showWord or showEmptyWord. Saving and
 * exporting go through IOManager, and the file operations here report failures in message dialogs.
 */
package brarodor;

import zalrozo.GGroup;
import zalrozo.GWord;
import zalrozo.GWordbank;
import zalrozo.IOManager;
import zalrozo.file_filters.FilterWordbank31;
import zalrozo.file_filters.FilterXML;

import brarodor.test_game.BlankTest;
import brarodor.test_game.ChoiceTest;
import brarodor.test_game.Guess;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/*
  * ControlCenter conducts main control of the whole system on EnMaster 3.1 software.
  * It relates the data model and frame views, and takes out all the actions from users.
  * 
  */

public class ControlCenter {
	
	/**
	 * removeData returns SUCCESS or FAILURE.
	 */
	public static int SUCCESS = 1;
	public static int FAILURE = 2;
	public static int CANCEL = 3;
	
	/**
	 * Every DataSet opened here, in opening order. When a wordbank is closed, removeData makes the
	 * first remaining entry active.
	 */
	private ArrayList data_set;
	/**
	 * The active DataSet that commands act on. It is null when nothing is open or the active frame
	 * was hidden, and almost every command returns at once in that case.
	 */
	private DataSet data;
	private EnMaster31_main parent;
	/**
	 * Both choosers are reused across calls, so each use first resets its filters.
	 */
	private JFileChooser save_dialog;
	private JFileChooser load_dialog;
	private FilterWordbank31 wb31filter;
	private FilterXML xmlfilter;
	private MoveToDialog move_to_dialog;
	private WordExplorer word_explorer;
	/**
	 * Supplies the random picks for review10Words.
	 */
	private Random rnd;
	
	/*
	 * Constructor.
	 * 
	 */
	public ControlCenter(EnMaster31_main en_master) {
		super();
		parent = en_master;
		save_dialog = new JFileChooser();
		save_dialog.setApproveButtonText("Save!");
		save_dialog.setDialogTitle("Save Wordbank");
		save_dialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
		load_dialog = new JFileChooser();
		load_dialog.setApproveButtonText("Load!");
		load_dialog.setDialogTitle("Load Wordbank");
		load_dialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
		wb31filter = new FilterWordbank31();
		xmlfilter = new FilterXML();
		data_set = new ArrayList();
		move_to_dialog = new MoveToDialog();
		// One explorer dialog is created here and reused by all three review commands, each of
		// which refills its word list first.
		word_explorer = new WordExplorer(parent, true);
		rnd = new Random();
	}
	
	/*
	 * Loads a wordbank file from disk or creates a new one.
	 * 
	 */
	public void addData(boolean new_one) throws Exception {		
		// Loading path: the user picks an existing file through load_dialog, limited to the
		// wordbank filter.
		if(new_one==false) {
			// Resetting puts the accept-all filter back as the current one, and removing the
			// current filter drops it, so wb31filter ends up as the only choice.
			load_dialog.resetChoosableFileFilters();
			load_dialog.removeChoosableFileFilter(load_dialog.getFileFilter());
			load_dialog.setFileFilter(wb31filter);
			if(load_dialog.showOpenDialog(null)!=JFileChooser.APPROVE_OPTION) {
				return;
			}
			File file = load_dialog.getSelectedFile();
			if(file==null) {
				return;
			}
			GWordbank wordbank = null;
			// If loading throws, an error dialog is shown and nothing is opened. A null result
			// also leaves without change.
			try {
				wordbank = IOManager.loadWordbank(file);
			} catch(Exception e) {
				System.err.println("Reading file error.");
				JOptionPane.showMessageDialog(null, "Reading file error.", "Load Wordbank", JOptionPane.ERROR_MESSAGE);
				return;
			} finally {
				if(wordbank==null) {
					return;
				}
			}
			// The new DataSet becomes active at once, with group lock off and modified false,
			// because its contents match the file just read.
			data = new DataSet();
			data.wordbank = wordbank;
			data.navigator = wordbank.getWordbankNavigator();
			data.navigator.setGroupLock(false);
			data.frame = new DataFrame(this);
			data.file_path = file.getAbsolutePath();
			data.modified = false;
			data.frame.setFrameTitle(wordbank.getName());
			parent.addNewFrame(data.frame);
			parent.setStatusBar("Load Wordbank:  "+wordbank.getName()+" - "+data.file_path);
			data_set.add(data);

			// The frame's group list is filled in the order getGroupList returns.
			String[] groups = data.wordbank.getGroupList();
			for(int i=0; i<groups.length; ++i) {
				data.frame.addGroupItem(groups[i]);
			}

		} else {
			// Creation path. A cancelled input gives null and aborts, but an empty title is
			// accepted.
			String name = JOptionPane.showInputDialog(parent, "Please input the title for the new wordbank:");
			if(name==null) {
				return;
			}
			save_dialog.resetChoosableFileFilters();
			save_dialog.setFileFilter(wb31filter);
			if(save_dialog.showSaveDialog(parent)!=JFileChooser.APPROVE_OPTION) {
				return;
			}
			File file = save_dialog.getSelectedFile();
			// ".e31" is appended to any name for which the filter does not report 31. For example,
			// a chosen path ending in "verbs" would become "verbs.e31".
			if(wb31filter.getVersion(file.getName())!=31) {
				file = new File(file.getAbsolutePath()+".e31");
			}
			// The existence test runs after the extension is added, so it checks the final path
			// and never overwrites a file.
			if(file.exists()) {
				JOptionPane.showMessageDialog(null, "The file already exists.");
				return;
			}
			// An empty wordbank is written first, so the file exists before any frame opens. If
			// writing fails, nothing is added.
			GWordbank wordbank = new GWordbank(name);
			try {
				IOManager.saveWordbank(wordbank, file);
			} catch(Exception e) {
				System.err.println("Writing file error.");
				System.err.println(e);
				JOptionPane.showMessageDialog(null, "Writing file error.");
				return;
			}
			data = new DataSet();
			// The DataSet gets a second GWordbank built with the same name, not the instance that
			// was just saved.
			data.wordbank = new GWordbank(name);
			data.navigator = data.wordbank.getWordbankNavigator();
			data.navigator.setGroupLock(false);
			data.frame = new DataFrame(this);
			data.file_path = file.getAbsolutePath();
			data.modified = false;
			data.frame.setFrameTitle(name);
			parent.addNewFrame(data.frame);
			parent.setStatusBar("New Wordbank:  "+name+" - "+data.file_path);
			data_set.add(data);

			// Index 0 assumes a newly created wordbank already has at least one group. The word
			// panel then starts empty.
			data.frame.addGroupItem(data.wordbank.getGroupList()[0]);
			data.frame.showEmptyWord();
		}
	}
	
	/*
	 * Updates the source disk file of current wordbank.
	 * 
	 */
	public void updateData() throws Exception {
		if(data==null) return;
		// The frame's pending edits are copied into the shown word before saving, so unsaved field
		// changes reach the disk too.
		GWord word = data.navigator.getWord();
		if(word!=null) {
			data.frame.updateWord(word);
		}
		try {
			IOManager.saveWordbank(data.wordbank, new File(data.file_path));
		} catch(Exception e) {
			System.err.println("Writing file error.");
			System.err.println(e);
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Writing file error.");			
			return;
		}
	}
	
	/*
	 * Updates the source disk files of all open wordbanks.
	 * 
	 */
	public void updateAllData() throws Exception {
		// Each DataSet is made the active one in turn, so updateData saves it as it saves the
		// current one; the active DataSet is then restored.
		DataSet current = data;
		for(int i=0; i<data_set.size(); ++i) {
			data = (DataSet)data_set.get(i);
			updateData();
		}
		data = current;
	}
	
	/*
	 * Gives up the specified wordbank but without saving it.
	 * 
	 */
	public int removeData(DataFrame frame) {
		// The search matches by frame identity. set is reset to null after each non-matching
		// entry, so it stays null when no frame matches, and the method then returns FAILURE.
		if(frame==null) {
			return FAILURE;
		}
		DataSet set = null;
		for(int i=0; i<data_set.size(); ++i) {
			set = (DataSet)data_set.get(i);
			if(set.frame==frame) {
				break;
			}
			set = null;
		}
		if(set==null) {
			return FAILURE;
		}
		// The frame is disposed without saving. Afterwards the first remaining DataSet becomes
		// active, even if the removed one was not the active one.
		set.frame.dispose();
		data_set.remove(set);
		try {
			// get(0) on an empty list throws IndexOutOfBoundsException, which is caught here to
			// mean nothing is left open.
			data = (DataSet)data_set.get(0);
		} catch(IndexOutOfBoundsException e) {
			data = null;
		}
		if(data!=null) {
			data.frame.requestFocus();
		}
		return SUCCESS;
	}
	/**
	 * Closes the active wordbank, or returns FAILURE when none is active.
	 */
	public int removeData() {
		if(data!=null) {
			return removeData(data.frame);
		}
		return FAILURE;
	}
	public void removeAllData() {
		// The loop runs over a snapshot array because removeData shrinks data_set while it runs.
		Object[] sets = data_set.toArray();
		for(int i=0; i<sets.length; ++i) {
			removeData(((DataSet)sets[i]).frame);
		}
		sets = null;
	}
	
	/*
	 * Select which DataSet to be active (under editing).
	 * 
	 */
	public void gotoData(DataFrame frame) {
		DataSet set;
		// The search matches by frame identity. A frame not in data_set leaves the active DataSet
		// unchanged.
		Iterator i = data_set.iterator();
		while(i.hasNext()) {
			set = (DataSet)i.next();
			if(set.frame==frame) {
				data = set;
				break;
			}
		}
	}
	
	/*
	 * Make a DataSet disappear. 
	 * 
	 */
	public void hideData(DataFrame frame) {
		// Only the active reference is cleared, and only when the frame is the active one. The
		// DataSet stays in data_set, so gotoData can reactivate it.
		if(data!=null && data.frame==frame)
			data = null;
	}
	
	/*
	 * Add a new word to the wordbank database. 
	 * 
	 */
	public void newWord() {
		if(data==null) return;
		GWord word = data.navigator.getWord();
		if(word!=null) {
			data.frame.updateWord(word);
		}
		// A cancelled input returns null and aborts before any word is created.
		String name = JOptionPane.showInputDialog(null, "Please input the new word:");
		if(name==null) {
			return;
		}
		GWord new_word = new GWord(name, "", false);
		// addWord returns false when a word with this name already exists, so duplicates are
		// reported and nothing changes.
		if(data.navigator.addWord(new_word)==false) {
			JOptionPane.showMessageDialog(null, "The word \""+name+"\" already exists!", "Add Word", JOptionPane.WARNING_MESSAGE);
			return;
		}
		// The frame switches to the new word's group before the navigator moves onto the word.
		// This way the group change cannot leave the navigator on another word.
		data.frame.setSelectedGroup(new_word.getGroup().getName());
		data.navigator.moveToWordByReference(new_word);
		// showWord receives getWordPos plus 1. This is the same offset that the "=n" command in
		// gotoWord undoes with n-1.
		data.frame.showWord(data.wordbank.getWordPos(new_word)+1, new_word);
	}
	
	/*
	 * Remove the current word from the wordbank database. 
	 * 
	 */
	public void removeWord() {
		if(data==null) return;
		GWord word = data.navigator.getWord();
		if(word==null) {
			return;
		}
		// Any answer other than Yes, including closing the dialog, keeps the word.
		int result = JOptionPane.showConfirmDialog(null, "Do you want to remove the word \""+data.navigator.getWord().getName()+"\"?", "Remove Word", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if(result!=JOptionPane.YES_OPTION) {
			return;
		}
		if(data.navigator.removeWord()==false) {
			return;
		}
		// After removal, the navigator's new current word is shown. A null word means there is
		// nothing left to show.
		word = data.navigator.getWord();
		if(word!=null) {
			data.frame.showWord(data.wordbank.getWordPos(word)+1, word);
			// Showing a word of another group selects that group, which moves the navigator to
			// its first word; move back so the previous word stays shown.
			if(data.navigator.getWord()!=word) {
				data.navigator.moveToWordByReference(word);
				data.frame.showWord(data.wordbank.getWordPos(word)+1, word);
			}
		} else {
			data.frame.showEmptyWord();
		}
	}
	
	/*
	 * "Move to" dialog gets a command input from user and change the active word.
	 * 
	 */
	public void gotoWord() {
		if(data==null) return;
		// An empty wordbank has no word to move to, so the dialog is not even opened.
		if(data.wordbank.getNumberOfWords()<1) return;

		GWord word = data.navigator.getWord();
		if(word!=null) {
			data.frame.updateWord(word);
		}
		
		move_to_dialog.showMoveToDialog();
		String cmd = move_to_dialog.getCommand();
		// An empty or cancelled command does nothing. "head" and "tail" match regardless of case
		// and jump to the first or last word. "+n" and "-n" step forward or back, and "=n" is
		// one-based, so "=5" calls moveToWordByIndex(4). "*" looks up by name and "~" by pattern.
		if(cmd!=null && cmd.equals("")==false) {
			try {
				if(cmd.toLowerCase().equals("head")) {
					data.navigator.moveToWordByIndex(0);
				} else if(cmd.toLowerCase().equals("tail")) {
					data.navigator.moveToWordByIndex(data.wordbank.getNumberOfWords()-1);
				} else if(cmd.startsWith("+")) {
					int d = Integer.parseInt(cmd.substring(1));
					data.navigator.moveToWordByStep(d);
				} else if(cmd.startsWith("-")) {
					int d = Integer.parseInt(cmd.substring(1));
					// The number after "-" is parsed on its own and then negated, so "-3" becomes
					// a step of -3.
					data.navigator.moveToWordByStep(-d);
				} else if(cmd.startsWith("=")) {
					int i = Integer.parseInt(cmd.substring(1));
					data.navigator.moveToWordByIndex(i-1);
				} else if(cmd.startsWith("*")) {
					data.navigator.moveToWordByName(cmd.substring(1));
				} else if(cmd.startsWith("~")) {
					data.navigator.moveToWordByPattern(cmd.substring(1));
				} else {
					JOptionPane.showMessageDialog(null, "No such command\n-- "+cmd, "Move To", JOptionPane.WARNING_MESSAGE);
					return;
				}
			} catch(NumberFormatException e) {
				JOptionPane.showMessageDialog(null, "Wrong number format", "Move To", JOptionPane.ERROR_MESSAGE);
				return;
			}
			word = data.navigator.getWord();
			if(word!=null) {
				data.frame.showWord(data.wordbank.getWordPos(word)+1, word);
				if(data.navigator.getWord()!=word) {
					data.navigator.moveToWordByReference(word);
					data.frame.showWord(data.wordbank.getWordPos(word)+1, word);
				}
			} else {
				data.frame.showEmptyWord();
			}
		}
	}
	
	/*
	 * Shift to move to previous word in the group.
	 * 
	 */
	public void previousWord() {
		if(data==null) return;
		GWord word = data.navigator.getWord();
		if(word!=null) {
			data.frame.updateWord(word);
		}
		// A false result means the navigator did not move, so the shown word is left as is.
		if(data.navigator.moveToPreviousWord()==false) {
			return;
		}
		word = data.navigator.getWord();
		data.frame.showWord(data.wordbank.getWordPos(word)+1, word);
		if(data.navigator.getWord()!=word) {
			data.navigator.moveToWordByReference(word);
			data.frame.showWord(data.wordbank.getWordPos(word)+1, word);
		}
	}
	
	/*
	 * Shift to move to next word in the group.
	 * 
	 */
	public void nextWord() {
		if(data==null) return;
		GWord word = data.navigator.getWord();
		if(word!=null) {
			data.frame.updateWord(word);
		}
		// A false result means the navigator did not move, so the shown word is left as is.
		if(data.navigator.moveToNextWord()==false) {
			return;
		}
		word = data.navigator.getWord();
		data.frame.showWord(data.wordbank.getWordPos(word)+1, word);
		if(data.navigator.getWord()!=word) {
			data.navigator.moveToWordByReference(word);
			data.frame.showWord(data.wordbank.getWordPos(word)+1, word);
		}
	}
	
	/*
	 * Placeholder for assigning a word to the specified group; does nothing.
	 * 
	 */
	public void setWordToGroup(String group_name) {
		
	}
	
	/*
	 * Add a new group.
	 * 
	 */
	public void newGroup() {
		if(data==null) return;
		
		String name = JOptionPane.showInputDialog(null, "Please input the title for the new group:");
		if(name==null) {
			return;
		}
		// Duplicate titles are rejected with an exact, case-sensitive comparison before the
		// navigator is touched.
		String[] groups = data.wordbank.getGroupList();
		for(int i=0; i<groups.length; ++i) {
			if(groups[i].equals(name)) {
				JOptionPane.showMessageDialog(null, "The group \""+name+"\" already exists!", "Add Group", JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		// Edits are saved before the navigator leaves the current word for the new group.
		if(data.navigator.getWord()!=null) {
			data.frame.updateWord(data.navigator.getWord());
		}
		data.navigator.addGroup(name);
		data.frame.addGroupItem(name);
		data.frame.setSelectedGroup(name);
		// A new group has no words yet, so the panel is cleared.
		data.frame.showEmptyWord();
	}
	
	/*
	 * Dismiss current group.
	 * 
	 */
	public void dismissGroup() {
		if(data==null) return;
		// Nothing happens without a current group, and the group named "ungrouped" is never
		// dismissed.
		if(data.navigator.getGroup()==null || data.navigator.getGroup().getName().equals("ungrouped"))
			return;
		if(data.navigator.getWord()!=null) {
			data.frame.updateWord(data.navigator.getWord());
		}
		String message = "Dismiss this group?\nNote that words originally in this group\nwill be designated to the default group.";
		int result = JOptionPane.showConfirmDialog(null, message, "Dismiss Group", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if(result!=JOptionPane.YES_OPTION) {
			return;
		}
		// The name is read before dismissal because the navigator's current group changes
		// afterwards.
		String group_name = data.navigator.getGroup().getName();
		// When dismissal fails, the error is shown but the view is still refreshed from the
		// navigator's state.
		boolean dismissed = data.navigator.dismissGroup();
		if(dismissed==false) {
			JOptionPane.showMessageDialog(null, "Dismiss group error.", "Dismiss Group", JOptionPane.ERROR_MESSAGE);
		}
		GWord word = data.navigator.getWord();
		if(word!=null) {
			data.frame.showWord(data.wordbank.getWordPos(word)+1, word);
		} else {
			data.frame.showEmptyWord();
		}
		// Removed only after the refresh, which has already selected the shown word's group.
		if(dismissed) {
			data.frame.removeGroupItem(group_name);
		}
	}
	
	/*
	 * Select group for display.
	 * 
	 */
	public void gotoGroup(String group_name) {
		if(data==null) return;
		GGroup group = data.navigator.getGroup();
		if(group!=null && group.equals(group_name)) {
			return;
		}
		// Edits to the shown word are saved before the navigator leaves the group.
		if(group!=null) {
			GWord word = data.navigator.getWord();
			if(word!=null) {
				data.frame.updateWord(word);
			}
		}
		// After the move, the group's current word is shown, or an empty panel when the group has
		// no words.
		data.navigator.moveToGroupByName(group_name);
		GWord word = data.navigator.getWord();
		if(word!=null) {
			data.frame.showWord(data.wordbank.getWordPos(word)+1, word);
		} else {
			data.frame.showEmptyWord();
		}
	}
	
	/*
	 * Not implemented; always returns null.
	 * 
	 */
	public ArrayList getWordRange(boolean all_word) {
		return null;
	}

	/*
	 * Carry out the strategy of group locking.
	 * 
	 */
	public void setGplock(boolean glock) {
		// Applies only to the active wordbank. Each DataSet keeps its own setting, and newly
		// opened ones start unlocked.
		if(data!=null) {
			data.navigator.setGroupLock(glock);
		}
	}
	
	/*
	 * Move current word to specified group.
	 * 
	 */
	public void moveWordToGroup() {
		if(data==null) return;
		if(data.navigator.getWord()!=null) {
			data.frame.updateWord(data.navigator.getWord());
		}
		String[] groups = data.wordbank.getGroupList();
		// The user picks from all group names, with the first one preselected. The result is cast
		// to String because the dialog returns the chosen element of groups.
		String result = (String)JOptionPane.showInputDialog(null, "Please select the target group:", "Move to group", JOptionPane.QUESTION_MESSAGE, null, groups, groups[0]);
		// null when the dialog is cancelled
		if(result==null || result.equals(data.navigator.getGroup().getName())) {
			return;
		}
		// A false result leaves both the frame and the navigator as they were.
		if(data.navigator.moveWordToGroup(result)==false) {
			return;
		}
		// The frame follows the word into its target group and redisplays it with its new
		// position.
		data.frame.setSelectedGroup(result);
		data.frame.showWord(data.wordbank.getWordPos(data.navigator.getWord())+1, data.navigator.getWord());
	}
	
	/*
	 * "Cut" operation on current word. 
	 * 
	 */
	public void cut() {
		if(data==null) return;
		// Clipboard actions go to the frame only while a word is shown. Focus is then handed back
		// with resetFocus.
		if(data.navigator.getWord()!=null) {
			data.frame.cut();
			data.frame.resetFocus();
		}
	}
	
	/*
	 * "Copy" operation on current word. 
	 * 
	 */
	public void copy() {
		if(data==null) return;
		if(data.navigator.getWord()!=null) {
			data.frame.copy();
			data.frame.resetFocus();
		}
	}
	
	/*
	 * "Paste" operation on current word. 
	 * 
	 */
	public void paste() {
		if(data==null) return;
		if(data.navigator.getWord()!=null) {
			data.frame.paste();
			data.frame.resetFocus();
		}
	}
	
	/*
	 * Start to review important words. 
	 * 
	 */
	public void reviewImportantWords() {
		if(data==null) return;
		if(data.navigator.getWord()!=null) {
			data.frame.updateWord(data.navigator.getWord());
		}		
		// Edits are flushed first, so the list reflects them. An empty list opens no dialog.
		List list = data.wordbank.getImportantWords();
		if(list.size()<1) {
			return;
		}
		word_explorer.inputWords(list);
		word_explorer.showWordExplorerDialog();
	}
	
	/*
	 * Start to review difficult words. 
	 * 
	 */
	public void reviewDifficultWords() {
		if(data==null) return;
		if(data.navigator.getWord()!=null) {
			data.frame.updateWord(data.navigator.getWord());
		}		
		// As with important words, an empty list opens no dialog.
		List list = data.wordbank.getDifficultWords();
		if(list.size()<1) {
			return;
		}
		word_explorer.inputWords(list);
		word_explorer.showWordExplorerDialog();
	}
	
	/*
	 * Review 10 randomly picked distinct words (or all words if there are no more than 10).
	 * 
	 */
	public void review10Words() {
		if(data==null) return;
		if(data.navigator.getWord()!=null) {
			data.frame.updateWord(data.navigator.getWord());
		}		
		List list = data.wordbank.getAllWords();
		// With ten or fewer words, all of them are reviewed in their list order.
		if(list.size()<=10) {
			word_explorer.inputWords(list);
		} else {
			GWord[] words = new GWord[10];
			GWord word;
			int i, j;
			int size = list.size();
			// Rejection sampling: a draw already picked is discarded, and --i makes the loop redo
			// the same slot. For example, with 12 words, if the third draw repeats the first, slot
			// 2 is drawn again.
			for(i=0; i<10; ++i) {
				word = (GWord)list.get(rnd.nextInt(size));
				// This empty-body loop scans words[0..i-1] and stops at the first entry identical
				// by reference. So j<i means the draw is a duplicate.
				for(j=0; j<i && words[j]!=word; ++j);
				if(j<i) {
					--i;
					continue;
				} else {
					words[i] = word;
				}
			}
			word_explorer.inputWords(words);
		}
		word_explorer.showWordExplorerDialog();		
	}
	
	/*
	 * Export current wordbank to a text file. 
	 * 
	 */
	public void exportToText() {
		if(data==null) return;
		// The text path is file_path cut before its last "e31" with "txt" appended. For example,
		// "/w/verbs.e31" becomes "/w/verbs.txt".
		String path = data.file_path.substring(0, data.file_path.lastIndexOf("e31"))+"txt";
		int result = JOptionPane.showConfirmDialog(null, "Continue to export the wordbank to a text file?\n\n"+"The new file will be:\n" + path, "Export To Textfile", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		// The file is written only on OK. IOException and other failures get different messages,
		// and both are printed to stderr.
		if(result==JOptionPane.OK_OPTION) {
			try {
				IOManager.exportToText(new File(path), data.wordbank);
			} catch(IOException e) {
				JOptionPane.showMessageDialog(null, "File writing error.", "Export to Textfile", JOptionPane.ERROR_MESSAGE);
				System.err.println(e);
			} catch(Exception e) {
				JOptionPane.showMessageDialog(null, "Some error happened.", "Export to Textfile", JOptionPane.ERROR_MESSAGE);				
				System.err.println(e);
			}
		}
	}
	
	/*
	 * Export current wordbank to XML file.
	 * 
	 */
	public void exportToXML() {
		if(data==null) return;
		// Built the same way with "xml", so "/w/verbs.e31" becomes "/w/verbs.xml".
		String path = data.file_path.substring(0, data.file_path.lastIndexOf("e31"))+"xml";
		int result = JOptionPane.showConfirmDialog(null, "Continue to export the wordbank to an XML file?\n\n"+"The new file will be:\n" + path, "Export To XML File", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		if(result==JOptionPane.OK_OPTION) {
			try {
				IOManager.exportToXML(new File(path), data.wordbank);
			} catch(IOException e) {
				JOptionPane.showMessageDialog(null, "File writing error.", "Export to Textfile", JOptionPane.ERROR_MESSAGE);
				System.err.println(e);
			} catch(Exception e) {
				JOptionPane.showMessageDialog(null, "Some error happened.", "Export to Textfile", JOptionPane.ERROR_MESSAGE);				
				System.err.println(e);
			}
		}
	}
	
	/*
	 * Import a wordbank from XML file.
	 * 
	 */
	public void importFromXML() {
		JOptionPane.showMessageDialog(null,
				"Note that after importing the XML file,\n" +
				"updated file will be saved as native format (*.e31).\n" +
				"If you want to update to the original XML file,\n" +
				"please choose [export to XML file] still!\n");
		// Same filter setup as loading, with the XML filter as the only choice.
		load_dialog.resetChoosableFileFilters();
		load_dialog.removeChoosableFileFilter(load_dialog.getFileFilter());
		load_dialog.setFileFilter(xmlfilter);
		if(load_dialog.showOpenDialog(null)!=JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = load_dialog.getSelectedFile();
		if(file==null) {
			return;
		}
		GWordbank wordbank = null;
		try {
			wordbank = IOManager.importFromXML(file);
		} catch(Exception e) {
			System.err.println("Reading file error.");
			JOptionPane.showMessageDialog(null, "Reading file error.", "Load Wordbank", JOptionPane.ERROR_MESSAGE);
			return;
		} finally {
			if(wordbank==null) {
				return;
			}
		}
		data = new DataSet();
		data.wordbank = wordbank;
		data.navigator = wordbank.getWordbankNavigator();
		data.navigator.setGroupLock(false);
		data.frame = new DataFrame(this);
		String path = file.getAbsolutePath();
		// The native path swaps the last "xml" for "e31", so "/w/verbs.xml" becomes
		// "/w/verbs.e31". This is where later updateData calls save, not the XML file.
		data.file_path = path.substring(0, path.lastIndexOf("xml"))+"e31";
		data.modified = false;
		data.frame.setFrameTitle(wordbank.getName());
		parent.addNewFrame(data.frame);
		parent.setStatusBar("Load Wordbank:  "+wordbank.getName()+" - "+data.file_path);
		data_set.add(data);
		String[] groups = data.wordbank.getGroupList();
		for(int i=0; i<groups.length; ++i) {
			data.frame.addGroupItem(groups[i]);
		}
	}
	
	/*
	 * Select choice test item.
	 * 
	 */
	public void choiceTest() {
		if(data==null) return;
		GWord word = data.navigator.getWord();
		if(word!=null) {
			data.frame.updateWord(word);
		}
		// Each test gets a fresh object whose source is the active wordbank. Edits are flushed
		// first, so the test sees them.
		ChoiceTest ct = new ChoiceTest();
		ct.setSource(data.wordbank);
		ct.work();
	}
	
	/*
	 * Select blank-filling test item.
	 * 
	 */
	public void blankTest() {
		if(data==null) return;
		GWord word = data.navigator.getWord();
		if(word!=null) {
			data.frame.updateWord(word);
		}
		// Built like choiceTest: edits flushed, then a fresh test object reads the active
		// wordbank.
		BlankTest bt = new BlankTest();
		bt.setSource(data.wordbank);
		bt.work();
	}
	
	/*
	 * Select guess test item.
	 * 
	 */
	public void guess() {
		if(data==null) return;
		GWord word = data.navigator.getWord();
		if(word!=null) {
			data.frame.updateWord(word);
		}
		// Same pattern: edits flushed, then a new Guess is given the active wordbank and started.
		Guess g = new Guess();
		g.setSource(data.wordbank);
		g.work();
	}
}
