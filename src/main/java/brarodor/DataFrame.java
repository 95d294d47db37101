/*
 * Shows one word of a loaded wordbank in an internal frame: its signed number, its name, an
 * editable definition, an importance checkbox, a group selector and two toggle buttons that choose
 * between a single group and all groups. User actions go out to the shared ControlCenter: frame
 * activation, deactivation and closing, group selection, and the group lock. Callers push words in
 * through showWord or showEmptyWord and read edits back through updateWord, getDef and
 * getImportance. The empty_word flag links these two directions, so that updateWord only writes
 * into a word after a real word has been shown.
 */
package brarodor;

import zalrozo.GWord;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * The Frame containing a Wordbank.
 */
public class DataFrame extends JInternalFrame implements ItemListener, ActionListener {
    // Swing components.
    private JTabbedPane     tab;
    private JPanel          word_view_pane;
    private JScrollPane     scroll;
    private JLabel          lbl_num, lbl_name, lbl_def;
    private JCheckBox       chk_importance;
    private JTextArea       txt_def;
    private JToggleButton   btn_single_group, btn_all_groups;
    private JComboBox       combo_group;

    // Data members.
    ControlCenter control;
    /**
     * True until showWord shows a non-null word, and set back to true by showEmptyWord; updateWord
     * checks it so that a blank display is not copied into a word.
     */
    private boolean empty_word;

