package valnefen.gui.filefilters;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and Valnefen project files (.c2a) in a file chooser.
 */
public class ProjectFileFilter extends FileFilter {
	
	@Override
	public boolean accept(File f) {
		// Folders are accepted so the chooser can browse into them; the suffix test is
		// case-sensitive.
		return f.isDirectory() || f.getName().endsWith(".c2a");
	}
	
	@Override
	public String getDescription() {
		return "Valnefen project (*.c2a)";
	}
}
