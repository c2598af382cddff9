/*
 * Swing panel for adding isolated VLANs to an equipment interface's uplink list, removing them,
 * and browsing each interface's current uplinks. update loads the model's VLAN data (the model
 * refresh happens on the first call only), keeps the VLANs flagged isolated in vlanIsolatedList,
 * and rebuilds two interface combos. The configuration combo and the action combo decide which
 * candidate VLANs listVlan shows. The action button sends the selected IDs to the model on a
 * worker thread behind a modal Progress, then refreshes the lists on the event thread, writes an
 * audit record and reselects the interface. ifaceConfSelected is shared by all these handlers and
 * is assigned only in the configuration combo handler.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.Accounting;
import br.com.belsavo.abstractcomponent.utils.CenteredListCellRenderer;
import br.com.belsavo.abstractcomponent.utils.InterfaceEquipmentData;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.NoWritePermissionException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.beansEquipaments.model.VlanListModel;
import br.com.belsavo.componentsEnxofre.model.VlanListModelEnxofre;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.neconfiguration.vlan.vo.Vlan;
import br.com.belsavo.service.neconfiguration.vlan.vo.VlanIface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class VlanUplinkIsolatedView extends EnxofreAbstractPanelView{

	private static final long serialVersionUID = -5644523196989369494L;
	private static Logger log = Logger.getLogger(VlanUplinkIsolatedView.class);
	/**
	 * Source of the VLAN model, the interface list, the protection-switching check and the NE IP
	 * written into audit records.
	 */
	private AbstractEquipament equip;
	/**
	 * Assigned from equip.getVlanListModel() after initComponents. Every read and write of VLAN
	 * data in this class goes through this field, not through the object passed to setModel.
	 */
	private VlanListModel model ;
	/**
	 * Sorted cache of every VLAN in the model flagged isolated, rebuilt on each update. In add
	 * mode the candidates are this list minus the interface's current uplinks.
	 */
	private List<Vlan> vlanIsolatedList = new ArrayList<Vlan>();
	/**
	 * Null until the configuration combo first reports a non-null item; both the action combo
	 * handler and the action button return early while it is null.
	 */
	private InterfaceEquipmentData ifaceConfSelected;
	/**
	 * Makes update call model.updateVlanList only once; later updates reuse whatever the model
	 * already holds.
	 */
	private boolean modelUpdate = false;
	/**
	 * Evaluated once when the class loads, so the list selection listener never sees later
	 * permission changes; setEnableInnerButtonsPanel queries the permission again on each call.
	 */
	private final static boolean CONFIGURE_PERMISSION = SecurityAdmin.hasPermission("Configure Mapping Isolated");

    /**
     * initComponents must run before the listener is attached, because listVlan is created there.
     * Any failure is logged and shown in a dialog, and the panel stays only partly built.
     */
    public VlanUplinkIsolatedView(AbstractEquipament equip) {
    	try {
    		this.equip = equip;
    		this.setModel(new VlanListModelEnxofre(equip));
			this.initComponents();
			this.model = equip.getVlanListModel();
			listVlan.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent evt) {
					// Events fired while the selection is still being adjusted are skipped.
					// getFirstIndex is the first row whose selection may have changed, and the
					// button also needs the configure permission.
					if(!evt.getValueIsAdjusting()) {
						jbtActionButton.setEnabled(evt.getFirstIndex() >= 0 && CONFIGURE_PERMISSION);
					}
				}
			});
		}
        catch (Exception e) {
        	log.error("VlanListPanel error: ", e);
        	JOptionPaneParks.showMessageError(e.getMessage());
        }
    }

    /**
     * Builds two titled panels on a GridBagLayout: the left one holds the interface combo, the
     * action combo, the action button and the candidate VLAN list; the right one holds the filter
     * combo and the list of uplink VLANs.
     */
    private void initComponents() {

        panelVlanXInterfaces = new JPanel();
        lblInterface1 = new ParksJLabel();
        panelVlanList = new JPanel();
        jScrollPane1 = new JScrollPane();
        listVlan = new JList<String>();
        jComboBoxIfaceConf = new ParksJComboBox();
        jbtActionButton = new ParksJButton();
        lblInterface2 = new ParksJLabel();
        jComboBoxActionConf = new ParksJComboBox();
        panelVlanShow = new JPanel();
        jComboBoxIfaceFilter = new ParksJComboBox();
        lblInterface = new ParksJLabel();
        this.panelVlanList1 = new JPanel();
        this.jScrollPane2 = new JScrollPane();
        this.jTextVlans = new JList<String>();

        this.setBorder(BorderFactory.createEtchedBorder());
        this.setLayout(new GridBagLayout());

        panelVlanXInterfaces.setBorder(BorderFactory.createTitledBorder(null, "Add Uplink Isolated", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 11)));
        panelVlanXInterfaces.setMaximumSize(new Dimension(345, 216));
        panelVlanXInterfaces.setMinimumSize(new Dimension(345, 216));
        panelVlanXInterfaces.setLayout(new GridBagLayout());

        lblInterface1.setText("Interface:");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        // The 60 px top inset pushes the label down so it lines up with the combo in the same grid
        // row, which also has a 60 px inset.
        gridBagConstraints.insets = new Insets(60, 5, 5, 5);
        panelVlanXInterfaces.add(lblInterface1, gridBagConstraints);

        panelVlanList.setBorder(BorderFactory.createTitledBorder(null, I18N.getInstance().getMessage("vlan_list"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 11)));
        panelVlanList.setMaximumSize(new Dimension(104, 179));
        panelVlanList.setMinimumSize(new Dimension(104, 179));
        jScrollPane1.setMaximumSize(new Dimension(258, 130));
        jScrollPane1.setMinimumSize(new Dimension(258, 130));
        listVlan.setCellRenderer(new CenteredListCellRenderer(javax.swing.SwingConstants.CENTER, javax.swing.SwingConstants.CENTER, true));
        jScrollPane1.setViewportView(listVlan);

        // Horizontally the scroll pane is pinned to 72 px, and the trailing gap takes up any extra
        // width.
        GroupLayout panelVlanListLayout = new GroupLayout(panelVlanList);
        panelVlanList.setLayout(panelVlanListLayout);
		panelVlanListLayout.setHorizontalGroup(panelVlanListLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						panelVlanListLayout.createSequentialGroup()
								.addContainerGap()
								.addComponent(jScrollPane1,
										GroupLayout.PREFERRED_SIZE, 72,
										GroupLayout.PREFERRED_SIZE)
								.addContainerGap(
										GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)));
		panelVlanListLayout
				.setVerticalGroup(panelVlanListLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								panelVlanListLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(
												jScrollPane1,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addContainerGap(
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));


        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        panelVlanXInterfaces.add(panelVlanList, gridBagConstraints);

        jComboBoxIfaceConf.setPreferredSize(new Dimension(150, 20));
        jComboBoxIfaceConf.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jComboBoxIfaceConfActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(60, 5, 5, 5);
        panelVlanXInterfaces.add(jComboBoxIfaceConf, gridBagConstraints);

        jbtActionButton.setText("Add Vlan Isolate");
        jbtActionButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtActionButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        panelVlanXInterfaces.add(jbtActionButton, gridBagConstraints);

        lblInterface2.setText("Action:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        panelVlanXInterfaces.add(lblInterface2, gridBagConstraints);

        // Index 0 is add and index 1 is remove. Both switch statements that read this combo depend
        // on that order, so reordering the items swaps the operations.
        jComboBoxActionConf.setModel(new DefaultComboBoxModel<String>(new String[] { "add", "remove" }));
        jComboBoxActionConf.setPreferredSize(new Dimension(150, 20));
        jComboBoxActionConf.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jComboBoxActionConfActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        panelVlanXInterfaces.add(jComboBoxActionConf, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 3;
        this.add(this.panelVlanXInterfaces, gridBagConstraints);

        this.panelVlanShow.setBorder(BorderFactory
				.createTitledBorder(null, "Vlan Uplink List",
						TitledBorder.DEFAULT_JUSTIFICATION,
						TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 1,
								11)));
		this.panelVlanShow.setMaximumSize(new Dimension(300, 216));
		this.panelVlanShow.setMinimumSize(new Dimension(300, 216));
		this.panelVlanShow.setPreferredSize(new Dimension(300, 220));
		this.panelVlanShow.setRequestFocusEnabled(false);
		this.panelVlanShow.setLayout(new GridBagLayout());

        // A heavyweight popup can paint over heavyweight components, which a lightweight popup
        // cannot.
        this.jComboBoxIfaceFilter.setLightWeightPopupEnabled(false);
		this.jComboBoxIfaceFilter.setMaximumSize(new Dimension(150, 20));
		this.jComboBoxIfaceFilter.setMinimumSize(new Dimension(150, 20));
		this.jComboBoxIfaceFilter.setPreferredSize(new Dimension(150, 20));
		this.jComboBoxIfaceFilter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jComboBoxIfaceFilterActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(20, 5, 5, 5);
		this.panelVlanShow.add(this.jComboBoxIfaceFilter, gridBagConstraints);

        this.lblInterface.setText("Filter Interface:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(20, 5, 5, 5);
		this.panelVlanShow.add(this.lblInterface, gridBagConstraints);

        this.panelVlanList1.setBorder(BorderFactory.createTitledBorder(null, I18N.getInstance().getMessage("vlan_list"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 11)));
		this.panelVlanList1.setMaximumSize(new Dimension(150, 130));
		this.panelVlanList1.setMinimumSize(new Dimension(150, 130));
		this.panelVlanList1.setOpaque(false);
		this.panelVlanList1.setPreferredSize(new Dimension(150, 130));
		this.panelVlanList1.setLayout(new BorderLayout());

        this.jScrollPane2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		this.jScrollPane2.setMaximumSize(new Dimension(258, 90));
		this.jScrollPane2.setMinimumSize(new Dimension(258, 90));
		this.jScrollPane2.setPreferredSize(new Dimension(258, 90));
		this.listVlan
				.setCellRenderer(new CenteredListCellRenderer(
						javax.swing.SwingConstants.CENTER,
						javax.swing.SwingConstants.CENTER, true));
		// jTextVlans only displays the filter result; nothing in this class reads its selection.
		this.jScrollPane2.setViewportView(this.jTextVlans);

        this.panelVlanList1.add(this.jScrollPane2, BorderLayout.CENTER);

        gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridheight = 3;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		this.panelVlanShow.add(this.panelVlanList1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.insets = new Insets(0, 10, 0, 0);
		this.add(this.panelVlanShow, gridBagConstraints);
    }

    /**
     * Shows the uplink VLANs of the interface chosen in the filter combo. It looks up the
     * VlanIface by the interface index as a string and parses each uplink ID to an int, so uplinks
     * "10" and "20" become {10, 20}. It passes them to mountStringWithRangeNumber and makes each
     * comma-separated piece of the result one list row.
     */
    private void jComboBoxIfaceFilterActionPerformed(ActionEvent evt) {
    	InterfaceEquipmentData nameIface = (InterfaceEquipmentData) jComboBoxIfaceFilter.getSelectedItem();
        // There is no selection when the combo is empty, for example when no interface has any
        // uplink.
        if (nameIface == null) {return ;}
        VlanIface iface = model.getVlanIface(nameIface.getIndex() + "");
		// Clears the list and avoids calling the range builder with an empty array.
		if (iface.getListUplink().isEmpty()) {
			jTextVlans.setListData(new Vector<String>());
			return;
		}
		int[] listIdsVlan = new int[iface.getListUplink().size()];
		for (int i = 0; i < listIdsVlan.length; i++) {
			// A VLAN ID that is not numeric throws NumberFormatException out of this event
			// handler.
			listIdsVlan[i] = Integer.parseInt(iface.getListUplink().get(i).getVlanID());
		}
		String vlans = InterfaceUtils.mountStringWithRangeNumber(listIdsVlan);
		String[] vlan = vlans.split("\\,");
		jTextVlans.setListData(vlan);
		jTextVlans.setCellRenderer(new CenteredListCellRenderer(javax.swing.SwingConstants.CENTER,
				javax.swing.SwingConstants.CENTER, true));
    }

    /**
     * The interface must be stored before the action handler is called, because that handler
     * returns at once while ifaceConfSelected is null. Calling it with a null event rebuilds the
     * candidate list and the button label for the new interface.
     */
    private void jComboBoxIfaceConfActionPerformed(ActionEvent evt) {
    	InterfaceEquipmentData ib = (InterfaceEquipmentData)jComboBoxIfaceConf.getSelectedItem();
        if (ib == null) {return ;}
        this.ifaceConfSelected = ib;
        jComboBoxActionConfActionPerformed(null);
        jbtActionButton.setEnabled(listVlan.getSelectedIndex() >= 0);
    }

    /**
     * Wraps each selected ID string in a new Vlan and dispatches on the action combo index.
     * Nothing happens if no interface has been chosen or no row is selected. Any index other than
     * 0 or 1 is ignored.
     */
    private void jbtActionButtonActionPerformed(ActionEvent evt) {
    	Object[] values = listVlan.getSelectedValues();
    	if (this.ifaceConfSelected == null || values.length == 0) {return ;}
		int action = jComboBoxActionConf.getSelectedIndex();
		List<Vlan> aux = new ArrayList<Vlan>();
		for (int i = 0; i < values.length; i++) {
			aux.add(new Vlan((String)values[i]));
		}
		switch (action) {
		case 0:{addVlansToUplinkInterface(aux);} break;
		case 1:{removeVlansToUplinkInterface(aux);} break;
		default: return;
		}
    }

	/**
	 * Runs the removal on a new thread so the model call does not block the event thread. The
	 * Progress is shown through invokeLater, the model removes the VLANs from the interface index
	 * as a string, and only then is the UI refreshed. Each outcome writes an audit record: level 0
	 * after success, level 3 on every failure path.
	 */
	private void removeVlansToUplinkInterface(final List<Vlan> aux) {
		final Progress p = new Progress(null, true);
		Thread t = new Thread(new Runnable(){@Override
			public void run() {	try {
					// The Thread object is only a Runnable here; invokeLater calls its run method
					// on the event thread and never starts it.
					SwingUtilities.invokeLater(new Thread(p));
					model.removeVlansFromUplinkIface(ifaceConfSelected.getIndex()+"", aux);
					// invokeAndWait blocks this worker until the lists and combos are rebuilt, so
					// the success audit is written only after the refresh. A ViewException is
					// rethrown as a RuntimeException, and invokeAndWait reports it as
					// InvocationTargetException, which lands in the generic catch below.
					SwingUtilities.invokeAndWait(new Runnable() { public void run() {
						refreshVlanList(vlanIsolatedList);
						// The filter list is emptied because the removed VLANs may have been its
						// content; it is filled again when the filter combo is reselected in
						// finally.
						jTextVlans.setModel(new DefaultListModel<String>());
						try { populateDinamicsCombo(); } catch (ViewException v) { throw new RuntimeException(v); }
						p.dispose();
					}});
					Accounting.setAuditMessage(I18N.getInstance().getMessage("op_remove_vlanisolateduplink", new Object[] { aux.toString(),
					ifaceConfSelected.getIndex()}), 0, equip.getNE().getIp(),
			        I18N.getInstance().getMessage("category_vlan"));
				} catch (BusinessRulesException b) {
					Accounting.setAuditMessage(I18N.getInstance().getMessage("op_remove_vlanisolateduplink", new Object[] { aux.toString(),
					ifaceConfSelected.getIndex()}), 3, equip.getNE().getIp(),
			        I18N.getInstance().getMessage("category_vlan"));
					p.dispose();
					log.error("Error BusinessRulesException", b);
					// Business rule violations are shown as a warning; the other failures below
					// are shown as errors.
					JOptionPaneParks.showMessageWarning(b.getMessage());
				}catch (Exception e) {
					p.dispose();
					if (e instanceof TimeOutException) {
						Accounting.setAuditMessage(I18N.getInstance().getMessage("op_remove_vlanisolateduplink", new Object[] { aux.toString(),
						ifaceConfSelected.getIndex()}), 3, equip.getNE().getIp(),
				        I18N.getInstance().getMessage("category_vlan"));
						JOptionPaneParks.showMessageError(
								I18N.getInstance().getMessage("time_out"));
						log.error("Time Out", e);
					} else {
						if (e instanceof NoWritePermissionException) {
							Accounting.setAuditMessage(I18N.getInstance().getMessage("op_remove_vlanisolateduplink", new Object[] { aux.toString(),
							ifaceConfSelected.getIndex()}), 3, equip.getNE().getIp(),
					        I18N.getInstance().getMessage("category_vlan"));
							JOptionPaneParks.showMessageError(
									e.getLocalizedMessage());
							log.error(e.getLocalizedMessage());
						}else {
							Accounting.setAuditMessage(I18N.getInstance().getMessage("op_remove_vlanisolateduplink", new Object[] { aux.toString(),
							ifaceConfSelected.getIndex()}), 3, equip.getNE().getIp(),
					        I18N.getInstance().getMessage("category_vlan"));
							String mens = I18N.getInstance().getMessage("error") + " " +
							I18N.getInstance().getMessage("remove") + " Vlan(s) [ " + aux.toString() + " ]";
							JOptionPaneParks.showMessageError(mens);
							// For failures that are neither timeouts nor permission errors, the
							// dialog names the VLAN list and the exception text goes only to the
							// debug log.
							log.debug("Error message: " + e.getMessage());
						}
					}
				}finally {
					// Runs on every outcome. setSelectedItem on a JComboBox fires its action
					// listeners, so both handlers run again and rebuild the candidate and uplink
					// lists for ifaceConfSelected.
					SwingUtilities.invokeLater(new Runnable() { public void run() {
						p.dispose();
						jComboBoxIfaceConf.setSelectedItem(ifaceConfSelected);
						jComboBoxIfaceFilter.setSelectedItem(ifaceConfSelected);
					}});
				}
			}});
			t.start();
	}

	/**
	 * Same flow as the removal, but without clearing the filter list. The selected IDs are parsed
	 * to ints up front only to build the range text for the success, business-rule and timeout
	 * audits. The permission and generic failure audits use the Vlan list and the interface index
	 * instead.
	 */
	private void addVlansToUplinkInterface(final List<Vlan> aux) {
		final Progress p = new Progress(null, true);
		Thread t = new Thread(new Runnable(){@Override
			public void run() {
				int[] listVlan = new int[aux.size()];
				// This parsing runs before the try block, so a non-numeric ID ends the thread
				// before the Progress is shown and skips the finally.
				for (int i = 0; i < aux.size(); i++) { listVlan[i] = Integer.parseInt(aux.get(i).getVlanID()); }
				try {
					SwingUtilities.invokeLater(new Thread(p));
					model.addVlansToUplinkIface(ifaceConfSelected.getIndex()+"", aux);
					SwingUtilities.invokeAndWait(new Runnable() { public void run() {
						// Shows every isolated VLAN until the reselection in finally filters the
						// list again through the configuration handler.
						refreshVlanList(vlanIsolatedList);
						try { populateDinamicsCombo(); } catch (ViewException v) { throw new RuntimeException(v); }
						p.dispose();
					}});
					Accounting.setAuditMessage(I18N.getInstance().getMessage("op_create_vlanisolateduplink", new Object[] { InterfaceUtils.mountStringWithRangeNumber(listVlan),
					ifaceConfSelected.getVisualName()}), 0, equip.getNE().getIp(),
			        I18N.getInstance().getMessage("category_vlan"));
				} catch (BusinessRulesException b) {
					Accounting.setAuditMessage(I18N.getInstance().getMessage("op_create_vlanisolateduplink", new Object[] { InterfaceUtils.mountStringWithRangeNumber(listVlan),
					ifaceConfSelected.getVisualName()}), 3, equip.getNE().getIp(),
			        I18N.getInstance().getMessage("category_vlan"));
					p.dispose();
					log.error("Error BusinessRulesException", b);
					JOptionPaneParks.showMessageWarning(b.getMessage());
				}catch (Exception e) {
					p.dispose();
					if (e instanceof TimeOutException) {
						Accounting.setAuditMessage(I18N.getInstance().getMessage("op_create_vlanisolateduplink", new Object[] { InterfaceUtils.mountStringWithRangeNumber(listVlan),
						ifaceConfSelected.getVisualName()}), 3, equip.getNE().getIp(),
				        I18N.getInstance().getMessage("category_vlan"));
						JOptionPaneParks.showMessageError(
								I18N.getInstance().getMessage("time_out"));
						log.error("Time Out", e);
					} else {
						if (e instanceof NoWritePermissionException) {
							Accounting.setAuditMessage(I18N.getInstance().getMessage("op_create_vlanisolateduplink", new Object[] { aux.toString(),
							ifaceConfSelected.getIndex()}), 3, equip.getNE().getIp(),
					        I18N.getInstance().getMessage("category_vlan"));
							JOptionPaneParks.showMessageError(
									e.getLocalizedMessage());
							log.error(e.getLocalizedMessage());
						}else {
							Accounting.setAuditMessage(I18N.getInstance().getMessage("op_create_vlanisolateduplink", new Object[] { aux.toString(),
							ifaceConfSelected.getIndex()}), 3, equip.getNE().getIp(),
					        I18N.getInstance().getMessage("category_vlan"));
							String mens = I18N.getInstance().getMessage("error") + " " +
							I18N.getInstance().getMessage("add") + " Vlan(s) [ " + aux.toString() + " ]";
							JOptionPaneParks.showMessageError(mens);
							log.debug("Error message: " + e.getMessage());
						}
					}
				}finally {
					SwingUtilities.invokeLater(new Runnable() { public void run() {
						p.dispose();
						jComboBoxIfaceConf.setSelectedItem(ifaceConfSelected);
						jComboBoxIfaceFilter.setSelectedItem(ifaceConfSelected);
					}});
				}
			}});
			t.start();
	}

    /**
     * Fills listVlan according to the chosen action and updates the button label. Add mode: with
     * isolated {10, 20, 30} and uplinks {20}, it shows 10 and 30. Remove mode: it shows the
     * interface's uplinks, here 20.
     */
    private void jComboBoxActionConfActionPerformed(ActionEvent evt) {
    	if (ifaceConfSelected == null) {return ;}
		int action = jComboBoxActionConf.getSelectedIndex();
		if (action == -1) {return ;}
		switch (action) {
		case 0:
			jbtActionButton.setText(I18N.getInstance().getMessage("add") +" Vlan Isolate");
			List<Vlan> list = model.getVlanIface(ifaceConfSelected.getIndex() + "").getListUplink();
			// Working on a copy keeps removeAll and the in-place sort in refreshVlanList from
			// altering vlanIsolatedList. removeAll matches entries through Vlan.equals.
			List<Vlan> listShow = new ArrayList<Vlan>(vlanIsolatedList.size());
			listShow.addAll(vlanIsolatedList);
			listShow.removeAll(list);
			refreshVlanList(listShow);
			break;
		case 1:
			jbtActionButton.setText(I18N.getInstance().getMessage("remove") + " Vlan Isolate");
			list = model.getVlanIface(ifaceConfSelected.getIndex() + "").getListUplink();
			// refreshVlanList sorts the list it receives in place, which here is the list returned
			// by getListUplink.
			refreshVlanList(list);
			break;
		default: return;
		}
    }

    // Variables declaration - do not modify
    private JComboBox jComboBoxActionConf;
    private JComboBox jComboBoxIfaceConf;
    private JComboBox jComboBoxIfaceFilter;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JList jTextVlans;
    private JButton jbtActionButton;
    private JLabel lblInterface;
    private JLabel lblInterface1;
    private JLabel lblInterface2;
    /**
     * Candidate VLANs for the action button. JList allows multiple-interval selection by default,
     * so several VLANs can go in one operation.
     */
    private JList listVlan;
    private JPanel panelVlanList;
    private JPanel panelVlanList1;
    private JPanel panelVlanShow;
    private JPanel panelVlanXInterfaces;
    // End of variables declaration

	@Override
	public Object getValues() throws ViewException {
		log.debug("Nao implementado metodo getValues");
		return null;
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean enable) {
		log.debug("Nao implementado metodo setButtonsOnUnikeyEvent");
	}

	@Override
	public boolean validateUserInput() {
		return true;
	}

	/**
	 * The order matters. The VLAN data is loaded first (first call only), then the isolated cache
	 * is rebuilt, the combos are repopulated, and finally the first interface is selected, which
	 * fires the handlers. Every exception, including the IllegalArgumentException thrown by
	 * setSelectedIndex(0) on an empty combo, is only logged, never rethrown.
	 */
	@Override
	public void update(Object values) throws ViewException {
		try {
			log.debug("update on Vlan Uplink Isolated");
			if (!modelUpdate) {
				model.updateVlanList();
				modelUpdate = true;
			}
			getVlanIsolatedList();
			populateDinamicsCombo();
			// The filter combo lists only interfaces that have at least one uplink, so it can be
			// empty even when the configuration combo is not.
			if (jComboBoxIfaceFilter.getModel().getSize() > 0) {
				jComboBoxIfaceFilter.setEnabled(true);
				jComboBoxIfaceFilter.setSelectedIndex(0);
			}else {
				jComboBoxIfaceFilter.setEnabled(false);
			}
			jComboBoxIfaceConf.setSelectedIndex(0);
		} catch (Exception e) {
			log.error("error: " + e.getMessage(), e);
		}
	}

	/**
	 * Clears the cache and refills it from the model's VLAN list, then sorts it with Vlan's
	 * natural ordering. Any exception from the model leaves the cache partly filled.
	 */
	private void getVlanIsolatedList() throws AcessSnmpException {
		vlanIsolatedList.clear();
		for (Vlan v : model.getVlanList()) {
			if (v.isVlanIsolated()) {
				vlanIsolatedList.add(v);
			}
		}
		Collections.sort(vlanIsolatedList);
	}

	/**
	 * Sorts the given list in place and shows its VLAN ID strings. setListData installs a new list
	 * model, and that clears any current selection in listVlan.
	 */
	private void refreshVlanList(List<Vlan> list) {
		Collections.sort(list);
		String[] listIdsVlan = new String[list.size()];
		for (int i = 0; i < listIdsVlan.length; i++) {
			listIdsVlan[i] = list.get(i).getVlanID();
		}
		listVlan.setListData(listIdsVlan);
		listVlan.setCellRenderer(new CenteredListCellRenderer(javax.swing.SwingConstants.CENTER,
							javax.swing.SwingConstants.CENTER, true));
	}

	/**
	 * Replaces both combo models with empty ones, then adds each interface whose name starts with
	 * neither loopback nor mgmt and that is not in protection switching. The filter combo gets
	 * only those whose VlanIface has uplinks. Adding the first item to an empty combo selects it
	 * and fires the action handlers. Any failure becomes a ViewException that keeps only the
	 * message.
	 */
	private void populateDinamicsCombo() throws ViewException {
		try{
			jComboBoxIfaceConf.setModel(new DefaultComboBoxModel<String>());
			jComboBoxIfaceFilter.setModel(new DefaultComboBoxModel<String>());
			for (InterfaceEquipmentData i : equip.getIfInterfaceUtil().getInterfaces()) {
				if (!(i.getName().startsWith("loopback")) && !(i.getName().startsWith("mgmt")) && !equip.isIfaceInProtectionSwitching(i.getName())) {
					jComboBoxIfaceConf.addItem(i);
					VlanIface iface = model.getVlanIface(String.valueOf(i.getIndex()));
					if (!iface.getListUplink().isEmpty()) {
						jComboBoxIfaceFilter.addItem(i);
					}
				}
			}
			// updateUI reapplies the look and feel, deferred to the event thread because callers
			// may run elsewhere.
			SwingUtilities.invokeLater(new Runnable() { public void run() { jComboBoxIfaceFilter.updateUI(); updateUI(); } });
		}catch (Exception e) {
			throw new ViewException(e.getMessage());
		}
	}

	/**
	 * Only stores the flag, which setEnableInnerButtonsPanel reads.
	 */
	@Override
	public void setEnabledPanel(boolean enabled) {
		enabledPanel = enabled;
	}

	/**
	 * When the panel is enabled, the permission is queried again and applied to the button and
	 * both configuration controls. When it is disabled, their current state is left unchanged.
	 */
	@Override
	public void setEnableInnerButtonsPanel() {
		if (enabledPanel) {
			boolean permission = SecurityAdmin.hasPermission("Configure Mapping Isolated");
			jbtActionButton.setEnabled(permission);
			jComboBoxActionConf.setEnabled(permission);
			jComboBoxIfaceConf.setEnabled(permission);
		}
	}


}
