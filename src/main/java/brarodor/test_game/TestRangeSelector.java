package brarodor.test_game;

import zalrozo.GWord;
import zalrozo.GWordbank;
import zalrozo.GWordbankNavigator;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;

/**
 * TestRangeSelector provides a dialog window for test range selection.
 *
 * In this dialog, the user applies the current wordbank to the test session.
 */
class TestRangeSelector extends JDialog implements ActionListener, ItemListener {

	// configuration information
	private boolean enable_partial;
	private boolean enable_n_questions;
	private int def_n_questions;
	private int max_n_questions;
	private int min_n_questions;

	// base entities
	private GWordbank bank;
	private TestBase test;

	// resources
	private Random rnd;

	// components
	private ButtonGroup btn_group;
	private JRadioButton btn_all;
	private JRadioButton btn_partial;
	private JCheckBox btn_important;
	private JCheckBox btn_difficult;
	private JCheckBox btn_groups;
	private JScrollPane scroll;
	private JList list;
	private JLabel lbl;
	private JSpinner spin_n_questions;
	private SpinnerNumberModel spin_number;
	private JButton btn_ok;
	private JButton btn_cancel;

	
	/**
	 * Constructs the object.
	 * @param modal whether the dialog is modal.
	 */
	protected TestRangeSelector (boolean modal) {
		super();
		this.setModal(modal);
		// The dialog is only hidden, so the same instance is reused by later show calls.
		this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		this.setTitle("Test Range Selector");

		// initialize fields
		enable_partial = true;
		enable_n_questions = true;
		def_n_questions = -1;
		max_n_questions = -1;
		min_n_questions = -1;
		bank = null;
		test = null;
		rnd = new Random();

		// prepare components
		btn_group = new ButtonGroup();
		// radio buttons
		btn_all = new JRadioButton("Select All");
		btn_all.setMnemonic(KeyEvent.VK_A);
		btn_partial = new JRadioButton("Select Partial");
		btn_partial.setMnemonic(KeyEvent.VK_P);
		btn_group.add(btn_all);
		btn_group.add(btn_partial);
		// check boxes
		btn_important = new JCheckBox("All Important Words");
		btn_important.setMnemonic(KeyEvent.VK_I);
		btn_difficult = new JCheckBox("All Difficult Words");
		btn_difficult.setMnemonic(KeyEvent.VK_D);
		btn_groups = new JCheckBox("Groups (Allowed Multiple Group Selection):");
		btn_groups.setMnemonic(KeyEvent.VK_G);
		// scrolled list
		list = new JList();
		list.setVisibleRowCount(5);
		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		scroll = new JScrollPane(list);
		// spinner
		lbl = new JLabel("Number of Questions:");
		spin_n_questions = new JSpinner();
		spin_number = new SpinnerNumberModel();
		spin_n_questions.setModel(spin_number);
		// buttons
		btn_ok = new JButton("OK");
		// Enter triggers OK.
		this.getRootPane().setDefaultButton(btn_ok);
		btn_cancel = new JButton("Cancel");
		btn_cancel.setMnemonic(KeyEvent.VK_C);
		
		// preparing layout manager
		Container window = this.getContentPane();
		GridBagLayout gbl = new GridBagLayout();
		window.setLayout(gbl);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		Insets bi = new Insets(12, 5, 12, 5);
		gbc.insets = bi;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbl.setConstraints(btn_all, gbc);
		window.add(btn_all);
		gbc.gridy = 1;
		gbl.setConstraints(btn_partial, gbc);
		window.add(btn_partial);
		bi = new Insets(5, 5, 5, 5);
		gbc.insets = bi;
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbl.setConstraints(btn_important, gbc);
		window.add(btn_important);
		gbc.gridy = 3;
		gbl.setConstraints(btn_difficult, gbc);
		window.add(btn_difficult);
		gbc.gridy = 4;
		gbl.setConstraints(btn_groups, gbc);
		window.add(btn_groups);
		bi = new Insets(2, 5, 5, 2);
		gbc.insets = bi;
		gbc.gridy = 5;
		gbl.setConstraints(scroll, gbc);
		window.add(scroll);
		bi = new Insets(7, 5, 5, 5);
		gbc.insets = bi;
		gbc.gridy = 6;
		gbc.gridx = 1;
		gbc.gridwidth = 1;
		gbl.setConstraints(lbl, gbc);
		window.add(lbl);
		gbc.gridx = 2;
		gbl.setConstraints(spin_n_questions, gbc);
		window.add(spin_n_questions);
		bi = new Insets(12, 5, 5, 5);
		gbc.gridy = 7;
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		gbl.setConstraints(btn_ok, gbc);
		window.add(btn_ok);
		gbc.gridx = 2;
		gbl.setConstraints(btn_cancel, gbc);
		window.add(btn_cancel);

		// adding listeners
		btn_ok.addActionListener(this);
		btn_cancel.addActionListener(this);
		btn_all.addItemListener(this);
		btn_partial.addItemListener(this);

		this.pack();
		this.setResizable(false);
	}

