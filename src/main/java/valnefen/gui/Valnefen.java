/*
 * The main window and program entry point, built once as a singleton. The left column holds one
 * NewModelButton per group, then the logo and a progress bar. The right side holds the shared
 * CustomCanvas above a legend of model colours. Menu items hand project loading and saving, AVT
 * export, plotting and simulation runs to the Simulation and Plotter classes. As an Observer, the
 * window repaints the canvas when a Simulation reports that models were added or removed.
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
import java.io.File;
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
import javax.swing.JProgressBar;
import javax.swing.border.LineBorder;

import info.clearthought.layout.TableLayout;

/**
 * Valnefen class is used for initializing and building up the whole GUI.
 */

public class Valnefen extends JFrame implements Observer {
	
	/**
	 * Group height
	 */
	final public static int GROUP_HEIGHT = 60;
	
	/**
	 * Number of groups
	 */
	final public static int NUMBER_OF_GROUPS = 5;
	
	/**
	 * Margin between components,
	 */
	final public static int HORIZONTAL_MARGIN = 15, VERTICAL_MARGIN = 15;
	/**
	 * This constant is not read by the layout built in this class.
	 */
	final public static int CAPTION_HEIGHT = 50;
	
	/**
	 * Unique method to get this object (Singleton).
	 */
	private static Valnefen app;
	/**
	 * The first call builds and shows the whole window, so listeners that call getInstance get the
	 * existing frame as a dialog parent.
	 */
	public static Valnefen getInstance(){
		if (app == null) return app = new Valnefen();
		return app;
	}
		
	/**
	 * Private constructor for a proper singletone class. Initializes and starts up the GUI 
	 * (by calling {@link #initGUI()}).
	 * 
	 * @see #getInstance()
	 */
	private Valnefen() {
		setTitle("Valnefen - Towards Universal Churn Generation");
		setResizable(true);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// initGUI ends with pack(), and the setSize call below replaces that packed size with a
		// fixed 720 by 490.
		initGUI();
		setSize(720, 490);
		setVisible(true);
		// The frame ends up not resizable by the user.
		setResizable(false);
	}
	
	/**
	 * Initialization of main components GUI:
	 * 	{@link #contentPane}: where everything will be added,
	 */
	private void initGUI() {
		this.contentPane = getContentPane();
		
		this.menuBar = new JMenuBar();
		
		this.fileMenu = new JMenu("File");
		this.openMenuItem = new JMenuItem("Open Project", new ImageIcon(getClass().getResource("/resources/open.png")));
		this.saveMenuItem = new JMenuItem("Save Project as...", new ImageIcon(getClass().getResource("/resources/save.png")));
		this.saveAVTMenuItem = new JMenuItem("Save AVT as...", new ImageIcon(getClass().getResource("/resources/save.png")));
		this.simulateMenuItem = new JMenuItem("Simulate", new ImageIcon(getClass().getResource("/resources/simulate.png")));
		this.optionsMenu = new JMenu("Options");
		this.viewersMenu = new JMenu("View");
		this.networkSizeMenuItem = new JMenuItem("Population");
		this.arrivalRateMenuItem = new JMenuItem("Arrivals");
		this.exportMenu = new JMenu("Export");
		this.exportArrivals = new JMenuItem("Arrivals");
		this.exportPopulation = new JMenuItem("Population");
		
		// The button count comes from NUMBER_OF_GROUPS, and each button is placed in its own
		// GROUP_HEIGHT row of the layout below, which has exactly five such rows, so changing the
		// group count also needs matching rows.
		this.buttons = new NewModelButton[NUMBER_OF_GROUPS];
		// The canvas is the CustomCanvas singleton, so getCanvas and the canvas's own getInstance
		// refer to the same object.
		this.canvas = CustomCanvas.getInstance();
		this.captionPanel = new JPanel();
		this.panel = new JPanel();
		
		this.imgLogo = new ImageIcon(getClass().getResource("/resources/valnefen_logo_small.png"));
		this.logo = new JLabel();
		
		this.progressBar = new JProgressBar();
				
		// Filling button array
		for (int i = 0; i < buttons.length; i++) buttons[i] = new NewModelButton(i);
		
		// Making the caption panel
		for (Models m: Models.values()){
			JPanel p = new JPanel();
			p.setBackground(Color.WHITE);
			p.setLayout(new FlowLayout(FlowLayout.CENTER));
			JPanel color = new JPanel();
			// Each legend entry pairs a bordered swatch in the model's colour with the model's
			// name, one for each Models value.
			color.setBackground(m.getColor());
			color.setBorder(new LineBorder(Color.BLACK));
			p.add(color);
			p.add(new JLabel(m.toString()));
			captionPanel.add(p);
		}
												
		// Laying out the main Panel using a TableLayout
		double[][] size = {
				{HORIZONTAL_MARGIN, 100, HORIZONTAL_MARGIN, TableLayout.FILL, 200, 200, TableLayout.FILL, HORIZONTAL_MARGIN},
				{VERTICAL_MARGIN, GROUP_HEIGHT, GROUP_HEIGHT, GROUP_HEIGHT, GROUP_HEIGHT, GROUP_HEIGHT, VERTICAL_MARGIN, TableLayout.FILL, VERTICAL_MARGIN}
		};
		// The layout has eight columns and nine rows: margins of 15, a 100-wide button column,
		// then two FILL columns around two 200-wide ones; rows are a margin, five group rows, a
		// margin, a FILL row and a bottom margin.
		this.contentPane.setLayout(new TableLayout(size));
				
		for (int i = 0; i < buttons.length; i++)
			this.contentPane.add(buttons[i], "1, " + (i + 1));
		
		logo.setIcon(imgLogo);
		this.contentPane.add(logo, "1, 7");
		// The progress bar sits in the bottom margin row, which is 15 high.
		this.contentPane.add(progressBar, "1, 8");
		
		// Inserting canvas in main frame
		panel.setBackground(Color.red);
		panel.setBorder(new LineBorder(Color.BLACK));
		panel.setLayout(new TableLayout(new double[][] {{TableLayout.FILL},{TableLayout.FILL}}));
		// The inner one-cell layout stretches the canvas to fill the whole panel.
		panel.add(canvas, "0,0");
		// The canvas panel spans columns 3 to 6 and rows 1 to 5, matching the height of all five
		// group buttons.
		this.contentPane.add(panel, "3, 1, 6, 5");
		
		// Inserting caption panel
		captionPanel.setBorder(new LineBorder(Color.BLACK));
		captionPanel.setBackground(Color.WHITE);
		captionPanel.setLayout(new FlowLayout());
		// The legend spans the two 200-wide columns in the FILL row beside the logo.
		this.contentPane.add(captionPanel, "4, 7, 5, 7");
				
		// Menu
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
		// One listener class serves all four plot items, told apart by action type and data kind.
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
				
		this.pack();
	}
	
