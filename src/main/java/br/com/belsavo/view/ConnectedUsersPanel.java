/*
 * Shows a table of logged-in users and lets the operator disconnect the ones they tick. setData
 * asks LoginService for every logged user and its LoginInfo entries, then hands the list to the
 * inner table model on the event thread. Column 5 holds a checkbox per row; ticking it adds the
 * entry to checkedUsers. Apply asks for confirmation, calls kickUser for each ticked entry, clears
 * the ticks and reloads. Group names come from SecurityAdminService each time that cell is read.
 */
package br.com.belsavo.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.rmi.ServiceFactory;
import br.com.belsavo.service.security.LoginService;
import br.com.belsavo.service.security.SecurityAdminService;
import br.com.belsavo.service.security.vo.LoginInfo;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class ConnectedUsersPanel extends JPanel {

	private static final long serialVersionUID = -3208462255838403056L;
	/**
	 * Created in the constructor before initComponents, which installs it on the table.
	 */
	private MyTableModel tableModel;
	private static Logger log = Logger.getLogger(ConnectedUsersPanel.class);
	/**
	 * Entries ticked in column 5 and disconnected by Apply; the table reads this list back to draw
	 * each checkbox.
	 */
	private List<LoginInfo> checkedUsers = new ArrayList<LoginInfo>();
	private LoginService ls;
	private SecurityAdminService sas;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JButton jbRefresh;
	private JTable jtUsersOnline;

	private JButton jbApply;

	private JPanel panel;

	public ConnectedUsersPanel() throws Exception{
		tableModel = new MyTableModel();
		initComponents();
		SelectionListener listener = new SelectionListener();
		jtUsersOnline.getSelectionModel().addListSelectionListener(listener);

		DefaultTableCellRenderer centralizado = new DefaultTableCellRenderer();
		centralizado.setHorizontalAlignment(SwingConstants.CENTER);

		// Stops one short of the last column, so the Boolean column keeps JTable's checkbox
		// renderer instead of centered text.
		for (int column = 0; column < jtUsersOnline.getColumnCount()-1; column++) {
			jtUsersOnline.getColumnModel().getColumn(column).setCellRenderer(centralizado);
		}
		
		// Obtem as services.
		ServiceFactory sf = RMIServiceFactory.getInstance();
		// Fetched after the table exists; the model has no list until setData runs, so getRowCount
		// returns 0 and no cell reads sas before this point.
		ls = sf.getObject(LoginService.class);
		sas = sf.getObject(SecurityAdminService.class);
	}

	private class SelectionListener implements ListSelectionListener{
		@Override
		public void valueChanged(ListSelectionEvent e) {
			if (e.getValueIsAdjusting()) {
				return;
			}
		}
	}
	private void initComponents() {
		jPanel1 = new JPanel();
		jScrollPane1 = new JScrollPane();
		jtUsersOnline = new JTable();
		jbRefresh = new JButton();

		setMinimumSize(new java.awt.Dimension(398, 150));
		setPreferredSize(new java.awt.Dimension(496, 297));
		setLayout(new java.awt.BorderLayout());

		jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(I18N.getInstance().getMessage("authmain.onlineusers")));
		jPanel1.setLayout(new java.awt.GridBagLayout());

		// With sorting on, JTable converts view rows to model rows before calling the model, so
		// row indexes in getValueAt and setValueAt always point into l.
		jtUsersOnline.setAutoCreateRowSorter(true);
		jtUsersOnline.setModel( tableModel);
		jtUsersOnline.getTableHeader().setReorderingAllowed(false);
		jScrollPane1.setViewportView(jtUsersOnline);

		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 377;
		gridBagConstraints.ipady = 248;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		jPanel1.add(jScrollPane1, gridBagConstraints);

		add(jPanel1, BorderLayout.CENTER);

		panel = new JPanel();
		FlowLayout flowLayout = (FlowLayout) panel.getLayout();
		flowLayout.setAlignment(FlowLayout.RIGHT);
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 1;
		add(panel, BorderLayout.SOUTH);

		jbApply = new ParksJButton();
		jbApply.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jbApplyActionPerformed(evt);
			}
		});

		panel.add(jbApply);
		jbApply.setText(I18N.getInstance().getMessage("apply"));

		jbRefresh = new ParksJButton();
		panel.add(jbRefresh);
		jbRefresh.setText(I18N.getInstance().getMessage("refresh"));
		jbRefresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jbRefreshActionPerformed(evt);
			}
		});
	}

	private void jbRefreshActionPerformed(ActionEvent evt) {
		setData();
	}

	private void jbApplyActionPerformed(ActionEvent evt) {
		boolean confirm = false;
		// The returned boolean is the user's answer; users are kicked only when it is true.
		confirm = JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("authmain.onlineusers.closedifclient"), I18N.getInstance().getMessage("authmain.closeclient"));
		if( confirm){
			for (LoginInfo user : checkedUsers) {
				ls.kickUser(user);
			}
		}
		// Cleared whether or not the user confirmed, so declining also drops all ticks before the
		// table reloads.
		checkedUsers.clear();
		setData();
	}

	// Modifica os dados da Tabela
	public void setData() {
		List<LoginInfo> list = new ArrayList<LoginInfo>();
		// One user name can give several LoginInfo entries, and each becomes its own row; the list
		// is built on the calling thread and only handed over on the event thread.
		for (String user : ls.getLoggedUsers()) {
			list.addAll(ls.getLoginInfo(user));
		}
		// The view's loader thread calls this too; the table model changes on the event thread.
		SwingUtilities.invokeLater(() -> tableModel.setL(list));
	}

	private class MyTableModel extends DefaultTableModel{
		private static final long serialVersionUID = 7371884494898906063L;
		private List<LoginInfo> l;
		private String columns[] = {I18N.getInstance().getMessage("user_name"), I18N.getInstance().getMessage("login.group"), I18N.getInstance().getMessage("findmap.ipaddress"), I18N.getInstance().getMessage("authmain.onlineusers.lastlogin"), I18N.getInstance().getMessage("login.type.client"), I18N.getInstance().getMessage("authmain.closeclient")};

		/**
		 * Replaces the whole row list and fires a full data change, so the table re-reads every
		 * cell.
		 */
		public void setL(List<LoginInfo> l){
			this.l = l;
			this.fireTableDataChanged();
		}

		public List<LoginInfo> getL(){
			return l;
		}

		@Override
		public Class<?> getColumnClass(int col) {
			// Returning Boolean makes JTable render and edit column 5 as a checkbox.
			if (col == 5)
				return Boolean.class;
			return String.class;
		}

		/**
		 * Only column 5 reacts; edits to any other column are ignored, in line with
		 * isCellEditable.
		 */
		public void setValueAt(Object value, int row, int col) {
			if (col == 5) {
				Boolean enabled = (Boolean) value;
				LoginInfo user = l.get(row);
				if (enabled) {
					// The operator's own entries cannot be ticked: an information message appears
					// and checkedUsers is left unchanged.
					if ( !user.getUser().equals(SecurityAdmin.getUser())) {
						checkedUsers.add(user);
					}else{
						JOptionPaneParks.showMessageInformation( I18N.getInstance().getMessage("authmain.onlineusers.error.sameuser"));
					}
				}
				else {
					checkedUsers.remove(user);
				}
				// Repaints the cell, which calls getValueAt and shows whether the entry is now in
				// checkedUsers.
				this.fireTableCellUpdated(row, col);
			}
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
			if (column == 5) return true;
			return false;
		}

		@Override
		public int getRowCount() {
			if (l != null) return l.size();
			return 0;
		}

		@Override
		public Object getValueAt(int row, int column) {
			LoginInfo user = l.get(row);
		
			try{
				switch (column){
				case 0:
					return user.getUser();
				case 1:
					// Calls the service on every read of this cell. A null group name shows '-',
					// and any exception, such as a null group, is caught below and also shows '-'.
					String group = sas.getGroupByUser(user.getUser()).getName();
					if(group!=null){
						return group;					
						
					}else{
						return "-";
					}
				case 2:
					String ip = user.getIp();
					if (ip != null) {
						return ip;
					} else {
						return "-";
					}
				case 3:
					// Treats the time field as milliseconds since the epoch; for example, a login
					// at 14:05 on 3 March shows as '03 Mar - 14:05', with the month name in the
					// default locale.
					Date datetime = new Date(user.getTime());
					SimpleDateFormat f = new SimpleDateFormat("dd MMM '-' HH:mm");
					return f.format(datetime);
				case 4: return user.getTypeClient().toString();
				// The tick state comes from checkedUsers rather than from a stored cell value.
				case 5: return checkedUsers.contains(user);
				}
			}catch(Exception e){
				// Only the message is logged and the cell shows '-', so one failing cell does not
				// stop the rest of the table from rendering.
				log.error("Error GetValueAt: "+e.getMessage());
				return "-";
			}
			return "-";
		}

	}
}
