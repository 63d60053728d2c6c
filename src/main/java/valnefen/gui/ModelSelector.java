package valnefen.gui;

import valnefen.simulation.models.helper.Models;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JDialog;

/**
 * A modal dialog brings a {@link JComboBox} where a desired churn model may be selected.
 */

public class ModelSelector extends JDialog {

	/**
	 * JComboBox showing available models.
	 */
	private JComboBox selector;
		
	/**
	 * Group the selected model will be added to.
	 */
	private static int churnGroup;
	public ModelSelector(int churnGroup) {
		// The field is static, so the most recently built dialog sets the group used by every
		// listener.
		ModelSelector.churnGroup = churnGroup;
		this.init();
	}
	
	/**
	 * Initialize contained widgets.
	 */
	private void init(){
		selector = new JComboBox();
		selector.addItem("- SELECT A CHURN MODEL -");
		for (Models m: Models.values()) selector.addItem(m);
		selector.addActionListener(new ModelSelectorListener(this));
		add(selector);
		this.pack();
		this.setModal(true);
		this.setResizable(false);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// The dialog is modal, so this call blocks the constructor until the dialog closes.
		this.setVisible(true);
	}
	
	/**
	 * Listener for the JComboBox
	 */
	private class ModelSelectorListener implements ActionListener {
		private Window parent;
		
		public ModelSelectorListener(Window parent) {
			this.parent = parent;
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			JComboBox combo = (JComboBox) e.getSource();
			// Index 0 is the placeholder prompt and is ignored.
			if (combo.getSelectedIndex() != 0){
				Models model = (Models) combo.getSelectedItem();
				try {
					// The dialog is disposed before the configuration constructor runs. Failures
					// are only printed.
					parent.dispose();
					model.getConfConstructor().newInstance(model, combo, churnGroup);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}		
	}
		
}