	public CustomCanvas getCanvas() {
		return canvas;
	}
	
	public void addChurnModel(int group, ChurnModel model) throws ModelsOverlapInTimeException {
		Simulation.getInstance().addModel(group, model);
	}
	
	/**
	 * The value is reset to the new minimum, so each run starts from an empty bar.
	 */
	public void setProgressBounds(int min, int max) {
		progressBar.setMinimum(min);
		progressBar.setMaximum(max);
		// The bar is moved to min here.
		progressBar.setValue(min);
	}
	
	public void updateProgress(int progress) {
		progressBar.setValue(progress);
	}
	
	/*
	 * Menu bar section
	 */
	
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
	
	/**
	 * The canvas shared with CustomCanvas.getInstance(); it is repainted from update.
	 */
	private CustomCanvas canvas;
	private NewModelButton[] buttons;
	private JPanel panel;
	private JPanel captionPanel;
	private JLabel logo;
	private ImageIcon imgLogo;
	private JProgressBar progressBar;
	
	public void update(Observable o, Object arg) {
		// Only Simulation notifications carrying MODEL_ADDED_REMOVED trigger a repaint; any other
		// source or argument is ignored.
		if ((o instanceof Simulation) && arg.equals(Simulation.MODEL_ADDED_REMOVED))
			canvas.repaint();
	}
	
	/**
	 * MenuItem actionListener for the plots.
	 */
	private class PlottingActionListener implements ActionListener {
		/**
		 * The two action codes only need to differ from each other.
		 */
		private static final int ACTION_SHOW = 100;
		private static final int ACTION_EXPORT = 101;
		
		private int type, data;
		
