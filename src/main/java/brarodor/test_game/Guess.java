/*
 * Runs a letter-guessing game on random words from a bank, inside a modal dialog. work() picks a
 * word and shows it masked with asterisks. Each Guess! press passes the first typed character to
 * judge(), which reveals matches or lowers a power meter held in the progress bar. Solving a word
 * raises the power and loads a new word. Reaching zero power ends the game. str_question,
 * str_answer and wrong_reserved hold the state of the current word between presses.
 */
package brarodor.test_game;

import zalrozo.GWord;
import zalrozo.GWordbank;
import zalrozo.GWordbankNavigator;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

public class Guess extends JDialog
	implements TestBase, ActionListener
{		
	GWordbank bank;
	GWordbankNavigator nav;
	GWord word;
	
	// Answer
	StringBuffer str_question, str_answer = new StringBuffer();
	/**
	 * Remembers up to six distinct wrong letters, so repeating one of them costs nothing. A zero
	 * char marks an empty slot.
	 */
	char[] wrong_reserved = new char[6];
	
	/**
	 * The progress bar holds the power, which runs from 0 to 30 and starts at 18.
	 */
	private final static int MAX_POWER = 30;
	private final static int MIN_POWER = 0;
	private final static int DEF_POWER = 18;
	
	/**
	 * Results that judge returns to actionPerformed.
	 */
	private final static int CORRECT_LETTER   = 0;
	private final static int INCORRECT_LETTER = 1;
	private final static int CORRECT_WORD     = 2;
	private final static int NOTHING 		  = 3;
	private final static int END_OF_GAME 	  = 4;
	
	// Components
	JLabel lbl, lbl_word;
	JButton btn_send;
	JProgressBar progress;
	JTextField txt;
	
	Random rnd = new Random();
	
	public Guess()
	{
		// JDialog's constructor calls dialogInit before this class's field initializers run. The
		// component fields have no initializers, so the components built there survive. Giving
		// those fields an initializer would wipe the components.
		super();
	}
	
	public void setSource(GWordbank bank)
	{
		// A bank with fewer than five words is not kept, so work() finds bank null and shows
		// nothing.
		if (bank != null && bank.getNumberOfWords() >= 5) {
			this.bank = bank;
			this.nav = bank.getWordbankNavigator();
		}
		else {
			this.dispose();
			this.setVisible(false);
		}
	}
	
	public void setRange(GWord[] range) { }
	public void setRange(List range) { }
	public void emptyRange() { }
	public void setNumberOfQuestions(int number) { }
	public void finishRangeInput() { }
	
	protected void dialogInit()
	{
		super.dialogInit();
		
		lbl = new JLabel("Guess");
		progress = new JProgressBar();
		lbl_word = new JLabel();
		txt = new JTextField();
		btn_send = new JButton();
		
		this.getRootPane().setDefaultButton(btn_send);
		
		// Frame constructor
		this.getContentPane().setLayout(new GridBagLayout());
		this.setTitle("Guess");
		this.setModal(true);
		
		
		this.addWindowListener(
				new WindowAdapter () {
					public void windowClosing(WindowEvent event)
					{
						dispose();
						setVisible(false);
					}
				});
		
		// lbl
		lbl.setFont(new Font("Dialog", Font.BOLD, 18));
		lbl.setForeground(new Color(0xff, 0x99, 0x00));
		GridBagConstraints c1 = new GridBagConstraints();
		c1.fill = GridBagConstraints.HORIZONTAL;
		c1.insets = new Insets(5, 5, 3, 5);
		this.getContentPane().add(lbl, c1);
				
		
		// progress
		progress.setForeground(new Color(0x99, 0x00, 0x99));
		progress.setMaximum(MAX_POWER);
		// Power is set to its default only here, so the remaining power carries over from one word
		// to the next.
		progress.setValue(DEF_POWER);
		progress.setMinimum(MIN_POWER);
		progress.setStringPainted(true);
		GridBagConstraints c2 = new GridBagConstraints();
		c2.gridx = 0;
		c2.gridy = 1;
		c2.gridwidth = 2;
		c2.fill = GridBagConstraints.HORIZONTAL;
		c2.insets = new Insets(3, 5, 3, 5);
		this.getContentPane().add(progress, c2);
		
		// lbl_word
		lbl_word.setForeground(new Color(0x99, 0x33, 0x00));
		lbl_word.setText("*****");
		GridBagConstraints c3 = new GridBagConstraints();
		c3.gridx = 0; 
		c3.gridy = 2;
		c3.gridwidth = 2;
		c3.insets = new Insets(5, 5, 5, 5);
		this.getContentPane().add(lbl_word, c3);
		
		// txt
		txt.setText("w");
		GridBagConstraints c4 = new GridBagConstraints();
		c4.gridx = 0; 
		c4.gridy = 3;
		c4.fill = GridBagConstraints.HORIZONTAL;
		c4.insets = new Insets(5, 5, 5, 5);
		this.getContentPane().add(txt, c4);
		
		
		// btn_send
		btn_send.setMnemonic('g');
		btn_send.setText("Guess!");
		btn_send.addActionListener(this);
		GridBagConstraints c5 = new GridBagConstraints();
		c5.gridx = 1; 
		c5.gridy = 3;
		c5.anchor = GridBagConstraints.EAST;
		c5.insets = new Insets(5, 5, 5, 5);
		this.getContentPane().add(btn_send, c5);
		
		
		// pack
		this.pack();
		this.setResizable(false); 
	}
	
	private void prepareQuestion()
	{
		int num = bank.getNumberOfWords();
		
		// The index is always in 0..num-1 because the sum of two draws is reduced modulo num.
		nav.moveToWordByIndex(
				(rnd.nextInt(num) + rnd.nextInt(num)) % num
			);
		
		word = nav.getWord();
		
		// str_question holds the letters not yet found, and str_answer holds the masked display of
		// the same length.
		str_question = new StringBuffer(word.getName());
		
		str_answer.setLength(str_question.length());
		
		for (int i=0; i<str_answer.length(); i++) {
			str_answer.setCharAt(i, '*');
		}
		
		// Clears the wrong-letter record for the new word.
		Arrays.fill(wrong_reserved, (char) 0);
		
		// Update GUI
		lbl_word.setText(str_answer.toString());
		txt.setText("");
	}
	
	private int judge(char letter)
	{
		// Return value = result of judging
		
		char old_letter = (char) 0;
		String word_name = word.getName();
		
		// Check ultimate length of word
		if (str_question.length() == 0)
			return CORRECT_WORD;
		
		// search new-guessed letter in str_question
		for (int i = str_question.length()-1; i>=0; i--) {
			if (str_question.charAt(i) == letter) {
				// Found letter
				old_letter = letter;
				str_question.deleteCharAt(i);
			}
		}
		
		if (old_letter != 0) {
			// Show all new-guessed letters in str_answer
			for (int j = 0; j < word_name.length(); j++) {
				// Reveals every position of the letter in the full name, so "apple" with 'p' shows
				// "*pp**".
				if (word_name.charAt(j) == old_letter)
					str_answer.setCharAt(j, old_letter);
			}
						
			if (str_question.length() == 0) {
				// User guessed word already
				
				// A solved word adds a sixth of its length, plus one, to the power.
				int value = progress.getValue() + word_name.length() / 6 + 1;
				
				if (value > MAX_POWER) value = MAX_POWER;
				
				progress.setValue(value);
				
				return CORRECT_WORD;
			}
			else 
				return CORRECT_LETTER;
		}
		else {
			// A letter that is in the word but already revealed is neither penalised nor recorded.
			if (word_name.indexOf(letter) >= 0) 
				return CORRECT_LETTER;
					
			// search incorrect-letter records
			
			int i;
			// Stops at the first empty slot or at a match, and leaves i at 6 when all six slots
			// are full without a match.
			for (i=0; i<6; i++) {
				
				if (wrong_reserved[i] == (char) 0) break;
				
				if (wrong_reserved[i] == letter) {
					old_letter = letter;
					break;
				}
			}
			
			if (old_letter == 0) {
				// Not guessed before
						
				if (i != 6) {
					int value = progress.getValue() - 1;
					
					if (value < MIN_POWER) value = MIN_POWER;
					
					progress.setValue(value);
					
					// The game ends as soon as power hits zero, before the letter is recorded.
					if (value == 0) return END_OF_GAME;
					
					// Found a space for reserve
					wrong_reserved[i] = letter;
					
					return NOTHING;
				}
				else {
					// Decrease power by one
					int value = progress.getValue() - 1;
					
					if (value < MIN_POWER) value = MIN_POWER;
					
					progress.setValue(value);

					if (value == 0) return END_OF_GAME;
				}
				
				return INCORRECT_LETTER;
			}
			else {
				// Guessed before -> Do nothing
				return NOTHING;
			}
		}
	}
	
	public void actionPerformed(ActionEvent event)
	{
		// btn_send clicked
		
		String guess, word_name;
		
		guess = txt.getText();
		
		if (guess != null && ! guess.equals("")) {
			// The name is read before judge because a solved word makes prepareQuestion replace
			// word before the message is shown.
			word_name = word.getName();
			
			// Only the first typed character counts, and it is compared case-sensitively.
			switch (judge(guess.charAt(0))) {
			case END_OF_GAME:
				JOptionPane.showMessageDialog(this, 
						"Oops! The Game is Over!",
						"Guess",
						JOptionPane.WARNING_MESSAGE);
				this.dispose();
				this.setVisible(false);
				return;
				
			case CORRECT_LETTER:
				break;
				
			case INCORRECT_LETTER:
				break;
				
			case CORRECT_WORD:
				// Show user a message!
				JOptionPane.showMessageDialog(this,
						"Bingo! The answer is " + word_name,
						"Guess",
						JOptionPane.INFORMATION_MESSAGE);
				
				prepareQuestion();
				break;
				
			case NOTHING:
				break;
				
			}
			
			// Update
			lbl_word.setText(str_answer.toString());
			txt.setText("");
			txt.grabFocus(); // Auto-select for continue typing
		}
	}

	public void work() {
		// setSource keeps no bank of fewer than 5 words, and then there is no game.
		if (bank == null) return;
		prepareQuestion();
		this.setVisible(true);
	}
}
