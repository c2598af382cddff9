/*
 * Hosts redundancy management in a fixed-size window with two tabs: RedundancyConfigView for
 * execution and RedundancyStatus for status. Selecting a tab calls that panel's init, so the
 * content is re-initialised each time a tab is selected. The constructor builds the tabbed pane
 * and change listener, adds the panels, and then shows the frame.
 */
package br.com.belsavo.redundancy;

import br.com.belsavo.ComponentsGraphics.ParksJFrame;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.view.MainGUI;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

import org.apache.log4j.Logger;

public class RedundancyView extends ParksJFrame {

	private static final long serialVersionUID = 5240130413380204495L;
	private static final Logger log = Logger.getLogger(RedundancyView.class);
	/**
	 * Tab indices follow the order of the addTab calls in addPanels.
	 */
	protected static final int TAB_EXECUTE = 0;
	protected static final int TAB_STATUS = 1;
	private RedundancyConfigView executeTask;
	private RedundancyStatus statusPanel;
	private JTabbedPane tabbedPane;
	
	public RedundancyView() {
		super(I18N.getInstance().getMessage("mainmenu.tools.redudancy"));
		
		// set size
		setMinimumSize(new java.awt.Dimension(1024, 600));
		getContentPane().setMaximumSize(new java.awt.Dimension(925, 700));
		setPreferredSize(new java.awt.Dimension(1024, 600));
		// setSize below overrides this width and height; setLocationRelativeTo then replaces the
		// position.
		setBounds(new java.awt.Rectangle(600, 411, 132, 38));
		
		setResizable(false);
		setSize(925, 700);
		
		this.setLocationRelativeTo(MainGUI.getInstance());
		
		initCompotents();
		addPanels();
		
		this.setVisible(true);
		
	}

	private void addPanels() {
		// Created before its addTab, because adding the first tab selects it and the change
		// listener then calls executeTask.init().
		this.executeTask = new RedundancyConfigView(this);
		executeTask.setPreferredSize(new Dimension(925, 650));
		tabbedPane.addTab(I18N.getInstance().getMessage("masstask.task.execute"), executeTask);
		tabbedPane.setSelectedIndex(TAB_EXECUTE);
		statusPanel = new RedundancyStatus(this);
		// Adding a second tab does not change the selection, so statusPanel.init runs only when
		// this tab is selected.
		tabbedPane.addTab("Status", statusPanel);
	}

	private void initCompotents() {
		
		tabbedPane = new javax.swing.JTabbedPane(JTabbedPane.TOP);
		tabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				tabbedPaneStateChanged(evt);
			}
		});
		getContentPane().add(tabbedPane, BorderLayout.CENTER);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}
	
	protected void tabbedPaneStateChanged(ChangeEvent evt) {
		// The source is always tabbedPane, the only component registered with this listener.
		JTabbedPane panel = (JTabbedPane) evt.getSource();
	
		switch (panel.getSelectedIndex()) {
		case TAB_EXECUTE:
			this.executeTask.init();
			break;
		case TAB_STATUS:
			this.statusPanel.init();
			break;
		default:
			break;
		}
		
	}

	public void selecteTab(int tabIndex){
		this.tabbedPane.setSelectedIndex(tabIndex);
	}

	public void selectionChanged() {
		this.executeTask.selectionChanged();
		
	}

	public void goToStatusTab() {
		// The selection change reaches the listener, which calls statusPanel.init().
		this.tabbedPane.setSelectedIndex(TAB_STATUS);
	}
	

}