		public PlottingActionListener(int type, int data) {
			this.type = type; 
			this.data = data;
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			if (type == ACTION_SHOW){
				if (data == ChurnGroup.DATA_ARRIVALS){
					// Cancelling the granularity dialog returns null and nothing is plotted.
					Step step = (Step) JOptionPane.showInputDialog(getInstance(), "Select the desired granularity:", 
							"Configure Arrivals Chart", JOptionPane.PLAIN_MESSAGE, null, Step.values(), Step.values()[0]);
					if (step != null) Plotter.showArrivals(step);
				}else if (data == ChurnGroup.DATA_POPULATION){
					String input = JOptionPane.showInputDialog(getInstance(), 
							"Set a precission ratio (between 0 and 1)",
							1);
					// A null input means the dialog was cancelled.
					if (input != null){
						// The value stays -1 when parsing fails, so the range check rejects text
						// that is not a number.
						double precission = -1;
						try {
							precission = Double.parseDouble(input);
						} catch (NumberFormatException ex) {}
						// The ratio is inverted before plotting: an input of 0.8 passes 0.2 to
						// showNetworkSize, and the default of 1 passes 0.
						if (precission >= 0 && precission <= 1) Plotter.showNetworkSize(1-precission);
						else JOptionPane.showMessageDialog(getInstance(), "The precission ratio must be between 0 and 1!", "Error", JOptionPane.WARNING_MESSAGE);
					}
				}
			}else if (type == ACTION_EXPORT){
				// The same chooser serves both exports; the catch-all filter is turned off and no
				// other filter is set.
				JFileChooser fileChooser = new JFileChooser();
				fileChooser.setAcceptAllFileFilterUsed(false);
				
				if (data == ChurnGroup.DATA_ARRIVALS){
					Step step = (Step) JOptionPane.showInputDialog(getInstance(), "Select the desired granularity:", 
							"Choose a Step", JOptionPane.PLAIN_MESSAGE, null, Step.values(), Step.values()[0]);
					// Arrivals export asks for a granularity first and skips the save dialog if
					// that is cancelled.
					if (step != null){
						int operation = fileChooser.showSaveDialog(getInstance());
						if(operation == JFileChooser.APPROVE_OPTION) 
							Simulation.gnuplotExport(fileChooser.getSelectedFile(), data, step);
					}
				}else if (data == ChurnGroup.DATA_POPULATION){
					int operation = fileChooser.showSaveDialog(getInstance());
					// Population export takes no granularity, so the step passed is null.
					if(operation == JFileChooser.APPROVE_OPTION) 
						Simulation.gnuplotExport(fileChooser.getSelectedFile(), data, null);
				}
			}
		}		
	}
	
	/**
	 * MenuItem actionListeners for the "File" menu.
	 */
	
	private class SaveProjectActionListener implements ActionListener {
		JFileChooser fileChooser;
		@Override
		public void actionPerformed(ActionEvent e) {
			fileChooser = new JFileChooser();
			fileChooser.setAcceptAllFileFilterUsed(false);
			fileChooser.setFileFilter(new ProjectFileFilter());
			// The project file is saved only when the user approves a file.
			int operation = fileChooser.showSaveDialog(getInstance());
			if(operation == JFileChooser.APPROVE_OPTION){
				File f = fileChooser.getSelectedFile();
				Simulation.save(f);
			}
		}	
	}
	
	private class OpenProjectActionListener implements ActionListener {
		JFileChooser fileChooser;
		@Override
		public void actionPerformed(ActionEvent e) {
			fileChooser = new JFileChooser();
			fileChooser.setAcceptAllFileFilterUsed(false);
			fileChooser.setFileFilter(new ProjectFileFilter());
			int operation = fileChooser.showOpenDialog(getInstance());
			// Cancelling leaves the current project unchanged.
			if(operation == JFileChooser.APPROVE_OPTION){
				File f = fileChooser.getSelectedFile();
				Simulation.load(f);
			}
		}	
	}
	
	private class SaveAVTActionListener implements ActionListener {
		JFileChooser fileChooser;
		@Override
		public void actionPerformed(ActionEvent e) {
			fileChooser = new JFileChooser();
			fileChooser.setAcceptAllFileFilterUsed(false);
			fileChooser.setFileFilter(new AVTFileFilter());
			// Export is offered only while Simulation.UPTODATE is set; otherwise the user is told
			// to simulate first.
			if (Simulation.UPTODATE){
				int operation = fileChooser.showSaveDialog(getInstance());
				if(operation == JFileChooser.APPROVE_OPTION)
					Simulation.saveAVT(fileChooser.getSelectedFile());
			}else
				JOptionPane.showMessageDialog(getInstance(), "You have to simulate first!");
		}	
	}
	
	private class SimulateActionListener implements ActionListener {
		/**
		 * Runs the simulation in a separate thread.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			// The Simulation singleton is a Runnable and runs on a new thread, so the event thread
			// stays free while it works.
			new Thread(Simulation.getInstance()).start();
		}
	}
	
	public static void main(String[] args) {
		// Building the singleton creates and shows the window.
		Valnefen.getInstance();
	}
	
	
}
