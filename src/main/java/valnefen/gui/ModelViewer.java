package valnefen.gui;

import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import info.clearthought.layout.TableLayout;

/**
 * A modal dialog displaying a list of labeled fields with their respective values.
 */

public class ModelViewer extends JDialog {
	
	private final int ROW_HEIGHT = 30;
	
	private List<String[]> params;
	
	private JPanel panel;
	
	/**
	 * Create a <code>ModelViewer</code> object with a list of {String[]} elements 
	 * containing the label and value (respectively) of the parameter.
	 * 
	 * @param params
	 * 		Run-time parameters of the object.
	 */
	public ModelViewer(List<String[]> params) {
		this.params = params;
		initGUI();
	}
	
	/**
	 * The grid has columns margin, label, gap, value, margin, and rows margin, one row per
	 * parameter, margin. For example, 3 parameters give rows 15, 30, 30, 30, 15.
	 */
	private void initGUI() {
		panel = new JPanel();
		double[][] size = new double[2][];
		size[0] = new double[5];
		size[1] = new double[params.size()+2];
		size[0][0] = 15;
		size[0][1] = TableLayout.FILL;
		size[0][2] = 15;
		size[0][3] = TableLayout.FILL;
		size[0][4] = 15;
		size[1][0] = 15;
		size[1][params.size()+1] = 15;
		for (int i = 1; i <= params.size(); i++) size[1][i] = ROW_HEIGHT;
		panel.setLayout(new TableLayout(size));
		
		for (int i = 0; i < params.size(); i++){
			JLabel nameLabel = new JLabel(params.get(i)[0] + ":");
			JTextField valueField = new JTextField();
			valueField.setText(params.get(i)[1]);
			valueField.setHorizontalAlignment(JTextField.RIGHT);
			// Disabled so the values can be read but not edited.
			valueField.setEnabled(false);
			panel.add(nameLabel, "1, " + (i+1));
			panel.add(valueField, "3, " + (i+1));
		}
		
		this.add(panel);
		this.pack();
		this.setResizable(false);
		this.setModal(true);
		// The dialog is modal, so this call, and the constructor, return only once the dialog is
		// closed.
		this.setVisible(true);
	}
}
