package valnefen.gui.filefilters;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and availability trace files (.avt) in a file chooser.
 */
public class AVTFileFilter extends FileFilter {
	
	@Override
	public boolean accept(File f) {
		// Folders are accepted so the chooser can browse into them; the suffix test is
		// case-sensitive.
		return f.isDirectory() || f.getName().endsWith(".avt");
	}
	
	@Override
	public String getDescription() {
		return "Availability trace (*.avt)";
	}
}
