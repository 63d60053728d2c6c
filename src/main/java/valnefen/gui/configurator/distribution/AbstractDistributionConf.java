/*
 * Dialog that collects the numeric parameters of one distribution and hands the built distribution
 * to the model dialog that opened it. The constructor clears that parameter in the parent and
 * creates one label and one text field per helper parameter. It also wires the Add button to
 * addDistribution, which parses the fields, builds the distribution through the helper's
 * constructor and stores it in the parent under paramName.
 */
package valnefen.gui.configurator.distribution;

import valnefen.gui.configurator.Configurator;
import valnefen.gui.configurator.model.AbstractModelConf;
import valnefen.simulation.distributions.Distribution;
import valnefen.simulation.distributions.helper.Distributions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public abstract class AbstractDistributionConf extends Configurator {
	
	private AbstractModelConf parent;
	private Distributions helper;
	private String paramName;
	
	protected double[] distributionParams;
	protected Object[] params;
	
	protected JTextField[] textFields;
	protected JLabel[] labels;
	
	protected ImageIcon icoAddModel;
	protected JButton bAddModel;
	
	public AbstractDistributionConf(AbstractModelConf parent, Distributions helper, JComboBox source, String paramName) {
		super(source, helper.getName());
		
		this.parent = parent;
		this.helper = helper;
		this.paramName = paramName;

		params = helper.getParams();
		
		// Clearing first makes the parent's check for a missing distribution fail until Add
		// succeeds, so closing this dialog leaves the value null.
		getParent().setDistribution(paramName, null);
		
		labels = new JLabel[params.length];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = new JLabel(params[i] + ":");
		}
		
		textFields = new JTextField[params.length];
		for (int i = 0; i < textFields.length; i++) {
			textFields[i] = new JTextField(6);
		}	
		
		distributionParams = new double[params.length];
		
		icoAddModel = new ImageIcon(getClass().getResource("/resources/add.png"));
		bAddModel = new JButton("Add", icoAddModel);
		bAddModel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				addDistribution();
			}	
		});
		
		setModal(true);
	}
	
	public void addDistribution() {
		try {
			
			for (int i = 0; i < textFields.length; i++) {
				distributionParams[i] = Double.valueOf(textFields[i].getText());
			}
			
			// The whole double array is passed as one argument to the reflected constructor. A
			// parse failure or constructor error lands in the catch, which keeps the dialog open
			// and shows a warning.
			getParent().setDistribution(paramName, (Distribution)helper.getConstructor().newInstance(distributionParams));
			
			dispose();
			
		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, "You must fill all fields correctly!", "Error", JOptionPane.WARNING_MESSAGE);
		}
	}
	
	@Override
	public AbstractModelConf getParent() {
		return parent;
	}

}