    /**
     * Initialize the DataFrame with no Wordbank loaded.
     */
    public DataFrame(ControlCenter control) {
        initComponents();
        setTitle("Empty Wordbank");
        setMaximizable(true);
        setResizable(true);
        setIconifiable(true);
        setMinimumSize(new Dimension(300,180));
        setSize(new Dimension(380,250));
        setClosable(true);
        setOpaque(true);
        // Swing does not dispose the frame on close; the closing callback below hands the decision
        // to control.removeData.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        // The callbacks read this.control when an event fires, not when they are registered, so
        // they see the value assigned further down.
        addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameClosing(InternalFrameEvent e) {
                // Inside the adapter, plain this refers to the adapter; getThis() returns the
                // enclosing frame, just as DataFrame.this does.
                DataFrame.this.control.removeData(getThis());
            }

            public void internalFrameClosed(InternalFrameEvent e) {}

            public void internalFrameActivated(InternalFrameEvent e) {
                DataFrame.this.control.gotoData(DataFrame.this);
            }

            public void internalFrameDeactivated(InternalFrameEvent e) {
                DataFrame.this.control.hideData(DataFrame.this);
            }
        });

        this.control = control;
        empty_word = true;
    }

    private void initComponents() {
        GridBagConstraints g;

        tab = new JTabbedPane();
        // The tabbed pane becomes the whole content pane, and the word view is added as its only
        // tab, which is why index 0 is used for the icon.
        tab.setTabPlacement(JTabbedPane.BOTTOM);
        setContentPane(tab);
        
        word_view_pane = new JPanel(new GridBagLayout());
        txt_def = new JTextArea();
        scroll = new JScrollPane(txt_def);
        lbl_num = new JLabel("<0>");
        lbl_name = new JLabel("NoWord");
        lbl_def = new JLabel("def");
        chk_importance = new JCheckBox("Importance");
        // The group makes the two toggle buttons mutually exclusive, and All Groups starts
        // selected.
        ButtonGroup group = new ButtonGroup();
        btn_single_group = new JToggleButton("Single Group");
        btn_all_groups = new JToggleButton("All Groups");
        combo_group = new JComboBox();

        // Set number label.
        lbl_num.setFont(new Font("Dialog", Font.BOLD, 14));
        g = new GridBagConstraints();
        g.fill = GridBagConstraints.HORIZONTAL;
        g.insets = new Insets(0,0,3,3);
        word_view_pane.add(lbl_num, g);

        // Set word name label.
        lbl_name.setFont(new Font("Dialog", Font.BOLD, 14));
        lbl_name.setForeground(new Color(0x99, 0x00, 0x00));
        g = new GridBagConstraints();
        g.gridx = 1;
        g.gridy = 0;
        g.gridwidth = 7;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.insets = new Insets(0,3,3,0);
        word_view_pane.add(lbl_name, g);

        // Set importance checkbox.
        g = new GridBagConstraints();
        g.gridx = 3;
        g.gridy = 1;
        g.gridwidth = 4;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.insets = new Insets(0,3,3,0);
        word_view_pane.add(chk_importance, g);

        // Set definition label.
        lbl_def.setDisplayedMnemonic('d');
        // Pressing the label's mnemonic key moves focus to the definition area.
        lbl_def.setLabelFor(txt_def);
        g = new GridBagConstraints();
        g.gridx = 0;
        g.gridy = 1;
        g.gridwidth = 3;
        g.fill = GridBagConstraints.HORIZONTAL;
        word_view_pane.add(lbl_def, g);

        // Set up definition area.
        txt_def.setLineWrap(true);
        txt_def.setWrapStyleWord(true);
        txt_def.setDragEnabled(true);
        g = new GridBagConstraints();
        g.gridx = 0;
        g.gridy = 2;
        g.gridwidth = 8;
        g.gridheight = 6;
        g.fill = GridBagConstraints.BOTH;
        g.weightx = 1.0;
        // The scroll pane is the only component with weights, so it takes all extra space when the
        // frame is resized; the other rows keep their preferred height.
        g.weighty = 1.0;
        g.insets = new Insets(0,0,3,0);
        word_view_pane.add(scroll, g);

        // Set "Group" buttons.
        btn_all_groups.setSelected(true);
        btn_all_groups.setFont(new Font("Dialog", Font.PLAIN, 10));
        btn_all_groups.addActionListener(this);
        group.add(btn_all_groups);
        g = new GridBagConstraints();
        g.gridx = 2;
        // Row 9 holds All Groups in column 2, Single Group in column 3 and the selector in columns
        // 4 to 7, below the text area that spans rows 2 to 7.
        g.gridy = 9;
        g.fill = GridBagConstraints.HORIZONTAL;
        word_view_pane.add(btn_all_groups, g);
        btn_single_group.setFont(new Font("Dialog", Font.PLAIN, 10));
        btn_single_group.addActionListener(this);
        group.add(btn_single_group);
        g = new GridBagConstraints();
        g.gridx = 3;
        g.gridy = 9;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.insets = new Insets(0,0,0,3);
        word_view_pane.add(btn_single_group, g);

        // Set group selector.
        combo_group.setFont(new Font("Dialog", Font.PLAIN, 10));
        combo_group.addItemListener(this);
        g = new GridBagConstraints();
        g.gridx = 4;
        g.gridy = 9;
        g.gridwidth = 4;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.insets = new Insets(0,3,0,0);
        word_view_pane.add(combo_group, g);

        word_view_pane.setName("Word");
        tab.add(word_view_pane);
        tab.setIconAt(0, new ImageIcon(getClass().getResource("/resources/word.gif")));
        pack();
    }

    /**
     * Add an item into the group selector combo box.
     */
    public void addGroupItem(String group_name) {
        // Each name is wrapped in an anonymous object whose toString returns it, so the combo
        // shows the name. Lookups therefore compare toString results, never the items themselves.
        // Adding the first item to an empty combo selects it, which fires itemStateChanged and so
        // control.gotoGroup.
        final String tmp_group_name = group_name;
        combo_group.addItem(
            new Object() {
                public String toString() {
                    return tmp_group_name;
                }
            });
    }

    /**
     * Remove the item of a group from the group selector combo box.
     */
    public void removeGroupItem(String group_name) {
        int n = combo_group.getItemCount();
        for(int i = 0; i < n; ++i) {
            // This is a linear search that removes only the first item with a matching name; if no
            // item matches, the combo is left unchanged.
            if(combo_group.getItemAt(i).toString().equals(group_name)) {
                combo_group.removeItemAt(i);
                return;
            }
        }
    }

    /**
     * The combo selector listener.
     */
    public void itemStateChanged(ItemEvent e) {
        // A change of selection fires both DESELECTED and SELECTED events; only SELECTED is
        // forwarded, so there is one gotoGroup call per change. Selections made in code, such as
        // from setSelectedGroup, also arrive here.
        if(e.getStateChange() == ItemEvent.SELECTED) {
            control.gotoGroup(combo_group.getSelectedItem().toString());
        }
    }

    public void setFrameTitle(String title) {
        setTitle(title);
    }

    /**
     * Display the current word.
     *
     * @param signed_num The signed number id of the word.
     * @param w          The word to display. If it is null, then showEmptyWord() is called.
     */
    public void showWord(int signed_num, GWord w) {
        if(w == null) {
            showEmptyWord();
        }
        else {
            lbl_num.setText("<" + signed_num + ">");
            lbl_name.setText(w.getName());
            txt_def.setText(w.getDef());
            chk_importance.setSelected(w.isImportant());
            Object cg = combo_group.getSelectedItem();
            // The selection changes only when the word's group differs from the shown one, which
            // avoids a needless gotoGroup call. An empty combo gives null and goes straight to
            // setSelectedGroup, which does nothing if the name is absent.
            if(cg == null || !cg.toString().equals(w.getGroup().getName())) setSelectedGroup(w.getGroup().getName());
            empty_word = false;
            txt_def.grabFocus();
        }
    }

    /**
     * The group selector keeps its current selection.
     */
    public void showEmptyWord() {
        lbl_num.setText("<0>");
        lbl_name.setText("");
        txt_def.setText("");
        chk_importance.setSelected(false);
        empty_word = true;
    }

    public boolean getImportance() {
        return chk_importance.isSelected();
    }

    public String getDef() {
        return txt_def.getText();
    }

    public void setSelectedGroup(String group_name) {
        int n = combo_group.getItemCount();
        for(int i = 0; i < n; ++i) {
            // If the name matches nothing, the selection stays as it is and no item event fires.
            if(combo_group.getItemAt(i).toString().equals(group_name)) {
                combo_group.setSelectedIndex(i);
                return;
            }
        }
    }

    final DataFrame getThis() {
        return this;
    }

    /**
     * Store the displayed definition and importance into the word.
     */
    public void updateWord(GWord w) {
        if(!empty_word) {
            // Surrounding whitespace is dropped, so a definition typed as "  cat \n" is stored as
            // "cat".
            w.setDef(txt_def.getText().trim());
            w.setImportance(chk_importance.isSelected());
        }
    }

    public void actionPerformed(ActionEvent e) {
        Object e_src = e.getSource();

        // The source is compared by identity: Single Group sets the group lock, and All Groups
        // clears it.
        if(e_src == btn_single_group)
            control.setGplock(true);
        else if(e_src == btn_all_groups)
            control.setGplock(false);
    }

    /**
     * Reset text focus.
     */
    public void resetFocus() {
        txt_def.grabFocus();
    }

    public void cut() {
        // cut, copy and paste act on the text area's own selection and caret, so they work on the
        // definition even though focus is requested on the frame.
        grabFocus();
        txt_def.cut();
    }

    public void copy() {
        grabFocus();
        txt_def.copy();
    }

    public void paste() {
        grabFocus();
        txt_def.paste();
    }
}
