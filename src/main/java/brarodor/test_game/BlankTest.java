/*
 * Dialog that runs a fill-in-the-blank quiz: each question shows a word's parsed definition with
 * its keyword units replaced by "~", and the user types the missing word. work passes the word
 * bank and this dialog to a TestRangeSelector. The range and question count arrive through
 * setRange and setNumberOfQuestions, and finishRangeInput checks them, shuffles the range and
 * shows the first question. Each press of Done grades one answer, adjusts that word's difficulty
 * and moves on, until a score summary closes the dialog.
 */
package brarodor.test_game;

import zalrozo.GWord;
import zalrozo.GWordbank;
import zalrozo.IOManager;
import zalrozo.ParseUnit;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * 
 * Blank test.
 *
 */
public class BlankTest extends JDialog implements TestBase, ActionListener {
    /**
     * Builds the components of the test dialog.
     */
    protected void dialogInit() {
        // JDialog constructors call dialogInit before subclass field initializers run. The fields
        // assigned here therefore have no initializers, since an initializer would overwrite them.
        super.dialogInit();
        Container contentPane = this.getContentPane();
        contentPane.setLayout(new BorderLayout(5, 5));

        lbl = new JLabel("No. 0");
        lbl.setFont(new Font("Dialog", Font.ITALIC, 16));
        // Ten rows by 38 columns sets the preferred size that pack uses, and word wrapping keeps
        // long definitions inside that width.
        txt_question = new JTextArea("", 10, 38);
        txt_question.setEditable(false);
        txt_question.setWrapStyleWord(true);
        txt_question.setLineWrap(true);
        scroll = new JScrollPane(txt_question);
        JPanel south = new JPanel();
        south.setLayout(new BorderLayout(5, 5));
        txt_answer = new JTextField(25);
        btn = new JButton("Done");
        btn.addActionListener(this);
        // Pressing Enter in the answer field presses Done.
        this.getRootPane().setDefaultButton(btn);
        south.add(txt_answer, BorderLayout.CENTER);
        south.add(btn, BorderLayout.EAST);

        contentPane.add(lbl, BorderLayout.NORTH);
        contentPane.add(scroll, BorderLayout.CENTER);
        contentPane.add(south, BorderLayout.SOUTH);

        this.setTitle("Blank Test");
        pack();
    }

    public void setSource(GWordbank bank) {
        this.bank = bank;
    }

    public void setRange(GWord[] words) {
        // A null array closes the test dialog. The copy lets the shuffle leave the caller's array
        // in its order.
        if (words == null) this.dispose();
        else range = new ArrayList(Arrays.asList(words));
    }

    public void setRange(List range) {
        // The list is copied so that shuffling does not reorder the caller's list.
        this.range = new ArrayList(range);
    }

    public void emptyRange() {
        // With no range, finishRangeInput disposes the dialog instead of starting the test.
        range = null;
    }

    public void setNumberOfQuestions(int n) {
        n_questions = n;
    }

    public void finishRangeInput() {
        if (range == null) {
            this.dispose();
            return;
        }

        // The count is clamped to the range, so asking for 20 questions from 8 words gives 8.
        if (n_questions > range.size()) n_questions = range.size();
        // If either value is below 5 the test ends with a warning, so a range of 3 words or a
        // request for 4 questions stops here.
        if (n_questions < 5 || range.size() < 5) {
            JOptionPane.showMessageDialog(this, "Blank Test will not continue.\nPlease make sure you select not less than 5 words!", "Choice Test", JOptionPane.WARNING_MESSAGE);
            this.dispose();
        } else {
            current_question = 0;
            // The selector is closed before the first question is shown.
            range_selector.dispose();
            generateQuestions();
            prepareQuestion();
            this.pack();
            this.setVisible(true);
        }
    }

    public void work() {
        range_selector.show(bank, this);
    }

    private void generateQuestions() {
        if (range != null) Collections.shuffle(range);    // Shuffle the order of words.
    }

    private void prepareQuestion() {
        // Past the last question there is nothing to prepare.
        if (current_question >= n_questions) return;

        // Get answer.
        GWord word = (GWord) range.get(current_question);
        // Write the number of the question.
        lbl.setText("No. " + (current_question + 1) + " / " + n_questions);
        // Empty the answer text field.
        txt_answer.setText("");
        txt_answer.grabFocus();
        // Write question title into the text area.
        txt_question.setText("");
        // Units come in definition order, so the question text follows the definition; for
        // example, PLAIN "to ", KEYWORD "run", PLAIN " fast" becomes "to ~ fast".
        ArrayList<ParseUnit> units = IOManager.parseWordDef(word);
        for (ParseUnit u : units) {
            // Keywords are shown as "~" to blank out the word to be guessed. Remarks become line
            // breaks and plain text is shown as is. Any other type is skipped.
            switch (u.type) {
                case ParseUnit.REMARK:
                    txt_question.append("\n");
                    break;
                case ParseUnit.KEYWORD:
                    txt_question.append("~");
                    break;
                case ParseUnit.PLAIN:
                    txt_question.append(u.content);
                    break;
            }
        }
    }

    public void actionPerformed(ActionEvent e) {
        String answer = txt_answer.getText();
        // This is the word for the question currently shown; current_question advances only after
        // grading.
        GWord word = (GWord) range.get(current_question);
        // A blank field gets a second chance through an input box; cancelling that box returns
        // null, which is graded as wrong.
        if (answer == null || answer.equals(""))
            answer = JOptionPane.showInputDialog(this, "Please don't leave the answer blank! Try one by yourself:");
        // Matching is exact and case-sensitive against getName, with no trimming.
        if (answer == null || !answer.equals(word.getName())) {    // Wrong answer.
            // A miss raises the word's difficulty by 1, and a hit lowers it by 2.
            word.gainDifficulty(1);
            JOptionPane.showMessageDialog(this, "Wrong answer. It should be:\n" + word.getName(), "Blank Test", JOptionPane.WARNING_MESSAGE);
        } else {                                                   // Right answer.
            word.gainDifficulty(-2);
            ++n_correct;
        }

        ++current_question;
        if (current_question < n_questions) prepareQuestion();    // Prepare next question.
        else {                                       // All questions are done.
            // The percent pattern multiplies by 100 and keeps up to two decimals, so 2 correct out
            // of 3 shows as 66.67%.
            DecimalFormat df = new DecimalFormat("###.##%");
            JOptionPane.showMessageDialog(this, "Test done.\n" + "Total questions: " + n_questions + "\n" + "Correct answers: " + n_correct + "\n" + "Correct rate:    " + df.format((double) n_correct / n_questions), "Blank Test",
                    JOptionPane.INFORMATION_MESSAGE);
            this.dispose();
            this.setVisible(false);
        }
    }

    GWordbank bank;
    List range;
    int n_questions;
    int current_question;
    int n_correct;
    /**
     * Created along with the test; finishRangeInput disposes it once the range is accepted.
     */
    TestRangeSelector range_selector = new TestRangeSelector(true);

    JLabel lbl;
    JScrollPane scroll;
    JTextArea txt_question;
    JTextField txt_answer;
    JButton btn;
}
