/*
 * Lists every active login session in a table and lets the operator tick sessions and disconnect
 * them. The constructor builds the table around MyTableModel and then fetches LoginService and
 * SecurityAdminService from the RMI service factory. setData needs ls, so it can only run after
 * the constructor returns. The model reads rows from its list l and records ticks in checkedUsers.
 * The apply handler reads that same list to kick each ticked session, then reloads the rows.
 */
package br.com.belsavo.security.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.rmi.ServiceFactory;
import br.com.belsavo.service.security.LoginService;
import br.com.belsavo.service.security.SecurityAdminService;
import br.com.belsavo.service.security.vo.LoginInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class ConnectedUsersPanel extends javax.swing.JPanel{
	
	private static final long serialVersionUID = -3208462255838403056L;
	
	private MyTableModel tableModel;
	private static Logger log = Logger.getLogger(ConnectedUsersPanel.class);
	/**
	 * Sessions ticked in the last column; MyTableModel.setValueAt adds and removes entries, and
	 * the apply handler empties it.
	 */
	private List<LoginInfo> checkedUsers = new ArrayList<LoginInfo>();
	
	private LoginService ls;
	private SecurityAdminService sas;
	
    /**
     * Any failure in the service lookup below escapes as an exception, leaving the panel unusable
     * for its caller.
     */
    public ConnectedUsersPanel() throws Exception{
    	// Must exist before initComponents, which installs it on the table; JTable rejects a null
    	// model.
    	tableModel = new MyTableModel();
		initComponents();
  
		SelectionListener listener = new SelectionListener();
		jtUsersOnline.getSelectionModel().addListSelectionListener(listener);
		
		//Alineamento dos campos da coluna
		DefaultTableCellRenderer centralizado = new DefaultTableCellRenderer();
		centralizado.setHorizontalAlignment(SwingConstants.CENTER); 
		// Stops one column short, so column 5, declared Boolean by the model, keeps the table's
		// default checkbox renderer instead of showing centred text.
		for(int i=0; i < jtUsersOnline.getColumnCount() - 1;i++){
			jtUsersOnline.getColumnModel().getColumn(i).setCellRenderer(centralizado);
		}
		
		// ls and sas stay null until here; setData and the group column both depend on them.
		ServiceFactory sf = RMIServiceFactory.getInstance();
		ls = sf.getObject(LoginService.class);
		sas = sf.getObject(SecurityAdminService.class);
    }
	
	private class SelectionListener implements ListSelectionListener {
	    public void valueChanged(ListSelectionEvent e) {
	       if(e.getValueIsAdjusting()) 
	    	   return;
	    }

	}
	
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jtUsersOnline = new javax.swing.JTable();
        jbRefresh = new javax.swing.JButton();
        
        this.setMinimumSize(new Dimension(398, 150));
        this.setPreferredSize(new Dimension(496, 297));
		setLayout(new java.awt.BorderLayout());
        
        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(
        		I18N.getInstance().getMessage("authmain.onlineusers")));
        jPanel1.setLayout(new java.awt.GridBagLayout());
        
        jtUsersOnline.setAutoCreateRowSorter(true);
        jtUsersOnline.setModel(tableModel);
        jtUsersOnline.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(jtUsersOnline);

        java.awt.GridBagConstraints gridBagConstraints;
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // Internal padding enlarges the scroll pane's minimum size, and the weights let it take
        // all spare space in jPanel1.
        gridBagConstraints.ipadx = 377;
        gridBagConstraints.ipady = 248;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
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
        
        // Apply and Refresh sit right-aligned along the bottom edge, Apply first.
        jbApply = new ParksJButton();
        jbApply.addActionListener(new java.awt.event.ActionListener() {
        	public void actionPerformed(java.awt.event.ActionEvent evt) {
        		jbApplyActionPerformed(evt);
        	}
        });
        panel.add(jbApply);
        jbApply.setText(I18N.getInstance().getMessage("apply"));
        
        jbRefresh = new ParksJButton();
        panel.add(jbRefresh);
        jbRefresh.setText(I18N.getInstance().getMessage("refresh"));
        jbRefresh.addActionListener(new java.awt.event.ActionListener() {
        	public void actionPerformed(java.awt.event.ActionEvent evt) {
        		jbRefreshActionPerformed(evt);
        	}
        });
    }//GEN-END:initComponents

    private void jbRefreshActionPerformed(java.awt.event.ActionEvent evt) {
    	setData();
    }

	/**
	 * Asks for confirmation, then kicks every ticked session through ls and reloads the table.
	 */
	private void jbApplyActionPerformed(java.awt.event.ActionEvent evt) {
		boolean confirm = false;

		confirm = JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("authmain.onlineusers.closedifclient"),
						I18N.getInstance().getMessage("authmain.closeclient"));
		
		// Apply button
		if(confirm){
			for(LoginInfo user : checkedUsers){
				ls.kickUser(user);
			}
		}
		
		// Runs whether or not the user confirmed, so a declined apply also drops all ticks.
		checkedUsers.clear();
		setData();
	}
    
    /**
     * Rebuilds the row list from the server: every logged user name is expanded into its sessions,
     * so a user with two sessions gives two rows.
     */
    public void setData(){
		List<LoginInfo> list = new ArrayList<LoginInfo>();
		for(String user : ls.getLoggedUsers()){
			list.addAll(ls.getLoginInfo(user));
		}
		
		// checkedUsers is left as is. After a refresh, a row shows ticked only when
		// checkedUsers.contains its new LoginInfo.
		// The view's loader thread calls this too; the table model changes on the event thread.
		SwingUtilities.invokeLater(() -> tableModel.setL(list));

    }
        
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton jbRefresh;
    private javax.swing.JTable jtUsersOnline;
    private JButton jbApply;
	private JPanel panel;

    // End of variables declaration//GEN-END:variables
	
    private class MyTableModel extends DefaultTableModel {

		private static final long serialVersionUID = 7371884494898906063L;
		
		/**
		 * Null until the first setData; getRowCount reports 0 rows until then.
		 */
		private List<LoginInfo> l;
		/**
		 * Column order is fixed; getValueAt, getColumnClass and isCellEditable refer to these
		 * positions by index, with 5 being the tick box.
		 */
		private String[] columns = new String[] { 
				I18N.getInstance().getMessage("user_name"),
				I18N.getInstance().getMessage("login.group"),
				I18N.getInstance().getMessage("findmap.ipaddress"),
				I18N.getInstance().getMessage("authmain.onlineusers.lastlogin"),
				I18N.getInstance().getMessage("login.type.client"),
				I18N.getInstance().getMessage("authmain.closeclient") };
		
		public void setL(List<LoginInfo> l){
			this.l = l;
			this.fireTableDataChanged();
		}
		
		public List<LoginInfo> getL(){
			return l;
		}

		public Class<?> getColumnClass(int col) {
			if (col == 5)
				return Boolean.class;
			return String.class;
		}

		/**
		 * JTable converts the view row to a model row before calling this, so l.get(row) picks the
		 * right session even while the table is sorted. Edits to any other column are ignored.
		 */
		public void setValueAt(Object value, int row, int col) {
			if (col == 5) {
				Boolean enabled = (Boolean) value;
				LoginInfo user = l.get(row);
				if (enabled)
					checkedUsers.add(user);
				else
					checkedUsers.remove(user);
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
			if (column == 5)
				return true;
			return false;
		}

		public int getRowCount() {
			if (l != null)
				return l.size();
			else
				return 0;
		}

		/**
		 * Any exception while building a cell is logged and shown as "-", so one bad session
		 * cannot stop the table from painting.
		 */
		public Object getValueAt(int row, int column) {
			LoginInfo user = l.get(row);
			
			try{
				switch (column) {
				case 0:
					return user.getUser();
				case 1:
					// Asks the server on each paint of this cell; a user with no group makes
					// getName fail, and the catch below turns that into "-".
					String group = sas.getGroupByUser(user.getUser()).getName();
					if (group != null)
						return group;
					else
						return "-";
				case 2:
					String ip = user.getIp();
					if (ip != null)
						return ip;
					else
						return "-";
				case 3:
					Date datetime = new Date(user.getTime());
					// For example a login at 14:30 on the 5th of March shows as "05 Mar - 14:30",
					// the month name following the default locale.
					SimpleDateFormat formatter = new SimpleDateFormat("dd MMM '-' HH:mm");
					return formatter.format(datetime);
				case 4:
					return user.getTypeClient().toString();
				case 5:
					// Matches by LoginInfo equality, which decides whether a ticked session stays
					// ticked after a refresh.
					return checkedUsers.contains(user);
				default:
					return "-";
				}
			}catch(Exception e){
				ConnectedUsersPanel.log.error("Error GetValueAt: "+e.getMessage());
				return "-";
			}
		}
	};
}
