/*
 * Builds the main window: a desktop pane inside a scroll pane fills the centre, with a toolbar
 * above, a red status label below and a menu bar of six menus. Every button and most menu items
 * register this frame as their listener, so actionPerformed is the single place that decides which
 * command runs. It checks the event source by object identity and forwards the command to one
 * ControlCenter, which the constructor creates last and gives a reference to this frame. Closing
 * the window goes through a yes/no confirmation, whether the user clicks the frame's close button
 * or chooses Exit.
 */
package brarodor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * EnMaster 3.1.0 Main Frame class.
 */
public class EnMaster31_main extends JFrame implements ActionListener {
	/** The scrollbar of the desktop pane. */
	private JScrollPane scroll;

	/** Main desktop pane. */
	private JDesktopPane desktop;

	/** The label for showing status messages. */
	private JLabel lblmsg;

	/** The utility class. */
	private GUIUtil util;

	/**
	 * Components
	 */
	private JToolBar toolbar;

	/**
	 * Most toolbar buttons have a matching menu item that runs the same command, and
	 * actionPerformed tests both sources in one branch. A new pair therefore needs a listener on
	 * each component and both sources in a single condition.
	 */
	private JButton btn_new_wordbank;

	private JButton btn_load_wordbank;

	private JButton btn_update_wordbank;

	private JButton btn_cut;

	private JButton btn_copy;

	private JButton btn_paste;

	private JButton btn_add_word;

	private JButton btn_remove_word;

	private JButton btn_add_group;

	private JButton btn_dismiss_group;

	private JButton btn_next_word;

	private JButton btn_previous_word;

	private JButton btn_goto_word;

	private JMenuBar menubar;

	private JMenu menu_main;

	private JMenuItem mitem_new_wordbank;

	private JMenuItem mitem_load_wordbank;

	private JMenuItem mitem_exit;

	private JMenuItem mitem_close;

	private JMenuItem mitem_close_all;

	private JMenuItem mitem_update;

	private JMenuItem mitem_update_all;

	private JMenu menu_import;

	private JMenu menu_export;

	private JMenuItem mitem_import_XML;

	private JMenuItem mitem_export_XML;

	private JMenuItem mitem_export_text;

	private JMenu menu_edit;

	private JMenuItem mitem_cut;

	private JMenuItem mitem_copy;

	private JMenuItem mitem_paste;

	private JMenuItem mitem_insert;

	private JMenu menu_wordbank;

	private JMenuItem mitem_new_word;

	private JMenuItem mitem_remove_word;

	private JMenuItem mitem_next_word;

	private JMenuItem mitem_previous_word;

	private JMenuItem mitem_goto_word;

	private JMenuItem mitem_new_group;

	private JMenuItem mitem_dismiss_group;

	private JMenuItem mitem_move_word;

	private JMenu menu_test;

	private JMenuItem mitem_choice_test;

	private JMenuItem mitem_blank_test;

	private JMenuItem mitem_guess;

	private JMenu menu_review;

	private JMenuItem mitem_review_important;

	private JMenuItem mitem_review_difficult;

	private JMenuItem mitem_review_10;

	private JMenu menu_about;

	private JMenuItem mitem_contents;

	private JMenuItem mitem_about;

	/** The control centre called by the menus' actionPerformed method. */
	private ControlCenter control;

