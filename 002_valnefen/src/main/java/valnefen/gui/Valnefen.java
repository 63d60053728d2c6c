/*
 * Provides the main window and the single entry point of the application. It places five
 * NewModelButtons, one per group row, beside a bordered panel that holds the shared CustomCanvas.
 * Below them it adds a logo and a caption with a colour swatch for each model kind, and it builds
 * the File and Options menus. Menu listeners gather a file or an option through dialogs and pass
 * the work to static or singleton methods of Simulation and Plotter. As an Observer, the window
 * repaints the canvas when a Simulation reports that models were added or removed.
 */
package valnefen.gui;

import valnefen.gui.filefilters.AVTFileFilter;
import valnefen.gui.filefilters.ProjectFileFilter;
import valnefen.plotter.Plotter;
import valnefen.simulation.ChurnGroup;
import valnefen.simulation.Simulation;
import valnefen.simulation.Step;
import valnefen.simulation.exception.ModelsOverlapInTimeException;
import valnefen.simulation.models.ChurnModel;
import valnefen.simulation.models.helper.Models;

import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import layout.TableLayout;

/**
 * Valnefen's GUI. 
 */
public class Valnefen extends JFrame implements Observer {


	/**
	 * This matches the 60-pixel group rows hard-coded in the layout that initGUI builds.
	 */
	public static final int GROUP_HEIGHT = 60;
	/**
	 * This sets how many NewModelButtons are created. The layout has exactly five 60-pixel rows
	 * for them, so changing this value also requires changing the row list in initGUI.
	 */
	public static final int NUMBER_OF_GROUPS = 5;
	public static final int HORIZONTAL_MARGIN = 15;
	public static final int VERTICAL_MARGIN = 15;
	public static final int CAPTION_HEIGHT = 50;

	/**
	 * Created lazily by getInstance and reused by every later call.
	 */
	private static Valnefen app;

	private Container contentPane;
	private JMenuBar menuBar;
	private JMenu fileMenu;
	private JMenuItem saveMenuItem;
	private JMenuItem saveAVTMenuItem;
	private JMenuItem simulateMenuItem;
	private JMenuItem openMenuItem;

	private JMenu optionsMenu;
	private JMenu viewersMenu;
	private JMenuItem networkSizeMenuItem;
	private JMenuItem arrivalRateMenuItem;

	private JMenu exportMenu;
	private JMenuItem exportArrivals;
	private JMenuItem exportPopulation;

	private CustomCanvas canvas;
	private NewModelButton[] buttons;
	private JPanel panel;
	private JPanel captionPanel;
	private JLabel logo;
	private ImageIcon imgLogo;

	@SuppressWarnings("serial")
	private class SaveAVTActionListener implements ActionListener {

		JFileChooser fileChooser;

		public void actionPerformed(ActionEvent e) {

			fileChooser = new JFileChooser();
			fileChooser.setAcceptAllFileFilterUsed(false);
			fileChooser.setFileFilter(new AVTFileFilter());

			// The check runs before any dialog opens, so without an up-to-date simulation the user
			// sees only the warning and never the chooser.
			if ( Simulation.UPTODATE ) {
				int operation = fileChooser.showSaveDialog(Valnefen.getInstance());
				if(operation == JFileChooser.APPROVE_OPTION) {
					Simulation.saveAVT(fileChooser.getSelectedFile());
				}
			}
			else {
				JOptionPane.showMessageDialog(getInstance(), "You have to simulate first!");
			}

		}

	}

	/**
	 * Returns the canvas on which the churn models are drawn.
	 */
	public CustomCanvas getCanvas() {
		return canvas;
	}

	/**
	 * Returns the window instance. Since this is a singleton class the very
	 * first time that a call to this method is made will trigger the 
	 * initialization of the window. In the rest of the calls it will simply
	 * retrieve(return) the singleton application instance.
	 * */
	public static Valnefen getInstance() {

		// The first call builds and shows the whole window, so main and every listener that uses
		// the window as a dialog parent share this one frame.
		if ( app == null ) {
			app = new Valnefen();
			return app;
		}
		else
			return app;

	}

