/*
 * Pins down the wordbank behaviour the jobs rely on: .e31 save and load, navigation and editing
 * through GWordbankNavigator, text word records, definition parsing and the XML round trip.
 * animals() builds the shared bank. describe() flattens a bank's name, groups and each word's
 * group, importance, difficulty and definition into one string, so whole banks can be compared at
 * once.
 */
package zalrozo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.xml.sax.SAXException;

/**
 * The rules that the wordbank jobs rest on: the .e31 file, the navigator, definition parsing and
 * the XML format.
 */
class WordbankRulesTest {
	@TempDir
	File dir;

	/** ant, bee, eel ungrouped; cat and dog in "pets"; ant important. */
	private static GWordbank animals() {
		GWordbank wb = new GWordbank("Animals");
		GWordbankNavigator nav = wb.getWordbankNavigator();
		// The words are added out of order, yet getAllWords returns them in name order, which the
		// index-based steps below rely on.
		for (String name : new String[] {"eel", "cat", "ant", "dog", "bee"}) {
			nav.addWord(new GWord(name, "the " + name, name.equals("ant")));
		}
		nav.addGroup("pets");
		nav.moveToWordByName("cat");
		nav.moveWordToGroup("pets");
		nav.moveToWordByName("dog");
		nav.moveWordToGroup("pets");
		return wb;
	}

	private static String describe(GWordbank wb) {
		StringBuilder s = new StringBuilder(wb.getName());
		for (String g : wb.getGroupList()) s.append(" " + g);
		for (Object o : wb.getAllWords()) {
			GWord w = (GWord) o;
			s.append("; " + w.getName() + "/" + w.getGroup().getName() + "/" + w.isImportant() + "/" + w.getDifficulty() + "/" + w.getDef());
		}
		return s.toString();
	}