	/** Constructor. */
	public EnMaster31_main() {
		// set up components
		initComponents();

		setTitle("EnMaster 3.1.0");

		// set close behaviour
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		// Because the default close operation is DO_NOTHING_ON_CLOSE, this listener is the only
		// way the close button has any effect. Without it the window would ignore the click, and
		// with a different default it would close without asking.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closingOperation();
			}
		});

		// create control centre object
		control = new ControlCenter(this);
	}

	/** Set up the GUI components */
	private void initComponents() {
		/**
		 * Main Window
		 */
		Container cp = getContentPane();
		// Each BorderLayout region holds one component: the toolbar goes NORTH, the scroll pane
		// CENTER and the status label SOUTH. Adding a second component to a region already in use
		// would replace the first.
		cp.setLayout(new BorderLayout());

		// initialize label
		lblmsg = new JLabel("Welcome to EnMaster 3.1.0...");
		lblmsg.setForeground(Color.red);
		cp.add(lblmsg, BorderLayout.SOUTH);

		// set up main desktop pane
		desktop = new JDesktopPane();
		// The scroll pane, not the desktop, is placed in the content pane. The desktop inside it
		// is where addNewFrame later puts frames.
		scroll = new JScrollPane(desktop);
		cp.add(scroll, BorderLayout.CENTER);

		// set up utiliy class
		util = new GUIUtil();

		// initialize toolbar
		toolbar = new JToolBar();

		// Creation order here does not matter. The toolbar's left-to-right order comes from the
		// sequence of initToolbarIcon calls below, because each call adds its button to the end of
		// the toolbar.
		btn_new_wordbank = new JButton();
		btn_load_wordbank = new JButton();
		btn_update_wordbank = new JButton();
		btn_cut = new JButton();
		btn_copy = new JButton();
		btn_paste = new JButton();
		btn_add_word = new JButton();
		btn_remove_word = new JButton();
		btn_add_group = new JButton();
		btn_dismiss_group = new JButton();
		btn_next_word = new JButton();
		btn_goto_word = new JButton();
		btn_previous_word = new JButton();

		toolbar.setOrientation(JToolBar.HORIZONTAL);
		// A floatable toolbar can be dragged out of the NORTH region by the user.
		toolbar.setFloatable(true);
		toolbar.setRollover(true);

		// create buttons
		util.initToolbarIcon(toolbar, btn_new_wordbank, "New16.gif",
				"Create a new wordbank");
		btn_new_wordbank.addActionListener(this);
		util.initToolbarIcon(toolbar, btn_load_wordbank, "Open16.gif",
				"Open an existing wordbank");
		btn_load_wordbank.addActionListener(this);
		util.initToolbarIcon(toolbar, btn_update_wordbank, "Save16.gif",
				"Save the current wordbank");
		btn_update_wordbank.addActionListener(this);
		// Separators split the toolbar into groups: wordbank file actions, clipboard, word
		// editing, navigation and groups.
		toolbar.addSeparator();
		util.initToolbarIcon(toolbar, btn_cut, "Cut16.gif", "Cut");
		btn_cut.addActionListener(this);
		util.initToolbarIcon(toolbar, btn_copy, "Copy16.gif", "Copy");
		btn_copy.addActionListener(this);
		util.initToolbarIcon(toolbar, btn_paste, "Paste16.gif", "Paste");
		btn_paste.addActionListener(this);
		toolbar.addSeparator();
		util.initToolbarIcon(toolbar, btn_add_word, "addword.gif",
				"Add a new word");
		btn_add_word.addActionListener(this);
		util.initToolbarIcon(toolbar, btn_remove_word, "remword.gif",
				"Remove the current word");
		btn_remove_word.addActionListener(this);
		toolbar.addSeparator();
		// Previous is added before go-to and next, so the toolbar shows back, down, forward in
		// that order. The field declarations and the creation lines above use a different order.
		util.initToolbarIcon(toolbar, btn_previous_word, "Back16.gif",
				"Go to previous word");
		btn_previous_word.addActionListener(this);
		util.initToolbarIcon(toolbar, btn_goto_word, "Down16.gif",
				"Go to certain word by command");
		btn_goto_word.addActionListener(this);
		util
				.initToolbarIcon(toolbar, btn_next_word, "Forward16.gif",
						"Go to the next word");
		btn_next_word.addActionListener(this);
		toolbar.addSeparator();
		util.initToolbarIcon(toolbar, btn_add_group, "addgroup.gif",
				"Add an empty group");
		btn_add_group.addActionListener(this);
		util.initToolbarIcon(toolbar, btn_dismiss_group, "remgroup.gif",
				"Dismiss the current group");
		btn_dismiss_group.addActionListener(this);

		// add toolbar to the pane
		cp.add(toolbar, BorderLayout.NORTH);

		/**
		 * Menu Initialization
		 */
		menubar = new JMenuBar();

		// All menus and items are built first and only then configured. Each util.initMenuItem or
		// initSubMenu call adds the component to its parent, so the order of those calls fixes the
		// order of entries within each menu.
		menu_main = new JMenu();
		mitem_new_wordbank = new JMenuItem();
		mitem_load_wordbank = new JMenuItem();
		mitem_update = new JMenuItem();
		mitem_update_all = new JMenuItem();
		menu_import = new JMenu();
		mitem_import_XML = new JMenuItem();
		menu_export = new JMenu();
		mitem_export_text = new JMenuItem();
		mitem_export_XML = new JMenuItem();
		mitem_close = new JMenuItem();
		mitem_close_all = new JMenuItem();
		mitem_exit = new JMenuItem();

		menu_edit = new JMenu();
		mitem_cut = new JMenuItem();
		mitem_copy = new JMenuItem();
		mitem_paste = new JMenuItem();
		mitem_insert = new JMenuItem();

		menu_wordbank = new JMenu();
		mitem_new_word = new JMenuItem();
		mitem_remove_word = new JMenuItem();
		mitem_next_word = new JMenuItem();
		mitem_previous_word = new JMenuItem();
		mitem_goto_word = new JMenuItem();
		mitem_new_group = new JMenuItem();
		mitem_dismiss_group = new JMenuItem();
		mitem_move_word = new JMenuItem();

		menu_test = new JMenu();
		mitem_choice_test = new JMenuItem();
		mitem_blank_test = new JMenuItem();
		mitem_guess = new JMenuItem();

		menu_review = new JMenu();
		mitem_review_important = new JMenuItem();
		mitem_review_difficult = new JMenuItem();
		mitem_review_10 = new JMenuItem();

		menu_about = new JMenu();
		mitem_contents = new JMenuItem();
		mitem_about = new JMenuItem();

		/**
		 * Main Menu
		 */
		menu_main.setText("Main");
		menu_main.setMnemonic('M');
		util.initMenuItem(menu_main, mitem_new_wordbank, "New Wordbank",
				"New16.gif", 'n');
		mitem_new_wordbank.addActionListener(this);
		util.initMenuItem(menu_main, mitem_load_wordbank, "Load Wordbank",
				"Open16.gif", 'l');
		mitem_load_wordbank.addActionListener(this);
		menu_main.addSeparator();
		util.initMenuItem(menu_main, mitem_update, "Update Wordbank",
				"Save16.gif", 'u');
		mitem_update.addActionListener(this);
		// Passing (char) 0 as the mnemonic means "none": GUIUtil calls setMnemonic only when the
		// char is nonzero. When no icon path is given, GUIUtil sets the Empty.gif resource as the
		// icon.
		util.initMenuItem(menu_main, mitem_update_all, "Update All Wordbanks",
				"SaveAll16.gif", (char) 0);
		mitem_update_all.addActionListener(this);
		menu_main.addSeparator();
		// initSubMenu adds Import to Main at this point and gives it the Empty.gif icon. The next
		// call then fills the submenu with its XML item.
		util.initSubMenu(menu_main, menu_import, "Import", (char) 0);
		util.initMenuItem(menu_import, mitem_import_XML, "From XML file...",
				(char) 0);
		mitem_import_XML.addActionListener(this);
		util.initSubMenu(menu_main, menu_export, "Export", (char) 0);
		util.initMenuItem(menu_export, mitem_export_text, "To Text file...",
				(char) 0);
		mitem_export_text.addActionListener(this);
		util.initMenuItem(menu_export, mitem_export_XML, "To XML file...",
				(char) 0);
		mitem_export_XML.addActionListener(this);
		menu_main.addSeparator();
		// Close uses mnemonic 'c' and so does Cut in the Edit menu. Mnemonics apply only inside
		// their own open menu, so the two do not collide.
		util.initMenuItem(menu_main, mitem_close, "Close", 'c');
		mitem_close.addActionListener(this);
		util.initMenuItem(menu_main, mitem_close_all, "Close All", (char) 0);
		mitem_close_all.addActionListener(this);
		menu_main.addSeparator();
		util.initMenuItem(menu_main, mitem_exit, "Exit", 'x');
		mitem_exit.addActionListener(this);

		menubar.add(menu_main);

		/**
		 * Edit Menu
		 */
		menu_edit.setText("Edit");
		menu_edit.setMnemonic('e');
		util.initMenuItem(menu_edit, mitem_cut, "Cut", "Cut16.gif", 'c');
		// The char literal 'X' widens to int and so selects the key-code overload of getKeyStroke.
		// There 'X' has the same value as KeyEvent.VK_X (88). The accelerator triggers the item's
		// action even while the menu is closed.
		mitem_cut.setAccelerator(KeyStroke.getKeyStroke('X',
				java.awt.Event.CTRL_MASK));
		mitem_cut.addActionListener(this);
		util.initMenuItem(menu_edit, mitem_copy, "Copy", "Copy16.gif", 'o');
		mitem_copy.setAccelerator(KeyStroke.getKeyStroke('C',
				java.awt.Event.CTRL_MASK));
		mitem_copy.addActionListener(this);
		util.initMenuItem(menu_edit, mitem_paste, "Paste", "Paste16.gif", 'p');
		mitem_paste.setAccelerator(KeyStroke.getKeyStroke('P',
				java.awt.Event.CTRL_MASK));
		mitem_paste.addActionListener(this);
		menu_edit.addSeparator();
		util.initMenuItem(menu_edit, mitem_insert, "Insert Symbols...",
				(char) 0);

		menubar.add(menu_edit);

		/**
		 * Wordbank Menu
		 */
		menu_wordbank.setText("Wordbank");
		menu_wordbank.setMnemonic('w');
		util.initMenuItem(menu_wordbank, mitem_new_word, "New Word",
				"addword.gif", 'n');
		mitem_new_word.addActionListener(this);
		util.initMenuItem(menu_wordbank, mitem_remove_word, "Delete Word",
				"remword.gif", 'd');
		mitem_remove_word.addActionListener(this);
		menu_wordbank.addSeparator();
		util.initMenuItem(menu_wordbank, mitem_new_group, "New Group",
				"addgroup.gif", (char) 0);
		mitem_new_group.addActionListener(this);
		util.initMenuItem(menu_wordbank, mitem_dismiss_group,
				"Dismiss Group", "remgroup.gif", (char) 0);
		mitem_dismiss_group.addActionListener(this);
		menu_wordbank.addSeparator();
		util.initMenuItem(menu_wordbank, mitem_next_word, "Next Word",
				"Forward16.gif", (char) 0);
		// Alt with the right arrow fires Next Word, Alt with the left arrow fires Previous Word,
		// and Alt with the down arrow fires Go to. Each reaches actionPerformed the same way a
		// click on the item would.
		mitem_next_word.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_RIGHT, InputEvent.ALT_MASK));
		mitem_next_word.addActionListener(this);
		util.initMenuItem(menu_wordbank, mitem_previous_word,
				"Previous Word", "Back16.gif", (char) 0);
		mitem_previous_word.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_LEFT, InputEvent.ALT_MASK));
		mitem_previous_word.addActionListener(this);
		util.initMenuItem(menu_wordbank, mitem_goto_word, "Go to...",
				"Down16.gif", (char) 0);
		mitem_goto_word.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_DOWN, InputEvent.ALT_MASK));
		mitem_goto_word.addActionListener(this);
		menu_wordbank.addSeparator();
		util.initMenuItem(menu_wordbank, mitem_move_word,
				"Move word to group...", (char) 0);
		mitem_move_word.addActionListener(this);

		menubar.add(menu_wordbank);

		/**
		 * Test Menu
		 */
		menu_test.setText("Test");
		menu_test.setMnemonic('t');
		// The digit mnemonics match the numbers at the start of each test's label.
		util.initMenuItem(menu_test, mitem_choice_test, "1. Choice Test", '1');
		mitem_choice_test.addActionListener(this);
		util.initMenuItem(menu_test, mitem_blank_test, "2. Blank Test", '2');
		mitem_blank_test.addActionListener(this);
		util.initMenuItem(menu_test, mitem_guess, "3. Guess!", '3');
		mitem_guess.addActionListener(this);

		menubar.add(menu_test);

		/**
		 * Review Menu
		 */
		menu_review.setText("Review");
		menu_review.setMnemonic('r');
		util.initMenuItem(menu_review, mitem_review_important,
				"Important Words", (char) 0);
		mitem_review_important.addActionListener(this);
		util.initMenuItem(menu_review, mitem_review_difficult,
				"Difficult Words", (char) 0);
		mitem_review_difficult.addActionListener(this);
		util.initMenuItem(menu_review, mitem_review_10, "Any 10 Words",
				(char) 0);
		mitem_review_10.addActionListener(this);

		menubar.add(menu_review);

		/**
		 * About Menu
		 */
		menu_about.setText("About");
		menu_about.setMnemonic('a');
		util.initMenuItem(menu_about, mitem_contents, "Contents...",
				(char) 0);
		// A modifier value of 0 binds the bare F1 key, with no Ctrl, Alt or Shift held.
		mitem_contents.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1,
				0));
		util.initMenuItem(menu_about, mitem_about, "About", (char) 0);
		mitem_about.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
		mitem_about.addActionListener(this);

		menubar.add(menu_about);

		// set up menu bar
		setJMenuBar(menubar);

		// set frame's initial size
		setSize(500, 400);
	}

	/**
	 * The ActionEvent handling method.
	 * 
	 * @param e
	 *            the event
	 */
	public void actionPerformed(ActionEvent e) {
		// Sources are compared with == rather than equals, because each component field is a
		// distinct object that is created once in initComponents. At most one branch can therefore
		// match a given event.
		Object source = e.getSource();
		if (source == mitem_new_wordbank || source == btn_new_wordbank) {
			try {
				// A true flag creates a new wordbank and false loads an existing one. addData shows
				// its own reading and writing errors; anything else is printed to standard error.
				control.addData(true);
			} catch (Exception ex) {
				// The exception is only printed to standard error. The frame stays open, and the
				// command is not retried.
				System.err.println(ex);
			}
		} else if (source == mitem_load_wordbank
				|| source == btn_load_wordbank) {
			// This is the same call as the new-wordbank branch, but with false, so an existing
			// wordbank is loaded rather than a new one created.
			try {
				control.addData(false);
			} catch (Exception ex) {
				System.err.println(ex);
			}
		} else if (source == mitem_close) {
			control.removeData();
		} else if (source == mitem_close_all) {
			control.removeAllData();
		} else if (source == mitem_exit) {
			// Exit shares closingOperation with the frame's close button, so both ask the same
			// confirmation question.
			closingOperation();
		} else if (source == mitem_new_word || source == btn_add_word) {
			control.newWord();
		} else if (source == mitem_next_word || source == btn_next_word) {
			control.nextWord();
		} else if (source == mitem_previous_word
				|| source == btn_previous_word) {
			control.previousWord();
		} else if (source == mitem_new_group || source == btn_add_group) {
			control.newGroup();
		} else if (source == mitem_update || source == btn_update_wordbank) {
			try {
				// updateData shows "Writing file error." itself when the save fails.
				control.updateData();
			} catch (Exception ex) {
				System.err.println(ex);
			}
		} else if (source == mitem_update_all) {
			// Updating all wordbanks fails the same way as the single update: any exception that
			// reaches this point is printed to standard error and nothing else happens.
			try {
				control.updateAllData();
			} catch (Exception ex) {
				System.err.println(ex);
			}
		} else if (source == mitem_remove_word || source == btn_remove_word) {
			control.removeWord();
		} else if (source == mitem_dismiss_group
				|| source == btn_dismiss_group) {
			control.dismissGroup();
		} else if (source == mitem_move_word) {
			control.moveWordToGroup();
		} else if (source == mitem_goto_word || source == btn_goto_word) {
			control.gotoWord();
		} else if (source == mitem_cut || source == btn_cut) {
			control.cut();
		} else if (source == mitem_copy || source == btn_copy) {
			control.copy();
		} else if (source == mitem_paste || source == btn_paste) {
			control.paste();
		} else if (source == mitem_review_important) {
			control.reviewImportantWords();
		} else if (source == mitem_review_difficult) {
			control.reviewDifficultWords();
		} else if (source == mitem_review_10) {
			control.review10Words();
		} else if (source == mitem_export_XML) {
			control.exportToXML();
		} else if (source == mitem_export_text) {
			control.exportToText();
		} else if (source == mitem_import_XML) {
			control.importFromXML();
		} else if (source == mitem_choice_test) {
			control.choiceTest();
		} else if (source == mitem_blank_test) {
			control.blankTest();
		} else if (source == mitem_guess) {
			control.guess();
		} else if (source == mitem_about) {
			// Passing this frame as the parent makes the modal dialog appear over the main window.
			// The dialog blocks input to the window until the user dismisses it.
			JOptionPane
					.showMessageDialog(
							this,
							"EnMaster 3.1.0\n"
									+ "Author: Jane Example\n"
									+ "E-mail: author@mail.example\n"
									+ "This is freeware, welcome distrubution in any form.\n"
									+ "Visit http://www.enmaster.example for more information.",
							"About EnMaster 3.1.0",
							JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/** Do something before leaving the program. */
	final void closingOperation() {
		// confirm exit system
		int option = JOptionPane.showConfirmDialog(null,
				"Leave EnMaster 3.1.0?", "Confirmation",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

		// Any answer other than Yes returns here and leaves the program running. That includes No
		// and closing the dialog, which returns CLOSED_OPTION.
		if (option == JOptionPane.YES_OPTION) {
			// dispose releases the frame's native window resources first. System.exit(0) then ends
			// the whole JVM with status 0.
			dispose();
			System.exit(0);
		}
	}

	/**
	 * Add a new DataFrame to the desktop.
	 * 
	 * @param newFrame
	 *            the dataframe added
	 */
	public void addNewFrame(DataFrame newFrame) {
		// The frame is added to the desktop before being made visible, so it appears inside the
		// desktop pane rather than anywhere else. The scroll pane around the desktop holds it in
		// the centre of the window.
		desktop.add(newFrame);
		newFrame.setVisible(true);
	}

	/**
	 * Set the text of the status bar.
	 * 
	 * @param msg
	 *            the new status message
	 */
	public void setStatusBar(String msg) {
		// This replaces the whole status label text; earlier messages are not kept. The label
		// keeps the red foreground set in initComponents.
		this.lblmsg.setText(msg);
	}

	/** The main method. */
	public static void main(String[] args) {
		// The constructor builds every component, registers the listeners and creates the
		// ControlCenter before setVisible shows the window.
		new EnMaster31_main().setVisible(true);
	}
}
