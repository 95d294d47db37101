/*
 * Runs a four-option multiple-choice quiz over a chosen set of words. work() opens the range
 * selector with the bank and this dialog. finishRangeInput() then checks the range and question
 * count, shuffles the range and shows the first question. Each Done press scores the selected
 * option against the current word, adjusts that word's difficulty and moves to the next question.
 * After the last question it reports the score and closes. The fields range, current_question,
 * n_questions and n_correct_questions hold the quiz state shared by these steps.
 */
package brarodor.test_game;

import zalrozo.GWord;
import zalrozo.GWordbank;
import zalrozo.GWordbankNavigator;
import zalrozo.IOManager;
import zalrozo.ParseUnit;

import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ChoiceTest extends JDialog implements
	TestBase, ActionListener
{
	private GWordbank bank = null;
	/**
	 * Words to quiz. generateQuestions shuffles this list in place, and its first n_questions
	 * entries become the questions in that order.
	 */
	private List range = null;
	private int n_questions = 0;
	private int current_question = 0;
	private int n_correct_questions = 0;
	private Random rnd;
	
	private TestRangeSelector range_selector;
	private JLabel lbl = new JLabel();
	private JScrollPane scroll;
	private JTextArea txt;
	private ButtonGroup button_group;
	private JRadioButton[] choices;
	private JButton btn_done;
	
	public ChoiceTest()
	{
		lbl.setFont(new Font("Dialog", Font.ITALIC, 14));
		
		txt = new JTextArea("", 10, 38);
		txt.setEditable(false);
		txt.setWrapStyleWord(true);
		txt.setLineWrap(true);
		
		scroll = new JScrollPane(txt);
		
		button_group = new ButtonGroup();
		// Each question has exactly four options; prepareQuestion and actionPerformed both loop
		// over indices 0 to 3.
		choices = new JRadioButton[4];
		for (int i=0; i<4; i++) {
			choices[i] = new JRadioButton();
			choices[i].setText("[" + (i+1) + "]");
			choices[i].setMnemonic(Integer.toString(i+1).charAt(0));
			button_group.add(choices[i]);
		}
		
		btn_done = new JButton("Done");
		btn_done.addActionListener(this);
		
		Container pane = getContentPane();
		
		GridBagLayout gridbag = new GridBagLayout();
		pane.setLayout(gridbag);
		
		GridBagConstraints c = new GridBagConstraints();
		Insets padding = new Insets(5, 5, 5, 5);
		
		c.gridwidth = 1;
		c.gridheight 	= 1;
		c.fill 			= GridBagConstraints.HORIZONTAL;
		c.anchor 		= GridBagConstraints.WEST;
		
		c.gridy = 0;
		c.gridx = 0;
		c.insets = padding;
		gridbag.setConstraints(lbl, c);
		pane.add(lbl);
		
		c.gridy = 1;
		c.fill 			= GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 1.0;
		gridbag.setConstraints(scroll, c);
		pane.add(scroll);
		
		c.fill 			= GridBagConstraints.HORIZONTAL;
		c.weighty = 0.0;
		for (int i=0; i<4; i++) {
			c.gridy = i + 2;
			gridbag.setConstraints(choices[i], c);
			pane.add(choices[i]);
		}
		
		c.insets = new Insets(12, 5, 5, 5);
		c.gridy  = 6;
		c.fill   = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.CENTER;
		gridbag.setConstraints(btn_done, c);
		pane.add(btn_done);
		
		pack();
		
		setTitle("Choice Test");
		setResizable(false);
		setModal(true);
		
		range_selector = new TestRangeSelector(true);
		rnd = new Random();
		
		getRootPane().setDefaultButton(btn_done);
	}
	
	public void setSource(GWordbank bank)
	{
		this.bank = bank;
	}
	
	public void setRange(GWord[] p_range)
	{
		if (p_range == null) {
			this.dispose();
			return;
		}
		
		// Copied into an ArrayList because Arrays.asList writes through to the caller's array,
		// which the later shuffle would otherwise reorder.
		range = new ArrayList(Arrays.asList(p_range));
	}
	
	public void setRange(List p_range)
	{
		if (p_range == null) {
			this.dispose();
			return;
		}
		
		// The caller's list is kept as is, so shuffling reorders that list.
		range = p_range;
	}
	
	public void emptyRange()
	{
		range = null;
	}
		
	public void setNumberOfQuestions(int number)
	{
		n_questions = number;
	}
	
	public void finishRangeInput()
	{
		if (range == null) {
			this.dispose();
			return;
		}
		
		// The count is capped at the range size. For example, 20 requested questions over 8
		// selected words gives 8.
		if (n_questions > range.size()) {
			n_questions = range.size();
		}
			
		// Both values must be at least 5, or the dialog shows a warning and closes without
		// starting.
		if (n_questions < 5 || range.size() < 5) {
			JOptionPane.showMessageDialog(this,
					"Choice Test will not continue.\n" + 
					"Please make sure you select not less than 5 words!",
				"Choice Test", JOptionPane.WARNING_MESSAGE);
			this.dispose();
			return;
		}
		
		current_question = 0;
		
		range_selector.dispose();
		
		// generate questions via range
		generateQuestions();
		
		// show question to user
		prepareQuestion();
		
		pack();
		
		this.setVisible(true);
	}
	
	public void work()
	{
		range_selector.show(bank, this);
	}
		
	private void generateQuestions()
	{
		if (range != null) {
			Collections.shuffle(range, rnd);
		}
	}
	
	private void prepareQuestion()
	{
		// Does nothing once every question has been shown.
		if (current_question >= n_questions) return;
		
		// the correct word plus *3* distinct random choices
		GWord correct, options[] = new GWord[4];
		
		correct   = (GWord) range.get(current_question);
		
		GWordbankNavigator nav = bank.getWordbankNavigator();
		int num = bank.getNumberOfWords();
		
		options[0] = correct;
		
		// Fills slots 1 to 3 with random bank words. Comparison is by reference, and a repeat of
		// any earlier slot, including the correct word, decrements j so the slot is drawn again.
		for (int j=1; j<4; j++) {
			nav.moveToWordByIndex(rnd.nextInt(num));
			options[j] = nav.getWord();
				
			for (int k=0; k<j; k++) {
				if (options[k] == options[j]) {
					j--;
					break;
				}
			}
		}
		
		// shuffle choices
		Collections.shuffle(Arrays.asList(options));
		
		// After the shuffle, the options are rotated by a further 0 or 1 places using the dialog's
		// own Random.
		Collections.rotate(Arrays.asList(options), rnd.nextInt(2));
		
		// now output to GUI
		int i;
		
		lbl.setText("No. " + (current_question + 1) + 
				" / " + n_questions);
		
		for (i=0; i<4; i++) {
			// The label becomes "[n] name", whose prefix is four characters for n from 1 to 4.
			// actionPerformed relies on that length.
			choices[i].setText(
					"[" + (i+1) + "] " + 
					options[i].getName().trim());
		}
		
		// focus on first choice
		choices[0].setSelected(true);
		
		// Update content
		txt.setText("");
			
		// The text area shows the correct word's parsed definition, and the player picks the
		// matching name.
		ArrayList parsed_units = IOManager.parseWordDef(correct);
		ParseUnit unit;
		
		Iterator it = parsed_units.iterator();
		while (it.hasNext()) {
			unit = (ParseUnit) it.next();
			
			// Plain text is shown, a remark becomes a line break and a keyword "~"; any other type is skipped.
			switch (unit.type) {
				case ParseUnit.PLAIN:
					txt.append(unit.content);
					break;
				case ParseUnit.REMARK:
					txt.append("\n");
					break;
				case ParseUnit.KEYWORD:
					txt.append("~");
					break;
			}
		}
	}
	
	public void actionPerformed(ActionEvent event)
	{
		int i;
		String txt_response = null;
		
		for (i=0; i<4; i++) {
			if (choices[i].isSelected()) {
				// Removes the four-character prefix, so "[2] apple" gives "apple". A choice is
				// always selected here because prepareQuestion selects the first one.
				txt_response = choices[i].getText().substring(4);
				break;
			}
		}
		
		if (txt_response.equals(
					((GWord) range.get(current_question)).getName().trim()))
		{
			// A right answer lowers the word's difficulty by 1, and a wrong one raises it by 2.
			n_correct_questions++;
			
			// Decrease difficulty
			((GWord) range.get(current_question)).gainDifficulty(-1);
		}
		else {
			// Increase difficulty
			((GWord) range.get(current_question)).gainDifficulty(2);
			
			JOptionPane.showMessageDialog(this,
					"Wrong answer! It should be:\n" + 
					((GWord) range.get(current_question)).getName(),
					"Choice Test", JOptionPane.WARNING_MESSAGE);
		}
		
		// update status
		current_question++;
		
		if (current_question < n_questions) {
			// continue to show next question
			
			prepareQuestion();
		}
		else
		{
			// For example, 7 correct out of 8 gives 0.875, which the pattern formats as "87.5%".
			JOptionPane.showMessageDialog(this,
					"Test done.\nTotal questions: " +
					n_questions + "\n" +
					"Correct answers: " +
					n_correct_questions + "\n" +
					"Correct rate:    " + 
					new DecimalFormat("###.##%").format(
							(n_correct_questions * 1.0) / n_questions),
				"Choice Test", JOptionPane.INFORMATION_MESSAGE);
			
			this.dispose();
			this.setVisible(false);
		}
	}
}