	/**
	 * Enables partial range selection.
	 * Initially, it is enabled.
	 */
	protected void enablePartialSelection(boolean enabled) {
		enable_partial = enabled;
	}

	/**
	 * Enables number of questions input.
	 * Initially, it is enabled.
	 */
	protected void enableSelectionSize(boolean enabled) {
		enable_n_questions = enabled;
	}

	/**
	 * Sets the bounds of selection size.
	 * A negative value of any of arguments means that there is no corresponding constraint.
	 * @param min The minimum number of questions.
	 * @param max The maximum number of questions.
	 * @param default_size The default number of questions.
	 */
	protected void setSelectionSizeBounds(int min, int max, int default_size) {
		min_n_questions = min;
		max_n_questions = max;
		def_n_questions = default_size;

		// A reversed pair is swapped only when both bounds are set. For example, (10, 3) becomes
		// min 3 and max 10.
		if ((min_n_questions >= 0) && (max_n_questions >= 0) && (min_n_questions > max_n_questions)) {
			int tmp = min_n_questions;
			min_n_questions = max_n_questions;
			max_n_questions = tmp;
		}
		// The default is clamped after the swap, with the minimum tested first. With min 3, max 10
		// and default 1, the default becomes 3.
		if (def_n_questions >= 0) {
			if ((min_n_questions >= 0) && (def_n_questions < min_n_questions))
				def_n_questions = min_n_questions;
			else if ((max_n_questions >= 0) && (def_n_questions > max_n_questions))
				def_n_questions = max_n_questions;
		}
	}

	/**
	 * Shows the dialog.
	 * The dialog uses pointers to given objects to provide input data for a test session.
	 * @param wordbank The object for which the test range is selected.
	 * @param test_entity The test entity, which uses test range.
	 */
	protected void show(GWordbank wordbank, TestBase test_entity) {
		bank = wordbank;
		test = test_entity;
		// bank must be set before resetGUI, which reads it.
		this.resetGUI();
		// Packed again because the group list and spinner contents change per bank.
		this.pack();
		this.setVisible(true);
	}

	/**
	 * Gives the number of questions selected.
	 */
	protected int getNumberOfQuestions () {
		// The cast holds because every value put into the model is an Integer.
		return (Integer)spin_number.getNumber();
	}

	// Resets dialog pane.
	private void resetGUI() {
		// Selecting an already selected button fires no item event, so the partial choosers are
		// also reset explicitly below.
		btn_all.setSelected(true);
		btn_partial.setSelected(false);
		this.resetPartialSelectionButtons();
		this.resetNOQButtons(bank);
	}

	// Resets buttons for selection.
	private void resetPartialSelectionButtons() {
		list.setListData(bank.getGroupList());
		this.enablePartialSelectionButtons(false);
	}

	// Resets buttons for number of questions.
	private void resetNOQButtons(GWordbank wordbank) {
		// A negative minimum means 1. A negative maximum means the number of words in the bank.
		if (min_n_questions < 0)
			spin_number.setMinimum(new Integer(1));
		else
			spin_number.setMinimum(new Integer(min_n_questions));
		if (max_n_questions < 0)
			spin_number.setMaximum(new Integer(wordbank.getNumberOfWords()));
		else
			spin_number.setMaximum(new Integer(max_n_questions));
		// With no default, all words are asked, clamped to the bounds. With 40 words and max 25,
		// the value is 25.
		if (def_n_questions < 0) {
			int selected_size = wordbank.getNumberOfWords();
			int maximum = (Integer)spin_number.getMaximum();
			int minimum = (Integer)spin_number.getMinimum();
			if (selected_size > maximum)
				selected_size = maximum;
			if (selected_size < minimum)
				selected_size = minimum;
			spin_number.setValue(new Integer(selected_size));
		} else
			spin_number.setValue(new Integer(def_n_questions));
		spin_number.setStepSize(new Integer(1));
		spin_n_questions.setEnabled(enable_n_questions);
	}

