/*
 * A Load button that reads a tab-separated availability trace file into a given AvailabilityTrace.
 * Each click opens a chooser restricted to AVT files and parses the chosen file line by line. Each
 * line becomes one Node holding its sessions as start/end pairs. The node list and the overall
 * start and end time are written to the trace only after the whole file has parsed.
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
 * A button for loading AVT files to a given availability trace instance. Basically adds a {@link ActionListener} to a 
 * {@link JButton}.
 */

public class LoadAVT extends JButton {
	
	/**
	 * The trace that receives loaded data; it is fixed at construction.
	 */
	private AvailabilityTrace avt;
	
	public LoadAVT(AvailabilityTrace avt) {
		super("Load");
		this.avt = avt;
		this.addActionListener(new LoadAVTActionListener());
	}

	private class LoadAVTActionListener implements ActionListener {
		JFileChooser fileChooser;
		int operation;
		
		@Override
		public void actionPerformed(ActionEvent e) {
			// A new list is built on every click and replaces the trace's nodes as a whole.
			List<Node> nodes = new LinkedList<>();
			
			fileChooser = new JFileChooser();
			fileChooser.setAcceptAllFileFilterUsed(false);
			fileChooser.setFileFilter(new AVTFileFilter());
			operation = fileChooser.showOpenDialog(Valnefen.getInstance());
			if(operation == JFileChooser.APPROVE_OPTION){
				BufferedReader br = null;
				String line;
				try {
					br = new BufferedReader(new FileReader(fileChooser.getSelectedFile()));
					// startingTime begins high so the floor of the first session start replaces
					// it; endingTime begins at 0, so it stays 0 unless some session ends after 0.
					int startingTime = 999999999, endingTime = 0;
					while ((line = br.readLine()) != null){
						// Each field after the first two holds one session as two numbers
						// separated by a space.
						StringTokenizer parser = new StringTokenizer(line, "\t");
						Node node = new Node();
						StringTokenizer sessionParser;
						// The first two fields of each line are skipped
						parser.nextToken();
						// A line with fewer than two fields makes nextToken throw, and the catch
						// below reports it.
						parser.nextToken();
						while(parser.hasMoreTokens()){
							sessionParser = new StringTokenizer(parser.nextToken(), " ");
							// A session field that does not parse as a float throws
							// NumberFormatException, handled by the same catch.
							float starting = Float.parseFloat(sessionParser.nextToken().trim());
							float ending =  Float.parseFloat(sessionParser.nextToken().trim());
							// Starts are floored and ends are ceiled, so the span covers every
							// session; sessions 0.5–3.2 and 4–7.9 give a start of 0 and an end of
							// 8.
							if (starting < startingTime) 
								startingTime = (int) Math.floor(starting);
							if (ending > endingTime) 
								endingTime = (int) Math.ceil(ending);
							node.append(starting, ending);
						}
						nodes.add(node);
					}
					// Any exception thrown earlier skips these three setters, so a failed load
					// leaves the trace as it was.
					LoadAVT.this.avt.setNodes(nodes);
					LoadAVT.this.avt.setStartingTime(startingTime);
					LoadAVT.this.avt.setEndingTime(endingTime);
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(LoadAVT.this, "An error has ocurred while loading the AVT file!");
					ex.printStackTrace();
				} finally {
					try {
						// br is still null when opening the file failed, so there is nothing to
						// close.
						if (br != null) br.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}
}
