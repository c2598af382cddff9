/*
 * Shows the status of mass tasks from the MassTaskService in a table with a Details button column,
 * a Clear, a Refresh and a Close button. init starts a background thread that polls the service
 * every 6 seconds and pushes each changed list to the table model on the event thread, stopping
 * once two successive fetches match. The model, the status field and the Details listener all
 * index the same list of MassTaskStatus rows, so the row shown, the selected row and the row
 * opened in details are the same entry.
 */
package br.com.belsavo.masstask.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.masstask.MassTaskService;
import br.com.belsavo.service.neconfiguration.masstask.vo.MassTaskStatus;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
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

/**
 * Aba para exibir o status dos tasks
 * 
 *
 */
public class MassTaskStatusPanel extends JPanel {

	private static final long serialVersionUID = 8523798854348072134L;
	private final TableModelTaskStatus tableModel = new TableModelTaskStatus();
	private final MassTaskView parent;
	private JTable tableStatus;
	/**
	 * Last list seen by the polling thread; it keeps its contents between init calls, so a later
	 * poll whose first fetch equals it posts nothing to the table.
	 */
	private List<MassTaskStatus> status = new ArrayList<>();
	private static final Logger log = Logger.getLogger(MassTaskStatusPanel.class);

	/**
	 * Create the panel.
	 * 
	 * @param parent
	 */
	public MassTaskStatusPanel(final MassTaskView parent) {
		this.parent = parent;
		initComponents();
		tableStatus.setModel(tableModel);
		InterfaceUtils.centerColumnTable(tableStatus);
		tableStatus.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableStatus.getTableHeader().setReorderingAllowed(false);

		// Column 3 is the only editable column, so clicks there reach the button editor. The
		// handler indexes the model's list with the selected row; with no sorter the view row
		// equals the model row, and single selection keeps it to one entry.
		new ButtonColumn(tableStatus, 3, "Details", new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				new MassTaskMessageView(tableModel.getData().get(tableStatus.getSelectedRow()));

			}
		});

	}

	public void init() {
		verifyTasksStatus();
	}

	/**
	 * Each call starts a new thread. Any exception, including an interrupt during the sleep, ends
	 * the loop and is only logged.
	 */
	private void verifyTasksStatus() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				MassTaskService mtSvc = RMIServiceFactory.getInstance().getObject(MassTaskService.class);
				try {
					List<MassTaskStatus> list = new ArrayList<>();
					list.addAll(mtSvc.getStatus());
					// Loops while the newest fetch differs from the previous one. With fetches [A
					// running], [A done], [A done], the table gets two updates and the loop ends
					// on the third fetch; if the first fetch equals status (for example both
					// empty), nothing is posted.
					while (!status.equals(list)) {
						// The model receives a copy on the event thread, so the clear and addAll
						// below do not change the rows the table reads.
						final List<MassTaskStatus> snapshot = new ArrayList<>(list);
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								tableModel.setData(snapshot);
							}
						});
						// The sleep comes before status is updated and the list is fetched again,
						// so the list just posted is compared with a fetch taken 6 seconds later.
						Thread.sleep(6000);
						status.clear();
						status.addAll(list);
						list.clear();
						list.addAll(mtSvc.getStatus());
					}
				} catch (Exception ex) {
					log.error("Error on get status.", ex);
				}
			}
		}

		).start();
	}

	private void initComponents() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 224, 0 };
		// Row 0 holds the table and grows with the panel; row 1 holds the button bar, kept to 27
		// pixels high.
		gridBagLayout.rowHeights = new int[] { 359, 27, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 1.0, 1.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		JScrollPane scrollPane = new JScrollPane();
		GridBagConstraints gbcScrollPane = new GridBagConstraints();
		gbcScrollPane.insets = new Insets(0, 0, 5, 0);
		gbcScrollPane.fill = GridBagConstraints.BOTH;
		gbcScrollPane.gridx = 0;
		gbcScrollPane.gridy = 0;
		add(scrollPane, gbcScrollPane);

		tableStatus = new JTable();
		scrollPane.setViewportView(tableStatus);

		JPanel panel = new JPanel();
		panel.setMaximumSize(new Dimension(32767, 27));
		FlowLayout flowLayout = (FlowLayout) panel.getLayout();
		flowLayout.setAlignment(FlowLayout.RIGHT);
		GridBagConstraints gbcPanel = new GridBagConstraints();
		gbcPanel.anchor = GridBagConstraints.SOUTH;
		gbcPanel.fill = GridBagConstraints.HORIZONTAL;
		gbcPanel.gridx = 0;
		gbcPanel.gridy = 1;
		add(panel, gbcPanel);

		// Buttons are added in the order Clear, Refresh, Close, and the flow layout aligns them to
		// the right.
		JButton btnClear = new ParksJButton(I18N.getInstance().getMessage("clear"));
		btnClear.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				clearTable();
			}
		});
		panel.add(btnClear);

		JButton btnClose = new ParksJButton(I18N.getInstance().getMessage("close"));
		btnClose.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				parent.dispose();
			}
		});

		// Fetches on the event thread and hands the new list to the model; on a
		// ConfigurationException only the message is logged and the table keeps its rows.
		JButton btnRefresh = new ParksJButton(I18N.getInstance().getMessage("refresh"));
		btnRefresh.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				MassTaskService mtSvc = RMIServiceFactory.getInstance().getObject(MassTaskService.class);
				List<MassTaskStatus> list = new ArrayList<>();
				try {
					list.addAll(mtSvc.getStatus());
					tableModel.setData(list);
				} catch (ConfigurationException e1) {
					log.error(e1.getMessage());
				}
			}
		});

		panel.add(btnRefresh);
		panel.add(btnClose);
	}

	/**
	 * Clears the statuses on the server first, then empties the model so the table shows no rows.
	 */
	private void clearTable() {
		MassTaskService mtSvc = RMIServiceFactory.getInstance().getObject(MassTaskService.class);
		mtSvc.clearStatus();
		((TableModelTaskStatus) tableStatus.getModel()).setData(new ArrayList<MassTaskStatus>());
		tableStatus.updateUI();
	}

	/**
	 * Holds its rows in lista, stored by reference in setData rather than in the
	 * DefaultTableModel's own vectors.
	 */
	private class TableModelTaskStatus extends DefaultTableModel {
		private static final long serialVersionUID = -5345156667319072826L;
		private List<MassTaskStatus> lista;
		/**
		 * Column names are read once, when the model is built, so the translated task header does
		 * not follow later language changes.
		 */
		private final String[] columns = new String[] { "ONU", I18N.getInstance().getMessage("task"), "Status", "Info" };

		public TableModelTaskStatus() {
		}

		public void setData(List<MassTaskStatus> lista) {
			this.lista = lista;
			fireTableDataChanged();
		}

		public List<MassTaskStatus> getData() {
			return lista;
		}

		@Override
		public int getColumnCount() {
			return columns.length;
		}

		@Override
		public int getRowCount() {
			// Before the first setData the list is null, and the table shows no rows.
			return (lista == null) ? 0 : lista.size();
		}

		@Override
		public String getColumnName(int column) {
			return columns[column];
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return (column == 3);
		}

		@Override
		public Object getValueAt(int row, int column) {
			Object toReturn = "-";
			switch (column) {
			case 0:
				toReturn = lista.get(row).getOnuName();
				break;
			case 1:
				// Maps the task id to its translated name; an id not in MASSTASKS gives a null
				// cell.
				toReturn = MassTaskView.MASSTASKS.get(lista.get(row).getTaskID());
				break;
			case 2:
				toReturn = lista.get(row).getStatus();
				break;
			// Column 3 yields "-", which the button renderer ignores in favour of its fixed text.
			default:
				break;
			}
			return toReturn;
		}

		@Override
		public void setValueAt(Object aValue, int row, int column) {
			MassTaskStatus rowData = lista.get(row);
			switch (column) {
			case 0:
				rowData.setOnuName((String) aValue);
				break;
			case 1:
				rowData.setTaskID((Integer) aValue);
				break;
			case 2:
				rowData.setStatus((String) aValue);
				break;
			default:
				break;
			}
			// Column 3 changes nothing but still fires a cell update.
			fireTableCellUpdated(row, column);
		}
	}

	/**
	 * Renders and edits one table column as a button with fixed text; clicking the editor button
	 * cancels editing and then forwards the event to the given listener.
	 */
	private class ButtonColumn extends AbstractCellEditor implements TableCellRenderer, TableCellEditor,
			ActionListener {

		private static final long serialVersionUID = -244444591774739059L;
		private ParksJButton renderButton;
		private ParksJButton editButton;
		private String text;
		private ActionListener listener;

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
			// Equal minimum and maximum keep the button column 110 pixels wide.
			columnModel.getColumn(column).setMaxWidth(110);
			columnModel.getColumn(column).setMinWidth(110);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			renderButton.setForeground(table.getForeground());
			renderButton.setBackground(UIManager.getColor("Button.background"));
			renderButton.setText(text);
			renderButton.setEnabled(true);
			return renderButton;
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			editButton.setText(text);
			editButton.setEnabled(true);
			return editButton;
		}

		@Override
		public Object getCellEditorValue() {
			return text;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Editing is cancelled before the listener runs, so setValueAt is not called for the
			// button cell.
			fireEditingCanceled();
			listener.actionPerformed(e);
		}
	}
}
