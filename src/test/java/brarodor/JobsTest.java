/*
 * End-to-end checks of each job of the program, run against a real, visible main window. Each
 * check writes fruit wordbanks into a temporary folder through IOManager, then drives menus,
 * toolbar buttons, keys and dialogs through the Ui helpers, and compares what the frames show with
 * the files read back. Components are found by type and by their place in layout order, so the
 * first label is the status line and each frame's first text area is the definition. Clicks and
 * key presses are queued with invokeLater so that a modal dialog they open doesn't block; answer
 * then waits for that dialog. Uncaught exceptions are gathered, and after every check all windows
 * are disposed and that list must be empty.
 */
package brarodor;

import static brarodor.Ui.all;
import static brarodor.Ui.answer;
import static brarodor.Ui.button;
import static brarodor.Ui.click;
import static brarodor.Ui.dialog;
import static brarodor.Ui.eventually;
import static brarodor.Ui.onEdt;
import static brarodor.Ui.showing;
import static brarodor.Ui.until;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import brarodor.test_game.BlankTest;
import brarodor.test_game.ChoiceTest;
import brarodor.test_game.Guess;
import zalrozo.GWord;
import zalrozo.GWordbank;
import zalrozo.GWordbankNavigator;
import zalrozo.IOManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * One test for each job of the program, run in the real main window through its menus, toolbar
 * and dialogs.
 */
class JobsTest {
	/** The fruit words' definitions; apple and grape are important, date alone is difficult. */
	private static final Map<String, String> DEFS = Map.of("apple", "a #red fruit ^sweet",
			"banana", "a yellow fruit", "cherry", "a small fruit", "date", "a palm fruit",
			"fig", "a soft fruit", "grape", "a vine fruit");

	/**
	 * Alphabetical, and the frames number words by this order across all groups: cherry shows as
	 * "<3>" even though it is the first word of berries. getAllWords is read back in the same
	 * order, so index i is FRUITS[i].
	 */
	private static final String[] FRUITS = {"apple", "banana", "cherry", "date", "fig", "grape"};

	/**
	 * JUnit gives each check its own fresh folder, so banks and exported files never carry over
	 * between checks.
	 */
	@TempDir
	File dir;

	private EnMaster31_main main;

	/**
	 * Filled by the default uncaught-exception handler, including from the event thread, so an
	 * exception thrown inside a listener fails the check in stop even though the check's own
	 * thread never saw it.
	 */
	private final List<Throwable> thrown = new ArrayList<Throwable>();

	@BeforeEach
	void start() {
		// Installed before the window is built, so exceptions raised while constructing it are
		// caught too.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
		// Built and shown on the event thread, as Swing requires.
		main = onEdt(() -> {
			EnMaster31_main m = new EnMaster31_main();
			m.setVisible(true);
			return m;
		});
	}

	@AfterEach
	void stop() {
		onEdt(() -> {
			// Disposing every window, dialogs included, means a dialog left open by a failed check
			// can't be found by the next one.
			for (Window w : Window.getWindows()) w.dispose();
			return null;
		});
		// Checked after the windows are disposed, so exceptions raised while closing count as
		// well.
		assertEquals(List.of(), thrown);
	}

	/** Writes a wordbank of the words; cherry and grape, when there, go to the group "berries". */
	private File bank(String file_name, String name, String... words) throws Exception {
		GWordbank wb = new GWordbank(name);
		GWordbankNavigator nav = wb.getWordbankNavigator();
		for (String w : words) {
			// Only apple and grape are important; a word not in DEFS, such as "one", gets "a
			// word".
			GWord word = new GWord(w, DEFS.getOrDefault(w, "a word"), w.equals("apple") || w.equals("grape"));
			// Every word but date loses 10 difficulty, which makes date the only difficult word;
			// the checks then expect 8 for the others against 18 for date.
			if (!w.equals("date")) word.gainDifficulty(-10);
			nav.addWord(word);
		}
		// The berries group exists only in banks holding cherry, so banks like "one", "two" have
		// just the ungrouped group.
		if (Arrays.asList(words).contains("cherry")) {
			nav.addGroup("berries");
			for (String w : new String[] {"cherry", "grape"}) {
				// moveToWordByName reports whether the word was found, so a bank with cherry but
				// no grape still moves only cherry.
				if (nav.moveToWordByName(w)) nav.moveWordToGroup("berries");
			}
		}
		File file = new File(dir, file_name);
		IOManager.saveWordbank(wb, file);
		return file;
	}

	private File fruits() throws Exception {
		return bank("fruits.e31", "Fruits", FRUITS);
	}