	@Test
	void e31FileKeepsGroupsImportanceAndClampedDifficulty() throws Exception {
		GWordbank wb = animals();
		// Indices follow name order: ant +100, bee -100, cat +4, eel -3, dog unchanged.
		List all = wb.getAllWords();
		((GWord) all.get(0)).gainDifficulty(100);
		((GWord) all.get(1)).gainDifficulty(-100);
		((GWord) all.get(2)).gainDifficulty(4);
		((GWord) all.get(4)).gainDifficulty(-3);
		File file = new File(dir, "animals.e31");
		IOManager.saveWordbank(wb, file);
		GWordbank read = IOManager.loadWordbank(file);
		// The reloaded values show clamping. Dog keeps 18, cat has 18+4=22, eel has 18-3=15, while
		// ant stops at 50 and bee at 3.
		assertEquals("Animals pets ungrouped; ant/ungrouped/true/50/the ant; bee/ungrouped/false/3/the bee; "
				+ "cat/pets/false/22/the cat; dog/pets/false/18/the dog; eel/ungrouped/false/15/the eel", describe(read));
		assertEquals(4, read.getDifficultWords().size());

		File text = new File(dir, "text.e31");
		Files.writeString(text.toPath(), "not a wordbank");
		// Plain text fails with some exception; a serialized object of another class fails with
		// InvalidClassException.
		assertThrows(Exception.class, () -> IOManager.loadWordbank(text));
		File foreign = new File(dir, "foreign.e31");
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(foreign))) {
			out.writeObject(new ArrayList<String>());
		}
		assertThrows(InvalidClassException.class, () -> IOManager.loadWordbank(foreign));
	}

	@Test
	void navigatorStepsOverTheBankOrWithinTheLockedGroup() {
		GWordbankNavigator nav = animals().getWordbankNavigator();
		List<String> seen = new ArrayList<String>();
		nav.moveToWordByIndex(0);
		do {
			seen.add(nav.getWord().getName());
		} while (nav.moveToNextWord());
		assertEquals(List.of("ant", "bee", "cat", "dog", "eel"), seen);
		// A step past the last word returns false and leaves the navigator on eel.
		assertFalse(nav.moveToWordByStep(1));
		assertEquals("eel", nav.getWord().getName());
		assertTrue(nav.moveToWordByStep(-4));
		assertFalse(nav.moveToPreviousWord());

		nav.moveToWordByName("cat");
		// With the lock on, moves stay inside pets, which holds only cat and dog, so moving past
		// either end fails. A word added now joins pets.
		nav.setGroupLock(true);
		assertTrue(nav.moveToNextWord());
		assertEquals("dog", nav.getWord().getName());
		assertFalse(nav.moveToNextWord());
		assertTrue(nav.moveToPreviousWord());
		assertFalse(nav.moveToPreviousWord());
		assertEquals("cat", nav.getWord().getName());
		nav.addWord(new GWord("fox", "", false));
		assertEquals("cat dog fox", String.join(" ", nav.getGroup().getMemberList()));

		nav.addGroup("empty");
		assertFalse(nav.moveToNextWord());
	}

	@Test
	void removingAndDismissingKeepTheNavigatorOnAWord() {
		GWordbank wb = animals();
		GWordbankNavigator nav = wb.getWordbankNavigator();
		nav.moveToWordByName("cat");
		// Removing cat lands on bee, the word before it. Removing ant, which has no word before
		// it, lands on bee after it.
		assertTrue(nav.removeWord());
		assertEquals("bee", nav.getWord().getName());
		nav.moveToWordByIndex(0);
		assertTrue(nav.removeWord());
		assertEquals("bee", nav.getWord().getName());

		nav.moveToWordByName("dog");
		// Dismissing pets moves dog to ungrouped and leaves that as the only group; dismissing
		// ungrouped is refused.
		assertTrue(nav.dismissGroup());
		assertEquals("ungrouped", nav.getGroup().getName());
		assertEquals("bee", nav.getWord().getName());
		assertEquals("[ungrouped] bee dog eel", List.of(wb.getGroupList()) + " " + String.join(" ", nav.getGroup().getMemberList()));
		assertFalse(nav.dismissGroup());
	}

	@Test
	void textRecordsKeepDefinitionsOfSeveralLines() throws Exception {
		StringWriter text = new StringWriter();
		try (BufferedWriter out = new BufferedWriter(text)) {
			new GWord("run", "to move fast\n^quickly", false).saveToText(out);
			new GWord("walk", "to move", false).saveToText(out);
		}
		BufferedReader in = new BufferedReader(new StringReader(text.toString()));
		// Each record is the name with a colon, then the definition lines, so a definition of
		// several lines comes back whole. At the end of input readFromText returns null.
		assertEquals("run:\nto move fast\n^quickly\n", GWord.readFromText(in).toString());
		assertEquals("walk:\nto move\n", GWord.readFromText(in).toString());
		assertEquals(null, GWord.readFromText(in));
	}

	private static String units(String def) {
		StringBuilder s = new StringBuilder();
		for (Object o : IOManager.parseWordDef(new GWord("w", def, false))) {
			ParseUnit u = (ParseUnit) o;
			s.append(u.type + "[" + u.content + "]");
		}
		return s.toString();
	}

	@Test
	void definitionsParseIntoPlainKeywordAndRemarkUnits() {
		// Type 1 is plain text. Type 2 is a ^ remark up to and including the line break. Type 3 is
		// a # keyword, ended here by a space, comma or period, so "#a#b" keeps its inner # and
		// "#." gives an empty keyword.
		assertEquals("1[to ]3[run]1[, fast ]2[quickly\n]1[next]", units("to #run, fast ^quickly\nnext"));
		assertEquals("3[a#b]1[ ]3[]1[.]2[tail]", units("#a#b #.^tail"));
		assertEquals("", units(""));
	}

	@Test
	void xmlExportImportsBackWithSymbolsAndChinese() throws Exception {
		GWordbank wb = animals();
		((GWord) wb.getAllWords().get(1)).setDef("蜜蜂 <b> & 'c'");
		File xml = new File(dir, "animals.xml");
		IOManager.exportToXML(xml, wb);
		String expected = describe(wb);
		assertEquals(expected, describe(IOManager.importFromXML(xml)));

		File empty = new File(dir, "empty.xml");
		IOManager.exportToXML(empty, new GWordbank(""));
		assertEquals(" ungrouped", describe(IOManager.importFromXML(empty)));

		File broken = new File(dir, "broken.xml");
		// Every <important /> is doubled in a copy read and rewritten as big5, and the import
		// rejects it with SAXException.
		Files.writeString(broken.toPath(), Files.readString(xml.toPath(), java.nio.charset.Charset.forName("big5"))
				.replace("<important />", "<important />\n<important />"), java.nio.charset.Charset.forName("big5"));
		assertThrows(SAXException.class, () -> IOManager.importFromXML(broken));
	}
}
