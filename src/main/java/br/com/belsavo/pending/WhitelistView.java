/*
 * Shows a window that lists the GPON ONUs returned by the ONU service's getOnusWithoutProfile
 * call, and lets the user open any one of them. refresh fetches the list on a background thread
 * behind a progress dialog, and loadData hands the result to the Swing event thread, which
 * replaces the table model's contents. The "..." button in the Open column builds the ONU's name
 * from its IP and full index, closes this frame and opens the ONU view. Columns are fixed: OLT IP,
 * hostname looked up in the topology cache, ONU ID, serial number, alias, and the Open button.
 */
package br.com.belsavo.pending;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJFrame;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.componentsEnxofre.view.OpenONU;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.util.vo.HostnameIP;
import br.com.belsavo.view.maps.ClientTopoCache;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class WhitelistView extends ParksJFrame {

	private static final long serialVersionUID = -4710868577961116685L;
	private JTable table;
	private MyTableModel tableModel = new MyTableModel();
	private static final Logger log = Logger.getLogger(WhitelistView.class);
	private final JPanel panel = new JPanel();
	/**
	 * The remote service proxy is fetched once, when the frame is built, and reused by every
	 * refresh.
	 */
	private GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);

	private void close() {
		dispose();
	}

	/**
	 * Create the frame.
	 */
	public WhitelistView() {
		super(I18N.getInstance().getMessage("whitelist.title"));
		JScrollPane scrollPane = new JScrollPane();
		getContentPane().add(scrollPane, BorderLayout.CENTER);

		table = new JTable();
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setModel(tableModel);
		InterfaceUtils.centerColumnTable(table);
		table.getTableHeader().setReorderingAllowed(false);
		// Column 5 is the Open column. The listener reads the row from the table selection, and
		// with no row sorter set, the view row is also the index into the model's list.
		new ButtonColumn(table, 5, "...", new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					GPONOnu onu = tableModel.getL().get(table.getSelectedRow());
					String ip = onu.getIpNE();
					OpenONU op = new OpenONU();
					String name = ip + ":" + "GPON_ONU" + ":" + onu.getFullIndex();
					// The whitelist frame is disposed before the ONU view is opened, so only the
					// ONU view stays on screen.
					close();
					op.init(name, true);
				} catch (Exception e1) {
					log.error(e1.getMessage());
					JOptionPaneParks.showMessageError(e1.getMessage(), e1);
				}
			}
		});
		scrollPane.setViewportView(table);
		getContentPane().add(panel, BorderLayout.SOUTH);

		ParksJButton btnClose = new ParksJButton(I18N.getInstance().getMessage("close"));
		btnClose.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		ParksJButton btnRefresh = new ParksJButton("Refresh");
		btnRefresh.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
		panel.add(btnRefresh);
		panel.add(btnClose);
		// The first load starts here, but it runs asynchronously, so the constructor returns while
		// the table is still empty.
		refresh();
		setSize(800, 600);
		setLocationRelativeTo(null);
	}

	/**
	 * The finally block disposes the progress dialog whether loading succeeds or throws. A failure
	 * is only logged, and the table keeps its previous rows.
	 */
	private void refresh() {
		final Progress progress = new Progress(new JFrame(), true);
		SwingUtilities.invokeLater(new Thread(progress));
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					loadData();
				} catch (Exception e) {
					log.error(e, e);
				} finally {
					progress.disposeLater();
				}
			}
		});
		t.start();
	}

	/**
	 * The remote call runs on whatever thread calls this method, which is the background thread
	 * when called from refresh. Only the model update is posted to the event thread, so the table
	 * is changed only there.
	 */
	public void loadData() throws ConfigurationException {

		final List<GPONOnu> onus = onuSvc.getOnusWithoutProfile();
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				tableModel.setL(onus);
			}
		});
	}

	/**
	 * The model keeps its own backing list. setL copies entries into it, so later changes to the
	 * caller's list do not reach the table.
	 */
	private class MyTableModel extends DefaultTableModel {

		private static final long serialVersionUID = -7283080236649875754L;
		private List<GPONOnu> list = new ArrayList<GPONOnu>();
		private final String[] columns = { "OLT", "HostName", "ONU ID", "Serial Number", "Alias", "Open" };

		public void setL(List<GPONOnu> list) {
			this.list.clear();
			this.list.addAll(list);
			fireTableDataChanged();
		}

		/**
		 * Returns the live backing list, not a copy.
		 */
		public List<GPONOnu> getL() {
			return list;
		}

		/**
		 * The Open column must report itself editable so that ButtonColumn's editor button
		 * receives the click.
		 */
		public boolean isCellEditable(int row, int column) {
			boolean ret = false;
			if (column == 5 || column == 6) {
				ret = true;
			}
			return ret;
		}

		@Override
		public int getColumnCount() {
			return columns.length;
		}

		@Override
		public String getColumnName(int column) {
			return columns[column];
		}

		@Override
		public int getRowCount() {
			if (list != null) {
				return list.size();
			}
			return 0;
		}

		@Override
		public Object getValueAt(int row, int column) {
			// Any exception while building a cell is logged and shown as an empty cell, so one bad
			// row does not break painting.
			try {
				GPONOnu onu = list.get(row);
				String alias;

				switch (column) {
				case 0:
					return onu.getIpNE();
				case 1:
					List<HostnameIP> l = ClientTopoCache.getInstance().getNEAliasList();
					// The lookup key is a HostnameIP holding the ONU's IP and an empty hostname,
					// matched by indexOf through equals. If nothing matches, indexOf returns -1,
					// get throws, and the catch yields "".
					return l.get(l.indexOf(new HostnameIP(onu.getIpNE(),""))).getHostname();
				case 2:
					return onu.getFullIndex();
				case 3:
					return onu.getSerial();
				case 4:
					alias = onu.getAlias();
					return alias;
				// The Open column's value is unused, because its renderer always shows the fixed
				// button text.
				default:
					return "";
				}
			} catch (Exception e) {
				log.error(e);
				return "";
			}

		}

	}

	/**
	 * One object serves as both renderer and editor for a single column. It uses separate render
	 * and edit buttons, so painting other rows does not disturb the button being clicked.
	 */
	private class ButtonColumn extends AbstractCellEditor implements TableCellRenderer, TableCellEditor, ActionListener {

		private static final long serialVersionUID = -244444591774739059L;
		private ParksJButton renderButton;
		private ParksJButton editButton;
		private String text;
		private ActionListener listener;

		/**
		 * Installs itself on the given column and fixes that column's width at 80 pixels.
		 */
		public ButtonColumn(JTable table, int column, String text, ActionListener listener) {
			this.text = text;
			this.listener = listener;

			renderButton = new ParksJButton();
			renderButton.addActionListener(this);

			editButton = new ParksJButton();
			editButton.setFocusPainted(false);
			editButton.addActionListener(this);

			TableColumnModel columnModel = table.getColumnModel();
			columnModel.getColumn(column).setCellRenderer(this);
			columnModel.getColumn(column).setCellEditor(this);
			columnModel.getColumn(column).setMaxWidth(80);
			columnModel.getColumn(column).setMinWidth(80);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			renderButton.setForeground(table.getForeground());
			renderButton.setBackground(UIManager.getColor("Button.background"));
			renderButton.setText(text);
			return renderButton;
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
				int column) {
			editButton.setText(text);
			return editButton;
		}

		@Override
		public Object getCellEditorValue() {
			return text;
		}

		/**
		 * Editing is cancelled first, so the table leaves edit mode before the listener runs,
		 * since the listener may dispose the whole frame.
		 */
		public void actionPerformed(ActionEvent e) {
			fireEditingCanceled();
			listener.actionPerformed(e);
		}
	}
}
