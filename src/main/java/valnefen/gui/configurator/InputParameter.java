package valnefen.gui.configurator;

/**
 * An input parameter of a churn model, as offered by its configurator: a name, the type of its value and,
 * for a parameter chosen from a list, the values to choose from.
 */
public class InputParameter {
	
	private String name;
	private Class type;
	/**
	 * Null means the value is typed into a text field; non-null means it is chosen from these
	 * values in a combo box.
	 */
	private Object[] values;
	
	/**
	 * @param name Name of the parameter.
	 * @param type Type of the parameter's value.
	 * @param values Values to choose from, or null for a text field.
	 */
	public InputParameter(String name, Class type, Object[] values) {
		this.name = name;
		this.type = type;
		this.values = values;
	}
	
	public String getName() {
		return name;
	}
	
	public Class getType() {
		return type;
	}
	
	public Object[] getValues() {
		return values;
	}
}
