/*
 * Base dialog for configuring one churn model from a Models helper. The constructor builds one
 * input per helper parameter, stored by name in paramInputs with the names kept in order in keys:
 * a LoadAVT for availability traces, a combo for parameters with value lists, and a text field
 * otherwise. Distribution combos open a distribution dialog that writes back through
 * setDistribution into the shared parameters map. addModel then reads every input into that map,
 * builds the model reflectively, registers it with Valnefen under churnGroup and closes the
 * dialog.
 */
package valnefen.gui.configurator.model;

import valnefen.gui.Valnefen;
import valnefen.gui.LoadAVT;
import valnefen.gui.configurator.Configurator;
import valnefen.gui.configurator.InputParameter;
import valnefen.gui.drawable.DrawableChurnModel;
import valnefen.simulation.AvailabilityTrace;
import valnefen.simulation.Node;
import valnefen.simulation.Simulation;
import valnefen.simulation.Step;
import valnefen.simulation.distributions.Distribution;
import valnefen.simulation.distributions.helper.Distributions;
import valnefen.simulation.models.AbstractChurnModel;
import valnefen.simulation.models.helper.Models;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public abstract class AbstractModelConf extends Configurator {
	
	private DrawableChurnModel model;
	private AvailabilityTrace avt;
	
	protected Models helper;
	protected InputParameter[] params;
	
	protected List<Node> nodes;
	
	protected JButton bAddModel;
	protected ImageIcon icoAddModel;
	
	protected int churnGroup;
	
	protected Map<String, Component> paramInputs = new HashMap<String, Component>();
	/**
	 * Holds values by parameter name, including distributions set from outside before addModel
	 * runs. Nothing here clears it, so a failed attempt leaves earlier values in place.
	 */
	protected Map<String, Object> parameters = new HashMap<String, Object>();
	protected List<String> keys = new LinkedList<String>();
	
	public AbstractModelConf(Models helper, JComboBox source, int churnGroup) {
		super(source, helper.getName());
		this.helper = helper;
		this.params = helper.getParams();
		this.churnGroup = churnGroup;
		
		nodes = new LinkedList<Node>();
		avt = new AvailabilityTrace();
		
		for (InputParameter parameter: helper.getParams()) {
			keys.add(parameter.getName());
			if (parameter.getType().equals(AvailabilityTrace.class)) {
				paramInputs.put(parameter.getName(), new LoadAVT(avt));
			} else if (parameter.getValues() != null && parameter.getValues() instanceof Object[]) {
				JComboBox combo = new JComboBox();
				if (parameter.getType().equals(Distributions.class)) {
					// The placeholder takes index 0, which the distribution listener and the
					// Configurator reset both treat as no choice.
					combo.addItem("- SELECT DISTRIBUTION -");
				} 
				for (Object value : parameter.getValues()) {
					combo.addItem(value);
				}
				if (parameter.getType().equals(Distributions.class)) {
					combo.addActionListener(new DistributionActionListener(this, combo, parameter.getName()));
				}
				paramInputs.put(parameter.getName(), combo);
			} else {
				paramInputs.put(parameter.getName(), new JTextField());
			}
			
		}
		
		icoAddModel = new ImageIcon(getClass().getResource("/resources/add.png"));
		bAddModel = new JButton("Add", icoAddModel);
		bAddModel.addActionListener(new AddModelActionListener());
		
		setModal(true);
	}

	protected void addModel() {
		boolean extraStep = false;
		try {
			for (InputParameter parameter : helper.getParams()) {
				// The trace is matched by name rather than by type, and its presence turns on the
				// time shift below.
				if (parameter.getName().equals("Availability trace")) {
					if (avt == null) 
						throw new NullPointerException();
							
					parameters.put(parameter.getName(), avt);
					extraStep = true;
				} else if (parameter.getValues() != null && parameter.getValues() instanceof Object[] && !(parameter.getValues() instanceof Distributions[])) {
					parameters.put(parameter.getName(), ((JComboBox)paramInputs.get(parameter.getName())).getSelectedItem());
				} else if (parameter.getValues() != null && parameter.getValues() instanceof Object[]) {
					if (parameters.get(parameter.getName()) == null) throw new NullPointerException();
				} else if (parameter.getType().equals(Integer.class)) {
					parameters.put(parameter.getName(), Integer.parseInt(((JTextField)paramInputs.get(parameter.getName())).getText()));
				} else if (parameter.getType().equals(Double.class)) {
					parameters.put(parameter.getName(), Double.parseDouble(((JTextField)paramInputs.get(parameter.getName())).getText()));
				}
			}
			if (extraStep) {
				// Shifts the trace so it starts at the configured start: start time times the
				// step's seconds minus the trace start, rounded up. For example, a start of 2.0
				// with a 60-second step and a trace starting at 30 gives a diff of 90, so the
				// trace now starts at 120 and Ending time becomes the old end plus 90. A missing
				// Starting time or Time units unboxes null and ends in the catch.
				int diff = (int)Math.ceil((Double)parameters.get("Starting time") * ((Step)parameters.get("Time units")).getSeconds() - avt.getStartingTime());
				parameters.put("Ending time", (double)(avt.getEndingTime() + diff));
				avt.setOffset(diff);
				avt.setEndingTime(avt.getEndingTime() + diff);
				avt.setStartingTime(avt.getStartingTime() + diff);
			}
			parameters.put("Group", Simulation.getInstance().getModelGroups()[churnGroup]);
			model = new DrawableChurnModel((AbstractChurnModel)helper.getConstructor().newInstance(parameters), helper.getColor());
			Valnefen.getInstance().addChurnModel(churnGroup, model);
			dispose();
		} catch (Exception ex) {
			// Every failure, including reflection errors from the model constructor, shows the
			// same warning and keeps the dialog open.
			JOptionPane.showMessageDialog(this, "You must fill all fields correctly!", "Error", JOptionPane.WARNING_MESSAGE);
		}
	}
	
	public void setDistribution(String paramName, Distribution distribution) {
		parameters.put(paramName, distribution);
	}
	
	private class AddModelActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			addModel();
		}	
	}
	
	private class DistributionActionListener implements ActionListener {
		
		private JComboBox source;
		private String paramName;
		private AbstractModelConf parent;
		
		public DistributionActionListener(AbstractModelConf parent, JComboBox source, String paramName) {
			this.source = source;
			this.paramName = paramName;
			this.parent = parent;
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			// Index 0 is the placeholder, so selecting it clears the stored distribution. Any real
			// choice constructs that distribution's dialog, which sets itself up in its
			// constructor.
			if (source.getSelectedIndex() > 0) {
				try {
					Distributions dist = ((Distributions)source.getSelectedItem());
					dist.getConfConstructor().newInstance(parent, dist, source, paramName);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				setDistribution(paramName, null);
			}
		}
		
	}
	
}
