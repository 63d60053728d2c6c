/*
 * Base for dialogs opened from a combo box. Closing one resets that combo to index 0 and disposes
 * it, and subclasses build their content in init.
 */
package valnefen.gui.configurator;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComboBox;
import javax.swing.JDialog;

public abstract class Configurator extends JDialog {
	
	private JComboBox source;
	
	public Configurator(JComboBox source, String title) {
		this.source = source;
		setTitle(title);
		// Closing goes only through the listener below, so the combo is reset before the dialog is
		// disposed.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				resetSource(getSource());
				dispose();
			}
		});
	}
	
	public JComboBox getSource() {
		return source;
	}
	
	public void resetSource(JComboBox source) {
		source.setSelectedIndex(0);
	}
	
	protected abstract void init();

}
