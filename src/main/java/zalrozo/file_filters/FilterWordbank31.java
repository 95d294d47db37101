package zalrozo.file_filters;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A filter used in JFileChooser that accepts only those related
 * to wordbanks.
 */
public class FilterWordbank31 extends FileFilter 
{
	public boolean accept(File f) 
	{
		// Directories are always accepted so the chooser can still navigate into them.
		if (!f.isDirectory() && getVersion(f.getName()) == -1)
			return false;
		return true;
	}

	public int getVersion(String filename)
	{
		if (filename.endsWith(".e31"))
			return 31;
		else
			return -1;
	}
	
	public String getDescription() 
	{
		return "(*.e31) Native Wordbank file";
	}
}