	@SuppressWarnings("serial")
	private class OpenProjectActionListener implements ActionListener {

		JFileChooser fileChooser;

		public void actionPerformed(ActionEvent e) {
			
			fileChooser = new JFileChooser();
			fileChooser.setAcceptAllFileFilterUsed(false);
			fileChooser.setFileFilter(new ProjectFileFilter());

			int operation = fileChooser.showOpenDialog(Valnefen.getInstance());
			if(operation == JFileChooser.APPROVE_OPTION) {
				Simulation.load(fileChooser.getSelectedFile());
			}

		}

	}

	@SuppressWarnings("serial")
	private class SaveProjectActionListener implements ActionListener {

		JFileChooser fileChooser;

		public void actionPerformed(ActionEvent e) {

			fileChooser = new JFileChooser();
			fileChooser.setAcceptAllFileFilterUsed(false);
			fileChooser.setFileFilter(new ProjectFileFilter());

			int operation = fileChooser.showSaveDialog(Valnefen.getInstance());
			if(operation == JFileChooser.APPROVE_OPTION) {
				Simulation.save(fileChooser.getSelectedFile());
			}

		}
	}

	/**
	 * Builds and shows the window. Only called once, through
	 * {@link #getInstance()}.
	 * */
	private Valnefen() {

		super();
		setTitle("Valnefen - Towards Universal Churn Generation");
		setResizable(true);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		initGUI();
		// This is set after initGUI has called pack, so the fixed 720 by 490 size replaces the
		// packed size.
		setSize(720, 490);
		setVisible(true);
		setResizable(false); // Prevented resize.

	}

