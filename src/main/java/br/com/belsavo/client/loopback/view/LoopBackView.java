/*
 * Panel that lists the loopbacks of one OLT in a read-only table and creates or removes them
 * through the GPONLoopBackService fetched once in the constructor. update rebuilds the table and
 * both interface combos from the service, keeping loopBacks in the same order as the rows so
 * remove can map a selected row to its record. Interface indexes from the service are shown as
 * names through the equipment's interface utility and turned back into indexes on create. Each
 * button action calls the service and then update; any failure is logged and shown in an error
 * dialog.
 */
package br.com.belsavo.client.loopback.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.loopback.GPONLoopBackService;
import br.com.belsavo.service.neconfiguration.loopback.vo.LoopBack;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Loopbacks of the OLT: each ties a free Ethernet interface to a PON with a MAC address. They are
 * created and removed at once through GPONLoopBackService.
 */
public class LoopBackView extends JPanel {

	private static final long serialVersionUID = -1300873040389658385L;

	private static Logger log = Logger.getLogger(LoopBackView.class);

	private final String ip;
	private final AbstractEquipament equip;
	private final GPONLoopBackService loopSvc;
	/**
	 * Same order as the table rows, and remove indexes into it with the selected row, so it must
	 * only be replaced together with the rows, as update does.
	 */
	private List<LoopBack> loopBacks = new ArrayList<LoopBack>();

	private final DefaultTableModel tableModel = new DefaultTableModel(new Object[] { "Interface", "PON", "MAC" }, 0) {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column) {
			// Rows only mirror the service's data; input goes through the combos and MAC field
			// below.
			return false;
		}
	};
	private final JTable table = new JTable(tableModel);
	private final ParksJComboBox<String> cmbEth = new ParksJComboBox<String>();
	private final ParksJComboBox<String> cmbPon = new ParksJComboBox<String>();
	private final JTextField jtfMac = new JTextField(14);
	private final ParksJButton btnCreate = new ParksJButton();
	private final ParksJButton btnRemove = new ParksJButton();

	public LoopBackView(String ip, AbstractEquipament equip) {
		this.ip = ip;
		this.equip = equip;
		this.loopSvc = RMIServiceFactory.getInstance().getObject(GPONLoopBackService.class);
		initComponents();
	}

	private void initComponents() {
		setLayout(new BorderLayout());
		table.setName("LoopBackTable");
		JScrollPane scroll = new JScrollPane(table);
		scroll.setPreferredSize(new Dimension(500, 200));
		add(scroll, BorderLayout.CENTER);
		JPanel south = new JPanel(new FlowLayout(FlowLayout.LEFT));
		south.add(new ParksJLabel("Interface:"));
		south.add(cmbEth);
		south.add(new ParksJLabel("PON:"));
		south.add(cmbPon);
		south.add(new ParksJLabel("MAC:"));
		jtfMac.setName("LoopBackMac");
		south.add(jtfMac);
		btnCreate.setText("Create");
		btnCreate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				create();
			}
		});
		south.add(btnCreate);
		btnRemove.setText("Remove");
		btnRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				remove();
			}
		});
		south.add(btnRemove);
		add(south, BorderLayout.SOUTH);
	}

	private String name(Integer index) {
		// Falls back to the index as text when no name is found, and to "null" when the index
		// itself is null, so every cell gets a label.
		String name = index == null ? null : equip.getIfInterfaceUtil().getNameIfaceByIndex(index);
		return name == null ? String.valueOf(index) : name;
	}

	private Integer index(Object name) {
		// An empty combo has no selection, which gives a null index that is passed to the service
		// as is.
		return name == null ? null : equip.getIfInterfaceUtil().getIndexByNameInterface(name.toString());
	}

	/**
	 * Reloads the loopbacks and the free interfaces.
	 */
	public void update(AbstractEquipament equipament) throws ConfigurationException {
		// Rows, free Ethernet interfaces and free PON interfaces come from three separate calls.
		// An exception from one leaves the widgets after it unchanged.
		loopBacks = loopSvc.getAll(ip);
		tableModel.setRowCount(0);
		for (LoopBack lb : loopBacks) {
			tableModel.addRow(new Object[] { name(lb.getIfIndex()), name(lb.getPkLoopbackPon()), lb.getPkLoopbackMac() });
		}
		cmbEth.removeAllItems();
		for (Integer i : loopSvc.getFreeEthernetInterfaces(ip)) {
			cmbEth.addItem(name(i));
		}
		cmbPon.removeAllItems();
		for (Integer i : loopSvc.getFreePONInterfaces(ip)) {
			cmbPon.addItem(name(i));
		}
		// Clearing the MAC here means that after a successful create, the next entry starts blank.
		jtfMac.setText("");
	}

	private void create() {
		try {
			LoopBack lb = new LoopBack();
			lb.setIfIndex(index(cmbEth.getSelectedItem()));
			lb.setPkLoopbackPon(index(cmbPon.getSelectedItem()));
			lb.setPkLoopbackMac(jtfMac.getText().trim());
			// The service call comes before update, so the free-interface lists are read again
			// after the loopback is made.
			loopSvc.create(ip, lb);
			update(equip);
		} catch (Exception e) {
			log.error("Error creating loopback", e);
			JOptionPaneParks.showMessageError(e.getMessage());
		}
	}

	private void remove() {
		int row = table.getSelectedRow();
		// No selected row means there is nothing to remove, and no message is shown.
		if (row < 0) {
			return;
		}
		try {
			// The loopback is identified to the service only by its Ethernet interface index.
			loopSvc.remove(ip, loopBacks.get(row).getIfIndex());
			update(equip);
		} catch (Exception e) {
			log.error("Error removing loopback", e);
			JOptionPaneParks.showMessageError(e.getMessage());
		}
	}

	public void setEnabledButtons(boolean enabled) {
		btnCreate.setEnabled(enabled);
		btnRemove.setEnabled(enabled);
	}

	/**
	 * Changes are applied at once by the buttons, so nothing is pending.
	 */
	public boolean hasChangesView() {
		return false;
	}
}
