/*
 * Checks the dialog that sets which words of a wordbank a test uses and how many questions it
 * asks. Each test shows it for a fresh five-word bank, clicks its buttons and reads what it handed
 * to a Recorder. All Swing work runs through onEdt, and the dialog is disposed after each test.
 */
package brarodor.test_game;

import static brarodor.Ui.all;
import static brarodor.Ui.button;
import static brarodor.Ui.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import zalrozo.GWord;
import zalrozo.GWordbank;
import zalrozo.GWordbankNavigator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.JList;
import javax.swing.JSpinner;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The Test Range Selector's range and number of questions, as handed to a test.
 */
class TestRangeSelectorTest {
	/** Records what the selector hands to the test. */
	static class Recorder implements TestBase {
		/**
		 * Set to null by emptyRange. finished counts finishRangeInput calls; both OK and Cancel
		 * are expected to make exactly one.
		 */
		List range;
		int n_questions;
		int finished;

		public void setSource(GWordbank bank) { }
		public void setRange(GWord[] range) { }
		public void setRange(List range) { this.range = range; }
		public void emptyRange() { range = null; }
		public void setNumberOfQuestions(int number) { n_questions = number; }
		public void finishRangeInput() { ++finished; }
		public void work() { }
	}

	private GWordbank bank;
	private TestRangeSelector selector;
	private Recorder test;

	/** ant (important), bee, cat (difficult), dog, eel; cat and dog in "pets". */
	@BeforeEach
	void show() {
		bank = new GWordbank("Animals");
		GWordbankNavigator nav = bank.getWordbankNavigator();
		for (String name : new String[] {"ant", "bee", "cat", "dog", "eel"}) {
			GWord word = new GWord(name, "", name.equals("ant"));
			// Every word but cat loses 4, which leaves cat as the only word the difficult-words
			// case expects.
			word.gainDifficulty(name.equals("cat") ? 0 : -4);
			nav.addWord(word);
		}
		nav.addGroup("pets");
		nav.moveToWordByName("cat");
		nav.moveWordToGroup("pets");
		nav.moveToWordByName("dog");
		nav.moveWordToGroup("pets");
		test = new Recorder();
		selector = onEdt(() -> new TestRangeSelector(false));
		onEdt(() -> {
			selector.show(bank, test);
			return null;
		});
	}

	@AfterEach
	void close() {
		onEdt(() -> {
			selector.dispose();
			return null;
		});
	}

	private void click(String text) {
		onEdt(() -> {
			button(selector.getContentPane(), text).doClick();
			return null;
		});
	}

	private static String names(List words) {
		List<String> names = new ArrayList<String>();
		for (Object w : words) names.add(((GWord) w).getName());
		return names.toString();
	}

	@Test
	void allWordsOrADistinctRandomPartOfThem() {
		JSpinner spin = all(selector.getContentPane(), JSpinner.class).get(0);
		// The spinner starts at the bank's size, 5. OK on the default whole range hands on all
		// five words in bank order.
		assertEquals(5, spin.getValue());
		click("OK");
		assertEquals("[ant, bee, cat, dog, eel] 5 1", names(test.range) + " " + test.n_questions + " " + test.finished);

		// Showing again reuses the same Recorder, so the second OK overwrites range and
		// n_questions.
		onEdt(() -> {
			selector.show(bank, test);
			spin.setValue(3);
			return null;
		});
		click("OK");
		assertEquals(3, test.n_questions);
		// Three distinct words out of three show that the random part repeats none, and
		// containsAll shows each one comes from the bank.
		assertEquals(3, new HashSet(test.range).size());
		assertEquals(true, bank.getAllWords().containsAll(test.range));
	}

	@Test
	void partialRangeJoinsChosenGroupsWithImportantAndDifficultWords() {
		click("Select Partial");
		click("All Important Words");
		click("Groups (Allowed Multiple Group Selection):");
		onEdt(() -> {
			all(selector.getContentPane(), JList.class).get(0).setSelectedIndex(0);
			return null;
		});
		click("OK");
		// The chosen group, "pets" at index 0, comes first (cat, dog), followed by the important
		// ant.
		assertEquals("[cat, dog, ant] 5", names(test.range) + " " + test.n_questions);

		onEdt(() -> {
			selector.show(bank, test);
			return null;
		});
		click("Select Partial");
		click("All Difficult Words");
		click("OK");
		assertEquals("[cat]", names(test.range));
	}

	@Test
	void cancelHandsOnNoRange() {
		// Cancel still ends range input once but sets no range, so range stays null.
		click("Cancel");
		assertNull(test.range);
		assertEquals(1, test.finished);
	}
}
