/*
 * Swing window for choosing which users belong to one group: it loads every user name and the
 * group's current members from a remote security service and sends the chosen names back on
 * Update. Each JList is backed by a DefaultListModel that mirrors a list field: listAllUsers for
 * the left pane and listToReport for the right pane, which is what gets submitted. The four arrow
 * buttons move names between the two models and keep listToReport in step with the right pane.
 * updatePanel rebuilds both from the service. Once the service call returns, the observer is
 * notified and the frame disposes itself.
 */
package br.com.belsavo.security.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJFrame;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.UsersGroupObserve;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.security.SecurityAdminService;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SettingGroupUsers extends ParksJFrame {

	private static final long serialVersionUID = -4150413807769867450L;

	private JPanel contentPane;
	private JList jlAllUsers;
	private JList jlFilterUsers;
	/**
	 * Set up during field initialisation, so it exists before the constructor's final load() call
	 * uses it.
	 */
	private SecurityAdminService secAdminSvc = RMIServiceFactory.getInstance().getObject(SecurityAdminService.class);
	/**
	 * Names submitted on Update. updatePanel replaces it with the list object the service returns.
	 */
	private List<String> listToReport = new ArrayList<String>();
	/**
	 * Every user name as last fetched. ">>" copies the whole of it into the right pane.
	 */
	private List<String> listAllUsers = new ArrayList<String>();
	private final String group;
	/**
	 * Receives setChagend() after Update.
	 */
	private UsersGroupObserve notfy;

	public SettingGroupUsers(String group, UsersGroupObserve notfy) {
		this.group = group;
		this.notfy = notfy;
		setResizable(false);
		setTitle("Setting Group Users");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 437, 297);
		contentPane = new JPanel();
		contentPane.setBorder(BorderFactory.createTitledBorder("Group: " + group));
		setContentPane(contentPane);
		GridBagLayout gbl_contentPane = new GridBagLayout();
		gbl_contentPane.columnWidths = new int[] { 150, 0, 75, 76, 0 };
		gbl_contentPane.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0 };
		gbl_contentPane.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		// Only row 5 has weight, so extra height goes to that row and pushes the Update button
		// down to row 6.
		gbl_contentPane.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		contentPane.setLayout(gbl_contentPane);

		JLabel lblNewLabel = new ParksJLabel("Select the users from the list for which the group needs to be assigned");
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.gridwidth = 4;
		gbc_lblNewLabel.insets = new Insets(10, 10, 10, 10);
		gbc_lblNewLabel.gridx = 0;
		gbc_lblNewLabel.gridy = 0;
		contentPane.add(lblNewLabel, gbc_lblNewLabel);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBorder(BorderFactory.createTitledBorder("All Users"));
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		// Spans rows 1 to 4, level with the four arrow buttons in column 1.
		gbc_scrollPane.gridheight = 4;
		gbc_scrollPane.insets = new Insets(10, 10, 10, 10);
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 1;
		contentPane.add(scrollPane, gbc_scrollPane);

		jlAllUsers = new JList();
		scrollPane.setViewportView(jlAllUsers);

		JButton btnOneTo = new ParksJButton(">");
		btnOneTo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// getSelectedIndex gives -1 when nothing is selected, and the guard turns that
				// click into a no-op. With several items selected, only the lowest index moves.
				int l = jlAllUsers.getSelectedIndex();
				if (l >= 0) {
					// These casts hold because updatePanel installs DefaultListModel instances
					// before the window can be clicked.
					DefaultListModel<String> allUsersModel = (DefaultListModel<String>) jlAllUsers.getModel();
					DefaultListModel<String> groupUsersModel = (DefaultListModel<String>) jlFilterUsers.getModel();
					// remove returns the element it takes out. For example, selecting index 2 of
					// [a, b, c] moves c to the end of the right pane and of listToReport.
					String field = allUsersModel.remove(l);
					groupUsersModel.addElement(field);
					listToReport.add(field);
				}
			}
		});
		GridBagConstraints gbc_btnOneTo = new GridBagConstraints();
		gbc_btnOneTo.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnOneTo.insets = new Insets(10, 10, 10, 10);
		gbc_btnOneTo.gridx = 1;
		gbc_btnOneTo.gridy = 1;
		contentPane.add(btnOneTo, gbc_btnOneTo);

		JScrollPane scrollPane_1 = new JScrollPane();
		scrollPane_1.setBorder(BorderFactory.createTitledBorder("Selected Users"));
		GridBagConstraints gbc_scrollPane_1 = new GridBagConstraints();
		// Spans columns 2 and 3, so the Update button in column 3 lines up under its right edge.
		gbc_scrollPane_1.gridwidth = 2;
		gbc_scrollPane_1.gridheight = 4;
		gbc_scrollPane_1.insets = new Insets(10, 10, 10, 10);
		gbc_scrollPane_1.fill = GridBagConstraints.BOTH;
		gbc_scrollPane_1.gridx = 2;
		gbc_scrollPane_1.gridy = 1;
		contentPane.add(scrollPane_1, gbc_scrollPane_1);

		jlFilterUsers = new JList();
		scrollPane_1.setViewportView(jlFilterUsers);

		JButton btnOneBack = new ParksJButton("<");
		btnOneBack.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int l = jlFilterUsers.getSelectedIndex();
				if (l >= 0) {
					DefaultListModel<String> allUsersModel = (DefaultListModel<String>) jlAllUsers.getModel();
					DefaultListModel<String> groupUsersModel = (DefaultListModel<String>) jlFilterUsers.getModel();
					String field = groupUsersModel.remove(l);
					allUsersModel.addElement(field);
					// remove(Object) drops only the first equal entry from listToReport.
					listToReport.remove(field);
				}
			}
		});
		GridBagConstraints gbc_btnOneBack = new GridBagConstraints();
		gbc_btnOneBack.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnOneBack.insets = new Insets(10, 10, 10, 10);
		gbc_btnOneBack.gridx = 1;
		gbc_btnOneBack.gridy = 2;
		contentPane.add(btnOneBack, gbc_btnOneBack);

		JButton btnAllTo = new ParksJButton(">>");
		btnAllTo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DefaultListModel<String> allUsersModel = (DefaultListModel<String>) jlAllUsers.getModel();
				DefaultListModel<String> groupUsersModel = (DefaultListModel<String>) jlFilterUsers.getModel();

				// Empties both panes, then fills the right pane and listToReport with every name
				// in listAllUsers.
				listToReport.clear();
				groupUsersModel.clear();
				allUsersModel.clear();
				for (String f : listAllUsers) {
					groupUsersModel.addElement(f);
				}
				listToReport.addAll(listAllUsers);

			}
		});
		GridBagConstraints gbc_btnAllTo = new GridBagConstraints();
		gbc_btnAllTo.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnAllTo.insets = new Insets(10, 10, 10, 10);
		gbc_btnAllTo.gridx = 1;
		gbc_btnAllTo.gridy = 3;
		contentPane.add(btnAllTo, gbc_btnAllTo);

		JButton btnAllBack = new ParksJButton("<<");
		btnAllBack.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DefaultListModel<String> groupUsersModel = (DefaultListModel<String>) jlFilterUsers.getModel();

				// Clears both panes and then reloads from the service. The right pane therefore
				// returns to the group's stored members rather than ending up empty, and the left
				// pane again holds every user.
				listToReport.clear();
				groupUsersModel.clear();
				
				DefaultListModel<String> allUsersModel = (DefaultListModel<String>) jlAllUsers.getModel();
				// updatePanel replaces listAllUsers and both models, so these clears only matter
				// until it returns.
				listAllUsers.clear();
				allUsersModel.clear();
				updatePanel();
			}
		});
		GridBagConstraints gbc_btnAllBack = new GridBagConstraints();
		gbc_btnAllBack.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnAllBack.insets = new Insets(10, 10, 10, 10);
		gbc_btnAllBack.gridx = 1;
		gbc_btnAllBack.gridy = 4;
		contentPane.add(btnAllBack, gbc_btnAllBack);

		// Empty placeholder list sitting in weighted row 5.
		JList list = new JList();
		GridBagConstraints gbc_list = new GridBagConstraints();
		gbc_list.insets = new Insets(0, 0, 5, 5);
		gbc_list.gridx = 1;
		gbc_list.gridy = 5;
		contentPane.add(list, gbc_list);

		JButton btnUpdate = new ParksJButton("Update");
		btnUpdate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// Sends listToReport as it stands. Nothing catches an exception here, so a failing
				// call skips the message, the notify and dispose, and the frame stays open.
				secAdminSvc.changeUsersToGroup(listToReport, group);

				JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("generic.successfullychanged"));
				notfy.setChagend();
				dispose();

			}
		});
		GridBagConstraints gbc_btnUpdate = new GridBagConstraints();
		gbc_btnUpdate.insets = new Insets(10, 20, 20, 20);
		gbc_btnUpdate.anchor = GridBagConstraints.EAST;
		gbc_btnUpdate.gridx = 3;
		gbc_btnUpdate.gridy = 6;
		contentPane.add(btnUpdate, gbc_btnUpdate);

		// Must run after both JLists exist, because updatePanel sets their models.
		load();

	}

	private void load() {

		updatePanel();

	}

	private void updatePanel() {

		// The left pane is filled with all users, not only non-members, so a name can appear in
		// both panes at once.
		listAllUsers = secAdminSvc.getAllUserNames();

		listToReport = secAdminSvc.getAllUsersFromGroup(group);

		// Builds new models on each call instead of clearing the installed ones.
		DefaultListModel<String> allUsersModel = new DefaultListModel<String>();
		DefaultListModel<String> groupUsersModel = new DefaultListModel<String>();
		for (String f : listToReport) {
			groupUsersModel.addElement(f);
		}
		jlFilterUsers.setModel(groupUsersModel);

		for (String f : listAllUsers) {
			allUsersModel.addElement(f);
		}
		jlAllUsers.setModel(allUsersModel);
	}
}
