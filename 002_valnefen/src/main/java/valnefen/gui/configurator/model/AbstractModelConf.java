/*
 * Builds a modal input form for one churn model type and turns the user's entries into a model
 * placed in a churn group. The constructor reads the parameter list from the Models helper and
 * creates one input per parameter, keyed by name in paramInputs: a LoadAVT panel sharing the trace
 * for an availability trace, a combo box for parameters whose values are an array, and a text
 * field otherwise. Choosing an entry in a distribution combo creates a separate configurator
 * object, and addModel requires that a value for that parameter has reached the shared parameters
 * map through setDistribution. The Add button runs addModel, which collects every value into that
 * map, builds the model reflectively and hands it to Valnefen before closing.
 */
package valnefen.gui.configurator.model;

import valnefen.gui.Valnefen;
import valnefen.gui.LoadAVT;
import valnefen.gui.configurator.Configurator;
import valnefen.gui.configurator.InputParameter;
import valnefen.gui.drawable.DrawableChurnModel;
import valnefen.simulation.AvailabilityTrace;
import valnefen.simulation.Node;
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
	
	/**
	 * Input component per parameter name, filled once in the constructor and read back by addModel
	 * with a cast that must match the kind of component chosen there.
	 */
	protected Map<String, Component> paramInputs = new HashMap<String, Component>();
	/**
	 * Values passed to the model constructor; distributions arrive here from setDistribution
	 * before Add is pressed, and addModel writes the rest.
	 */
	protected Map<String, Object> parameters = new HashMap<String, Object>();
	protected List<String> keys = new LinkedList<String>();

	private class AddModelActionListener implements ActionListener {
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

		public void actionPerformed(ActionEvent e) {
			// Index 0 is the placeholder item added for distribution combos, so only a higher
			// index names a real distribution; its configurator is created reflectively from this
			// form, the chosen entry, the combo and the parameter name.
			if (source.getSelectedIndex() > 0) {
				try {
					Distributions dist = (Distributions) source.getSelectedItem();
					dist.getConfConstructor().newInstance(parent, dist, source, paramName);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				// Picking the placeholder again clears any distribution stored earlier, so
				// addModel will then reject the form.
				AbstractModelConf.this.setDistribution(paramName, null);
			}
		}
	}

	public AbstractModelConf(Models helper, JComboBox source, 
			int churnGroup) {
		super(source, helper.getName());

		this.helper = helper;
		this.params = helper.getParams();
		this.churnGroup = churnGroup;

		this.nodes = new LinkedList<Node>();
		
		this.avt = new AvailabilityTrace();

		for (InputParameter parameter : helper.getParams()) {
			keys.add(parameter.getName());

			if (parameter.getType().equals(AvailabilityTrace.class)) {
				paramInputs.put(parameter.getName(), new LoadAVT(this.avt));
			} else if (parameter.getValues() == null || !(parameter.getValues() instanceof Object[])) {
				paramInputs.put(parameter.getName(), new JTextField());
			} else {
				JComboBox combo = new JComboBox();

				// The placeholder goes in before the values so that it sits at index 0, which the
				// distribution listener relies on.
				if (parameter.getType().equals(Distributions.class)) {
					combo.addItem("- SELECT DISTRIBUTION -");
				}

				for (Object value : parameter.getValues()) {
					combo.addItem(value);
				}

				if (parameter.getType().equals(Distributions.class)) {
					combo.addActionListener(new DistributionActionListener(this, combo, parameter.getName()));
				}
				
				paramInputs.put(parameter.getName(), combo);
			}
		}

		
		this.icoAddModel = new ImageIcon(this.getClass().getResource("/resources/add.png"));
		this.bAddModel = new JButton("Add", this.icoAddModel);
		bAddModel.addActionListener(new AddModelActionListener());

		this.setModal(true);

	}



	protected void addModel() {
		boolean extraStep = false;

		try {
			// The branch order matters: the plain combo branch excludes Distributions arrays, so
			// distribution parameters fall to the next branch, which only checks that
			// setDistribution stored a value. A missing value, a failed number parse or a wrong
			// cast throws and ends in the warning dialog below.
			for (InputParameter parameter : this.helper.getParams()) {
				if (parameter.getName().equals("Availability trace")) 
				{
					if (this.avt == null) {
						throw new NullPointerException();
					}
					this.parameters.put(parameter.getName(), this.avt);
					extraStep = true;
				}
				else if (parameter.getValues() != null && 
						parameter.getValues() instanceof Object[] &&
						!(parameter.getValues() instanceof Distributions[])) 
				{
					this.parameters.put(parameter.getName(), ((JComboBox)paramInputs.get(parameter.getName())).getSelectedItem());
				} 
				else if (parameter.getValues() != null && 
						parameter.getValues() instanceof Object[]) 
				{
					// distributions are stored by their own configurator through setDistribution
					if (this.parameters.get(parameter.getName()) == null) {
						throw new NullPointerException();
					}
				}
				else if (parameter.getType().equals(Integer.class)) {
					this.parameters.put(parameter.getName(), Integer.parseInt(((JTextField)paramInputs.get(parameter.getName())).getText()));
				} 
				else if (parameter.getType().equals(Double.class)) {   
					this.parameters.put(parameter.getName(), Double.parseDouble(((JTextField)paramInputs.get(parameter.getName())).getText())); 
				}
			}

			// Shifts the loaded trace so it begins at the configured start: the start is converted
			// to seconds with the chosen Step, and the gap is rounded up. For example, a Starting
			// time of 2.0 with a 3600-second step and a trace starting at 1000 gives diff =
			// ceil(7200 - 1000) = 6200, so the trace start, end and offset all move by 6200 and
			// Ending time becomes the shifted trace end. This reads Starting time and Time units
			// from the map, so it must follow the loop.
			if (extraStep) {
				int diff = (int) Math.ceil((Double)this.parameters.get("Starting time") * ((Step)this.parameters.get("Time units")).getSeconds() - this.avt.getStartingTime());

				this.parameters.put("Ending time", (double)(this.avt.getEndingTime()+diff));
				this.avt.setOffset(diff);
				this.avt.setEndingTime(this.avt.getEndingTime()+diff);
				this.avt.setStartingTime(this.avt.getStartingTime()+diff);
			}

			// The group index goes to the model constructor with the collected values and also
			// decides where Valnefen files the model.
			this.parameters.put("Group", this.churnGroup);

			this.model = new DrawableChurnModel((AbstractChurnModel) this.helper.getConstructor().newInstance(this.parameters), this.helper.getColor());

			Valnefen.getInstance().addChurnModel(this.churnGroup, this.model);
			this.dispose();
		} catch (Exception ex) {   
			ex.printStackTrace(); 
		     JOptionPane.showMessageDialog(this, "You must fill all fields correctly!", "Error", JOptionPane.WARNING_MESSAGE);  
		}
	}

	public void setDistribution(String paramName, Distribution distribution) {
		this.parameters.put(paramName, distribution);
	}
}
