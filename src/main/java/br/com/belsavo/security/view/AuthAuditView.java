/*
 * Shows the authentication audit trail as a paged, sortable, read-only table inside a modal
 * dialog. Each refresh reads the current page, page size, filter and sort choice, asks the RMI
 * audit service for one page on a background thread, and then hands the rows to the table model on
 * the Swing event thread. Filters arrive through the Observer callback from the search dialog that
 * the Ctrl+F menu item opens. Navigation buttons, the page-size combo and the sort combo each
 * change the paging state and trigger a new refresh.
 */
package br.com.belsavo.security.view;

import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.rmi.ServiceFactory;
import br.com.belsavo.service.security.AuthAuditService;
import br.com.belsavo.service.security.vo.AuditPage;
import br.com.belsavo.service.security.vo.AuditTrail;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class AuthAuditView extends JPanel implements Observer {

	private static final long serialVersionUID = -4721689192580731028L;

	/**
	 * Holds only the rows of the page now shown; it is replaced wholesale after each fetch.
	 */
	private MyTableModel tableModel = new MyTableModel();

	/**
	 * Paging state shared with the background fetch thread: rowsPerPage matches the first
	 * page-size combo entry, currentPage is zero-based, and totalPages is overwritten by every
	 * successful fetch.
	 */
	private int rowsPerPage = 30;
	private int currentPage = 0;
	private int totalPages = 0;
	/**
	 * Null or empty means no filter; keys are the names in filterFields, for example "userName"
	 * set by the constructor.
	 */
	private Properties filter = null;

	/**
	 * Position i is the server sort field for the sort combo entry i, which comes from the table
	 * model's column titles in the same order, so index 2 sorts by "auditTime".
	 */
	public static String[] filterFields = { "userName", "operation", "auditTime", "status", "category", "auditedObj" };

	private Logger log = Logger.getLogger(getClass());

	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JMenu jMenu2;
	private JMenuBar jMenuBar1;
	private JMenuItem jMenuItem1;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel6;
	private JScrollPane jScrollPane1;
	private JButton jbBack;
	private JButton jbClearAudit;
	private JButton jbFirst;
	private JButton jbLast;
	private JButton jbNext;
	private JButton jbRefresh;
	private JButton jbRemoveFilter;
	private JComboBox jcbRowsPerPage;
	private JComboBox jcbSort;
	private JLabel jlDisplayingStart;
	private JLabel jlDisplayingStop;
	private JLabel jlTotal;
	private JPanel jpFiltering;
	private JTable jtAudit;

	/** Creates new form AuthAuditView */
	public AuthAuditView(String user) {
		// Builds the widgets first, since every later line touches them.
		initComponents();

		jbClearAudit.setVisible(false);
		InterfaceUtils.centerColumnTable(jtAudit);

		jpFiltering.setVisible(false);

		// A non-null user preselects a filter on that user name; the filter panel stays hidden
		// because setFilter is bypassed.
		if (user != null) {
			filter = new Properties();
			filter.setProperty("userName", user);
		}

		// The sort combo starts on its first entry, so moving to index 2 fires a SELECTED event
		// whose handler performs the first load, sorted by audit time.
		jcbSort.setSelectedIndex(2);
	}

	@Override
	public void update(Observable o, Object obj) {
		// The argument must be a Properties or null, or the cast throws ClassCastException.
		setFilter((Properties) obj);
	}

	private void setFilter(Properties filter) {
		this.filter = filter;
		// A new filter can shrink the result, so paging restarts at the first page.
		currentPage = 0;

		if (filter != null && !filter.isEmpty()) {
			jpFiltering.setVisible(true);
		} else {
			jpFiltering.setVisible(false);
		}

		refreshTable();
	}

	private void refreshTable() {
		// The top-level ancestor must be a JDialog or null, or this cast fails; openDialog places
		// the view in a JDialog.
		final Progress prog = new Progress((JDialog) this.getTopLevelAncestor());
		SwingUtilities.invokeLater(new Thread(prog));

		// The service call runs off the event thread so the dialog stays responsive while the
		// progress indicator shows.
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				List<AuditTrail> list = null;
				try {
					ServiceFactory sf = RMIServiceFactory.getInstance();
					AuthAuditService auditService = sf.getObject(AuthAuditService.class);
					// The sort field is looked up from the combo's selected index at the moment
					// the thread runs.
					AuditPage page = auditService.getFilteredAndByPage(rowsPerPage, currentPage, filter,
							tableModel.getSortFieldName(jcbSort.getSelectedIndex()));

					totalPages = Integer.valueOf(page.getTotalPages());
					jlTotal.setText(Integer.toString(page.getTotal()));
					// Visible range is one-based. For currentPage 2, 30 rows per page and 75 rows
					// in total, start is 2*30+1 = 61 and stop is min(3*30, 75) = 75.
					jlDisplayingStart.setText(Integer.toString(currentPage * rowsPerPage + 1));
					int displayStop = Math.min((currentPage + 1) * rowsPerPage, page.getTotal());
					jlDisplayingStop.setText(Integer.toString(displayStop));

					list = page.getList();
				} catch (Exception e) {
					prog.dispose();
					log.error(e.getMessage(), e);
					JOptionPaneParks.showMessageError(e.getMessage());
					list = new ArrayList<AuditTrail>();
				} finally {
					prog.dispose();

					// Guarantees the table model never receives a null list, whatever path was
					// taken.
					if (list == null) {
						list = new ArrayList<AuditTrail>();
					}

					final List<AuditTrail> result = list;
					// The model update and the button states run on the event thread, after
					// totalPages has been set by this fetch.
					SwingUtilities.invokeLater(new Runnable() {

						@Override
						public void run() {
							tableModel.setL(result);

							setButtons();
						}
					});
				}
			}

		});
		t.start();

	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">
	//GEN-BEGIN:initComponents
	private void initComponents() {
		// Builds the menu bar, the refresh and clear buttons, the table and the paging bar; the
		// menu bar is not added to this panel but handed out by getMenuBar.
		jMenuBar1 = new JMenuBar();
		jMenu2 = new JMenu();
		jMenuItem1 = new JMenuItem();
		jPanel2 = new JPanel();
		jPanel1 = new JPanel();
		jPanel3 = new JPanel();
		jbRefresh = new JButton();
		jbClearAudit = new JButton();
		jScrollPane1 = new JScrollPane();
		jtAudit = new JTable();
		jPanel6 = new JPanel();
		jPanel4 = new JPanel();
		jLabel2 = new JLabel();
		jlTotal = new JLabel();
		jLabel3 = new JLabel();
		jlDisplayingStart = new JLabel();
		jLabel4 = new JLabel();
		jlDisplayingStop = new JLabel();
		jLabel5 = new JLabel();
		jcbRowsPerPage = new JComboBox<>();
		jbFirst = new JButton();
		jbBack = new JButton();
		jbNext = new JButton();
		jbLast = new JButton();
		jLabel1 = new JLabel();
		jcbSort = new JComboBox<>();
		jpFiltering = new JPanel();
		jbRemoveFilter = new JButton();

		jMenu2.setText("Edit");

		// Ctrl+F opens the search dialog, which is the only way shown to set a filter besides the
		// constructor.
		jMenuItem1.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK));
		jMenuItem1.setText("Search...");
		jMenuItem1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jMenuItem1ActionPerformed(evt);
			}
		});
		jMenu2.add(jMenuItem1);

		jMenuBar1.add(jMenu2);

		setLayout(new BorderLayout());

		jPanel2.setLayout(new BorderLayout());

		jPanel1.setLayout(new BorderLayout());

		jPanel2.add(jPanel1, BorderLayout.NORTH);

		jPanel3.setLayout(new FlowLayout(FlowLayout.RIGHT));

		jbRefresh.setText(I18N.getInstance().getMessage("refresh"));
		jbRefresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jbRefreshActionPerformed(evt);
			}
		});
		jPanel3.add(jbRefresh);

		jbClearAudit.setText(I18N.getInstance().getMessage("authaudit.clearaudit"));
		jbClearAudit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jbClearAuditActionPerformed(evt);
			}
		});
		jPanel3.add(jbClearAudit);

		jPanel2.add(jPanel3, BorderLayout.SOUTH);

		jtAudit.setModel(tableModel);
		jtAudit.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jtAudit.getTableHeader().setReorderingAllowed(false);
		jScrollPane1.setViewportView(jtAudit);

		jPanel2.add(jScrollPane1, BorderLayout.CENTER);

		jPanel6.setLayout(new BorderLayout());

		jPanel4.setLayout(new FlowLayout(FlowLayout.RIGHT));

		jLabel2.setText(I18N.getInstance().getMessage("generic.total"));
		jPanel4.add(jLabel2);

		jlTotal.setText("0");
		jPanel4.add(jlTotal);

		jLabel3.setText(I18N.getInstance().getMessage("authaudit.displaying"));
		jPanel4.add(jLabel3);

		jlDisplayingStart.setText("0");
		jPanel4.add(jlDisplayingStart);

		jLabel4.setText(I18N.getInstance().getMessage("authaudit.to"));
		jPanel4.add(jLabel4);

		jlDisplayingStop.setText("0");
		jPanel4.add(jlDisplayingStop);

		jLabel5.setText(I18N.getInstance().getMessage("authaudit.pagelength"));
		jPanel4.add(jLabel5);

		// The entries must parse as integers because the change handler uses Integer.parseInt on
		// the selected item.
		jcbRowsPerPage.setModel(new DefaultComboBoxModel<>(new String[] { "30", "40", "50", "100" }));
		jcbRowsPerPage.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				jcbRowsPerPageItemStateChanged(evt);
			}
		});
		jPanel4.add(jcbRowsPerPage);

		jbFirst.setText("<<");
		jbFirst.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jbFirstActionPerformed(evt);
			}
		});
		jPanel4.add(jbFirst);

		jbBack.setText("<");
		jbBack.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jbBackActionPerformed(evt);
			}
		});
		jPanel4.add(jbBack);

		jbNext.setText(">");
		jbNext.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jbNextActionPerformed(evt);
			}
		});
		jPanel4.add(jbNext);

		jbLast.setText(">>");
		jbLast.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jbLastActionPerformed(evt);
			}
		});
		jPanel4.add(jbLast);

		jLabel1.setText(I18N.getInstance().getMessage("generic.sortby"));
		jPanel4.add(jLabel1);

		// The combo entries are the column titles, so their indices line up with filterFields.
		jcbSort.setModel(tableModel.getHeaders());
		jcbSort.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				jcbSortItemStateChanged(evt);
			}
		});
		jPanel4.add(jcbSort);

		jPanel6.add(jPanel4, BorderLayout.NORTH);

		jbRemoveFilter.setText(I18N.getInstance().getMessage("authaudit.removefilter"));
		jbRemoveFilter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jbRemoveFilterActionPerformed(evt);
			}
		});
		jpFiltering.add(jbRemoveFilter);

		jPanel6.add(jpFiltering, BorderLayout.SOUTH);

		jPanel2.add(jPanel6, BorderLayout.NORTH);

		add(jPanel2, BorderLayout.CENTER);
	}// </editor-fold>//GEN-END:initComponents

	private void jcbSortItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jcbSortItemStateChanged
		// Combo boxes fire both DESELECTED and SELECTED on a change; acting only on SELECTED
		// avoids a second fetch.
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			refreshTable();
		}
	}//GEN-LAST:event_jcbSortItemStateChanged

	private void jMenuItem1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem1ActionPerformed
		// Passes this view as the receiver of the chosen filter, which comes back through update.
		SearchAuthAudit.openDialog((Window) this.getTopLevelAncestor(), this);
	}//GEN-LAST:event_jMenuItem1ActionPerformed

	private void jbRemoveFilterActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbRemoveFilterActionPerformed
		// Null clears the filter, hides the filter panel and goes back to page one.
		setFilter(null);
	}//GEN-LAST:event_jbRemoveFilterActionPerformed

	private void jbRefreshActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbRefreshActionPerformed
		refreshTable();
	}//GEN-LAST:event_jbRefreshActionPerformed

	/**
	 * Buttons depend on currentPage and totalPages as left by the last fetch. On page 0 the first
	 * and back buttons are disabled.
	 */
	private void setButtons() {
		jbFirst.setEnabled(currentPage != 0);
		jbLast.setEnabled(currentPage < totalPages);
		jbBack.setEnabled(currentPage != 0);
		jbNext.setEnabled(currentPage < totalPages);
	}

	private void jbFirstActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbFirstActionPerformed
		currentPage = 0;
		refreshTable();
	}//GEN-LAST:event_jbFirstActionPerformed

	private void jbBackActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbBackActionPerformed
		// Guards against going below page 0 while still refreshing the current page.
		if (currentPage > 0) {
			currentPage--;
		}
		refreshTable();
	}//GEN-LAST:event_jbBackActionPerformed

	private void jbNextActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbNextActionPerformed
		if (currentPage < totalPages) {
			currentPage++;
		}
		refreshTable();
	}//GEN-LAST:event_jbNextActionPerformed

	private void jbLastActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbLastActionPerformed
		// Jumps straight to the page number reported by the last fetch.
		currentPage = totalPages;
		refreshTable();
	}//GEN-LAST:event_jbLastActionPerformed

	private void jcbRowsPerPageItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jcbRowsPerPageItemStateChanged
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			// A new page size makes the old page number meaningless, so paging restarts at 0.
			rowsPerPage = Integer.parseInt((String) jcbRowsPerPage.getSelectedItem());
			currentPage = 0; // Volta para a primeira página
			refreshTable();
		}
	}//GEN-LAST:event_jcbRowsPerPageItemStateChanged

	private void jbClearAuditActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jbClearAuditActionPerformed
	}//GEN-LAST:event_jbClearAuditActionPerformed

	/**
	 * Table model backed by a list of AuditTrail rather than the inherited row vectors; it
	 * overrides the count, name and value methods so the inherited storage is not used for
	 * display.
	 */
	private class MyTableModel extends DefaultTableModel {

		private static final long serialVersionUID = 7371884494898906063L;

		/**
		 * Audit times are shown day first with seconds; this formatter is used only from
		 * getValueAt.
		 */
		private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		private List<AuditTrail> l = new ArrayList<AuditTrail>();
		/**
		 * Column order here must match both the branches in getValueAt and the order of
		 * filterFields.
		 */
		private String[] columns = { "User Name", "Operation Name", "Audit Time", "Status", "Category",
				"Audited Object" };

		public void setL(List<AuditTrail> l) {
			// Notifies the table so it re-reads the row count and all cells.
			this.l = l;
			this.fireTableDataChanged();
		}

		public String getSortFieldName(int selectedIndex) {
			// Throws ArrayIndexOutOfBoundsException for an index outside filterFields, such as -1
			// when nothing is selected.
			return filterFields[selectedIndex];
		}

		public ComboBoxModel getHeaders() {
			return new DefaultComboBoxModel<>(columns);
		}

		public List<AuditTrail> getL() {
			return l;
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
		public boolean isCellEditable(int row, int column) {
			// Every cell is read-only, so the audit rows cannot be edited in place.
			return false;
		}

		@Override
		public int getRowCount() {
			// Returns 0 instead of failing while l is null.
			if (l != null) {
				return l.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getValueAt(int row, int column) {
			AuditTrail at = l.get(row);

			if (column == 0) { // userName
				return at.getUserName();
			} else if (column == 1) { // Operation Name
				return at.getOperName();
			} else if (column == 2) { // Audit Time
				// Shows the time as text, for example a value on the 5th of March at 14:07:09
				// becomes "05/03/yyyy 14:07:09" with the year filled in.
				return sdf.format(at.getAuditTime());
			} else if (column == 3) { // Status
				return at.getStatus();
			} else if (column == 4) { // Category
				return at.getCategory();
			} else if (column == 5) { // Audited Object
				// A missing audited object and the literal text "NULL" both show as an empty cell.
				return at.getAuditedObject() == null || "NULL".equals(at.getAuditedObject()) ? ""
						: at.getAuditedObject();
			} else {
				// Any column index past the six defined ones yields an empty cell.
				return "";
			}
		}
	}

	public JMenuBar getMenuBar() {
		// The dialog needs this bar attached to reach the Ctrl+F search item.
		return jMenuBar1;
	}

	public static void openDialog(Frame f, String title) {
		// Opens the view with no preset user filter.
		openDialog(f, title, null);
	}

	public static void openDialog(Frame f, String title, String user) {
		AuthAuditView v = new AuthAuditView(user);

		// The dialog is modal, so setVisible(true) blocks the caller until the dialog closes.
		JDialog d = new JDialog(f, title, true);
		d.setJMenuBar(v.getMenuBar());
		d.add(v);
		d.setSize(800, 600);
		d.setLocationRelativeTo(f);
		d.setVisible(true);
	}

}