	// Enables or disables the dynamic choosers.
	private void enablePartialSelectionButtons(boolean is_enable) {
		// The flag is applied here, so enablePartialSelection takes effect on the next show.
		btn_partial.setEnabled(enable_partial);
		btn_important.setEnabled(is_enable);
		btn_difficult.setEnabled(is_enable);
		btn_groups.setEnabled(is_enable);
		scroll.setEnabled(is_enable);
		list.setEnabled(is_enable);
		// Any switch between the radio buttons clears earlier partial choices.
		btn_important.setSelected(false);
		btn_difficult.setSelected(false);
		btn_groups.setSelected(false);
		list.getSelectionModel().clearSelection();
	}

	// The listener interface to handle actions from the OK and Cancel buttons.
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		if (source == btn_ok) {
			ArrayList range;
			if (btn_all.isSelected()) {
				// The range is copied, so the test does not hold the bank's own list.
				range = new ArrayList(bank.getAllWords());
			} else {
				range = new ArrayList();
				GWordbankNavigator navigator = bank.getWordbankNavigator();

				// get a union of words in selected groups
				if (btn_groups.isSelected()) {
					int[] indices = list.getSelectedIndices();
					for (int i = 0; i < indices.length; ++i) {
						// List indices go straight to the navigator, so the list must show the
						// groups in the bank's own order.
						navigator.moveToGroupByIndex(indices[i]);
						range.addAll(Arrays.asList(navigator.getGroup().getMembers()));
					}
				}

				// add all important or difficult words (which are absent in range yet)
				List words = bank.getAllWords();
				boolean is_important = btn_important.isSelected();
				boolean is_difficult = btn_difficult.isSelected();
				Iterator i = words.iterator();
				// Skips the scan over the whole bank when neither box is ticked.
				if (is_important | is_difficult) {
					while (i.hasNext()) {
						GWord word = (GWord)i.next();
						// A difficulty of GWord.MID_DIFFICULTY or more counts as difficult. The indexOf check keeps
						// words already taken from groups from being added twice. It is a linear
						// scan per word.
						if (((is_important && word.isImportant()) ||
							 (is_difficult && (word.getDifficulty() >= GWord.MID_DIFFICULTY)))
							&& (range.indexOf(word) < 0) )
							range.add(word);
					}
				}
			}
			// set range of words
			int selected_size = ((Integer)spin_number.getNumber()).intValue();
			// When the requested count covers the whole range, the range is passed unshuffled and
			// the count is passed as entered, so it may exceed the range size. An empty range also
			// lands here, so nextInt is never called with 0.
			if (selected_size >= range.size()) {
				// Count and range are set before finishRangeInput, so the test sees them when
				// notified.
				test.setNumberOfQuestions(selected_size);
				test.setRange(range);
				this.setVisible(false);
				test.finishRangeInput();
			} else {
				// if size of random set is less than size of `range` then get random set from `range`
				ArrayList new_range = new ArrayList();
				int size = range.size();
				boolean[] selected = new boolean[size];
				Arrays.fill(selected, false);
				for (int i = 0; i < selected_size; ++i) {
					int pre_rnd;
					while (selected[pre_rnd = rnd.nextInt(size)]) ;
					selected[pre_rnd] = true;
					new_range.add(range.get(pre_rnd));
				}
				test.setNumberOfQuestions(selected_size);
				test.setRange(new_range);
				this.setVisible(false);
				test.finishRangeInput();
			}
		} else if (source == btn_cancel) {
			// Cancel still notifies the test, with an empty range.
			test.emptyRange();
			this.setVisible(false);
			test.finishRangeInput();
		}
	}

	// The listener interface to handle item events from source.
	public void itemStateChanged(ItemEvent e) {
		Object source = e.getSource();

		if (e.getStateChange() == ItemEvent.SELECTED) {
			if (source == btn_all)
				this.enablePartialSelectionButtons(false);
			else if (source == btn_partial)
				this.enablePartialSelectionButtons(true);
		}
	}
}
