/*
 * Loads an availability trace from a tab-separated text file into the AvailabilityTrace given to
 * the button. A click opens a chooser limited to the AVT filter. Each line becomes one Node, and
 * its sessions are appended in file order. Across all sessions the code tracks the smallest
 * floored start and the largest ceiled end. Nodes and time bounds are written to the trace only
 * after the whole file has been read, so a parse failure part-way through stores nothing.
 */
package valnefen.gui;

import valnefen.gui.filefilters.AVTFileFilter;
import valnefen.simulation.AvailabilityTrace;
import valnefen.simulation.Node;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * LoadAVT is a {@link JButton} which opens a file chooser from where to load
 * an availability trace. 
 */
@SuppressWarnings("serial")
public class LoadAVT extends JButton {
	
	private AvailabilityTrace avt;

	/**
	 * Creates the button.
	 * @param avt the trace that receives the loaded nodes and times.
	 */
	public LoadAVT(AvailabilityTrace avt) {
		super("Load");
		this.avt = avt;
		addActionListener(new LoadAVTActionListener());
	}

	private class LoadAVTActionListener implements ActionListener {

		JFileChooser fileChooser;
		int operation;

		public void actionPerformed(ActionEvent e) {
			
			BufferedReader br = null;
			int startingTime ;
			int endingTime ;
			List<Node> nodes = new LinkedList<Node>();
			
			fileChooser = new JFileChooser();
			fileChooser.setAcceptAllFileFilterUsed(false);
			fileChooser.setFileFilter(new AVTFileFilter());
			operation = fileChooser.showOpenDialog(Valnefen.getInstance());
			if(operation == JFileChooser.APPROVE_OPTION) {
				try {

					br = new BufferedReader(new FileReader(fileChooser.getSelectedFile()));

					String line;

					// These sentinels are replaced by the first session read; a file with no
					// sessions stores them unchanged. For example, a single session "3.2 7.5"
					// gives a starting time of 3 and an ending time of 8.
					startingTime = 999999999;
					endingTime = 0;

					while ( (line = br.readLine()) != null ) {

						StringTokenizer parser = new StringTokenizer(line, "\t");
						Node node = new Node();

						// A line with fewer than two tab-separated fields, an empty line included,
						// makes nextToken throw, which aborts the whole load through the catch
						// below.
						parser.nextToken(); // Skip node ID
						parser.nextToken(); // Skip second column

						while ( parser.hasMoreTokens() ) {

							// Each remaining field holds one session as a start and an end
							// separated by a space; any further numbers in that field are ignored.
							StringTokenizer sessionParser = new StringTokenizer(parser.nextToken(), " "); // Lifespan
							double starting = Double.parseDouble(sessionParser.nextToken().trim()); // Starting
							double ending = Double.parseDouble(sessionParser.nextToken().trim()); // Ending

							if ( starting < startingTime )
								startingTime = (int)Math.floor(starting);

							if ( ending > endingTime )
								endingTime = (int)Math.ceil(ending);

							node.append(starting, ending);

						}

						nodes.add(node);

					}

					avt.setNodes(nodes);
					avt.setStartingTime(startingTime);
					avt.setEndingTime(endingTime);
					
				}
				catch ( Exception ex ) {

					// A malformed number or a missing field lands here, and any exception raised
					// while reading does so before the trace is touched.
					JOptionPane.showMessageDialog(LoadAVT.this, "An error has ocurred while loading the AVT file!");
					ex.printStackTrace();

				}
				finally {

					// This runs on success and on failure alike, so the reader is closed whenever
					// it was opened.
					try {
						if ( br != null )
							br.close();
					}
					catch ( IOException ex ) {
						ex.printStackTrace();
					}

				}

			}

		}

	}

}
