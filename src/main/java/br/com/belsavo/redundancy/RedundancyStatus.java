/*
 * Displays redundancy equipment pairs from RedundancyService and lets the user force-switch or
 * remove their active PONs. Choosing an entry in listFromDB fills the master and slave PON lists
 * from comma-separated strings on that entry. The switch and remove actions copy the selected PONs
 * on the event dispatch thread, then make the remote calls on a new thread while a Progress dialog
 * shows. Afterwards formUpdate reloads the entries on the event dispatch thread. init must run
 * first, because it obtains rSvc; it also subscribes to REDUNDANCY_UPDATE events, and each event
 * triggers a delayed reload.
 */
package br.com.belsavo.redundancy;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.componentsEnxofre.bussiness.EventManager;
import br.com.belsavo.componentsEnxofre.bussiness.EventObserver;
import br.com.belsavo.componentsEnxofre.view.ControllerOpenONU;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.redundancy.RedundancyService;
import br.com.belsavo.service.neconfiguration.redundancy.vo.RedundancyEquipmentVO;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class RedundancyStatus extends JPanel implements EventObserver {
	
	private static final Logger log = Logger.getLogger(RedundancyStatus.class);
	/**
	 * Owning frame, disposed by close.
	 */
	private RedundancyView parent = null;
	/**
	 * Assigned only in init; formUpdate, remove, forceSwitch and registerEvents all read it.
	 */
	private RedundancyService rSvc = null;
	private JList listFromDB = null;
	private JList listMasterPons = null;
	private JList listSlavePons = null;
	/**
	 * Entry last picked in listFromDB, set by showPonsSelection; it supplies the IPs for remove
	 * and forceSwitch and the row that formUpdate(true) reselects.
	 */
	private RedundancyEquipmentVO select = null;
	private JScrollPane scrollPane;
	/**
	 * Equipment controllers collected by registerEvents, two per redundancy pair (master first,
	 * then slave).
	 */
	private List<Enxofre> equips = new ArrayList<Enxofre>();
	
	public RedundancyStatus(RedundancyView redundancyView) {
		this.parent = redundancyView;
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		
		JPanel panel_2 = new JPanel();
		add(panel_2);
		panel_2.setLayout(new BorderLayout(0, 0));
		
		JPanel panel = new JPanel();
		
		
		panel.setBorder(new TitledBorder(null, "Redundancy Equipments", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panel_2.add(panel, BorderLayout.CENTER);
		GridBagLayout gbl_panel = new GridBagLayout();
		// Only columns 0 and 5 carry weight 1.0, so spare width goes to the outer margins and
		// columns 1 to 4 stay centred.
		gbl_panel.columnWidths = new int[]{19, 374, 0, 0, 0, 0, 0};
		gbl_panel.rowHeights = new int[]{3, 0, 30, 52, 90, 246, 0};
		gbl_panel.columnWeights = new double[]{1.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{1.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
		
		JLabel lblNewLabel_1 = new JLabel("Master : Slave");
		GridBagConstraints gbc_lblNewLabel_1 = new GridBagConstraints();
		gbc_lblNewLabel_1.insets = new Insets(9, 9, 9, 9);
		gbc_lblNewLabel_1.gridx = 1;
		gbc_lblNewLabel_1.gridy = 1;
		panel.add(lblNewLabel_1, gbc_lblNewLabel_1);
		
		JLabel lblMasterActive = new JLabel("Master Active");
		GridBagConstraints gbc_lblMasterActive = new GridBagConstraints();
		gbc_lblMasterActive.insets = new Insets(9, 9, 9, 9);
		gbc_lblMasterActive.gridx = 2;
		gbc_lblMasterActive.gridy = 1;
		panel.add(lblMasterActive, gbc_lblMasterActive);
		
		JLabel lblSwitch = new JLabel(I18N.getInstance().getMessage("switch"));
		GridBagConstraints gbc_lblSwitch = new GridBagConstraints();
		gbc_lblSwitch.insets = new Insets(9, 0, 9, 0);
		gbc_lblSwitch.gridx = 3;
		gbc_lblSwitch.gridy = 1;
		panel.add(lblSwitch, gbc_lblSwitch);
		
		JLabel lblSlaveActive = new JLabel("Slave Active");
		GridBagConstraints gbc_lblSlaveActive = new GridBagConstraints();
		gbc_lblSlaveActive.insets = new Insets(9, 9, 9, 9);
		gbc_lblSlaveActive.gridx = 4;
		gbc_lblSlaveActive.gridy = 1;
		panel.add(lblSlaveActive, gbc_lblSlaveActive);
		
		listFromDB = new JList();
		
		listFromDB.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Programmatic selection from formUpdate fires this listener too, which is how the PON
		// lists get refilled after a reload.
		listFromDB.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				showPonsSelection();
			}
		});
		scrollPane = new JScrollPane();
		scrollPane.setViewportView(listFromDB);
		
		GridBagConstraints gbc_list = new GridBagConstraints();
		gbc_list.gridheight = 3;
		gbc_list.insets = new Insets(9, 9, 9, 9);
		gbc_list.fill = GridBagConstraints.BOTH;
		gbc_list.gridx = 1;
		gbc_list.gridy = 2;
		panel.add(scrollPane, gbc_list);
		
		listMasterPons = new JList();
		listMasterPons.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		JScrollPane scrollPane2 = new JScrollPane();
		scrollPane2.setViewportView(listMasterPons);
		
		
		GridBagConstraints gbc_list_1 = new GridBagConstraints();
		gbc_list_1.gridheight = 3;
		gbc_list_1.insets = new Insets(9, 9, 9, 9);
		gbc_list_1.fill = GridBagConstraints.BOTH;
		gbc_list_1.gridx = 2;
		gbc_list_1.gridy = 2;
		panel.add(scrollPane2, gbc_list_1);
		
		// Switches the PONs selected in the master list (b = false).
		JButton button_1 = new JButton(">");
		button_1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
					forceSwitch(false);
			}
		});
		GridBagConstraints gbc_button_1 = new GridBagConstraints();
		gbc_button_1.anchor = GridBagConstraints.SOUTH;
		gbc_button_1.insets = new Insets(12, 0, 5, 5);
		gbc_button_1.gridx = 3;
		gbc_button_1.gridy = 2;
		panel.add(button_1, gbc_button_1);
		
		listSlavePons = new JList();
		listSlavePons.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		JScrollPane scrollPane3 = new JScrollPane();
		scrollPane3.setViewportView(listSlavePons);
		
		
		GridBagConstraints gbc_list_2 = new GridBagConstraints();
		gbc_list_2.gridheight = 3;
		gbc_list_2.insets = new Insets(9, 9, 9, 9);
		gbc_list_2.fill = GridBagConstraints.BOTH;
		gbc_list_2.gridx = 4;
		gbc_list_2.gridy = 2;
		panel.add(scrollPane3, gbc_list_2);
		
		// Switches the PONs selected in the slave list (b = true).
		JButton button = new JButton("<");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				forceSwitch(true);
			}
		});
		GridBagConstraints gbc_button = new GridBagConstraints();
		gbc_button.insets = new Insets(0, 0, 5, 5);
		gbc_button.gridx = 3;
		gbc_button.gridy = 3;
		panel.add(button, gbc_button);		
		
		JPanel panel_1 = new JPanel();
		panel_2.add(panel_1, BorderLayout.SOUTH);
		panel_1.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		
	
		ParksJButton jbRemove = new ParksJButton();
		jbRemove.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				remove();
			}
		});
		
		jbRemove.setText(I18N.getInstance().getMessage("remove"));
		panel_1.add(jbRemove);
		
		ParksJButton jbClose = new ParksJButton();
		jbClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				close();
			}
		});		
		
		ParksJButton jbUpdate = new ParksJButton();
		jbUpdate.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				formUpdate();
			}
		});
		jbUpdate.setText("Update");
		panel_1.add(jbUpdate);
		
		jbClose.setText(I18N.getInstance().getMessage("close"));
		panel_1.add(jbClose);
		
	}

	
	protected void close() {
		this.parent.dispose();		
	}

	protected void remove() {
		// With both PON lists unselected there is nothing to remove, so the user is warned and no
		// thread starts.
		if (listMasterPons.isSelectionEmpty() && listSlavePons.isSelectionEmpty()){
			JOptionPaneParks.showMessageWarning("Please select PON Redundancy to remove");
			return;
		}
		if (JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("redundancy.remove"),
				I18N.getInstance().getMessage("warning"))) {
			// Selections are copied here on the event dispatch thread so the worker thread never
			// reads the Swing lists.
			final List<String> masterSelected = listMasterPons.getSelectedValuesList();
			final List<String> slaveSelected = listSlavePons.getSelectedValuesList();
			final Progress progress = new Progress(new JFrame(), true);
			// The Thread is only used as a Runnable: invokeLater calls its run on the event
			// dispatch thread and never starts it.
			SwingUtilities.invokeLater(new Thread(progress));
			
			Runnable r = new Runnable() {
				
				public void run() {
					try{
						if (select != null){
							List<String> ponList = new ArrayList<String>();
							// A master selection wins: with master {"1"} and slave {"2"} selected,
							// only "1" is removed. Every removal passes the master IP, whichever
							// list the PON came from.
							if (masterSelected.isEmpty()){
								ponList = slaveSelected;
							}else{
								ponList = masterSelected;
							}
							for (String pon : ponList) {
								rSvc.remove(select.getMasterIp(), pon);
							}
						}
						// Called from the worker thread; formUpdate re-posts itself to the event
						// dispatch thread.
						formUpdate();
					}finally{
						progress.dispose();
					}
				}
			};
			new Thread(r).start();
		}
	}

	/**
	 * b picks the direction. With b = true, each selected slave PON is sent as update(slaveIp,
	 * masterIp, pon, true); with b = false, each selected master PON is sent as update(masterIp,
	 * slaveIp, pon, true).
	 */
	protected void forceSwitch(final boolean b) {
		final String master = select.getMasterIp();
		final String slave = select.getSlaveIp();
		List<String> pons = new ArrayList<String>();
		
		// The list that is read depends on b; selecting PONs only in the other list still shows
		// the select-a-PON message.
		if (b == true && !listSlavePons.getSelectedValuesList().isEmpty()){
			pons = listSlavePons.getSelectedValuesList();
		}else if (b == false && !listMasterPons.getSelectedValuesList().isEmpty()){
			pons = listMasterPons.getSelectedValuesList();
		}else{
			JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("redundancy.status.select.pon"));
			return;
		}
		
		final List<String> ponsFinal = pons;
		
		final Progress progress = new Progress(new JFrame(), true);
		SwingUtilities.invokeLater(new Thread(progress));
		
		Runnable r = new Runnable() {
			public void run() {
				try{
					for (String ponfinal : ponsFinal) {
						// The ternaries swap the first two arguments so the side the PONs come
						// from is always passed first.
						rSvc.update(b ? slave : master, b ? master : slave, ponfinal, true);
					}
				} catch(ConfigurationException e){
					progress.dispose();
					log.error(e,e);
					JOptionPaneParks.showMessageError(e.getMessage(), e);
				} catch (BusinessRulesException e) {
					progress.dispose();
					log.warn(e,e);
					JOptionPaneParks.showMessageWarning(e.getMessage());
				}finally{
					progress.dispose();
					// Reloads and reselects the same equipment so the user sees its new PON state.
					formUpdate(true);
				}
			}
		};
		new Thread(r).start();
	}

	/**
	 * Calls from other threads are re-posted to the event dispatch thread, because the method
	 * replaces list models.
	 */
	protected void formUpdate(final boolean preservePosition) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					formUpdate(preservePosition);
				}
			});
			return;
		}
		int i = 0;
		List<RedundancyEquipmentVO> list = this.rSvc.getAll();
		if (preservePosition){
			// indexOf depends on RedundancyEquipmentVO equality and gives -1 when select is null
			// or gone from the new list.
			i = list.indexOf(this.select);
		}
		this.listFromDB.setListData(list.toArray());
		if (list.size()>0){
			// The selection listener turns this into a call to showPonsSelection, which refills
			// the PON lists.
			listFromDB.setSelectedIndex(i);
		}else{
			// An empty list fires no selection that would clear the PON lists, so they are cleared
			// here.
			listMasterPons.setListData(new Object[0]);
			listSlavePons.setListData(new Object[0]);
		}
	}

	protected void showPonsSelection() {
		// With several rows selected, getSelectedValue returns the one at the lowest index.
		select = (RedundancyEquipmentVO) listFromDB.getSelectedValue();
		if (select != null){
			// "a,b" becomes two rows, "a" and "b"; when select is null the PON lists keep their
			// old contents.
			listMasterPons.setListData(select.getMasterPonActive().split(","));
			listSlavePons.setListData(select.getSlavePonActive().split(","));
		}
	}

	/**
	 * RedundancyView calls this each time the Status tab is selected. The service must be fetched
	 * before loadData and registerEvents, since both use it.
	 */
	public void init() {
		// The casts rely on each list still using its look-and-feel default renderer.
		DefaultListCellRenderer renderer = (DefaultListCellRenderer)listMasterPons.getCellRenderer();
		renderer.setHorizontalAlignment(DefaultListCellRenderer.CENTER);
		renderer = (DefaultListCellRenderer)listSlavePons.getCellRenderer();
		renderer.setHorizontalAlignment(DefaultListCellRenderer.CENTER);
		renderer = (DefaultListCellRenderer)listFromDB.getCellRenderer();
		renderer.setHorizontalAlignment(DefaultListCellRenderer.CENTER);
		rSvc = RMIServiceFactory.getInstance().getObject(RedundancyService.class);
		loadData();
		registerEvents();
	}

	/**
	 * Fetches the equipment list again and, for each pair, subscribes this panel to
	 * REDUNDANCY_UPDATE on both the master and the slave controller.
	 */
	private void registerEvents() {
		List<RedundancyEquipmentVO> list = this.rSvc.getAll();
		for (RedundancyEquipmentVO redundancyEquipmentVO : list) {
			String ipm = redundancyEquipmentVO.getMasterIp();
			String ips = redundancyEquipmentVO.getSlaveIp();
			equips.add(ControllerOpenONU.getInstance(ipm));
			equips.add(ControllerOpenONU.getInstance(ips));
		}
		
		for (Enxofre equip : equips) {
			equip.getEventManager().register(EventManager.Events.REDUNDANCY_UPDATE, this);
		}
	}
	
	private void loadData() {
		formUpdate();
	}

	private void formUpdate() {
		formUpdate(false);
	}

	/**
	 * Event callback: shows a Progress dialog, then reloads without keeping the position on a new
	 * thread.
	 */
	public void update(EventManager.Events key, Object obj) {
		System.out.println("########### CHEGOU:"+key +"--"+obj);
		final Progress p = new Progress(null, true);
		SwingUtilities.invokeLater(new Thread(p));
		Thread t = new Thread(new Runnable() {
			public void run() {
				try{
					// Waits 2.5 seconds before reloading.
					Thread.sleep(2500);
					formUpdate();
				
				}catch(Exception e){
					p.dispose();
					log.error("Error: "+e.getMessage());
				} finally{
					p.dispose();
				}
			}
		});
		t.start();		
	}

}
