/*
 * Concrete model dialog that places each parameter's label in grid column 0 and its input in
 * column 2, in keys order. The Add button goes in the row after the last input, inside a panel
 * positioned absolutely with a fixed margin.
 */
package valnefen.gui.configurator.model;

import valnefen.simulation.models.helper.Models;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AutoModelConf extends AbstractModelConf {
	
	private final int MARGIN = 15;
	private final int LABEL_CELL_HEIGHT = 20;
	private final int BUTTON_CELL_HEIGHT = 40;
	private int width;
	private int height;
	
	private JPanel panel;
	private GridBagLayout layout;
	private GridBagConstraints constraints;

	public AutoModelConf(Models model, JComboBox source, int churnGroup) {
		super(model, source, churnGroup);
		// Height is one label cell per input plus space for the button. For example, five inputs
		// give 5*20+40+60 = 200 pixels, and the window then adds twice the margin and 25 more,
		// giving 255 high and 430 wide.
		height = paramInputs.size() * LABEL_CELL_HEIGHT + BUTTON_CELL_HEIGHT + (BUTTON_CELL_HEIGHT + LABEL_CELL_HEIGHT);
		width = 400;
		init();
		pack();
		this.setSize(width+MARGIN*2, height+MARGIN*2+25);
		setResizable(false);
		setVisible(true);
	}

	@Override
	protected void init() {
		int i = 0;
		panel = new JPanel();
		layout = new GridBagLayout();
		// With a null layout the panel shows only because setBounds gives it a position and size,
		// so width and height must be computed before init runs.
		setLayout(null);
		panel.setBounds(MARGIN, MARGIN, width, height);
		panel.setLayout(layout);
		for (String key: keys) {
			constraints = new GridBagConstraints();
			constraints.gridx = 0;
			constraints.gridy = i; //row
			constraints.gridwidth = 1;
			constraints.gridheight = 1;
			constraints.weightx = 0.5;
			constraints.anchor = GridBagConstraints.LINE_START;
			
			panel.add(new JLabel(key + ":"), constraints);
			
			constraints = new GridBagConstraints();
			constraints.gridx = 2;
			constraints.gridy = i;
			constraints.gridwidth = 1;
			constraints.gridheight = 1;
			constraints.weightx = 0.25;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.anchor = GridBagConstraints.LINE_END;
			
			panel.add(paramInputs.get(key), constraints);
			
			i++;
		}
		constraints = new GridBagConstraints();
		constraints.gridx = 2;
		constraints.gridy = i;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.25;
		constraints.anchor = GridBagConstraints.LINE_END;
		
		panel.add(bAddModel, constraints);
		
		i++;

		add(panel);
	}
	
}
