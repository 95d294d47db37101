package zalrozo.file_filters;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A filter used in JFileChooser that accepts only XML files,
 * for importing wordbanks.
 */
public class FilterXML extends FileFilter 
{
	public boolean accept(File f) 
	{
		// Directories are always accepted so the chooser can still navigate into them.
		return f.isDirectory() || f.getName().endsWith(".xml");
	}
	
	public String getDescription() 
	{
		return "(*.xml) XML Wordbank file";
	}
}
