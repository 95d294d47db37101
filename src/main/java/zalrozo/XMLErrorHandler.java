package zalrozo;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * The error handler of the validating XML import. Warnings are only printed,
 * while errors and fatal errors stop the parse, so a file that breaks the DTD
 * is refused instead of being misread.
 */
public class XMLErrorHandler implements ErrorHandler
{
	public void warning(SAXParseException e)
	{
		System.err.println("XML warning: " + e.getMessage());
	}
	
	public void error(SAXParseException e) throws SAXException
	{
		throw e;
	}
	
	public void fatalError(SAXParseException e) throws SAXException
	{
		throw e;
	}
}
