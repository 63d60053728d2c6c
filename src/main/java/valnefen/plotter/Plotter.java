package valnefen.plotter;

import valnefen.simulation.Simulation;
import valnefen.simulation.Step;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Visual plotting object that displays the data collected in the simulation.
 * Plotter is a facade used to plot data from the Simulation.
 * Two plotting operations are supported: network size plotting and arrivals plotting.
 * <b>The plotter makes use of the JFreeChart library.</b>
 */
public class Plotter extends JFrame {


	// Types of data that we can plot in this window.
	/** Identifier for plotting node arrivals. */
	private static final short ARRIVALS = 0;
	/** Identifier for plotting network size. */
	private static final short NETWORK_SIZE = 1;

	
	/** Plotter that displays the current networks size. */
	private static Plotter plotterNetworkSize = null;
	
	/** Plotter that interacts with node arrivals. */
	private static Plotter plotterArrivals = null;

	
		
	/** Chart that stores the data that we want to see. */
	private JFreeChart chart;
	
	/** Plot panels to draw in the window. */
	private ChartPanel panel;
	
	/** Container for the data we want to plot. */
	private XYSeriesCollection data;
	
	/** Decides what we show with this plotter type. */
	private short type;


	/**
	 * Show the Plotter that plots the network's size.
	 */
	public static Plotter showNetworkSize(double threshold) {
		// There is one window per plot type: later calls return the open window as it is, without
		// reloading data.
		if (plotterNetworkSize == null) {
			plotterNetworkSize = new Plotter("Evolution of Network's Size","Step","Number of Nodes",threshold,null,NETWORK_SIZE);
			return plotterNetworkSize;
		}
		return plotterNetworkSize;
	}

	
	/**
	 * Show the Plotter that plots the network's arrivals.
	 */
	public static Plotter showArrivals(Step step) {
		// The step only takes effect when the window is created; an open window keeps its first
		// step.
		if (plotterArrivals == null) {
			plotterArrivals = new Plotter("Evolution of Network's Arrivals","Step","Number of Nodes Arriving",0,step,ARRIVALS);
			return plotterArrivals;
		}
		return plotterArrivals;
	}

	
	
	private Plotter(String title, String xCaption, String yCaption, double threshold, Step step, short type) {
		this.type = type;
		data = new XYSeriesCollection();
		
		// Create the chart
		chart = ChartFactory.createXYLineChart(
				title,		// chart title
				xCaption,	// x axis label
				yCaption,	// y axis label
				data,		// data
				PlotOrientation.VERTICAL,
				false,		// include legend
				false,		// tooltips
				false		// urls
				);

		panel = new ChartPanel(chart);
		panel.setPreferredSize(new Dimension(500, 270));
		add(panel);

		XYPlot plot = chart.getXYPlot();
		
		// Colours follow the order of Simulation.getData: the aggregate series first when present,
		// then the groups. Series past index 6 keep the renderer's default paint.
		XYItemRenderer renderer = plot.getRenderer();
		renderer.setSeriesPaint(0,Color.red);
		renderer.setSeriesPaint(1,Color.blue);
		renderer.setSeriesPaint(2,Color.green);
		renderer.setSeriesPaint(3,Color.yellow);
		renderer.setSeriesPaint(4,Color.black);
		renderer.setSeriesPaint(5,Color.magenta);
		renderer.setSeriesPaint(6,Color.cyan);
		
		// Register to listen to closure events
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				Plotter.this.resetData();
				Plotter.this.dispose();
				// Clearing the static reference lets the next show call build a new window with
				// current data.
				if (Plotter.this.getPlotType() == NETWORK_SIZE)
					plotterNetworkSize = null;
				else if (Plotter.this.getPlotType() == ARRIVALS)
					plotterArrivals = null;
			}
		});

		Simulation sim = Simulation.getInstance();

		if (type == ARRIVALS) {
			// ARRIVALS and NETWORK_SIZE must keep the values of ChurnGroup.DATA_ARRIVALS and
			// DATA_POPULATION, since they are passed on as the data type.
			for(XYSeries s : sim.getData(ARRIVALS, step)) {
				data.addSeries(s);
			}
		}

		else if (type == NETWORK_SIZE) {
			// Population data ignores the step, so null is passed.
			for(XYSeries s : sim.getData(NETWORK_SIZE, null)) {
				data.addSeries(s);
			}
		}
		
		// pack() sizes the frame from the panel's preferred 500x270.
		pack();
		setVisible(true);
	}	
	
	
	
	/** Discards all plotted data. */
	private void resetData() {
		data = new XYSeriesCollection();
	}
	
	
	
	
	private short getPlotType() {
		return type;
	}
}
