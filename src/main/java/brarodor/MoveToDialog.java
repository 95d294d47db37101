/*
 * Modal dialog that lists the syntax of the move commands for the current/selection mark and
 * collects one command string typed by the user. The constructor builds a GridBagLayout grid of
 * help labels, a text field and a two-button row. showMoveToDialog clears the field and blocks in
 * setVisible(true) until OK, Cancel or the close box hides the dialog. Only OK copies the text
 * into command, so callers read getCommand after showMoveToDialog returns and get an empty string
 * if the dialog was cancelled or closed.
 */
package brarodor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * 
 * Pop-up dialog for moving current/selection mark.
 *
 */
public class MoveToDialog extends JDialog implements ActionListener {
    /**
     * Creates the modal "Move To" dialog listing the available commands.
     */
    public MoveToDialog() {
        // No owner is passed, so the dialog is not tied to any frame.
        super();

        // Initialize labels.
        JLabel lbl_title = new JLabel("\"Move To\" commands:");
        // The labels use HTML so part of each line can be colored and underlined; the command
        // syntax shown is only text and is not parsed by this class.
        JLabel lbl_title2 = new JLabel("(Grab the mouse pointer to the items to get hints!)");
        JLabel lbl1 = new JLabel("<html>1. to head:  <font color=green><u>head</u></font></html>");
        JLabel lbl2 = new JLabel("<html>2. to tail:  <font color=green><u>tail</u></font></html>");
        JLabel lbl3 = new JLabel("<html>3. to the next <i>nth</i> word:  <font color=green><u>+n</u></font></html>");
        JLabel lbl4 = new JLabel("<html>4. to the previous <i>nth</i> word:  <font color=green><u>-n</u></font></html>");
        JLabel lbl5 = new JLabel("<html>5. to the <i>nth</i> word:  <font color=green><u>=n</u></font></html>");
        JLabel lbl6 = new JLabel("<html>6. to the word <i>W</i>:  <font color=green><u>*W</u></font></html>");
        JLabel lbl7 = new JLabel("<html>7. to the word matches <i>R</i>:  <font color=green><u>~R</u></font></html>");
        // The tooltips carry a worked example for each command, which is what the second title
        // line points the user to.
        lbl1.setToolTipText("<html>Move to the beginning of the wordbank.<br><i>ex.</i> <b>head</b></html>");
        lbl2.setToolTipText("<html>Move to the end of the wordbank.<br><i>ex.</i> <b>tail</b></html>");
        lbl3.setToolTipText("<html>Move forward.<br><i>ex.</i> <b>+3</b><br><i>(This will move to the 3rd word<br>right after the current one.)</i></html>");
        lbl4.setToolTipText("<html>Move backward.<br><i>ex.</i> <b>-5</b><br><i>(This will move to the 5th word<br>before the current one.</i></html>");
        lbl5.setToolTipText("<html>Move to someword by index.<br><i>ex.</i> <b>=11</b><br><i>(This will move to the 11th word.)</i></html>");
        lbl6.setToolTipText("<html>Move to someword by title.<br><i>ex.</i> <b>*kingdom</b><br><i>(This will move to the word named \"kingdom.\")</i><br>Note that this command is case-sensitive.<br>That is, kingdom and Kingdom are considered different!</html>");
        lbl7.setToolTipText("<html>Move to someword by title using regular expression.<br><i>ex.</i> <b>~.*tion</b><br><i>(This wil move to the nearest word that ends with \"tion.\")</i><br>Note that this command is case-sensitive.<br>You may want to surf the Internet for more information about regular expression.</html>");

        // Initialize text field.
        txt = new JTextField();

        // Initialize buttons.
        btn_cancel = new JButton("Cancel");
        btn_ok = new JButton("OK");
        // Both buttons share this dialog as their listener, and actionPerformed tells them apart
        // by event source.
        btn_cancel.addActionListener(this);
        btn_ok.addActionListener(this);

        // Properties of this dialog.
        this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        GridBagLayout layout = new GridBagLayout();
        this.getContentPane().setLayout(layout);
        // One constraints object is reused for every component; setConstraints keeps its own copy,
        // so changing gbc for a later row does not move rows already placed.
        GridBagConstraints gbc = new GridBagConstraints();

        // Configurate the title label.
        gbc.gridwidth = 2;
        // The labels and the text field span both columns, stretch to full width and align left.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(5, 5, 5, 5);
        layout.setConstraints(lbl_title, gbc);
        this.getContentPane().add(lbl_title, gbc);

        gbc.gridy = 1;
        gbc.insets = new Insets(3, 5, 10, 5);
        layout.setConstraints(lbl_title2, gbc);
        this.getContentPane().add(lbl_title2, gbc);

        // Configurate labels.
        gbc.gridy = 2;
        gbc.insets = new Insets(5, 5, 5, 5);
        layout.setConstraints(lbl1, gbc);
        this.getContentPane().add(lbl1, gbc);

        gbc.gridy = 3;
        layout.setConstraints(lbl2, gbc);
        // add without constraints keeps the constraints just registered by setConstraints, so this
        // label and the ones after it still land on their own rows.
        this.getContentPane().add(lbl2);

        gbc.gridy = 4;
        layout.setConstraints(lbl3, gbc);
        this.getContentPane().add(lbl3);

        gbc.gridy = 5;
        layout.setConstraints(lbl4, gbc);
        this.getContentPane().add(lbl4);

        gbc.gridy = 6;
        layout.setConstraints(lbl5, gbc);
        this.getContentPane().add(lbl5);

        gbc.gridy = 7;
        layout.setConstraints(lbl6, gbc);
        this.getContentPane().add(lbl6);

        gbc.gridy = 8;
        layout.setConstraints(lbl7, gbc);
        this.getContentPane().add(lbl7);

        // Configure the text field.
        gbc.insets = new Insets(8, 5, 8, 5);
        gbc.gridy = 9;
        layout.setConstraints(txt, gbc);
        this.getContentPane().add(txt);

        // Configure the buttons.
        gbc.insets = new Insets(8, 5, 5, 5);
        // The button row splits into one column per button: Cancel sits right-aligned in column 0
        // and OK left-aligned in column 1, so the two meet in the middle, and NONE keeps them at
        // their preferred size.
        gbc.gridx = 0;
        gbc.gridy = 10;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        layout.setConstraints(btn_cancel, gbc);
        this.getContentPane().add(btn_cancel);

        gbc.gridx = 1;
        gbc.anchor = GridBagConstraints.WEST;
        layout.setConstraints(btn_ok, gbc);
        this.getContentPane().add(btn_ok);

        // Properties of this dialog.
        this.pack();
        this.setTitle("Move To");
        this.setResizable(false);
        // Because the dialog is modal, setVisible(true) in showMoveToDialog blocks until the
        // dialog is hidden again.
        this.setModal(true);
        // Pressing Enter in the text field triggers OK, so typing a command and pressing Enter
        // submits it.
        this.getRootPane().setDefaultButton(btn_ok);
    }

    /**
     * implement the method in ActionListener, handling user's operations.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == btn_ok) {
            // The text is stored as typed, with no trimming or checking.
            command = txt.getText();
            setVisible(false);
        } else if (source == btn_cancel) {
            // Cancel hides the dialog without touching command, leaving the empty string set by
            // showMoveToDialog.
            setVisible(false);
        }
    }

    /**
     * Pops up the dialog with empty text field.
     */
    public void showMoveToDialog() {
        txt.setText("");
        command = "";             // Empty the command every time this dialog show up.
        txt.grabFocus();          // Set focus.
        // This call returns only after OK, Cancel or the close box has hidden the dialog.
        this.setVisible(true);
    }

    /**
     * Returns the command input by the user.
     * Returns empty string if the user didn't input anything.
     * Or, returns invalid command.
     */
    public String getCommand() {
        // Before the first showMoveToDialog call this is null, since command has no initial value.
        return command;
    }


    private JTextField txt;
    private JButton btn_ok, btn_cancel;
    /**
     * Set only by OK and reset to empty by showMoveToDialog.
     */
    private String command;
}
