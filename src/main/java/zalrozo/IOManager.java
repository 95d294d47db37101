/*
 * Reads and writes wordbanks in three forms: the native file through GWordbank, a one-way plain
 * text dump, and XML that can be read back. It also splits a word definition into ParseUnit
 * pieces. The XML export nests wordbank, group and word elements through overloaded private
 * writers, escaping every name and definition. The XML import validates the file, then walks the
 * child nodes by position. The first child is taken as the name, and each later sibling as a group
 * or word.
 */
package zalrozo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * IOManager is some wordbank file I/O interface. It features
 * import/export of wordbanks into/from XML.
 */
public class IOManager 
{
	/**
	 * Load the native wordbank file (the <tt>.e31</tt> file).
	 */
	public static GWordbank loadWordbank(File file) 
		throws Exception
	{
		return GWordbank.read(file);
	}
	
	/**
	 * Save the native wordbank file (i.e. the <tt>e31</tt> file).
	 */
	public static void saveWordbank(GWordbank wb, File file) 
		throws FileNotFoundException, java.io.IOException
	{
		wb.save(file);
	}
	
	/**
	 * Parse the definition into data units.
	 */
	public static ArrayList parseWordDef(GWord wd)
	{
		// Each pass picks a helper by the current character, and each helper returns the index
		// after its unit. For "a#cat, ^note\nx" this yields PLAIN "a", KEYWORD "cat", PLAIN ", ",
		// REMARK "note\n" and PLAIN "x". An empty definition gives an empty list.
		String def = wd.getDef();
		int pos = 0;
		int end = -1;
		int len = def.length();
		ArrayList list = new ArrayList();
		
		while (pos < len)
		{
			if (def.charAt(pos) == '^')
			{
				// it's a remark
				ParseUnit unit = new ParseUnit();
				// The marker is skipped by passing pos + 1, so the remark content never starts
				// with '^'.
				pos = parseRemark(def, pos + 1, unit);
				list.add(unit);
			}
			else if (def.charAt(pos) == '#')
			{
				// it's a keyword
				ParseUnit unit = new ParseUnit();
				// A '#' followed at once by a delimiter or the end of text yields an empty
				// keyword. The loop still advances because of the + 1.
				pos = parseKeyword(def, pos + 1, unit);
				list.add(unit);
			}
			else
			{
				// plain text
				ParseUnit unit = new ParseUnit();
				// The current character is neither '#' nor '^', so parsePlain always consumes at
				// least one character and the loop cannot stall.
				pos = parsePlain(def, pos, unit);
				list.add(unit);
			}
		}
		return list;
	}

	/**
	 * The content runs from after the '^' through the first newline, or to the end of the text if
	 * there is none.
	 */
	protected static int parseRemark(String txt, int pos, ParseUnit unit)
	{
		int o_pos = pos;
		int txt_len = txt.length();
		
		for (; pos < txt_len; pos++)
		{
			if (txt.charAt(pos) == '\n')
			{
				// Stepping past the newline before breaking keeps it in the remark and starts the
				// next unit after it.
				pos++;
				break;
			}
		}
		
		unit.type = ParseUnit.REMARK;
		unit.content = txt.substring(o_pos, pos);
		return pos;
	}
	
	/**
	 * The keyword stops at the first delimiter. The delimiter is not consumed, so it begins the
	 * following plain unit.
	 */
	protected static int parseKeyword(String txt, int pos, ParseUnit unit)
	{
		int o_pos = pos;
		int txt_len = txt.length();
		boolean reach = false;
		
		// a keyword ends at whitespace or punctuation
		for (; pos < txt_len; pos++)
		{
			switch (txt.charAt(pos))
			{
				case '\t':
				case '\n':
				case ' ':
				case '!':
				case '"':
				case '\'':
				case ',':
				case '-':
				case '.':
				case ':':
				case ';':
				case '?':
					// The cases fall through, so any listed character sets reach. Other characters
					// leave it false and the scan goes on.
					reach = true;
			}
			
			if (reach)
				break;
		}
		
		unit.type = ParseUnit.KEYWORD;
		unit.content = txt.substring(o_pos, pos);
		return pos;
	}
	
