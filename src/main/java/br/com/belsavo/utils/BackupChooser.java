/*
 * Swing panel, shown in its own dialog, that lets a user pick a backup to restore and returns its
 * absolute path. The constructor scans the root folder for backups and builds a tree with one node
 * per backup and a child node for each incremental subfolder. open() shows the dialog and waits
 * until the OK handler stores a path. Cancel or closing the window ends the whole JVM, so open()
 * returns only a chosen path.
 */
package br.com.belsavo.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

public class BackupChooser extends javax.swing.JPanel {

	private static final long serialVersionUID = -264518357936951707L;
	/**
	 * Stays null until OK accepts a node, and open() keeps waiting while it is null.
	 */
	private String selectedPath;

	private javax.swing.JDialog dialog;
	/**
	 * Static, so a value set by open(File, boolean) also applies to later open(File) calls.
	 */
	private static boolean modal;
	private javax.swing.JButton jButton1;
	private javax.swing.JButton jButton2;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JTree jTree1;

	/** Creates new form BackupChooser */
	public BackupChooser(File rootBackup, javax.swing.JDialog dialog) {
		List<BackupVO> availableBackups = getBackups(rootBackup);
		initComponents();
		jTree1.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		// This root is the "Available Backups" label node created in initComponents.
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) jTree1.getModel().getRoot();

		for (BackupVO backup : availableBackups) {
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(backup);
			root.add(node);
			for (String incremental : backup.getIncrementals()) {
				node.add(new DefaultMutableTreeNode(incremental));
			}
		}

		// Nodes added directly to a DefaultMutableTreeNode fire no model events, so a new model is
		// set for the tree to show them.
		jTree1.setModel(new DefaultTreeModel(root));
		jTree1.updateUI();

	}

	private List<BackupVO> getBackups(File rootBackup) {
		List<BackupVO> l = new ArrayList<>();
		for (File f : rootBackup.listFiles()) {
			// With zip off, only directories are accepted; with zip on, only regular files ending
			// in ".zip" are accepted. In both cases the name must start with the backup prefix.
			if (((!DBBackup.zip && f.isDirectory()) || (DBBackup.zip && (!f.isDirectory()) && f.getName().endsWith(".zip"))) && f.getName().startsWith(DBBackup.backupFolderPrefix)) {
				BackupVO b = new BackupVO();
				b.setName(f.getName());
				b.setPath(f.getAbsolutePath());

				// Incrementals are only collected for folder backups, so zip backups appear with
				// no children.
				if (!DBBackup.zip) {
					for (File inc : f.listFiles()) {
						if (inc.isDirectory() && inc.getName().startsWith(DBBackup.incrementalBackupFolderPrefix))
							b.getIncrementals().add(inc.getName());
					}
				}

				l.add(b);
			}
		}
		return l;
	}

	public static String open(File rootBackup, boolean modal) {
		setModal(modal);
		return open(rootBackup);
	}

	private static void setModal(boolean modal2) {
		modal = modal2;

	}

	public static String open(File rootBackup) {
		javax.swing.JDialog dialog = new javax.swing.JDialog();
		dialog.setTitle("Backup chooser...");
		BackupChooser bc = new BackupChooser(rootBackup, dialog);
		// The constructor does not store its dialog argument, so the field is assigned here for
		// the OK handler to dispose.
		bc.dialog = dialog;
		dialog.add(bc);
		dialog.setSize(500, 300);
		dialog.setModal(modal);
		// Closing the window takes the same path as Cancel and exits the process.
		dialog.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				bc.jButton2ActionPerformed(null);
			}
		});
		if (modal) {
		}
		dialog.setVisible(true);

		// When modal, setVisible blocks until OK disposes the dialog, so the path is already set
		// here. When not modal, this thread polls every 100 ms until it is set.
		while (bc.getSelectedPath() == null) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		return bc.getSelectedPath();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		jScrollPane1 = new javax.swing.JScrollPane();
		jTree1 = new javax.swing.JTree();
		jPanel1 = new javax.swing.JPanel();
		jButton1 = new javax.swing.JButton();
		jButton2 = new javax.swing.JButton();

		setLayout(new java.awt.BorderLayout());

		javax.swing.tree.DefaultMutableTreeNode treeNode1 = new javax.swing.tree.DefaultMutableTreeNode("Available Backups");
		jTree1.setModel(new javax.swing.tree.DefaultTreeModel(treeNode1));
		jScrollPane1.setViewportView(jTree1);

		add(jScrollPane1, java.awt.BorderLayout.CENTER);

		jButton1.setText("OK");
		jButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});

		jPanel1.add(jButton1);

		jButton2.setText("Cancel");
		jButton2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton2ActionPerformed(evt);
			}
		});

		jPanel1.add(jButton2);

		add(jPanel1, java.awt.BorderLayout.SOUTH);

	}

	private void jButton2ActionPerformed(java.awt.event.ActionEvent evt)
	{
		System.exit(0);
	}

	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)
	{
		// Without a selection, the user is prompted and the dialog stays open.
		if (jTree1.getSelectionCount() == 0) {
			JOptionPane.showMessageDialog(this, "Please choose a backup to be restored.");
			return;
		}
		DefaultMutableTreeNode selectedElement = (DefaultMutableTreeNode) jTree1.getSelectionPath().getLastPathComponent();

		Object o = selectedElement.getUserObject();

		if (o instanceof BackupVO) {
			BackupVO node = (BackupVO) o;
			selectedPath = node.getPath();
		}
		else {
			// The only parentless node is the root label, whose user object is a String, so
			// choosing it just warns.
			if (selectedElement.getParent() == null) {
				JOptionPane.showMessageDialog(this, "Please choose a backup to be restored.", "Warning", JOptionPane.WARNING_MESSAGE);
				return;
			}

			DefaultMutableTreeNode n = (DefaultMutableTreeNode) selectedElement.getParent();

			String basePath = ((BackupVO) n.getUserObject()).getPath();

			// An incremental path joins the parent backup path and the folder name, e.g. "/bk/B1"
			// and "I1" give "/bk/B1/I1" on Unix.
			selectedPath = basePath + File.separator + (String) o;
		}

		dialog.dispose();
	}

	public String getSelectedPath() {
		return selectedPath;
	}

}
