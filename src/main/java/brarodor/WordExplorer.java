package brarodor;

import zalrozo.GWord;
import zalrozo.IOManager;
import zalrozo.ParseUnit;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * 
 * Brief description of each GWord instance in the JTextPane.
 *
 */
public class WordExplorer extends JDialog implements ActionListener, ItemListener {
    /**
     * Creates a WordExplorer dialog.
     */
    public WordExplorer(JFrame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * GUI Initializations
     */
    private void initComponents()
    {
        header = new javax.swing.JPanel();
        btn_previous = new javax.swing.JButton();
        combo = new javax.swing.JComboBox<String>();
        btn_next = new javax.swing.JButton();
        scroll = new javax.swing.JScrollPane();
        txt = new javax.swing.JTextPane();

        getContentPane().setLayout(new java.awt.BorderLayout(0, 3));

        setTitle("Word Explorer");
        // Closing the window only hides the dialog.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                // Hiding instead of disposing keeps the loaded words for the next
                // showWordExplorerDialog.
                setVisible(false);
            }
        });

        header.setLayout(new java.awt.BorderLayout());

        java.net.URL url =
                getClass().getResource("/resources/Back16.gif");
        btn_previous.setIcon(new javax.swing.ImageIcon(url));
        btn_previous.setToolTipText("previous word");
        btn_previous.addActionListener(this);

        header.add(btn_previous, java.awt.BorderLayout.WEST);

        combo.addItemListener(this);

        header.add(combo, java.awt.BorderLayout.CENTER);

        url = getClass().getResource("/resources/Forward16.gif");
        btn_next.setIcon(new javax.swing.ImageIcon(url));
        btn_next.setToolTipText("next word");
        btn_next.addActionListener(this);

        header.add(btn_next, java.awt.BorderLayout.EAST);

        getContentPane().add(header, java.awt.BorderLayout.NORTH);

        txt.setPreferredSize(new java.awt.Dimension(250, 280));
        scroll.setViewportView(txt);

        getContentPane().add(scroll, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Passes an array of GWord elements to this WordExplorer class.
     * If an empty array is passed in, the past words would be cleared out;
     * a null pointer is ignored.
     */
    public void inputWords(GWord[] words) {
        if (words != null) {
            // The array itself is copied, so later changes to the caller's array don't affect this
            // one. The GWord objects are still shared.
            this.words = new GWord[words.length];
            for (int i = 0; i < this.words.length; i++) this.words[i] = words[i];
            // An empty array leaves the combo box empty, and showWordExplorerDialog then does
            // nothing.
            setComboBox();  // Initialize item container.
            // The reset comes after setComboBox because adding the first item selects it and can
            // fire itemStateChanged. That draws word 0 and sets last_index, and last_index = -1
            // undoes it so the next show redraws.
            index = 0;              // Set index.
            last_index = -1;
        }
    }

    /**
     * Again, the container for all the GWord instances could be an ArrayList,
     * a Vector, or anything else which implements List interface.
     */
    public void inputWords(List list) throws ClassCastException {
        if (list != null) {
            try {
                words = (GWord[]) list.toArray(new GWord[0]);
                setComboBox();  // Initialize item container.
                index = 0;              // Set index.
                last_index = -1;
            } catch (ClassCastException | ArrayStoreException e) {
                // toArray reports an element that is not a GWord as an ArrayStoreException; it is
                // passed on as the ClassCastException this method declares.
                words = null;
                setComboBox();
                throw new ClassCastException(e.getMessage());
            }
        }
    }

    /**
     * Updates the combo box as the word list changes.
     */
    private void setComboBox() {
        // Items are added in array order, so each combo index equals the index into words.
        combo.removeAllItems();             // Remove all of the items.
        if (words != null) {
            for (int i = 0; i < words.length; i++)
                combo.addItem(words[i].getName());
        }
    }

    /**
     * Handles the "previous" and "next" button events by adjusting the index and updating the combo box.
     */
    public void actionPerformed(ActionEvent e) {
        // Buttons do nothing while no words are loaded. Clicks at either end are ignored, so index
        // stays in 0..length-1.
        if (words == null || words.length < 1) return;

        Object source = e.getSource();
        if (source == btn_previous) {
            if (index > 0) {
                index--;
                displayWord();
            }
        } else if (source == btn_next) {
            if (index < words.length - 1) {
                index++;
                displayWord();
            }
        }
    }

    /**
     * Handles the selection event of the combo box
     */
    public void itemStateChanged(ItemEvent e) {
        if (words != null && words.length > 0) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                // Selecting an item jumps straight to that word. Deselection events are ignored.
                index = combo.getSelectedIndex();
                displayWord();
            }
        }
    }

    /**
     * Updates display content of the JTextPane using color.
     */
    private void displayWord() {
        // last_index is set before combo.setSelectedIndex because that call fires itemStateChanged
        // back into this method. The guard then returns, which prevents a second redraw.
        if (words == null || index == last_index) return;

        last_index = index;
        combo.setSelectedIndex(index);

        // First, remove all of the information on the pane.
        Document doc = txt.getDocument();
        try {
            doc.remove(0, doc.getLength());
        } catch (BadLocationException e) {
            e.printStackTrace();
            return;
        }

        // Now, write new information into the pane.
        insertString(doc, words[index].getName(), TITLE);
        insertString(doc, "\n\n", PLAIN);

        // Plain text, keywords and remarks each have their own style. Any other type is dropped.
        ArrayList<ParseUnit> units = IOManager.parseWordDef(words[index]);
        for (ParseUnit u : units) {
            switch (u.type) {
                case ParseUnit.PLAIN:
                    insertString(doc, u.content, PLAIN);
                    break;
                case ParseUnit.KEYWORD:
                    insertString(doc, u.content, KEYWORD);
                    break;
                case ParseUnit.REMARK:
                    insertString(doc, u.content, REMARK);
                    break;
                default:
                    break;
            }
        }
    }

    private void insertString(Document doc, String content, AttributeSet attr) {
        try {
            // Appending at the current length keeps the pieces in parse order.
            doc.insertString(doc.getLength(), content, attr);
        } catch (BadLocationException e) {
            System.err.println(e);
        }
    }

    /**
     * Opens up the dialog, expecting that user would click the "next" or "previous" button
     * to browse all the words.
     */
    public void showWordExplorerDialog() {
        if (words != null && words.length > 0) {
            // Each opening restarts at the first word. last_index = -1 forces a redraw even if
            // word 0 was already shown.
            index = 0;
            last_index = -1;
            displayWord();
            super.setVisible(true);
        }
    }


    private javax.swing.JButton btn_next;
    private javax.swing.JButton btn_previous;
    private javax.swing.JScrollPane scroll;
    private javax.swing.JComboBox<String> combo;
    private javax.swing.JTextPane txt;
    private javax.swing.JPanel header;


    /**
     * These styles are static and shared by every WordExplorer instance.
     */
    static SimpleAttributeSet TITLE = new SimpleAttributeSet();
    static SimpleAttributeSet PLAIN = new SimpleAttributeSet();
    static SimpleAttributeSet REMARK = new SimpleAttributeSet();
    static SimpleAttributeSet KEYWORD = new SimpleAttributeSet();

    static {    // Static initializer used to set up attribute sets.

        StyleConstants.setForeground(TITLE, Color.ORANGE);
        StyleConstants.setBold(TITLE, true);
        StyleConstants.setFontSize(TITLE, 18);

        StyleConstants.setForeground(PLAIN, Color.black);
        StyleConstants.setFontSize(PLAIN, 14);

        StyleConstants.setForeground(KEYWORD, Color.green);
        StyleConstants.setBold(KEYWORD, true);
        StyleConstants.setFontSize(KEYWORD, 14);

        StyleConstants.setForeground(REMARK, Color.gray);
        StyleConstants.setItalic(REMARK, true);
        StyleConstants.setFontSize(REMARK, 12);
    }

    private GWord[] words = null;
    private int index = 0;
    private int last_index = -1;
}