	private void initGUI() {

		contentPane = getContentPane();

		menuBar = new JMenuBar();

		fileMenu = new JMenu("File");
		openMenuItem = new JMenuItem("Open Project", new ImageIcon(getClass().getResource("/resources/open.png")));
		saveMenuItem = new JMenuItem("Save Project as...", new ImageIcon(getClass().getResource("/resources/save.png")));
		saveAVTMenuItem = new JMenuItem("Save AVT as...", new ImageIcon(getClass().getResource("/resources/save.png")));
		simulateMenuItem = new JMenuItem("Simulate", new ImageIcon(getClass().getResource("/resources/simulate.png")));

		optionsMenu = new JMenu("Options");
		viewersMenu = new JMenu("View");
		networkSizeMenuItem = new JMenuItem("Population");
		arrivalRateMenuItem = new JMenuItem("Arrivals");

		exportMenu = new JMenu("Export");
		exportArrivals = new JMenuItem("Arrivals");
		exportPopulation = new JMenuItem("Population");

		buttons = new NewModelButton[NUMBER_OF_GROUPS];

		canvas = CustomCanvas.getInstance();

		captionPanel = new JPanel();

		panel = new JPanel();

		imgLogo = new ImageIcon(getClass().getResource("/resources/valnefen_logo_small.png"));
		logo = new JLabel();

		// Each button is built with its index i, and the same index places it in layout row i+1
		// below.
		for ( int i = 0; i < buttons.length; i++ )
			buttons[i] = new NewModelButton(i);

		// One caption entry is made per Models constant, coloured with that constant's colour and
		// labelled with its toString, so new constants appear without changes here.
		for ( Models m : Models.values() ) {

			JPanel p = new JPanel();
			p.setBackground(Color.WHITE);
			p.setLayout(new FlowLayout(FlowLayout.CENTER));

			JPanel color = new JPanel();
			color.setBackground(m.getColor());
			color.setBorder(new LineBorder(Color.BLACK));

			p.add(color);
			p.add(new JLabel(m.toString()));

			captionPanel.add(p);

		}

		// Layout
		double[][] size = {{      HORIZONTAL_MARGIN, 100, HORIZONTAL_MARGIN, TableLayout.FILL, 200, 200, TableLayout.FILL, HORIZONTAL_MARGIN }, 
				{      VERTICAL_MARGIN, 60, 60, 60, 
					60, 60, VERTICAL_MARGIN, TableLayout.FILL, VERTICAL_MARGIN       }};

		// Columns are a margin, a 100-pixel button column, a margin, then fill, 200, 200, fill and
		// a margin. Rows are a margin, five 60-pixel group rows, a margin, fill and a margin.
		// Constraints are "column, row", or "col1, row1, col2, row2" for a span. So button i sits
		// at column 1 row i+1, the logo at column 1 row 7, the canvas panel spans columns 3 to 6
		// over rows 1 to 5, and the caption spans columns 4 and 5 of row 7.
		contentPane.setLayout(new TableLayout(size));

		for ( int i = 0; i < buttons.length; i++ )
			contentPane.add(buttons[i], "1, "+(i+1));

		logo.setIcon(imgLogo);
		contentPane.add(logo, "1, 7");

		panel.setBackground(Color.red);
		panel.setBorder(new LineBorder(Color.BLACK));
		// A single fill cell makes the canvas take up the whole bordered panel.
		panel.setLayout(new TableLayout(new double[][]{{TableLayout.FILL}, {TableLayout.FILL}}));
		panel.add(canvas, "0, 0");

		contentPane.add(panel, "3, 1, 6, 5");

		captionPanel.setBorder(new LineBorder(Color.BLACK));
		captionPanel.setBackground(Color.WHITE);
		captionPanel.setLayout(new FlowLayout());
		contentPane.add(captionPanel, "4, 7, 5, 7");

		// ADD MENU AND ASSIGN LISTENERS
		
		saveMenuItem.addActionListener(new SaveProjectActionListener());
		openMenuItem.addActionListener(new OpenProjectActionListener());
		saveAVTMenuItem.addActionListener(new SaveAVTActionListener());
		simulateMenuItem.addActionListener(new SimulateActionListener());
		fileMenu.add(simulateMenuItem);
		fileMenu.addSeparator();
		fileMenu.add(openMenuItem);
		fileMenu.add(saveMenuItem);
		fileMenu.addSeparator();
		fileMenu.add(saveAVTMenuItem);
		menuBar.add(fileMenu);

		// One listener class serves both viewing and exporting; the action constant and the
		// ChurnGroup data constant pick the branch in actionPerformed.
		networkSizeMenuItem.addActionListener(new PlottingActionListener(PlottingActionListener.ACTION_SHOW, ChurnGroup.DATA_POPULATION));	
		arrivalRateMenuItem.addActionListener(new PlottingActionListener(PlottingActionListener.ACTION_SHOW, ChurnGroup.DATA_ARRIVALS));
		viewersMenu.add(networkSizeMenuItem);
		viewersMenu.add(arrivalRateMenuItem);

		exportPopulation.addActionListener(new PlottingActionListener(PlottingActionListener.ACTION_EXPORT, ChurnGroup.DATA_POPULATION));
		exportArrivals.addActionListener(new PlottingActionListener(PlottingActionListener.ACTION_EXPORT, ChurnGroup.DATA_ARRIVALS));
		exportMenu.add(exportPopulation);
		exportMenu.add(exportArrivals);

		optionsMenu.add(viewersMenu);
		optionsMenu.add(exportMenu);
		menuBar.add(optionsMenu);
		setJMenuBar(menuBar);

		pack();

	}

	/**
	 * Adds a given {@link ChurnModel} to the given group's index.
	 * 
	 * @param group the group index into which the model will be added. 
	 * @param model the new model.
	 * @throws ModelsOverlapInTimeException if there is another model that is scheduled to arrive at
	 * the same interval as the supplied model.
	 */
	public void addChurnModel(int group, ChurnModel model) throws ModelsOverlapInTimeException {
		// This only delegates; the overlap check and the exception come from Simulation.addModel.
		Simulation.getInstance().addModel(group, model);		
	}

