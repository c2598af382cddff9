/*
 * Opens the mass task window with two tabs, one to select equipment and run tasks, one showing
 * their status. Switching tabs calls init on the panel that becomes selected, so each switch to
 * the status tab starts a new polling thread. MASSTASKS is filled once at class load and gives the
 * status table the translated name for each task id.
 */
package br.com.belsavo.masstask.view;

import br.com.belsavo.ComponentsGraphics.ParksJFrame;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.view.MainGUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Esta é a view inicial da ferramenta de Mass Task. Aqui sera estendido o parksJFrame e sera iniciado todo os outors
 * paineis.
 *
 */
public class MassTaskView extends ParksJFrame {

	/**
	 * These indexes match the order in which addPanels adds the tabs.
	 */
	protected static final int TAB_EXECUTE = 0;
	protected static final int TAB_STATUS = 1;
	public static final Map<Integer, String> MASSTASKS = new HashMap<>();
	private MassTaskSelectEquipmentPanel executeTask;
	private MassTaskStatusPanel statusPanel;
	private JTabbedPane tabbedPane;

	public MassTaskView() {
		super(I18N.getInstance().getMessage("mainmenu.tools.masstask"));

		this.setMinimumSize(new Dimension(1024, 600));
		this.getContentPane().setMaximumSize(new Dimension(925, 700));
		this.setPreferredSize(new Dimension(1024, 600));
		// setSize afterwards replaces these bounds' size, and the location is set last so the
		// centering uses the final 925 by 700 size.
		this.setBounds(new Rectangle(600, 411, 132, 38));
		this.setResizable(false);
		this.setSize(925, 700);
		this.setLocationRelativeTo(MainGUI.getInstance());

		initCompotents();
		this.addPanels();

		// The frame is shown on a later event-queue turn, after both tabs are built.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				MassTaskView.this.setVisible(true);
			}
		});
	}

	private void addPanels() {
		// executeTask is assigned before its tab is added, so a change event from the tab pane
		// finds it set.
		executeTask = new MassTaskSelectEquipmentPanel(this);
		executeTask.setPreferredSize(new Dimension(925, 650));
		tabbedPane.addTab(I18N.getInstance().getMessage("masstask.task.execute"), executeTask);
		tabbedPane.setSelectedIndex(TAB_EXECUTE);
		statusPanel = new MassTaskStatusPanel(this);
		tabbedPane.addTab("Status", statusPanel);
	}

	private void initCompotents() {
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent evt) {
				tabbedPaneStateChanged(evt);
			}
		});
		this.getContentPane().add(tabbedPane, BorderLayout.CENTER);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	protected void tabbedPaneStateChanged(ChangeEvent evt) {
		JTabbedPane tabs = ((JTabbedPane) evt.getSource());
		switch (tabs.getSelectedIndex()) {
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

	/**
	 * Selecting a different index fires the change listener, which calls init on that tab's panel.
	 */
	public void selecteTab(int tabIndex) {
		this.tabbedPane.setSelectedIndex(tabIndex);
	}

	public void selectionChanged() {
		this.executeTask.selectionChanged();

	}

	public void filterByProfileName(String ipNE) {
		this.executeTask.filterByProfileName(ipNE);
	}

	public void activeFilter() {
		// executeTask is null until addPanels runs in the constructor.
		if (this.executeTask != null) {
			this.executeTask.clearFilter();
			this.executeTask.setEnableFilter(true);
		}

	}

	// Nomes traduzidos das tasks, indexados pelo id da task
	static {
		// Keys are the task ids held by MassTaskStatus; the messages are looked up once, when the
		// class is first loaded.
		MASSTASKS.put(1,
				I18N.getInstance().getMessage("masstask.task.removeblacklist"));
		MASSTASKS.put(2, 
				I18N.getInstance().getMessage("masstask.task.removeonu"));
		MASSTASKS.put(3, 
				I18N.getInstance().getMessage("masstask.task.copyflowonu"));
		MASSTASKS.put(4,
				I18N.getInstance().getMessage("masstask.task.resetonu"));
	}

}
