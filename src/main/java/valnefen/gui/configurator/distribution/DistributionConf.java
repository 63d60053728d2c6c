/*
 * Lays out the distribution dialog as a TableLayout grid, with labels in column 1, text fields in
 * column 3 and the Add button under the last field, then shows it modally.
 */
package valnefen.gui.configurator.distribution;

import valnefen.gui.configurator.model.AbstractModelConf;
import valnefen.simulation.distributions.helper.Distributions;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import info.clearthought.layout.TableLayout;

public class DistributionConf extends AbstractDistributionConf {
	
	private final int ROW_HEIGHT = 30;
	private final int BUTTON_HEIGHT	= 60;
	
	private JPanel panel;
	
	public DistributionConf(AbstractModelConf parent, Distributions distributions, JComboBox source,
			String paramName) {
		super(parent, distributions, source, paramName);
		init();
		pack();
	}

	@Override
	protected void init() {
		
		panel = new JPanel();
				
		double[][] size;
				
		// Rows are a top margin, one row per parameter, the button row and a bottom margin. With
		// fewer than three parameters the array still has five rows, so one parameter gives
		// margin, field, button and margin, plus a trailing row left at 0.0.
		if (params.length < 3) {
			size = new double[2][5];
		} else {
			size = new double[2][params.length+3];
		}
		
		size[0][0] = 15.0;
		size[0][1] = TableLayout.FILL;
		size[0][2] = 15.0;
		size[0][3] = TableLayout.FILL;
		size[0][4] = 15.0;
		
		size[1][0] = 15.0;
		size[1][params.length + 1] = BUTTON_HEIGHT;
		size[1][params.length + 2] = 15.0;
		
		for (int i = 1; i <= params.length; i++) {
			try {
				size[1][i] = ROW_HEIGHT;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		panel.setLayout(new TableLayout(size));
		
		for (int i = 0; i < params.length; i++) {
			panel.add(labels[i], "1, " + (i+1));
			panel.add(textFields[i], "3, " + (i+1));
		}
		
		panel.add(bAddModel, "3, " + (params.length + 1));
				
		add(panel);
		pack();
		setResizable(false);		
		setModal(true);
		setVisible(true);
	}
}