	/**
	 * The scan stops on the next '#' or '^' and leaves it for the next pass of parseWordDef.
	 * Without either, it runs to the end.
	 */
	protected static int parsePlain(String txt, int pos, ParseUnit unit)
	{
		int o_pos = pos;
		int len = txt.length();
		boolean reach = false;
		
		for (; pos < len; pos++)
		{
			switch (txt.charAt(pos))
			{
				case '#':
				case '^':
					reach = true;
			}
			
			if (reach)
				break;
		}
		
		unit.type = ParseUnit.PLAIN;
		unit.content = txt.substring(o_pos, pos);
		return pos;
	}
	
	/**
	 * Export the wordbank to plain text file. The obtained text file 
	 * may not be imported.
	 */
	public static void exportToText(File file, GWordbank wb)
		throws java.io.IOException
	{
		// The text goes straight through fw. The finally block closes the file even when a getter
		// or write fails.
		FileWriter fw = new FileWriter(file);
		BufferedWriter bw = new BufferedWriter(fw);
		try {
		
			fw.write(new StringBuffer("Wordbank -- ")
				.append(wb.getName())
				.append(newline)
				.append(newline)
				.toString());
		
			int n_groups = wb.getNumberOfGroups();
			for (int i = 0; i < n_groups; i++)
			{
				GGroup gp = wb.getGroupAt(i);
				fw.write(new StringBuffer(newline)
					.append("Group [").append(gp.getName()).append("]")
					.append(newline)
					.append(newline)
					.toString());
		
				int n_members = gp.getNumberOfMembers();
				for (int j = 0; j < n_members; j++)
				{
					GWord wd = gp.getMemberAt(j);
					fw.write(new StringBuffer("Word <")
						.append(wd.getName())
						.append('>')
						.append(newline)
						.toString());
					// Stored definitions separate lines with "\n". Each one is turned into the
					// system separator so the dump reads natively.
					String def = wd.getDef().replaceAll("\n", newline);
					fw.write(new StringBuffer(def)
						.append(newline)
						.append(newline)
						.toString());
				}
			}
		
			bw.flush();
		} finally {
			fw.close();
		}
	}
	
	/**
	 * Export the wordbank to XML. The obtained XML file can be 
	 * imported back.
	 */
	public static void exportToXML(File file, GWordbank wb) 
		throws IOException
	{	
		// The file is written in the encoding that its declaration names.
		FileWriter fw = new FileWriter(file, Charset.forName("big5"));
		BufferedWriter bw = new BufferedWriter(fw);
		try {

			bw.write("<?xml version=\"1.0\" encoding=\"big5\"?>\n");
			// The DTD named here is the one that importFromXML resolves from the program's bundled
			// copy.
			bw.write("<!DOCTYPE wordbank SYSTEM \"enmaster31.dtd\">\n");
			bw.write("<wordbank>\n");
			bw.write("<name>");
			bw.write(escapeXMLSymbols(wb.getName()));
			bw.write("</name>\n");
		
			int n_groups = wb.getNumberOfGroups();
			for (int i = 0; i < n_groups; i++) {
				// Each group is written by the GGroup overload, which writes each of its words in
				// turn through the GWord overload.
				exportToXML(bw, wb.getGroupAt(i));
			}
		
			bw.write("</wordbank>\n");
			bw.flush();
		} finally {
			fw.close();
		}
	}
	
	private static void exportToXML(Writer writer, GGroup gp) 
		throws IOException
	{
		writer.write("<group>\n");
		writer.write(new StringBuffer("<name>")
			.append(escapeXMLSymbols(gp.getName()))
			.append("</name>\n")
			.toString());
		
		int n_members = gp.getNumberOfMembers();
		for (int i = 0; i < n_members; i++) {
			exportToXML(writer, gp.getMemberAt(i));
		}
		
		writer.write("</group>\n");
	}
	
	/**
	 * The children are written in the order name, def, optional important. getWord reads them back
	 * by exactly these positions.
	 */
	private static void exportToXML(Writer writer, GWord word) 
		throws IOException
	{
		String def;
		
		writer.write("<word>\n");
		writer.write(new StringBuffer("<name>")
			.append(escapeXMLSymbols(word.getName()))
			.append("</name>\n")
			.toString());
		writer.write("<def>\n");
		def = word.getDef();
		writer.write(new StringBuffer(escapeXMLSymbols(def))
			.append("</def>\n")
			.toString());
		if (word.isImportant()) {
			writer.write("<important />");
		}
		writer.write("</word>\n");
	}
	
	/**
	 * replace the XML symbols with their entities
	 */
	private static String escapeXMLSymbols(String str)
	{
		// '&' must be replaced first. Otherwise the ampersands of "&lt;" and "&gt;" would be
		// escaped again. For example, "a<b&c" becomes "a&lt;b&amp;c".
		str = str.replaceAll("&", "&amp;");
		str = str.replaceAll("<", "&lt;");
		str = str.replaceAll(">", "&gt;");
		return str;
	}
	
