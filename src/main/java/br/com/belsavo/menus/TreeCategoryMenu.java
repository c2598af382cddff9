/*
 * Popup menu for a tree category with two items, one opening the category's events view and one
 * its alarms view. Each handler catches any exception from the controller, shows a generic error
 * dialog and logs the message, so a failure never escapes the Swing event thread.
 */
package br.com.belsavo.menus;

import br.com.belsavo.ComponentsGraphics.ParksJPopupMenu;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.alarmsandevents.AlarmsAndEventsController;
import br.com.belsavo.service.topo.vo.Category;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import org.apache.log4j.Logger;

public class TreeCategoryMenu extends ParksJPopupMenu {

	private static final long serialVersionUID = -6177825960309708474L;
	/**
	 * Used by both click handlers below to record failures after showing the error dialog.
	 */
	private Logger log = Logger.getLogger(TreeCategoryMenu.class);
	
	
	public TreeCategoryMenu(final Category cat) {

		JMenuItem menu = 
				addParksJMenuItem("View Events");
		
		menu.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				try {
					AlarmsAndEventsController.getInstance().openCategoryEventsView(cat);
				}catch(Exception e1){
					JOptionPaneParks.showMessageError("Error", e1);
					log.error("error: "+e1.getMessage());
				}
			}
		});
		add(menu);

		menu = addParksJMenuItem("View Alarms");

		menu.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				try {
					AlarmsAndEventsController.getInstance().openCategoryAlarmsView(cat);
				}catch(Exception e1){
					JOptionPaneParks.showMessageError("Error", e1);
					log.error("error: "+e1.getMessage());
				}
			}
		});
		add(menu);

	}
}
