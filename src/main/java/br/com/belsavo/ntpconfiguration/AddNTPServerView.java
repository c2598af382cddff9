/*
 * Shows a dialog that lists the NTP servers held by a remote NtpService and lets the user add,
 * edit and remove them. The list is fetched on a background thread and loaded into the inner table
 * model, which also feeds the duplicate checks in validateForm. Edit mode has no flag of its own:
 * it is read from the Edit button's text, which reads "cancel" while a row is being edited, and
 * the save, validate and selection handlers all branch on it. The nptServer field carries the row
 * being edited from the Edit handler to the save handler. After each change is sent to the
 * service, the whole list is fetched again.
 */
package br.com.belsavo.ntpconfiguration;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.IPTextFieldDocument;
import br.com.belsavo.abstractcomponent.utils.IPV6TextFieldDocument;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.ntp.NtpService;
import br.com.belsavo.service.neconfiguration.ntp.vo.NtpServer;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.view.MainGUI;

import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class AddNTPServerView extends ParksJDialog {

    private static final long serialVersionUID = 6079070417975807421L;

	/**
	 * Server picked from the table for editing or removal. validateForm and the handlers reassign
	 * it, so its value only means something right after one of them sets it.
	 */
	private NtpServer nptServer;
    
    /**
     * Created as a field, before initComponents runs, because initComponents installs it as the
     * table's model and sizes its columns from it.
     */
    private TableModelNTPServers tableModelNTPServers  = new TableModelNTPServers();
    
    /** Creates new form AddNTPServerView. */
    public AddNTPServerView(java.awt.Frame parent, boolean modal) {
        // Both constructors take the same steps; only the owner and the modality differ.
        super(parent, modal);
        initComponents();
        init();
        setIconImage(InterfaceUtils.getImagem("parks_ico_pn.png"));
        setTitle(I18N.getInstance().getMessage("ntpmanager.title_add"));
        setLocationRelativeTo(MainGUI.getInstance());
        this.setResizable(false);
        // Called last because, for a modal dialog, setVisible blocks until the dialog closes. init
        // has already started the loading thread, so the list fills in while the dialog is open.
        this.setVisible(true);
    }

    public AddNTPServerView() {
        super(MainGUI.getInstance(),true);
        initComponents();
        init();
        setIconImage(InterfaceUtils.getImagem("parks_ico_pn.png"));
        setTitle(I18N.getInstance().getMessage("ntpmanager.title_add"));
        setLocationRelativeTo(MainGUI.getInstance());
        this.setResizable(false);
        this.setVisible(true);
    }
    
    /**
     * Loads the server list without blocking the event thread. A progress window is shown, a
     * worker thread fetches the service and the list, and each UI change is posted back with
     * invokeLater, so the changes run on the event thread in the order they were posted.
     */
    private void init() {
    	final Progress p = new Progress(this);
        // The Thread object only serves as a Runnable here. invokeLater calls its run on the event
        // thread, which runs p; no new thread is started.
        SwingUtilities.invokeLater(new Thread(p));
    	
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				final NtpService model = RMIServiceFactory.getInstance().getObject(NtpService.class);
				
				// Edit and Remove start disabled because nothing is selected yet. Selecting IPv4
				// matches the IPv4 document installed in initComponents.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						jbEdit.setEnabled(false);
				        jbRemove.setEnabled(false);
				        jRadioButtonIPv4.setSelected(true);
				        jRadioButtonIPv6.setSelected(false);
					}
				});
		        
		        // On success the fetched list replaces the model's data. On any exception from
		        // getAll the error is logged and a message is shown. The progress window is
		        // disposed on both paths.
		        try {
					final List<NtpServer> servers = model.getAll();
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							tableModelNTPServers.setData(servers);
							p.dispose();
						}
					});
				} catch (Exception ex) {
					log.error("Error loading list of NTP servers",ex);
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							p.dispose();
				            JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("ntpmanager.load_list_error"));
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
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroupVersion = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jRadioButtonIPv4 = new javax.swing.JRadioButton();
        jRadioButtonIPv6 = new javax.swing.JRadioButton();
        jLabel2 = new javax.swing.JLabel();
        jTFIPNTPServer = new javax.swing.JTextField();
        // The IP field starts with the IPv4 document to match the IPv4 default;
        // setFieldsForIPVersion swaps it when the version changes.
        jTFIPNTPServer.setDocument(new IPTextFieldDocument());
        
        jButtonAddNTPServer = new ParksJButton();
        jPanel3 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTableNTPServers = new javax.swing.JTable();
        jLabel0 = new javax.swing.JLabel();
        jTFNTPServerName = new javax.swing.JTextField();
        jPanel2 = new javax.swing.JPanel();
        jbEdit = new ParksJButton();
        jbRemove = new ParksJButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        // jPanel1 grid rows: 0 holds the name, 1 the IP version, 2 the IP address, 3 the save
        // button and 5 the table panel. Edit and Remove sit in jPanel2 at the bottom of the
        // dialog.
        jPanel1.setLayout(new java.awt.GridBagLayout());

        jLabel1.setText(I18N.getInstance().getMessage("ip_version")+":");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
        jPanel1.add(jLabel1, gridBagConstraints);

        buttonGroupVersion.add(jRadioButtonIPv4);
        jRadioButtonIPv4.setText("IPv4");
        jRadioButtonIPv4.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jRadioButtonIPv4ItemStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
        jPanel1.add(jRadioButtonIPv4, gridBagConstraints);

        buttonGroupVersion.add(jRadioButtonIPv6);
        jRadioButtonIPv6.setText("IPv6");
        jRadioButtonIPv6.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jRadioButtonIPv6ItemStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
        jPanel1.add(jRadioButtonIPv6, gridBagConstraints);

        jLabel2.setText(I18N.getInstance().getMessage("ip_address")+":");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
        jPanel1.add(jLabel2, gridBagConstraints);

        jTFIPNTPServer.setColumns(24);
        jTFIPNTPServer.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTFIPNTPServerKeyPressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
        jPanel1.add(jTFIPNTPServer, gridBagConstraints);

        jButtonAddNTPServer.setText(I18N.getInstance().getMessage("save"));
        jButtonAddNTPServer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddNTPServerActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
        jPanel1.add(jButtonAddNTPServer, gridBagConstraints);

        jScrollPane1.setBorder(javax.swing.BorderFactory.createTitledBorder(I18N.getInstance().getMessage("ntpmanager.servers")));

        jTableNTPServers.setModel(tableModelNTPServers);
        jTableNTPServers.getTableHeader().setResizingAllowed(false);
        jTableNTPServers.getTableHeader().setReorderingAllowed(false);
        // Must run after setModel, because the column model is built from the table model's three
        // columns, and getColumn(0) and getColumn(1) need them to exist.
        setTableColumnProperties();
        // Single selection keeps getSelectedRow pointing at the one row that Edit and Remove act
        // on.
        jTableNTPServers.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jTableNTPServers.getSelectionModel().addListSelectionListener(new SelectionListener());
        jScrollPane1.setViewportView(jTableNTPServers);

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 380, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 298, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
        jPanel1.add(jPanel3, gridBagConstraints);

        jLabel0.setText(I18N.getInstance().getMessage("name")+":");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
        jPanel1.add(jLabel0, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
        jPanel1.add(jTFNTPServerName, gridBagConstraints);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        jbEdit.setText(I18N.getInstance().getMessage("edit"));
        jbEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbEditActionPerformed(evt);
            }
        });
        jPanel2.add(jbEdit);

        jbRemove.setText(I18N.getInstance().getMessage("remove"));
        jbRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbRemoveActionPerformed(evt);
            }
        });
        jPanel2.add(jbRemove);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * A ButtonGroup switch fires DESELECTED on one button and SELECTED on the other. Acting only
     * on SELECTED means the document swap happens once per switch.
     */
    private void jRadioButtonIPv6ItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jRadioButtonIPv6ItemStateChanged
        if(evt.getStateChange() == ItemEvent.SELECTED){
            setFieldsForIPVersion();
        }
    }//GEN-LAST:event_jRadioButtonIPv6ItemStateChanged

    private void jRadioButtonIPv4ItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jRadioButtonIPv4ItemStateChanged
        if(evt.getStateChange() == ItemEvent.SELECTED){
            setFieldsForIPVersion();               
        }
    }//GEN-LAST:event_jRadioButtonIPv4ItemStateChanged

    /**
     * Toggles edit mode. While editing, the button reads "cancel", the table is disabled so the
     * selection cannot move, and Remove is off. Cancelling clears the form and restores the "edit"
     * label. Remove is not re-enabled here; SelectionListener sets it again on the next selection
     * change.
     */
    private void jbEditActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbEditActionPerformed

        if(jbEdit.getText().equals(I18N.getInstance().getMessage("cancel"))){ //CANCELA EDICAO
            jTFNTPServerName.setText("");
            jTFIPNTPServer.setText("");
            jRadioButtonIPv4.setSelected(true);
            jTableNTPServers.setEnabled(true);
            jTableNTPServers.updateUI();
            jbEdit.setText(I18N.getInstance().getMessage("edit"));
        }else{ //EDITAR
            // Edit is only enabled while a row is selected, so getSelectedRow is not -1 here. The
            // object returned is the model's own list element.
            nptServer             = tableModelNTPServers.getValueAt(jTableNTPServers.getSelectedRow());

            jTFNTPServerName.setText(nptServer.getName());

            // The version is set before the IP text because selecting a version installs a new
            // document in the IP field, which replaces its text. For an IPv6 server, IPv6 is
            // selected first, the IPv6 document goes in, and then the address is written into that
            // document.
            if("1".equals(nptServer.getIpType())){
                jRadioButtonIPv4.setSelected(true);
            }
            else{
                jRadioButtonIPv6.setSelected(true);
            }

            jTFIPNTPServer.setText(nptServer.getIpServer());

            jTableNTPServers.setEnabled(false);
            jbEdit.setText(I18N.getInstance().getMessage("cancel"));
            jbRemove.setEnabled(false);
        }
    }//GEN-LAST:event_jbEditActionPerformed

    /**
     * Removes the selected server after confirmation. The service identifies it by the server's
     * own index, not its table row, and then the whole list is reloaded. A failure in either the
     * removal or the reload is logged and reported as a removal error.
     */
    private void jbRemoveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jbRemoveActionPerformed
    	if(JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("ntpmanager.messagedelete.confirm"),I18N.getInstance().getMessage("warning"))){
            try {
                final NtpService model = RMIServiceFactory.getInstance().getObject(NtpService.class);
                nptServer = tableModelNTPServers.getValueAt(jTableNTPServers.getSelectedRow());
                model.remove(nptServer.getIndex());
                tableModelNTPServers.setData(model.getAll());
                jTableNTPServers.updateUI();
            } catch (Exception ex) {
                log.error("Error removing ntp server",ex);
                JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("ntpmanager.remove_error"));
            }
    	}
    	
    }//GEN-LAST:event_jbRemoveActionPerformed

    private void jTFIPNTPServerKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTFIPNTPServerKeyPressed
        
        // Pressing Enter in the IP field saves as if the save button were pressed. The handler
        // never reads its event, so null is passed.
        if(evt.getKeyCode() ==  KeyEvent.VK_ENTER){
            jButtonAddNTPServerActionPerformed(null);
        }
        
    }//GEN-LAST:event_jTFIPNTPServerKeyPressed

	/**
	 * In edit mode this updates the server held in nptServer; otherwise it creates a new one.
	 * Invalid input shows the warnings and returns with the form untouched. Otherwise the form is
	 * cleared and the list reloaded, whether or not the service call succeeded.
	 */
	private void jButtonAddNTPServerActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonAddNTPServerActionPerformed
		String ret;
		final NtpService model = RMIServiceFactory.getInstance().getObject(NtpService.class);
		
		if (jbEdit.getText().equals(I18N.getInstance().getMessage("cancel"))) {// SALVAR EDICAO
			// validateForm runs before the fields are copied. In edit mode it also reassigns
			// nptServer from the selected row, so the values below go into that row's object.
			if ((ret = validateForm()) != null) {
		        JOptionPaneParks.showMessageWarning(ret);
				return;
			}
			
			nptServer.setName(jTFNTPServerName.getText());
			if (jRadioButtonIPv4.isSelected()) {
				// The IP type is stored as "1" for IPv4 and "2" otherwise, matching how the table
				// model and the Edit handler read it.
				nptServer.setIpType("1");
			} else {
				nptServer.setIpType("2");
			}
			nptServer.setIpServer(jTFIPNTPServer.getText());
				try {
					// The service receives a fresh NtpServer. Its index is copied from the edited
					// server, and that index is the one field the add branch leaves unset.
					NtpServer ntpServer = new NtpServer();
					ntpServer.setIndex(nptServer.getIndex());
					ntpServer.setIpServer(nptServer.getIpServer());
					ntpServer.setIpType(nptServer.getIpType());
					ntpServer.setName(nptServer.getName());
					
					model.createOrUpdate(ntpServer);
				} catch (Exception ex) {
					log.error("Error editing ntp server",ex);
					JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("ntpmanager.edit_error"));
				}
			// The mode returns to "edit" whether createOrUpdate succeeded or failed, since the
			// form is reset below either way.
			jbEdit.setText(I18N.getInstance().getMessage("edit"));
			jTableNTPServers.setEnabled(true);
		} else { // SALVAR
			// In add mode nptServer starts as a new object on each save; validateForm does not
			// touch it in this mode.
			nptServer = new NtpServer();
			if ((ret = validateForm()) != null) {
		        JOptionPaneParks.showMessageWarning(ret);
				return;
			}
			nptServer.setName(jTFNTPServerName.getText());
			if (jRadioButtonIPv4.isSelected()) {
				nptServer.setIpType("1");
			} else {
				nptServer.setIpType("2");
			}
			nptServer.setIpServer(jTFIPNTPServer.getText());
				try {
					NtpServer ntpServer = new NtpServer();
					// Unlike the edit branch, no index is set; that is the only difference in what
					// createOrUpdate receives.
					ntpServer.setIpServer(nptServer.getIpServer());
					ntpServer.setIpType(nptServer.getIpType());
					ntpServer.setName(nptServer.getName());
					
					model.createOrUpdate(ntpServer);
				} catch (Exception ex) {
					log.error("Error adding ntp server", ex);
					JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("ntpmanager.add_error"));
				}
		}
		
		// Reached after either branch unless validation failed. The IP text is cleared before IPv4
		// is selected, so the field ends up empty whether or not the document is swapped.
		jTFNTPServerName.setText("");
		jTFIPNTPServer.setText("");
		jRadioButtonIPv4.setSelected(true);

		try {
			// The list is fetched from the service again rather than patched in place, so the
			// table and the duplicate checks show what the service now holds.
			tableModelNTPServers.setData(model.getAll());
			jTableNTPServers.updateUI();
		} catch (Exception ex) {
			log.error("Error loading list of NTP servers", ex);
			JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("ntpmanager.load_list_error"));
		}
	}// GEN-LAST:event_jButtonAddNTPServerActionPerformed
            
       /**
        * Returns null when the form is valid; otherwise it returns the messages for the failed
        * checks, each followed by a newline. Name and IP are checked separately, so both can be
        * reported. Within each, the checks are chained and only the first failure is reported. For
        * example, a blank name plus an address already in the table gives the name-empty and
        * ip-equal messages.
        */
       private String validateForm(){
           String ret;
           String oldName = "";
           String oldIP = "";
           
           // In edit mode the row's current name and IP are passed to the duplicate checks, so
           // keeping them unchanged is allowed. In add mode both stay empty, and any match counts
           // as a duplicate.
           if(jbEdit.getText().equals(I18N.getInstance().getMessage("cancel"))){// SALVAR EDICAO
            nptServer = tableModelNTPServers.getValueAt(jTableNTPServers.getSelectedRow());
            oldName = nptServer.getName();
            oldIP = nptServer.getIpServer();
           }
         
           StringBuilder sb = new StringBuilder();
           if("".equals(jTFNTPServerName.getText())){
                sb.append(I18N.getInstance().getMessage("ntpmanager.name.empty")).append("\n");
           }else if(!isValidName(jTFNTPServerName.getText(), oldName)){
                sb.append(I18N.getInstance().getMessage("ntpmanager.name.equal")).append("\n");
           }
           
           // The duplicate check only runs on a non-empty string that InterfaceUtils.isValidIP
           // accepts.
           if("".equals(jTFIPNTPServer.getText())){
        	   sb.append(I18N.getInstance().getMessage("ntpmanager.ip.empty")).append("\n");
           }else if(!InterfaceUtils.isValidIP(jTFIPNTPServer.getText())){
        	   sb.append(I18N.getInstance().getMessage("field_ip_invalid")).append("\n");
           }else if(!isValidIPAddress(jTFIPNTPServer.getText(), oldIP)){
                sb.append(I18N.getInstance().getMessage("ntpmanager.ip.equal")).append("\n");
           }
                      
           if(sb.length() == 0 ){
               ret = null;
           }else{
               ret = sb.toString();
           }
           return ret;
       }
       
       /**
        * True when no server in the table has newName, or when newName equals a non-empty oldName.
        * For example, editing "ntp-a" and keeping "ntp-a" passes at once, while renaming it to
        * "ntp-b", which another row already has, fails. The comparison is exact and
        * case-sensitive.
        */
       private boolean isValidName(String newName, String oldName){
            if(!( oldName == null || oldName.isEmpty() ) && newName.equals(oldName)){
               return true;
            }
            

            // The edited server's own row is in this list too, but if its name is unchanged the
            // method has already returned true above.
            for(NtpServer model : tableModelNTPServers.getList()){
                if( newName.equals(model.getName()) ){
                    return false;
                }
            }
            
            return true;
        }
       
       /**
        * Applies the same rule as isValidName to the address. The addresses are compared as exact
        * strings.
        */
       private boolean isValidIPAddress(String newIPAddress, String oldIPAddress){
            if(!( oldIPAddress == null || oldIPAddress.isEmpty() ) && newIPAddress.equals(oldIPAddress)){
                return true;
            }
            
            for(NtpServer model : tableModelNTPServers.getList()){
                if( newIPAddress.equals(model.getIpServer()) ){
                    return false;
                }
            }
            
            return true;
       }
       
       /**
        * Installs a new document for the chosen version, which replaces whatever the IP field
        * held. Any caller that fills the field must select the version first.
        */
       private void setFieldsForIPVersion(){
           if(jRadioButtonIPv6.isSelected()){
               jTFIPNTPServer.setDocument(new IPV6TextFieldDocument());
           }else{
               jTFIPNTPServer.setDocument(new IPTextFieldDocument());
           }
       }
      
       
       /**
        * Keeps the buttons in step with the selection. Edit is enabled whenever a row is selected,
        * so during an edit it stays usable as Cancel. Remove is enabled only when a row is
        * selected and the button reads "edit", which is never the case during an edit.
        */
       private class SelectionListener implements ListSelectionListener {

           @Override
           public void valueChanged(ListSelectionEvent e) {
               jbEdit.setEnabled(jTableNTPServers.getSelectedRow() >= 0);
               jbRemove.setEnabled(
                       jbEdit.getText().equals(I18N.getInstance().getMessage("edit")) && jTableNTPServers.getSelectedRow() >= 0);
           }
       }
    
       /**
        * The name and version columns get fixed widths of 130 and 80 pixels. With
        * AUTO_RESIZE_LAST_COLUMN, the address column takes the rest of the width, and the version
        * text is centred.
        */
       private void setTableColumnProperties(){
        
           jTableNTPServers.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
           jTableNTPServers.getColumnModel().getColumn(0).setMinWidth(130);
           jTableNTPServers.getColumnModel().getColumn(0).setMaxWidth(130);
           jTableNTPServers.getColumnModel().getColumn(1).setMinWidth(80);
           jTableNTPServers.getColumnModel().getColumn(1).setMaxWidth(80);
           DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer();
           cellRenderer.setHorizontalAlignment(SwingConstants.CENTER);
           jTableNTPServers.getColumnModel().getColumn(1).setCellRenderer(cellRenderer);
           
       }
    
       /**
        * Backs the table with a plain List of NtpServer instead of DefaultTableModel's own
        * storage, by overriding the row count and cell lookups. All cells are read-only, and every
        * column is reported as String.
        */
       private class TableModelNTPServers extends DefaultTableModel {

        private static final long serialVersionUID = 7371884494898906063L;

		/**
		 * setData keeps the passed list itself and getList returns it, so the duplicate checks
		 * read the same objects the table shows.
		 */
		List<NtpServer> lista = new ArrayList<NtpServer>();

        private String[] columns = new String[]{
            I18N.getInstance().getMessage("ntpmanager.table.name"),
            I18N.getInstance().getMessage("ntpmanager.table.ipversion"),
            I18N.getInstance().getMessage("ntpmanager.table.ipaddress")
        };

        private Class<?>[] columnClasses = new Class<?>[]{
            String.class,
            String.class,
            String.class
        };

        /**
         * Replaces the list and fires a data-changed event so the table redraws every row.
         */
        public void setData(List<NtpServer> lista){
            this.lista = lista;
            fireTableDataChanged();
        }
        
        public List<NtpServer> getList(){
            return this.lista;
        }
        
        @Override
        public int getColumnCount() {
            return columns.length;
        }

        @Override
        public Class<?> getColumnClass(int i) {
            return columnClasses[i];
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }

        @Override
        public String getColumnName(int column) {
            return columns[column];
        }

        /**
         * A null list counts as zero rows.
         */
        @Override
        public int getRowCount() {
            if(this.lista != null){
                return this.lista.size();
            }
            else{
                return 0;
            }
        }

        @Override
        public Object getValueAt(int row, int column) {

            // Column 0 is the name, 1 the IP version label and 2 the address; any other column
            // index gives an empty string.
            switch (column) {
                case 0:
                    return lista.get(row).getName();
                case 1:
                    // IP type "1" is IPv4, anything else IPv6
                    if( "1".equals(lista.get(row).getIpType()) ){
                        return "IPv4";
                    }
                    else{
                        return "IPv6";
                    }
                case 2:
                    return lista.get(row).getIpServer();
                    
            }
            return "";
        }

        /**
         * Returns the list element itself, so changes made through it, such as those in the save
         * handler's edit branch, show in the table.
         */
        public NtpServer getValueAt(int row) {
            return lista.get(row);
        }

    }
       
       
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroupVersion;
    private javax.swing.JButton jButtonAddNTPServer;
    private javax.swing.JLabel jLabel0;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JRadioButton jRadioButtonIPv4;
    private javax.swing.JRadioButton jRadioButtonIPv6;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextField jTFIPNTPServer;
    private javax.swing.JTextField jTFNTPServerName;
    private javax.swing.JTable jTableNTPServers;
    private javax.swing.JButton jbEdit;
    private javax.swing.JButton jbRemove;
    /**
     * Log4j logger that the load, save and remove handlers use to record failures.
     */
    private Logger log = Logger.getLogger(AddNTPServerView.class);
    // End of variables declaration//GEN-END:variables
}
