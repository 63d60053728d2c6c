/*
 * A button labelled with a 1-based group number; each click opens a modal ModelSelector for its
 * 0-based group index.
 */
package valnefen.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class NewModelButton extends JButton {
	
	private ImageIcon icon;
	private int churnGroup;
	
	public NewModelButton(int churnGroup) {
		this.churnGroup = churnGroup;
		this.icon = new ImageIcon(getClass().getResource("/resources/add copia.png"));
		this.setIcon(icon);
		// Index 0 is shown as "Group 1".
		this.setText("Group " + (churnGroup+1));
		setVerticalTextPosition(JButton.CENTER);
		setHorizontalTextPosition(JButton.RIGHT);
		addActionListener(new NewModelButtonListener());
	}
	
	private class NewModelButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// New model selector
			new ModelSelector(churnGroup);
		}
	}

}
