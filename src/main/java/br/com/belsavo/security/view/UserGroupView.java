/*
 * Swing panel that shows which group a user belongs to, with a combo box of all groups and a
 * button that moves the user through the remote SecurityAdminService. The constructor reads the
 * user's current group, builds the components, records whether the caller may change groups and
 * loads the real group names. The button is enabled only while the selection differs from the
 * stored group and the permission check passed. A successful change stores the new group and
 * disables the button again.
 */
package br.com.belsavo.security.view;

import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.security.SecurityAdminService;
import br.com.belsavo.service.security.SecurityCheckService;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Exibe o grupo do usuario.
 */
public class UserGroupView extends JPanel {

	private static final long serialVersionUID = -1384016648041739099L;

	private SecurityAdminService secAdminSvc;
	private SecurityCheckService secCheckSvc;
	
	private String user;
	
	private String group;
	
	/**
	 * Result of the permission check, read by the combo listener on each selection.
	 */
	private boolean canChangeGroup;
	
	private JLabel jLabel1;
	private JButton jbChangeGroup;
	private JComboBox jcbGroup;

	/**
	 * Cria uma nova instancia de UserGroupView.
	 * 
	 * @param user usuario cujo grupo e exibido
	 */
	public UserGroupView(String user) {
		
    	this.secAdminSvc = RMIServiceFactory.getInstance().getObject(SecurityAdminService.class);
		this.secCheckSvc = RMIServiceFactory.getInstance().getObject(SecurityCheckService.class);

		this.user = user;
		this.group = secAdminSvc.getGroupByUser(user).getName();
		
		initComponents();
		
		final boolean hasPermission = secCheckSvc.hasPermission("Security Administration Management");
		// Stored before loadGroups, because selecting the group there fires the combo listener,
		// which reads this flag.
		this.canChangeGroup = hasPermission;
		
		jbChangeGroup.setEnabled(hasPermission);
		
		loadGroups(hasPermission);
	}
	
	private void loadGroups(boolean hasPermission) {
		
		List<String> l = secAdminSvc.getAllGroupNames();
		
		// Replaces the placeholder items from initComponents with every group name, then selects
		// the user's current group.
		jcbGroup.setModel(new DefaultComboBoxModel(l.toArray()));
		jcbGroup.setSelectedItem(group);
		// This overrides the enabling done in the constructor, so the button starts disabled
		// whatever the permission.
		jbChangeGroup.setEnabled(false);
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		
		GridBagConstraints gridBagConstraints;
		
		jLabel1 = new javax.swing.JLabel();
		jcbGroup = new javax.swing.JComboBox();
		jbChangeGroup = new javax.swing.JButton();

		setLayout(new java.awt.GridBagLayout());

		jLabel1.setText(I18N.getInstance().getMessage("login.group"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
		add(jLabel1, gridBagConstraints);
		
		jcbGroup.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		jcbGroup.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jcbGroupItemStateChanged(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
		add(jcbGroup, gridBagConstraints);

		jbChangeGroup.setText(I18N.getInstance().getMessage("generic.change"));
		jbChangeGroup.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jbChangeGroupActionPerformed(evt);
			}
		});
		add(jbChangeGroup, new java.awt.GridBagConstraints());
	}
	
	private void jbChangeGroupActionPerformed(java.awt.event.ActionEvent evt) {
		
		// Does nothing while the selection still equals the stored group; otherwise it calls the
		// service, records the new group as current and confirms with a message.
		if (!jcbGroup.getSelectedItem().equals(group)) {
			
			secAdminSvc.changeUserToGroup(user, (String) jcbGroup.getSelectedItem());
			
			group = (String) jcbGroup.getSelectedItem();
			jbChangeGroup.setEnabled(false);
			
			JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("generic.successfullychanged"));
		}
	}
	
	private void jcbGroupItemStateChanged(java.awt.event.ItemEvent evt) {
		
		// Deselect events are ignored.
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			// Enabled only with permission and a group other than the stored one, so picking the
			// current group again disables it.
			jbChangeGroup.setEnabled(canChangeGroup && !jcbGroup.getSelectedItem().equals(group));
		}
	}	
}
