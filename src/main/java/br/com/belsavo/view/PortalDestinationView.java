/*
 * Shows a modal dialog listing the symbols that a portal from one map item can lead to, and
 * creates one portal for each row the user selects. The constructor fetches the key and label
 * pairs from the remote map service and copies them into a map. It replaces the labels of splitter
 * entries, then loads the map into a read-only one-column table model. OK calls the service for
 * each selected key, reloads the client map and closes the dialog. If nothing is available, a
 * warning is shown and the dialog is disposed without ever appearing.
 */
package br.com.belsavo.view;

import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.maps.PhysicalMapService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.util.vo.KeyValue;
import br.com.belsavo.view.maps.ClientMapController;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

public class PortalDestinationView extends ParksJDialog
{
	private static final long serialVersionUID = -6881084705666289697L;
	private JTable table;
	private MyTableModel model = new MyTableModel();

	public PortalDestinationView(final String id, final String mapid)
	{
		this.setTitle(I18N.getInstance().getMessage("maps.createportal"));
		this.setModal(true);
		this.setLayout(new BorderLayout(0, 0));
		
		final JPanel panel = new JPanel();
		this.add(panel, BorderLayout.SOUTH);
		
		final JButton btnOk = new JButton(I18N.getInstance().getMessage("generic.ok"));
		btnOk.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					// The table has no row sorter, so these view indexes are also model rows, and
					// getKeyAt turns each into a key from the sorted list.
					final int [] rows = table.getSelectedRows();
					if (rows.length > 0)
					{
						final PhysicalMapService mapSvc = RMIServiceFactory.getInstance().getObject(PhysicalMapService.class);
						for (final int row : rows)
						{
							final String portalTo = model.getKeyAt(row);
							// One remote call per selected row. If a call throws, the portals
							// already created stay, the map is not reloaded, the dialog stays
							// open, and the catch shows the error.
							mapSvc.createPortal(id, portalTo);
						}
						// Reached only after every selected portal was created.
						ClientMapController.getInstance().reload(mapid);
						dispose();
					}
					else
					{
						JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("maps.createportal.pleaseselect"));
					}
				}
				catch (Exception ex)
				{
					JOptionPaneParks.showMessageError(ex.getMessage(), ex);
				}
			}});
		panel.add(btnOk);
		
		final JButton btnClose = new JButton(I18N.getInstance().getMessage("close"));
		btnClose.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		panel.add(btnClose);
		
		final JScrollPane scrollPane = new JScrollPane();
		this.add(scrollPane, BorderLayout.CENTER);
		
		table = new JTable();
		scrollPane.setViewportView(table);
		table.setModel(model);
		// Several rows can be selected, so several portals can be created in one OK.
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		InterfaceUtils.centerColumnTable(table);
		
		final PhysicalMapService mapSvc = RMIServiceFactory.getInstance().getObject(PhysicalMapService.class);
		// The remote lookup runs inside the constructor, before the dialog is shown.
		final List<KeyValue<String,String>> entries = mapSvc.getAvailableSymbolsToPortal(id, mapid);
		final Map<String,String> map = new HashMap<String, String>();
		for (final KeyValue<String, String> entry : entries)
		{
			// If the service returns a key twice, the later value replaces the earlier one.
			map.put(entry.getKey(), entry.getValue());
		}
		// The labels are changed before setAvailable, because the model copies the map and would
		// not see later edits.
		this.setLabels(map);
		model.setAvailable(map);
		this.setSize(600, 300);
		this.setLocationRelativeTo(null);
		if (map.isEmpty())
		{
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("maps.createportal.nophysicalsymbol"));
			this.dispose();
		}
		else
		{
			// The dialog is modal, so this call blocks the constructor until the dialog is
			// disposed.
			this.setVisible(true);
		}
	}
	
	/**
	 * An entry whose key starts with "Splitter " shows its own key instead of the server's label.
	 * Put on an existing key does not change the key set, so changing the map while iterating over
	 * it is allowed.
	 */
	private void setLabels(final Map<String, String> map)
	{
		for (final String key : map.keySet())
		{
			if (key.startsWith("Splitter "))
			{
				map.put(key, key);
			}
		}
	}

	/**
	 * Keeps a key-to-label map and a sorted list of its keys. Row i shows map.get(list.get(i)),
	 * and the row count is the size of the map, which matches the list.
	 */
	private static class MyTableModel extends DefaultTableModel
	{
		private static final long serialVersionUID = 2411989892685931702L;
		/**
		 * The column header is resolved once, when the class loads.
		 */
		private final static String[] COLUMNS = { I18N.getInstance().getMessage("generic.available") };
		private Map<String,String> map = new HashMap<String,String>();
		private List<String> list = new ArrayList<String>();
		
		public void setAvailable(final Map<String, String> map)
		{
			// The incoming map is copied, so later changes to the caller's map do not reach the
			// table.
			this.map.clear();
			this.map.putAll(map);
			this.list.clear();
			this.list.addAll(this.map.keySet());
			// The rows come out in key order, for example keys "b" and "a" give row 0 "a" and row
			// 1 "b". getKeyAt depends on this same order.
			Collections.sort(this.list);
			// Tells the table to re-read the row count and the cells.
			this.fireTableDataChanged();
		}
		
		public String getKeyAt(final int row)
		{
			return this.list.get(row);
		}
		
		@Override
		public int getRowCount()
		{
			int size = 0;
			if (map != null)
			{
				size = map.size();
			}
			return size;
		}
		@Override
		public int getColumnCount()
		{
			return COLUMNS.length;
		}
	
		@Override
		public String getColumnName(int column)
		{
			return COLUMNS[column];
		}
	
		@Override
		public boolean isCellEditable(int row, int column)
		{
			// No cell can be edited. The table is only for selection.
			return false;
		}
	
		@Override
		public Object getValueAt(int row, int column)
		{
			return map.get(list.get(row));
		}
	}
}
