/*
 * Tab header panel that pairs a title label with a flat "x" button for one tab of a JTabbedPane.
 * Neither part stores a tab index. Both ask the pane for the index of this panel whenever they
 * need it. So the panel must be installed with setTabComponentAt before its title shows or its
 * button works, and indices that shift as other tabs close do no harm.
 */
package br.com.belsavo.ComponentsGraphics;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Tab header with the tab's title and a button that closes the tab.
 */
public class ButtonTabComponent extends JPanel {

	private static final long serialVersionUID = -1905436409373425035L;

	private final JTabbedPane pane;

	public ButtonTabComponent(final JTabbedPane pane) {
		// Zero gaps keep the label and the button close together inside the tab.
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		if (pane == null) {
			throw new IllegalArgumentException("TabbedPane is null");
		}
		this.pane = pane;
		// Not opaque, so the tab's own background shows behind the title and the button.
		setOpaque(false);

		// The title is read from the pane each time, so it follows setTitleAt.
		JLabel label = new JLabel() {
			private static final long serialVersionUID = 1L;

			@Override
			public String getText() {
				int i = pane.indexOfTabComponent(ButtonTabComponent.this);
				// -1 means the panel is not, or no longer, a tab component of the pane, and the
				// label then shows no text.
				return i != -1 ? pane.getTitleAt(i) : null;
			}
		};
		label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
		add(label);

		JButton button = new JButton("x");
		button.setToolTipText("Close this tab");
		button.setPreferredSize(new Dimension(17, 17));
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setFocusable(false);
		button.setContentAreaFilled(false);
		button.setBorderPainted(false);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Looked up at click time, so a panel already removed gets -1 and the click does
				// nothing.
				int i = ButtonTabComponent.this.pane.indexOfTabComponent(ButtonTabComponent.this);
				if (i != -1) {
					ButtonTabComponent.this.pane.remove(i);
				}
			}
		});
		add(button);
		setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
	}
}