	/** Each word of a bank: name, group, importance, definition and, when asked, difficulty. */
	private static String describe(GWordbank wb, boolean difficulty) {
		// Gives strings such as "Fruits[ungrouped]" for an empty bank; whole banks can then be
		// compared before and after a job by replacing just the expected parts.
		StringBuilder s = new StringBuilder(wb.getName() + Arrays.toString(wb.getGroupList()));
		for (Object o : wb.getAllWords()) {
			GWord w = (GWord) o;
			s.append("; " + w.getName() + "/" + w.getGroup().getName() + "/" + w.isImportant() + "/" + w.getDef());
			if (difficulty) s.append("/" + w.getDifficulty());
		}
		return s.toString();
	}

	private static GWordbank read(File file) throws Exception {
		return IOManager.loadWordbank(file);
	}

	/** Clicks the menu item at the path of texts. */
	private void menu(String... path) {
		// The whole search runs on the event thread, and only the click is queued afterwards. The
		// top level keeps the last menu whose text matches; each deeper level takes the first
		// matching item inside the menu found at the level before.
		click(onEdt(() -> {
			JMenuBar bar = main.getJMenuBar();
			JMenuItem item = null;
			for (int i = 0; i < bar.getMenuCount(); ++i) {
				if (bar.getMenu(i).getText().equals(path[0])) item = bar.getMenu(i);
			}
			for (int p = 1; p < path.length; ++p) {
				for (Component c : ((JMenu) item).getMenuComponents()) {
					if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(path[p])) {
						item = (JMenuItem) c;
						break;
					}
				}
			}
			return item;
		}));
	}

	/** Clicks the toolbar button with the tool tip. */
	private void tool(String tip) {
		// The first toolbar under the content pane is the main toolbar, and its buttons are told
		// apart by tool tip.
		click(onEdt(() -> button(all(main.getContentPane(), JToolBar.class).get(0), tip)));
	}

	/** Presses the key in the main window. */
	private void key(int code, int modifiers) {
		// The event is sent straight to the status label, inside the main window, so it doesn't
		// depend on which component has focus. It is queued, so a dialog opened by the key doesn't
		// block.
		SwingUtilities.invokeLater(() -> status().dispatchEvent(new KeyEvent(status(), KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), modifiers, code, KeyEvent.CHAR_UNDEFINED)));
	}

	/** Lets the events queued so far run, and checks that no dialog is left showing. */
	private void noDialog() {
		// An empty call on the event thread returns only after the events queued before it have
		// run, such as a click just queued; showing(null) then matches any showing dialog.
		onEdt(() -> null);
		assertNull(onEdt(() -> showing(null)));
	}

	private JLabel status() {
		return all(main.getContentPane(), JLabel.class).get(0);
	}

	private List<DataFrame> frames() {
		return onEdt(() -> all(main.getContentPane(), DataFrame.class));
	}

	/** Loads the file through Main > Load Wordbank and gives its new frame; filters, the chooser's. */
	private DataFrame load(File file, List<String> filters) {
		// The frames present beforehand are remembered so that the new one can be told apart, even
		// when the same file is already open in another frame.
		List<DataFrame> before = frames();
		tool("Open an existing wordbank");
		// The description of each of the chooser's filters lands in filters, as one string per
		// chooser answered.
		filters.add(answer("Load Wordbank", file.getPath()));
		// Polls on the event thread until a frame that was not there before appears, failing after
		// 20 seconds.
		return until(() -> {
			List<DataFrame> now = all(main.getContentPane(), DataFrame.class);
			now.removeAll(before);
			return now.isEmpty() ? null : now.get(0);
		});
	}

	private DataFrame load(File file) {
		return load(file, new ArrayList<String>());
	}

	/** The number and name that the frame shows. */
	private static String shown(DataFrame f) {
		// The first label holds the position and the second the name, e.g. "<3> cherry"; an empty
		// group shows "<0> " with an empty name.
		return onEdt(() -> {
			List<JLabel> labels = all(f.getContentPane(), JLabel.class);
			return labels.get(0).getText() + " " + labels.get(1).getText();
		});
	}

	private static JTextArea def(DataFrame f) {
		return all(f.getContentPane(), JTextArea.class).get(0);
	}

	private static JComboBox groups(DataFrame f) {
		return all(f.getContentPane(), JComboBox.class).get(0);
	}

	/**
	 * Gives the items and then the selection, e.g. "[berries, ungrouped] berries".
	 */
	private static String items(JComboBox combo) {
		return onEdt(() -> {
			List<String> items = new ArrayList<String>();
			for (int i = 0; i < combo.getItemCount(); ++i) items.add(combo.getItemAt(i).toString());
			return items + " " + combo.getSelectedItem();
		});
	}

	private static String groupItems(DataFrame f) {
		return items(groups(f));
	}

	/** Picks the group in the frame's selector. */
	private static void pick(DataFrame f, String group) {
		onEdt(() -> {
			for (int i = 0; i < groups(f).getItemCount(); ++i) {
				// setSelectedIndex notifies the combo box's listeners as a user's pick would, so
				// the frame reacts by showing that group. A name with no match leaves the
				// selection as it was.
				if (groups(f).getItemAt(i).toString().equals(group)) groups(f).setSelectedIndex(i);
			}
			return null;
		});
	}

	/** Types the command into the Move To dialog of Wordbank > Go to... (Alt+Down) and approves it. */
	private void go(String command) {
		// Alt+Down opens the Move To dialog, and dialog waits until it shows before the command is
		// typed.
		key(KeyEvent.VK_DOWN, InputEvent.ALT_DOWN_MASK);
		JDialog d = dialog(MoveToDialog.class);
		onEdt(() -> {
			all(d.getContentPane(), JTextField.class).get(0).setText(command);
			button(d.getContentPane(), "OK").doClick();
			return null;
		});
	}

	@Test
	void startOpensTheMainWindow() {
		assertEquals("EnMaster 3.1.0", main.getTitle());
		assertEquals("[Main, Edit, Wordbank, Test, Review, About]", onEdt(() -> {
			List<String> menus = new ArrayList<String>();
			for (int i = 0; i < main.getJMenuBar().getMenuCount(); ++i) menus.add(main.getJMenuBar().getMenu(i).getText());
			return menus.toString();
		}));
		// The toolbar holds 13 tools once 4 other components are taken off its count.
		assertEquals(13, onEdt(() -> all(main.getContentPane(), JToolBar.class).get(0).getComponentCount() - 4));
		assertEquals("Welcome to EnMaster 3.1.0...", status().getText());
	}

	@Test
	void newWordbankWritesTheEmptyBankAndOpensItsFrame() throws Exception {
		menu("Main", "New Wordbank");
		// The name is asked first; the save chooser is then given a path without an extension, and
		// the bank lands in fruits.e31.
		answer("title for the new wordbank", "Fruits");
		assertTrue(answer("Save Wordbank", new File(dir, "fruits").getPath()).contains("(*.e31) Native Wordbank file"));
		DataFrame f = until(() -> frames().isEmpty() ? null : frames().get(0));
		assertEquals("Fruits", f.getTitle());
		assertEquals("[ungrouped] ungrouped", groupItems(f));
		File file = new File(dir, "fruits.e31");
		// Waited for because the status line may be set after the frame appears.
		eventually("New Wordbank:  Fruits - " + file.getPath(), status()::getText);
		assertEquals("Fruits[ungrouped]", describe(read(file), true));

		tool("Create a new wordbank");
		answer("title for the new wordbank", "Other");
		answer("Save Wordbank", file.getPath());
		// A second bank saved onto the same file is refused with a message, and no second frame
		// opens.
		assertEquals("The file already exists.", answer("already exists", JOptionPane.OK_OPTION));
		assertEquals(1, frames().size());
	}

	@Test
	void loadShowsTheFirstWordOfTheFirstGroup() throws Exception {
		File file = fruits();
		List<String> filters = new ArrayList<String>();
		DataFrame f = load(file, filters);
		// One chooser was answered, and it offered only the native filter; the outer brackets come
		// from the list that load fills.
		assertEquals("[[(*.e31) Native Wordbank file]]", filters.toString());
		// Loading shows the first word of the first group: berries comes first in the selector and
		// cherry first within it, shown with its position among all words.
		eventually("<3> cherry", () -> shown(f));
		assertEquals("a small fruit", def(f).getText());
		assertEquals("[berries, ungrouped] berries", groupItems(f));
		assertEquals("Load Wordbank:  Fruits - " + file.getAbsolutePath(), status().getText());

		File bad = new File(dir, "bad.e31");
		// A file that is not a wordbank brings the reading error, and the frame count stays at
		// one.
		Files.writeString(bad.toPath(), "no wordbank");
		tool("Open an existing wordbank");
		answer("Load Wordbank", bad.getPath());
		assertEquals("Reading file error.", answer("Reading file error.", JOptionPane.OK_OPTION));
		assertEquals(1, frames().size());
	}

	@Test
	void saveWritesTheShownEditsAndTheWholeBank() throws Exception {
		File file = fruits();
		String before = describe(read(file), true);
		DataFrame f = load(file);
		eventually("<3> cherry", () -> shown(f));
		onEdt(() -> {
			// Both edits are made without moving to another word, so saving alone must pick up
			// what the frame shows.
			def(f).setText("a stone fruit");
			all(f.getContentPane(), JCheckBox.class).get(0).setSelected(true);
			return null;
		});
		tool("Save the current wordbank");
		// Only cherry's entry is replaced in the expected string, so every other word, group and
		// difficulty must be written back unchanged.
		eventually(before.replace("cherry/berries/false/a small fruit", "cherry/berries/true/a stone fruit"),
				() -> describe(read(file), true));
	}

	@Test
	void saveAllWritesEveryOpenWordbank() throws Exception {
		File one = fruits();
		File two = bank("small.e31", "Small", "one", "two");
		DataFrame f1 = load(one);
		DataFrame f2 = load(two);
		eventually("<1> one", () -> shown(f2));
		onEdt(() -> {
			def(f1).setText("edited in one");
			def(f2).setText("edited in two");
			return null;
		});
		menu("Main", "Update All Wordbanks");
		// Index 2 is cherry and index 0 is one, the words each frame showed when its definition
		// was edited; the second frame is current, yet both banks are written.
		eventually("edited in one", () -> ((GWord) read(one).getAllWords().get(2)).getDef());
		eventually("edited in two", () -> ((GWord) read(two).getAllWords().get(0)).getDef());
	}

	@Test
	void importXmlValidatesAndTiesTheBankToAnE31Beside() throws Exception {
		File xml = new File(dir, "sub/fruits.xml");
		xml.getParentFile().mkdirs();
		// Exported into a sub folder so that the import must place its e31 beside the XML, not in
		// the temporary folder itself.
		IOManager.exportToXML(xml, read(fruits()));
		menu("Main", "Import", "From XML file...");
		answer("Note that after importing", JOptionPane.OK_OPTION);
		// The import warns first, and its chooser then offers only the XML filter.
		assertEquals("[(*.xml) XML Wordbank file]", answer("Load Wordbank", xml.getPath()));
		DataFrame f = until(() -> frames().isEmpty() ? null : frames().get(0));
		eventually("<3> cherry", () -> shown(f));
		assertEquals("Fruits", f.getTitle());
		File e31 = new File(dir, "sub/fruits.e31");
		assertEquals("Load Wordbank:  Fruits - " + e31.getPath(), status().getText());
		tool("Save the current wordbank");
		// The imported bank is tied to fruits.e31 beside the XML, and the first save creates that
		// file.
		eventually(true, e31::exists);

		File bad = new File(dir, "bad.xml");
		// A word holding only a name brings the reading error, and no frame opens for it.
		Files.writeString(bad.toPath(), "<?xml version=\"1.0\"?>\n<!DOCTYPE wordbank SYSTEM \"enmaster31.dtd\">\n"
				+ "<wordbank><name>x</name><group><name>g</name><word><name>w</name></word></group></wordbank>\n");
		menu("Main", "Import", "From XML file...");
		answer("Note that after importing", JOptionPane.OK_OPTION);
		answer("Load Wordbank", bad.getPath());
		answer("Reading file error.", JOptionPane.OK_OPTION);
		assertEquals(1, frames().size());
	}

	@Test
	void exportTextWritesTheTxtBesideTheE31() throws Exception {
		load(fruits());
		menu("Main", "Export", "To Text file...");
		answer("Continue to export the wordbank to a text file", JOptionPane.OK_OPTION);
		File txt = new File(dir, "fruits.txt");
		eventually(true, txt::exists);
		String n = System.lineSeparator();
		String text = Files.readString(txt.toPath());
		// Groups are written in selector order, berries first, with each word under its group;
		// apple's # and ^ marks stay as typed in the definition.
		assertTrue(text.startsWith("Wordbank -- Fruits" + n + n + n + "Group [berries]" + n + n
				+ "Word <cherry>" + n + "a small fruit" + n + n + "Word <grape>" + n), text);
		assertTrue(text.contains("Group [ungrouped]" + n + n + "Word <apple>" + n + "a #red fruit ^sweet" + n), text);
	}

	@Test
	void exportXmlImportsBackTheSameBankFromAnyFolder() throws Exception {
		// A name in Chinese and a definition with & and < check that the export and import keep
		// characters that XML must escape.
		File file = bank("chinese.e31", "中文", FRUITS);
		DataFrame f = load(file);
		eventually("<3> cherry", () -> shown(f));
		onEdt(() -> {
			def(f).setText("蘋果 & <b>");
			return null;
		});
		tool("Save the current wordbank");
		menu("Main", "Export", "To XML file...");
		answer("Continue to export the wordbank to an XML file", JOptionPane.OK_OPTION);
		File xml = new File(dir, "chinese.xml");
		eventually(true, xml::exists);
		File moved = new File(dir, "elsewhere/chinese.xml");
		moved.getParentFile().mkdirs();
		// Moving the XML to another folder checks that the import does not need anything beside
		// the exported file.
		Files.move(xml.toPath(), moved.toPath());

		menu("Main", "Import", "From XML file...");
		answer("Note that after importing", JOptionPane.OK_OPTION);
		answer("Load Wordbank", moved.getPath());
		DataFrame imported = until(() -> frames().size() == 2 ? frames().get(1) : null);
		assertEquals("中文", imported.getTitle());
		tool("Save the current wordbank");
		File e31 = new File(dir, "elsewhere/chinese.e31");
		// The original file is read again after the save that came before the export, so both
		// sides hold the edited definition of cherry; difficulty is left out of the compare.
		eventually(describe(read(file), false), () -> e31.exists() ? describe(read(e31), false) : null);
	}

	@Test
	void closeLeavesTheNextFrameCurrentWithoutSaving() throws Exception {
		File one = fruits();
		DataFrame f1 = load(one);
		DataFrame f2 = load(bank("small.e31", "Small", "one", "two"));
		onEdt(() -> {
			def(f2).setText("never saved");
			return null;
		});
		// Close takes the current frame, the one loaded last, and does not save it, so small.e31
		// still holds "a word".
		menu("Main", "Close");
		eventually(List.of(f1), this::frames);
		assertEquals("a word", ((GWord) read(new File(dir, "small.e31")).getAllWords().get(0)).getDef());
		// Next Word moving f1 from cherry to date shows that f1 became current.
		menu("Wordbank", "Next Word");
		eventually("<4> date", () -> shown(f1));

		onEdt(() -> {
			// Runs the frame's default close action, as its own close button would.
			f1.doDefaultCloseAction();
			return null;
		});
		eventually(List.of(), this::frames);
		load(one);
		// Loading the same file twice opens two frames, and Close All removes both.
		load(one);
		menu("Main", "Close All");
		eventually(List.of(), this::frames);
	}

	@Test
	void exitAsksAndNoKeepsTheProgram() {
		menu("Main", "Exit");
		assertEquals("Leave EnMaster 3.1.0?", answer("Leave EnMaster", JOptionPane.NO_OPTION));
		// Closing the window asks the same question as Exit, and No keeps the program running.
		SwingUtilities.invokeLater(() -> main.dispatchEvent(new WindowEvent(main, WindowEvent.WINDOW_CLOSING)));
		answer("Leave EnMaster", JOptionPane.NO_OPTION);
		noDialog();
		assertTrue(main.isShowing());
	}

	@Test
	void cutCopyPasteActOnTheDefinition() throws Exception {
		DataFrame f = load(fruits());
		eventually("a small fruit", () -> def(f).getText());
		onEdt(() -> {
			// Offsets 2 to 8 of "a small fruit" select "small " with its trailing space.
			def(f).select(2, 8);
			return null;
		});
		menu("Edit", "Copy");
		onEdt(() -> {
			def(f).setCaretPosition(def(f).getText().length());
			return null;
		});
		// Paste is bound to Ctrl+P; with the caret at the end, the copied "small " is appended.
		key(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK);
		eventually("a small fruitsmall ", () -> def(f).getText());
		onEdt(() -> {
			def(f).select(0, 2);
			return null;
		});
		// Cutting offsets 0 to 2 removes "a ", leaving "small fruitsmall ".
		tool("Cut");
		eventually("small fruitsmall ", () -> def(f).getText());
	}

	@Test
	void newWordIsShownWithItsPosition() throws Exception {
		DataFrame f = load(fruits());
		eventually("<3> cherry", () -> shown(f));
		tool("Add a new word");
		answer("Please input the new word", "kiwi");
		// With six fruits, kiwi becomes the seventh word, after grape, and is shown right away.
		eventually("<7> kiwi", () -> shown(f));
		menu("Wordbank", "New Word");
		answer("Please input the new word", "apple");
		assertEquals("The word \"apple\" already exists!", answer("already exists", JOptionPane.OK_OPTION));
		// A duplicate name is refused and the frame keeps showing kiwi.
		eventually("<7> kiwi", () -> shown(f));
	}

	@Test
	void deleteWordShowsThePreviousWord() throws Exception {
		File file = fruits();
		DataFrame f = load(file);
		eventually("<3> cherry", () -> shown(f));
		tool("Remove the current word");
		answer("remove the word \"cherry\"", JOptionPane.YES_OPTION);
		// The previous word is banana, from ungrouped, so stepping back goes through all words in
		// order and not only through berries.
		eventually("<2> banana", () -> shown(f));
		tool("Save the current wordbank");
		eventually("[apple, banana, date, fig, grape]", () -> Arrays.toString(read(file).getWordList()));
	}

	@Test
	void newGroupIsAddedToTheSelector() throws Exception {
		DataFrame f = load(fruits());
		eventually("<3> cherry", () -> shown(f));
		tool("Add an empty group");
		answer("title for the new group", "citrus");
		// A new group is appended at the end of the selector and picked; being empty, it shows
		// "<0> ".
		eventually("[berries, ungrouped, citrus] citrus", () -> groupItems(f));
		assertEquals("<0> ", shown(f));
		menu("Wordbank", "New Group");
		answer("title for the new group", "berries");
		assertEquals("The group \"berries\" already exists!", answer("already exists", JOptionPane.OK_OPTION));
		assertEquals("[berries, ungrouped, citrus] citrus", groupItems(f));
	}

	@Test
	void dismissGroupMovesItsWordsToUngrouped() throws Exception {
		File file = fruits();
		DataFrame f = load(file);
		eventually("<3> cherry", () -> shown(f));
		pick(f, "ungrouped");
		// The ungrouped group can't be dismissed: nothing asks and nothing changes.
		tool("Dismiss the current group");
		noDialog();
		pick(f, "berries");
		menu("Wordbank", "Dismiss Group");
		answer("Dismiss this group?", JOptionPane.YES_OPTION);
		eventually("[ungrouped] ungrouped", () -> groupItems(f));
		tool("Save the current wordbank");
		// The expected bank drops "berries, " from the group list and then renames the group on
		// cherry and grape, so "Fruits[berries, ungrouped]" becomes "Fruits[ungrouped]".
		eventually(describe(read(file), true).replace("berries, ", "").replace("berries", "ungrouped"),
				() -> describe(read(file), true));
	}

	@Test
	void stepsGoAlphabeticallyOrWithinTheGroup() throws Exception {
		DataFrame f = load(fruits());
		eventually("<3> cherry", () -> shown(f));
		menu("Wordbank", "Next Word");
		// In All Groups mode, next from cherry is date, from ungrouped, following the alphabetical
		// order of all words.
		eventually("<4> date", () -> shown(f));
		key(KeyEvent.VK_LEFT, InputEvent.ALT_DOWN_MASK);
		eventually("<3> cherry", () -> shown(f));
		click(button(f.getContentPane(), "Single Group"));
		tool("Go to the next word");
		// In Single Group mode, next from cherry stays in berries and reaches grape.
		eventually("<6> grape", () -> shown(f));
		key(KeyEvent.VK_RIGHT, InputEvent.ALT_DOWN_MASK);
		// At the last word of its group, Alt+Right does nothing and shows no dialog.
		noDialog();
		assertEquals("<6> grape", shown(f));
		click(button(f.getContentPane(), "All Groups"));
		tool("Go to previous word");
		// Back in All Groups mode, previous from grape is fig.
		eventually("<5> fig", () -> shown(f));
	}

	@Test
	void goToFollowsEachMoveToCommand() throws Exception {
		DataFrame f = load(fruits());
		eventually("<3> cherry", () -> shown(f));
		// Traced from cherry: tail gives grape, HEAD (in capitals) gives apple, +2 from apple
		// gives cherry, -1 gives banana, =5 gives fig by position, *date goes by name, and ~g.*
		// reaches grape.
		String[][] moves = {{"tail", "<6> grape"}, {"HEAD", "<1> apple"}, {"+2", "<3> cherry"}, {"-1", "<2> banana"},
				{"=5", "<5> fig"}, {"*date", "<4> date"}, {"~g.*", "<6> grape"}};
		for (String[] move : moves) {
			go(move[0]);
			eventually(move[1], () -> shown(f));
		}
		go("+x");
		assertEquals("Wrong number format", answer("Wrong number format", JOptionPane.OK_OPTION));
		go("jump");
		// The unknown command is repeated after a newline, and the shown word stays grape.
		assertEquals("No such command\n-- jump", answer("No such command", JOptionPane.OK_OPTION));
		assertEquals("<6> grape", shown(f));
	}

	@Test
	void moveWordToGroupMovesTheShownWord() throws Exception {
		File file = fruits();
		DataFrame f = load(file);
		eventually("<3> cherry", () -> shown(f));
		menu("Wordbank", "Move word to group...");
		answer("Please select the target group", "ungrouped");
		// The selector follows the moved word into ungrouped.
		eventually("[berries, ungrouped] ungrouped", () -> groupItems(f));
		tool("Save the current wordbank");
		// Only cherry changes group; berries still exists and keeps grape.
		eventually(describe(read(file), true).replace("cherry/berries", "cherry/ungrouped"),
				() -> describe(read(file), true));
	}

	@Test
	void pickingAGroupShowsItsFirstWord() throws Exception {
		DataFrame f = load(fruits());
		eventually("<3> cherry", () -> shown(f));
		pick(f, "ungrouped");
		eventually("<1> apple", () -> shown(f));
		// The definition is shown with its # and ^ marks as stored.
		assertEquals("a #red fruit ^sweet", def(f).getText());
		tool("Add an empty group");
		answer("title for the new group", "citrus");
		pick(f, "berries");
		eventually("<3> cherry", () -> shown(f));
		pick(f, "citrus");
		// Picking the empty group shows no word, numbered 0.
		eventually("<0> ", () -> shown(f));
	}

	@Test
	void editsAreStoredWhenMovingOn() throws Exception {
		DataFrame f = load(fruits());
		eventually("<3> cherry", () -> shown(f));
		JCheckBox importance = all(f.getContentPane(), JCheckBox.class).get(0);
		onEdt(() -> {
			// The leading and trailing spaces and the newline are dropped when the word is stored,
			// giving "a stone fruit".
			def(f).setText("  a stone fruit \n");
			importance.setSelected(true);
			return null;
		});
		menu("Wordbank", "Next Word");
		eventually("<4> date", () -> shown(f));
		// The box shows date's own importance, not the value left from cherry.
		assertEquals(false, importance.isSelected());
		menu("Wordbank", "Previous Word");
		eventually("<3> cherry", () -> shown(f));
		assertEquals("a stone fruit", def(f).getText());
		assertEquals(true, importance.isSelected());
	}

	/** The word whose definition the question shows. */
	private static String answerOf(String question) {
		for (String w : FRUITS) {
			// Each fruit but apple is known by the second word of its definition, e.g. a question
			// containing "palm" gives date. Apple is the answer when none of them matches.
			if (!w.equals("apple") && question.contains(DEFS.get(w).split(" ")[1])) return w;
		}
		return "apple";
	}

	/** Saves the bank and checks each fruit's difficulty after one answer, wrong for the word wrong. */
	private void assertDifficulties(File file, String wrong, int if_right, int if_wrong) {
		tool("Save the current wordbank");
		for (int i = 0; i < FRUITS.length; ++i) {
			int index = i;
			// Expected values start from 18 for date and 8 for the rest; with a right answer worth
			// -1 and a wrong one +2, a right date gives 17 and the wrong fruit 10.
			eventually((FRUITS[i].equals("date") ? 18 : 8) + (FRUITS[i].equals(wrong) ? if_wrong : if_right),
					() -> ((GWord) read(file).getAllWords().get(index)).getDifficulty());
		}
	}

	@Test
	void choiceTestScoresAndAdjustsDifficulty() throws Exception {
		load(bank("small.e31", "Small", "one", "two", "three"));
		menu("Test", "1. Choice Test");
		click(button(dialog("Test Range Selector").getContentPane(), "OK"));
		// A bank of three words is refused: the choice test needs at least five.
		answer("not less than 5 words", JOptionPane.OK_OPTION);

		File file = fruits();
		load(file);
		menu("Test", "1. Choice Test");
		click(button(dialog("Test Range Selector").getContentPane(), "OK"));
		JDialog test = dialog(ChoiceTest.class);
		String wrong = null;
		for (int q = 1; q <= 6; ++q) {
			eventually("No. " + q + " / 6", () -> all(test.getContentPane(), JLabel.class).get(0).getText());
			String right = answerOf(onEdt(() -> all(test.getContentPane(), JTextArea.class).get(0).getText()));
			boolean answer_wrong = (q == 1);
			List<JRadioButton> choices = onEdt(() -> all(test.getContentPane(), JRadioButton.class));
			// Each question offers four different choices.
			assertEquals(4, choices.stream().map(JRadioButton::getText).distinct().count());
			for (JRadioButton choice : choices) {
				// Selects every choice that is wrong on the first question and only the right one
				// afterwards; among radio buttons, only the last one selected stays selected.
				if (choice.getText().endsWith("] " + right) != answer_wrong) onEdt(() -> {
					choice.setSelected(true);
					return null;
				});
			}
			click(button(test.getContentPane(), "Done"));
			if (answer_wrong) {
				wrong = right;
				assertEquals("Wrong answer! It should be:\n" + right, answer("Wrong answer!", JOptionPane.OK_OPTION));
			}
		}
		// Five of six right gives 83.33% exactly as printed.
		assertTrue(answer("Test done.", JOptionPane.OK_OPTION).contains("Total questions: 6\nCorrect answers: 5\nCorrect rate:    83.33%"));
		assertDifficulties(file, wrong, -1, 2);
	}

	@Test
	void blankTestAsksAgainOnBlankAndAdjustsDifficulty() throws Exception {
		File file = fruits();
		load(file);
		menu("Test", "2. Blank Test");
		click(button(dialog("Test Range Selector").getContentPane(), "OK"));
		JDialog test = dialog(BlankTest.class);
		String wrong = null;
		for (int q = 1; q <= 6; ++q) {
			eventually("No. " + q + " / 6", () -> all(test.getContentPane(), JLabel.class).get(0).getText());
			String right = answerOf(onEdt(() -> all(test.getContentPane(), JTextArea.class).get(0).getText()));
			String typed = q == 1 ? "" : q == 2 ? "wrong" : right;
			onEdt(() -> {
				all(test.getContentPane(), JTextField.class).get(0).setText(typed);
				return null;
			});
			click(button(test.getContentPane(), "Done"));
			// A blank answer is asked for again, and the answer given there counts as right.
			if (q == 1) answer("Please don't leave the answer blank", right);
			if (q == 2) {
				wrong = right;
				assertEquals("Wrong answer. It should be:\n" + right, answer("Wrong answer.", JOptionPane.OK_OPTION));
			}
		}
		assertTrue(answer("Test done.", JOptionPane.OK_OPTION).contains("Total questions: 6\nCorrect answers: 5\n"));
		// Five right answers at -2 each and one wrong at +1 for its word.
		assertDifficulties(file, wrong, -2, 1);
	}

	@Test
	void guessRevealsLettersWithAPowerBar() throws Exception {
		load(bank("small.e31", "Small", "one", "two"));
		menu("Test", "3. Guess!");
		// A bank of two words opens no game.
		noDialog();

		load(fruits());
		menu("Test", "3. Guess!");
		JDialog game = dialog(Guess.class);
		JTextField txt = all(game.getContentPane(), JTextField.class).get(0);
		JProgressBar power = all(game.getContentPane(), JProgressBar.class).get(0);
		// The second label shows the hidden word, one character per letter, so its length is the
		// word's length.
		int length = onEdt(() -> all(game.getContentPane(), JLabel.class).get(1).getText().length());
		String guessed = "";
		String bingo = null;
		// These letters cover every letter of the six fruit names, so some word is always found
		// before they run out.
		for (char letter : "aplebnchrydtfig".toCharArray()) {
			guessed += letter;
			onEdt(() -> {
				txt.setText(String.valueOf(letter));
				return null;
			});
			click(button(game.getContentPane(), "Guess!"));
			// A processed guess either brings Bingo! or clears the field, so waiting for either
			// keeps one guess from overlapping the next.
			until(() -> showing("Bingo!") != null || txt.getText().isEmpty());
			if (showing("Bingo!") != null) {
				bingo = answer("Bingo!", JOptionPane.OK_OPTION).substring("Bingo! The answer is ".length());
				break;
			}
		}
		assertEquals(length, bingo.length());
		int wrong = 0;
		for (char c : guessed.toCharArray()) {
			if (bingo.indexOf(c) < 0) ++wrong;
		}
		// For apple, guessing a, p, l, e finds it with no wrong letter: 18 - 0 + 5 / 6 + 1 = 19.
		eventually(18 - wrong + length / 6 + 1, power::getValue);
	}

	@Test
	void reviewShowsTheMatchingWordsStyled() throws Exception {
		load(bank("small.e31", "Small", "one", "two"));
		menu("Review", "Important Words");
		// A bank with no important word opens no explorer.
		noDialog();

		load(fruits());
		menu("Review", "Important Words");
		JDialog explorer = dialog("Word Explorer");
		JComboBox words = all(explorer.getContentPane(), JComboBox.class).get(0);
		JTextPane pane = all(explorer.getContentPane(), JTextPane.class).get(0);
		assertEquals("[apple, grape] apple", items(words));
		// The # and ^ marks are dropped from the shown text, leaving "a red fruit sweet".
		assertEquals("apple\n\na red fruit sweet", onEdt(pane::getText));
		StyledDocument doc = pane.getStyledDocument();
		// Offset 9 is the r of "red", the word that # marked; offset 19 is the s of "sweet", the
		// word that ^ marked.
		assertEquals(Color.green, StyleConstants.getForeground(doc.getCharacterElement(9).getAttributes()));
		assertTrue(StyleConstants.isItalic(doc.getCharacterElement(19).getAttributes()));
		click(button(explorer.getContentPane(), "next word"));
		eventually("grape\n\na vine fruit", pane::getText);
		onEdt(() -> {
			explorer.setVisible(false);
			return null;
		});
		menu("Review", "Difficult Words");
		// The same explorer dialog and combo box are shown again, now holding only date.
		eventually("[date] date", () -> showing("Word Explorer") == null ? null : items(words));
		onEdt(() -> {
			explorer.setVisible(false);
			return null;
		});
		menu("Review", "Any 10 Words");
		// The bank has six words, so "Any 10" shows all six.
		eventually(6, () -> showing("Word Explorer") == null ? 0 : words.getItemCount());
	}

	@Test
	void aboutShowsTheMessage() {
		// F2 opens About without any menu.
		key(KeyEvent.VK_F2, 0);
		assertTrue(answer("About EnMaster 3.1.0", JOptionPane.OK_OPTION).startsWith("EnMaster 3.1.0\n"));
	}
}
