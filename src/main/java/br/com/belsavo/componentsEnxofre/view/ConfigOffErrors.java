/*
 * Shows, in a read-only, single-selection table, the system messages a GPON OLT service returns
 * for one ONU, identified by IP, slot, port and ONU index. The constructor only stores that
 * address and builds the table. Rows appear once init fetches the messages through a service
 * looked up via RMI and passes them to the inner table model. save is empty, so the panel only
 * displays data.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONOltSysMessageService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOltSysMessage;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class ConfigOffErrors extends OnuAbstractPanel {

	private static final long serialVersionUID = -1392474572043357349L;

	private Logger log = Logger.getLogger(ConfigOffErrors.class);

	private JTable table;

	/**
	 * Built at field initialization, before the constructor body runs, so the table can be bound
	 * to it there.
	 */
	private MyTableModel tableModel = new MyTableModel();

	private String ip;
	private int slot;
	private int port;
	private int onu;

	/**
	 * Create the panel.
	 */
	public ConfigOffErrors(String ip, int slot, int port, int onu) {

		this.ip = ip;
		this.slot = slot;
		this.port = port;
		this.onu = onu;

		setLayout(new BorderLayout(0, 0));

		table = new JTable();
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getTableHeader().setReorderingAllowed(false);
		table.setModel(tableModel);
		InterfaceUtils.centerColumnTable(table);
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(table);
		add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Standalone launcher with an empty IP and position 1/1/1; it never calls init, so the table
	 * stays empty.
	 */
	public static void main(String[] args) {
		JFrame f = new JFrame();
		f.getContentPane().add(new ConfigOffErrors("", 1, 1, 1));
		f.setSize(800, 600);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.setVisible(true);
	}

	private class MyTableModel extends DefaultTableModel {

		private static final long serialVersionUID = 7371884494898906063L;

		/**
		 * Keeps its own list: setL copies entries in, so later changes to the caller's list are
		 * not seen.
		 */
		private List<GPONOltSysMessage> l = new ArrayList<GPONOltSysMessage>();

		/**
		 * Headers are resolved once, when the model is created; their order must match the column
		 * indices 0, 1 and 2 in getValueAt.
		 */
		private String columns[] = { I18N.getInstance().getMessage("configoff.severity"), I18N.getInstance().getMessage("configoff.facility"), I18N.getInstance().getMessage("configoff.description") };

		public void setL(List<GPONOltSysMessage> l) {
			// Clearing first replaces the old rows instead of appending; the change event makes
			// the JTable redraw every row.
			this.l.clear();
			this.l.addAll(l);
			fireTableDataChanged();
		}

		public List<GPONOltSysMessage> getL() {
			return l;
		}

		public int getColumnCount() {
			return columns.length;
		}

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return false;
		}

		public String getColumnName(int column) {
			return columns[column];
		}

		public int getRowCount() {
			if (l != null) {
				return l.size();
			}
			return 0;
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			if (columnIndex == 0) {
				return l.get(rowIndex).getSeverity();
			} else if (columnIndex == 1) {
				return l.get(rowIndex).getFacility();
			} else if (columnIndex == 2) {
				return l.get(rowIndex).getDescription();
			}
			// Unreachable through the table, since getColumnCount exposes only three columns.
			return "";
		}

	}

	@Override
	public void save() throws Exception {
	}

	@Override
	public void init() throws Exception {
		GPONOltSysMessageService msgSvc = RMIServiceFactory.getInstance().getObject(GPONOltSysMessageService.class);
		try {
			List<GPONOltSysMessage> list = msgSvc.getByOnuIndex(ip, slot, port, onu);
			// A null result leaves the rows already shown unchanged.
			if (list != null) {
				tableModel.setL(list);
			}
		} catch (ConfigurationException e) {
			// Only ConfigurationException is logged and shown in an error dialog; a failed service
			// lookup or any other exception propagates to the caller of init.
			log.error(e.getMessage(), e);
			JOptionPaneParks.showMessageError(e.getMessage(), e);
		}
	}

}