	/**
	 * replace the entities with their XML symbols; the parser has already replaced the entities
	 * that escapeXMLSymbols wrote, so the text is kept as it is
	 */
	private static String unescapeXMLSymbols(String str)
	{
		return str;
	}
	
	/**
	 * Import from XML.
	 */
	public static GWordbank importFromXML(File file) 
		throws IOException, ParserConfigurationException, SAXException
	{
		// Validation and whitespace dropping leave only element children in each node list. The
		// getters rely on that when they index by position.
		DocumentBuilderFactory factory = 
			DocumentBuilderFactory.newInstance();
		factory.setValidating(true);
		factory.setIgnoringComments(true);
		factory.setIgnoringElementContentWhitespace(true);
		// External general entities are off, DTDs may only come through the file protocol, and
		// external schemas cannot be fetched at all.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "file");
		factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
		DocumentBuilder builder = factory.newDocumentBuilder();
		builder.setErrorHandler(new XMLErrorHandler());
		// The DTD that exportToXML names is read from the copy shipped with the program, so an
		// exported file imports from any folder.
		builder.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String public_id, String system_id)
			{
				if (system_id != null && system_id.endsWith("enmaster31.dtd"))
					return new InputSource(IOManager.class.getResourceAsStream("enmaster31.dtd"));
				// Returning null for any other system id leaves resolution to the parser's
				// default.
				return null;
			}
		});
		Document doc = builder.parse(file);
						
		NodeList ndlst = doc
			.getDocumentElement()
			.getChildNodes();
		String name;
		try {
			// The first child of the root is the wordbank name. When it has no text node,
			// getFirstChild returns null and the catch supplies "".
			name = unescapeXMLSymbols(ndlst.item(0)
				.getFirstChild()
				.getNodeValue()
				.trim());
		} catch (NullPointerException e) {
			name = "";	// the name tag is null
		}
		GWordbank wb = new GWordbank(name);
		
		if (ndlst.getLength() >= 2) {
			Node nd = ndlst.item(1);
			do {
				GGroup gp = getGroup(nd);
				// A group named "ungrouped" becomes the wordbank's ungrouped set instead of a
				// regular group.
				if (gp.getName().equals("ungrouped")) {
					wb.setUngrouped(gp);	
				} else {
					wb.addGroup(gp);
				}
				nd = nd.getNextSibling();
			} while (nd != null);
		}
		
		// Words are sorted once, after every group has been added.
		wb.sortWords();

		return wb;
	}
	
	private static GGroup getGroup(Node node)
	{
		NodeList ndlst = node.getChildNodes();
		String name;
		
		try {
			name = unescapeXMLSymbols(ndlst.item(0)
				.getFirstChild()
				.getNodeValue()
				.trim());
		} catch (NullPointerException e) {
			name = "";	// name tag is null
		}
		GGroup group = new GGroup(name);
		
		int len = ndlst.getLength();
		if (len >= 2) {
			Node nd = ndlst.item(1);
			do {
				GWord wd = getWord(nd);
				group.addMember(wd);
				// Each word is linked back to its owning group as well as added to it.
				wd.setGroup(group);
				nd = nd.getNextSibling();
			} while (nd != null);
		}
		
		return group;
	}
	
	private static GWord getWord(Node node)
	{
		NodeList ndlst = node.getChildNodes();	
		String name;
		String def;
		
		try {
			name = unescapeXMLSymbols(ndlst.item(0)
				.getFirstChild()
				.getNodeValue()
				.trim());
		} catch (NullPointerException e) {
			name = "";	// the name tag is null
		}
		try {
			def = unescapeXMLSymbols(ndlst.item(1)
				.getFirstChild()
				.getNodeValue()
				.trim());
		} catch (NullPointerException e) {
			def = "";	// the definition tag is null
		}
		// Importance starts false and is set only when a third child element named "important" is
		// present.
		GWord word = new GWord(name, def, false);
		
		int len = ndlst.getLength();
		if (len >= 3) {
			Node nd = ndlst.item(2);
			if (nd.getNodeName().equals("important")) {
				word.setImportance(true);
			}
		}
		
		return word;
	}
	
	/**
	 * system-specific newline string
	 */
	public final static String newline = 
		System.getProperty("line.separator");
}
