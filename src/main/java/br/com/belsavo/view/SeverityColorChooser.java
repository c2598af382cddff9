/*
 * Wraps a JColorChooser whose first chooser panel gets an "Alarm Color" border. The first child of
 * each inner JPanel of that chooser panel is moved into a panel the caller supplies. Each color
 * picked while the chooser is enabled paints a second panel supplied by the caller and sets a
 * change flag.
 */
package br.com.belsavo.view;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SeverityColorChooser implements ChangeListener
{

	private JColorChooser colorChooser = new JColorChooser();
	private JPanel parentPanel;
	private JPanel panelChangeColor;
	private JComboBox jCboBeanColors;
	/**
	 * Static, so one flag is shared by every instance, and each new chooser resets it to false.
	 */
	public static boolean hasChanges;

	public SeverityColorChooser(JPanel parentPanel, JPanel panelChangeColor,
			JComboBox jCboBeanColors)
	{
		this.parentPanel = parentPanel;
		this.panelChangeColor = panelChangeColor;
		this.jCboBeanColors = jCboBeanColors;
		hasChanges = false;

		AbstractColorChooserPanel panels[] = colorChooser.getChooserPanels();

		panels[0].setBorder(new TitledBorder("Alarm Color"));
		// Makes stateChanged run on every change of the selected color.
		colorChooser.getSelectionModel().addChangeListener(this);

		for (Component comp : panels[0].getComponents())
		{
			if (comp instanceof JPanel)
			{
				// only the first child of each inner panel is moved to the parent panel
				Component[] components = ((JPanel) comp).getComponents();
				if (components.length > 0)
				{
					// Adding a component to another parent takes it out of the chooser panel.
					this.parentPanel.add(components[0]);
				}
			}
		}
	}

	public boolean getSaveSeverityColor()
	{
		return hasChanges;
	}

	@Override
	public void stateChanged(ChangeEvent event)
	{

		// After setEnable(false), color changes no longer repaint the preview panel or set the
		// change flag.
		if (colorChooser.isEnabled())
		{
			panelChangeColor.setBackground(colorChooser.getColor());
			hasChanges = true;
		}
	}

	public Color getColor()
	{
		return colorChooser.getColor();
	}

	public void setEnable(boolean value)
	{
		colorChooser.setEnabled(value);
		colorChooser.setFocusable(value);
		colorChooser.setOpaque(value);
	}

}