	@SuppressWarnings("serial")
	private class SimulateActionListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			Simulation.getInstance().run();
		}

	}

	/**
	 * Each instance fixes one action type and one data kind when it is constructed.
	 * actionPerformed branches on these two values, and a combination that matches no branch does
	 * nothing.
	 */
	private class PlottingActionListener implements ActionListener {

		private static final int ACTION_SHOW = 100;
		private static final int ACTION_EXPORT = 101;

		private int type;
		private int data;

		public PlottingActionListener(int type, int data) {
			this.type = type;
			this.data = data;
		}

		public void actionPerformed(ActionEvent e) {
			
			if ( type == ACTION_SHOW ) {
			
				if ( data == ChurnGroup.DATA_ARRIVALS ) {
					// The first Step value is preselected, and cancelling returns null, which
					// skips plotting.
					Step step = (Step)JOptionPane.showInputDialog(
							Valnefen.getInstance(), "Select the desired granularity:",
							"Configure Arrivals Chart", JOptionPane.PLAIN_MESSAGE,
							null, Step.values(), Step.values()[0]);
					if(step != null)
						Plotter.showArrivals(step);
				}
				else if ( data == ChurnGroup.DATA_POPULATION ) { // NetworkSize
					String input = JOptionPane.showInputDialog(
							Valnefen.getInstance(), 
							"Set a precission ratio (between 0 and 1)", 1);
					if(input != null) {
						// The value stays -1 when the text is not a number, so such input gets the
						// same range warning as a number outside 0 to 1.
						double precission = -1;
						try {
							precission = Double.parseDouble(input);
						}
						catch ( NumberFormatException ex ) {}
						// The plotter receives the complement of the ratio: an input of 0.9 is
						// passed as about 0.1, and 1 is passed as 0.
						if(precission >= 0 && precission <= 1)
							Plotter.showNetworkSize(1-precission);
						else
							JOptionPane.showMessageDialog(Valnefen.getInstance(), "The precission ratio must be between 0 and 1!", "Error", JOptionPane.WARNING_MESSAGE);
					}
				}
			
			}
			else if ( type == ACTION_EXPORT ) {
				
				JFileChooser fileChooser;
				
				fileChooser = new JFileChooser();
				fileChooser.setAcceptAllFileFilterUsed(false);
				
				if ( data == ChurnGroup.DATA_ARRIVALS ) { // Arrivals
					
					// For arrivals the granularity is asked before the save dialog, and cancelling
					// either dialog exports nothing.
					Step step = (Step)JOptionPane.showInputDialog(
							Valnefen.getInstance(), "Select the desired granularity:",
							"Choose a Step", JOptionPane.PLAIN_MESSAGE,
							null, Step.values(), Step.values()[0]);
					if(step != null) {
						int operation = fileChooser.showSaveDialog(Valnefen.getInstance());
						if(operation == JFileChooser.APPROVE_OPTION) {
							Simulation.gnuplotExport(fileChooser.getSelectedFile(), data, step);
						}
					}
					
				}
				else if ( data == ChurnGroup.DATA_POPULATION ) { // NetworkSize
					
					int operation = fileChooser.showSaveDialog(Valnefen.getInstance());
					if(operation == JFileChooser.APPROVE_OPTION) {
						// Population export has no granularity, so null is passed as the step.
						Simulation.gnuplotExport(fileChooser.getSelectedFile(), data, null);
					}
					
				}
				
			}
			
		}

	}

	@Override
	public void update(Observable o, Object arg) {
		// Other observables and other notifications are ignored; only a model being added or
		// removed triggers a repaint.
		if ( o instanceof Simulation && arg.equals(Simulation.MODEL_ADDED_REMOVED) ) {
			canvas.repaint();
		}
	}

	public static void main(String args[]) {
		// Building the singleton is all that startup needs, and closing the window exits the
		// application.
		getInstance();
	}

}
