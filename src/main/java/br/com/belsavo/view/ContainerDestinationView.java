/*
 * Lets the user pick which map a container on the given map leads to, plus an optional image for
 * it. The constructor asks the remote map service for the maps available to this map id and loads
 * them into a one-column table sorted by key. If none are available it warns and disposes the
 * dialog; otherwise it shows the dialog. OK sends the selected row's key and the chosen image to
 * createOrUpdateContainer. The image is picked with a file chooser over the server's map image
 * folder, and it stays null when nothing is chosen.
 */
package br.com.belsavo.view;

import br.com.belsavo.ComponentsGraphics.JFileChooserServer;
import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.abstractcomponent.utils.FileSystemServerView;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.client.FileSystemServerService;
import br.com.belsavo.service.maps.PhysicalMapService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.util.vo.KeyValue;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

public class ContainerDestinationView extends ParksJDialog {

	private static final long serialVersionUID = -6881084705666289697L;
	private final JTable table;
	/**
	 * Holds a key-to-value map plus a sorted key list; row i shows the value of the i-th key.
	 */
	private final MyTableModel model = new MyTableModel();
	/**
	 * Stays null until the chooser is approved, goes back to null after a cancelled choice, and is
	 * passed as is to the service.
	 */
	private String image;
	
	private static final String IMAGES_PATH = "web\\ROOT\\images\\maps\\";
	
	/**
	 * Create the dialog.
	 */
	public ContainerDestinationView(final String mapid) {
		setTitle(I18N.getInstance().getMessage("maps.createcontainer"));
		setModal(true);
		
		getContentPane().setLayout(new BorderLayout(0, 0));
		
		JPanel panel = new JPanel();
		getContentPane().add(panel, BorderLayout.SOUTH);
		
		JButton btnOk = new ParksJButton(I18N.getInstance().getMessage("generic.ok"));
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// getSelectedRow returns -1 when nothing is selected, which leads to the warning
				// below instead of a service call.
				int row = table.getSelectedRow();
				if (row >= 0) {
					PhysicalMapService mapSvc = RMIServiceFactory.getInstance().getObject(PhysicalMapService.class);
					// The key of the row is sent as the target, not the value shown in the table.
					String portalTo = model.getKeyAt(row);
					mapSvc.createOrUpdateContainer(mapid, image, portalTo);
					dispose();
				} else {
					JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("maps.createcontainer.pleaseselect"));
				}
			}
		});
		panel.add(btnOk);
		
		JButton btnClose = new ParksJButton(I18N.getInstance().getMessage("close"));
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
				
			}
		});
		panel.add(btnClose);
		
		JScrollPane scrollPane = new JScrollPane();
		getContentPane().add(scrollPane, BorderLayout.CENTER);
		
		table = new JTable();
		scrollPane.setViewportView(table);
		table.setModel(model);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		InterfaceUtils.centerColumnTable(table);
		
		JPanel panel1 = new JPanel();
		getContentPane().add(panel1, BorderLayout.NORTH);
		
		JLabel lblImage = new ParksJLabel(I18N.getInstance().getMessage("image"));
		panel1.add(lblImage);
		
		final JLabel jlImage = new JLabel("");
		panel1.add(jlImage);
		
		final String i18nDefault = I18N.getInstance().getMessage("default");
		
		JButton btnChoose = new ParksJButton(I18N.getInstance().getMessage("choose"));
		btnChoose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A cancelled chooser returns null and replaces any earlier choice; the label then
				// shows the localized default text.
				image = openChooser();
				if (image == null) {
					jlImage.setText(i18nDefault);
				} else {
					jlImage.setText(image);
				}
			}
		});
		panel1.add(btnChoose);
		
		PhysicalMapService mapSvc = RMIServiceFactory.getInstance().getObject(PhysicalMapService.class);
		List<KeyValue<String,String>> entries = mapSvc.getAvailableMapsToContainer(mapid);
		Map<String,String> map = new HashMap<String, String>();
		// Duplicate keys collapse: the later entry's value overwrites the earlier one.
		for (KeyValue<String,String> entry : entries) {
			map.put(entry.getKey(), entry.getValue());
		}
		model.setAvailable(map);
		setSize(600, 300);
		setLocationRelativeTo(null);
		// setModal(true) was called above, so setVisible blocks until the dialog closes; with an
		// empty map the dialog is disposed without ever showing.
		if (map.isEmpty()) {
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("maps.createcontainer.nophysicalsymbol"));
			dispose();
		} else {
			setVisible(true);
		}
	}
	
	private String openChooser() {
		FileSystemServerService service = RMIServiceFactory.getInstance().getObject(FileSystemServerService.class);
		FileSystemServerView view = new FileSystemServerView(service, new File("\\web\\root\\images\\maps"));
		JFileChooserServer chooser = new JFileChooserServer(view, IMAGES_PATH);
		int option = chooser.showOpenDialog(this);
		if (option == JFileChooser.APPROVE_OPTION) {
			// Only the file name is returned, without its folder, so the image is stored by name.
			return chooser.getSelectedFile().getName();
		}
		return null;
	}
	
	private static class MyTableModel extends DefaultTableModel {
		
		private static final long serialVersionUID = 2411989892685931702L;
		private static final String COLUMNS[] = {I18N.getInstance().getMessage("generic.available")};
		private final Map<String, String> map = new HashMap<String, String>();
		private final List<String> list = new ArrayList<String>();
		
		/**
		 * Copies into its own map and rebuilds the key list in sorted order, so rows follow key
		 * order whatever the input order. For example, keys "b" and "a" give "a" at row 0.
		 */
		public void setAvailable(Map<String, String> map) {
			this.map.clear();
			this.map.putAll(map);
			this.list.clear();
			this.list.addAll(this.map.keySet());
			Collections.sort(this.list);
			fireTableDataChanged();
		}
		
		/**
		 * Maps a row index back to its key; an index outside the list throws from List.get.
		 */
		public String getKeyAt(int row) {
			return list.get(row);
		}

		@Override
		public int getRowCount() {
			// The superclass constructor calls this before the fields are initialized
			int size = 0;
			if (map !=null) {
				// After setAvailable the map and list have equal sizes, so every row index is
				// valid for both.
				size = map.size();
			}
			return size;
		}

		@Override
		public int getColumnCount() {
			return COLUMNS.length;
		}
		
		@Override
		public String getColumnName(int column) {
			return COLUMNS[column];
		}
		
		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}

		@Override
		public Object getValueAt(int row, int column) {
			// The column index is ignored, since the model has exactly one column.
			return map.get(list.get(row));
		}
		
	}

}
