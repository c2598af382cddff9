/*
 * Shows a modal dialog where the user picks ONUs on one PON of an OLT and attaches them to a
 * splitter, giving each ONU a slot. The constructor builds the widgets. Then init parses the
 * splitter id and PON, checks with SplitterService that the splitter has free slots, and loads the
 * ONUs from GPONOnuService, leaving out those already linked. It then fills the table model and
 * calls populateJcboSlots. That call fills the shared allSlots list, which the model reads when a
 * row is checked and which the slot combo editor and renderer offer. The attach button commits any
 * open edit, then sends the checked ONUs and their slots to SplitterService on a worker thread.
 */
package br.com.belsavo.ComponentsGraphics;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.topo.SplitterService;
import br.com.belsavo.service.topo.vo.SplitterDetails;
import br.com.belsavo.service.topo.vo.SplitterInfo;
import br.com.belsavo.service.topo.vo.SplitterSlot;
import br.com.belsavo.service.util.vo.KeyValue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class AttachONUView extends JDialog {

	private static final long serialVersionUID = 1457543248584300467L;
	private Logger log = Logger.getLogger(AttachONUView.class);
	/**
	 * The splitter being edited. init sets its ip, pon and id from the constructor arguments, and
	 * its id is used to reload the splitter from the service.
	 */
	private SplitterInfo selectSi;
	private MyTableModel tableModel = new MyTableModel();
	/**
	 * Free slot numbers, held as strings, filled once by populateJcboSlots before the dialog is
	 * shown. The model hands out slots in this list's order.
	 */
	private List<String> allSlots = new ArrayList<String>();
	/**
	 * Created in populateJcboSlots, which runs before setVisible, so it is set whenever the attach
	 * button can be pressed.
	 */
	private MyComboBoxEditor editor;

	private static final String DEFAULT_SLOT = "1";
	private static final String TITLE = I18N.getInstance().getMessage("attachonuview.title");

	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JButton jbAttach;
	private javax.swing.JButton jbCancel;
	private javax.swing.JLabel jlOnus;
	private javax.swing.JTable jtOnus;

	/** Creates new form AttachONUView */
	public AttachONUView(String map, String id, String neid, Progress progress) {

		this.setMinimumSize(new java.awt.Dimension(350, 400));
		getContentPane().setMinimumSize(new java.awt.Dimension(300, 300));
		selectSi = new SplitterInfo();
		initComponents();
		// Column 0 (checkbox) is pinned to 50 px and column 2 (slot) to 100 px. Min, max,
		// preferred and current width are all set so the user cannot resize them.
		jtOnus.getColumnModel().getColumn(0).setMinWidth(50);
		jtOnus.getColumnModel().getColumn(0).setMaxWidth(50);
		jtOnus.getColumnModel().getColumn(0).setPreferredWidth(50);
		jtOnus.getColumnModel().getColumn(0).setWidth(50);
		jtOnus.getColumnModel().getColumn(2).setMinWidth(100);
		jtOnus.getColumnModel().getColumn(2).setMaxWidth(100);
		jtOnus.getColumnModel().getColumn(2).setPreferredWidth(100);
		jtOnus.getColumnModel().getColumn(2).setWidth(100);
		setSize(600, 300);
		setTitle(TITLE);
		setIconImage(InterfaceUtils.getImagem(ParksAbstractComponentConstants.IMAGE_LOGO_PARKS1_16x16));
		setLocationRelativeTo(null);
		setModal(true);

		init(map, id, neid, progress);

	}

	/**
	 * The pon must be "a.b" with two integers: "1.3", for example, queries card 1, port 3. The
	 * result maps ONU index to alias, minus the ONUs already linked to selectSi. On an exception
	 * the error is shown, and the map is returned as it stood: empty if the ONU query failed,
	 * unfiltered if the splitter lookup failed.
	 */
	public Map<String, String> getOnus(String ipOLT, String pon) {

		String[] parts = pon.split("\\.");
		Map<String, String> onus = new HashMap<>();
		try {

			GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
			SplitterService csm = RMIServiceFactory.getInstance().getObject(SplitterService.class);

			onus = KeyValue.toMap(
					onuSvc.getAllIndexesAndAlias(ipOLT, Integer.parseInt(parts[0]), Integer.parseInt(parts[1])));

			// Reloads the splitter for its current linked ONUs, so an ONU already attached is not
			// offered again.
			SplitterInfo si = csm.getSplitter(selectSi.getId());
			if (si.getLinkedOnus() != null) {
				for (String onu : si.getLinkedOnus()) {
					onus.remove(onu);
				}
			}

			return onus;

		} catch (Exception e) {
			log.error(e.getMessage(), e);
			JOptionPaneParks.showMessageError("Erro: " + e.getMessage());
		}

		return onus;

	}

	/**
	 * Places the title label in the north, the scrolling table in the center, and the attach and
	 * cancel buttons in the south; jPanel1 is an empty right-aligned row above the buttons.
	 */
	private void initComponents() {
		jPanel3 = new javax.swing.JPanel();
		jlOnus = new ParksJLabel();
		jScrollPane1 = new javax.swing.JScrollPane();
		jtOnus = new javax.swing.JTable();
		jPanel4 = new javax.swing.JPanel();
		jPanel5 = new javax.swing.JPanel();
		jbAttach = new javax.swing.JButton();
		jbCancel = new javax.swing.JButton();
		jPanel1 = new javax.swing.JPanel();

		getContentPane().setLayout(new java.awt.BorderLayout());

		jlOnus.setText(TITLE);
		jlOnus.setMaximumSize(new java.awt.Dimension(150, 14));
		jlOnus.setMinimumSize(new java.awt.Dimension(150, 14));
		jPanel3.add(jlOnus);

		getContentPane().add(jPanel3, java.awt.BorderLayout.NORTH);

		jtOnus.setModel(tableModel);
		jtOnus.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		jtOnus.getTableHeader().setReorderingAllowed(false);
		jScrollPane1.setViewportView(jtOnus);

		getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

		jPanel4.setLayout(new java.awt.BorderLayout());

		jbAttach.setText(I18N.getInstance().getMessage("attachonuview.attach"));
		jbAttach.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jbAttachActionPerformed(evt);
			}
		});
		jPanel5.add(jbAttach);

		jbCancel.setText(I18N.getInstance().getMessage("attachonuview.cancel"));
		jbCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jbCancelActionPerformed(evt);
			}
		});
		jPanel5.add(jbCancel);

		jPanel4.add(jPanel5, java.awt.BorderLayout.SOUTH);

		jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

		jPanel4.add(jPanel1, java.awt.BorderLayout.NORTH);

		getContentPane().add(jPanel4, java.awt.BorderLayout.SOUTH);

	}

	/**
	 * Stopping the cell edit first commits a slot still open in the combo to the model, before the
	 * selected slots are read.
	 */
	private void jbAttachActionPerformed(java.awt.event.ActionEvent evt) {
		editor.stopCellEditing();
		final Progress prog = new Progress(this);
		// The Thread is only used as a Runnable here, so the progress window's run executes on the
		// event dispatch thread, not a new thread.
		SwingUtilities.invokeLater(new Thread(prog));

		// Service calls run on this separate thread so the event dispatch thread stays free to
		// paint the progress window.
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {

				try {

					// Both arrays are built by walking the rows in the same order, so selOnus[i]
					// pairs with selectedSlots[i].
					String[] selOnus = tableModel.getSelectedOnus();
					Integer[] selectedSlots = tableModel.getSelectedSlots();

					// With nothing checked, the dialog closes without calling the service.
					if (selOnus == null || selOnus.length == 0) {
						prog.dispose();
						dispose();
						return;
					}
					SplitterService csm = RMIServiceFactory.getInstance()
							.getObject(SplitterService.class);

					List<String> linkedOnusList = new ArrayList<>();
					for (int i = 0; i < selOnus.length; i++) {
						linkedOnusList.add(selOnus[i]);
					}

					// Both calls get the same list, so the slot at index i goes with the ONU at
					// index i.
					csm.attachOnusToSplitter(selectSi, linkedOnusList);

					csm.saveOrUpdateSplitterSlotOnu(selectedSlots, selectSi, linkedOnusList);

					prog.dispose();
					dispose();

				} catch (Exception e) {
					prog.dispose();
					log.error(e.getMessage(), e);
					JOptionPaneParks.showMessageError(e.getMessage(), e);
					return;

				} finally {
					prog.dispose();

				}

			}
		});
		t.start();
	}

	private void jbCancelActionPerformed(java.awt.event.ActionEvent evt) {
		dispose();
	}

	/**
	 * The id is split on spaces, with token 1 the PON and token 2 the splitter id: "s 1.2 7" gives
	 * pon "1.2" and id 7. The part of neid before the first colon becomes the OLT IP.
	 */
	private void init(String map, String id, String neid, Progress progress) {

		String name = id;
		String[] parts = name.split("\\ ");

		selectSi.setIp(neid.split("\\:")[0]);
		selectSi.setPon(parts[1]);
		selectSi.setId(Integer.valueOf(parts[2]));

		SplitterService csm = RMIServiceFactory.getInstance().getObject(SplitterService.class);
		SplitterInfo si = csm.getSplitter(selectSi.getId());

		// Only a splitter with a parent is checked for free slots; a top-level splitter skips the
		// check and is later offered 128 slots.
		if (si.getParent() != null && checkFreeSlots(si) <= 0) {

			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("attachonuview.notslot"));

		} else {
			Map<String, String> mapOnus = getOnus(selectSi.getIp(), selectSi.getPon());

			if (!mapOnus.isEmpty()) {
				List<SplitterDetails> splitterDetails = new ArrayList<>();

				// Rows appear in the order sortByString gives.
				List<String> orderList = sortByString(mapOnus);
				for (String key : orderList) {

					SplitterDetails details = new SplitterDetails();
					details.setOnu(key);
					details.setAlias(mapOnus.get(key));
					details.setIp(selectSi.getIp());
					splitterDetails.add(details);

				}
				tableModel.setL(splitterDetails);

				// Must follow setL and precede setVisible, so that allSlots and the editor exist
				// before the user can check a row.
				this.populateJcboSlots();

				progress.dispose();

				setVisible(true);

			} else {

				JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("attachonuview.notonu"));
			}
		}

	}

	/**
	 * Sorts keys of the form "x.y.z" part by part as numbers, so "1.2.9" comes before "1.2.10". A
	 * key with fewer than three dot-separated parts makes the comparator throw.
	 */
	private List<String> sortByID(Map<String, String> mapOnus) {

		Set<String> keys = mapOnus.keySet();
		List<String> order = new ArrayList<>(mapOnus.size());
		order.addAll(keys);

		Collections.sort(order, new Comparator<String>() {

			public int compare(String o1, String o2) {

				String[] arr1 = o1.split("\\.");
				String[] arr2 = o2.split("\\.");

				int x1 = Integer.parseInt(arr1[0]);
				int y1 = Integer.parseInt(arr1[1]);
				int z1 = Integer.parseInt(arr1[2]);

				int x2 = Integer.parseInt(arr2[0]);
				int y2 = Integer.parseInt(arr2[1]);
				int z2 = Integer.parseInt(arr2[2]);

				int compare = x1 - x2;
				if (compare != 0) {
					return compare;
				}

				compare = y1 - y2;
				if (compare != 0) {
					return compare;
				}

				compare = z1 - z2;

				return compare;

			}
		});

		return order;
	}

	/**
	 * Sorts keys in reverse lexical order, not numeric: "1.10", "1.2" and "1.9" come out as "1.9",
	 * "1.2", "1.10".
	 */
	private List<String> sortByString(Map<String, String> mapOnus) {

		Set<String> keys = mapOnus.keySet();
		List<String> order = new ArrayList<>(mapOnus.size());
		order.addAll(keys);

		Collections.sort(order, new Comparator<String>() {

			public int compare(String o1, String o2) {
				return o2.compareTo(o1);
			}
		});

		return order;
	}

	/**
	 * Rows come from the list l of SplitterDetails, not from DefaultTableModel's own storage.
	 * Column 0 is the checked flag, column 1 the detail itself, column 2 its slot string, and
	 * column 3 the name of the splitter the ONU already sits on.
	 */
	private class MyTableModel extends DefaultTableModel {

		private static final long serialVersionUID = 7371884494898906063L;
		/**
		 * setL copies entries into this list rather than keeping the caller's list.
		 */
		private List<SplitterDetails> l = new ArrayList<>();
		private String[] columns = new String[] { " ", "ONUs", "SLOT", "SPLITTER" };

		/**
		 * Fetched once, when the dialog's field initializers create the model.
		 */
		private SplitterService splitterSvc = RMIServiceFactory.getInstance()
				.getObject(SplitterService.class);

		public void setL(List<SplitterDetails> l) {
			this.l.clear();
			this.l.addAll(l);
			fireTableDataChanged();
		}

		/**
		 * Collects the ONU of each checked row, in row order.
		 */
		public String[] getSelectedOnus() {

			List<String> tmp = new ArrayList<>();

			for (int i = 0; i < getRowCount(); i++) {
				if ((boolean) getValueAt(i, 0)) {
					tmp.add(((SplitterDetails) getValueAt(i, 1)).getOnu());
				}
			}

			return tmp.toArray(new String[0]);
		}

		@Override
		public int getColumnCount() {
			return columns.length;
		}

		@Override
		public boolean isCellEditable(int row, int column) {

			if (column == 1 || column == 3) {
				return false;
			}
			if (column == 2) {
				return (boolean) getValueAt(row, 0);
			}

			return true;
		}

		@Override
		public void setValueAt(Object v, int row, int col) {

			SplitterDetails detail = l.get(row);

			switch (col) {
			case 0: // selecionar

				detail.setChecked((boolean) v);

				if (!(boolean) v) {

					detail.setChecked(false);
					detail.setSlot("");

				} else {

					if (getAvaliableSlot().isEmpty()) {
						JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("attachonuview.notslot"));
						detail.setChecked(false);
					} else {

						String avaliableSlot = getAvaliableSlot();
						// The recursive call goes through the slot case and fires its own change
						// event; the next line then sets the same value again.
						setValueAt(avaliableSlot, row, 2);
						detail.setSlot(avaliableSlot);
					}

				}
				break;
			case 2: // slots

				detail.setSlot((String) v);
				break;
			default: // otherwise

				break;
			}
			this.fireTableDataChanged();
		}

		/**
		 * Returns the first entry of allSlots not held by any row, or an empty string when all are
		 * taken. With allSlots "1","2","3" and rows holding "1" and "3", it returns "2".
		 */
		private String getAvaliableSlot() {

			List<String> slotsInUse = new ArrayList<>();
			for (SplitterDetails detail : l) {
				if (detail.getSlot() != null && !detail.getSlot().isEmpty()) {
					slotsInUse.add(detail.getSlot());
				}
			}

			for (String slot : allSlots) {
				if (!slotsInUse.contains(slot)) {
					return slot;
				}
			}

			return "";
		}

		@Override

		public String getColumnName(int column) {
			return columns[column];
		}

		@Override
		public Class<?> getColumnClass(int column) {
			if (column == 3) {
				return String.class;
			}
			return getValueAt(0, column).getClass();
		}

		@Override
		public int getRowCount() {
			if (l != null) {
				return l.size();
			}
			return 0;
		}

		@Override
		public Object getValueAt(int row, int column) {

			if (column == 0) {
				return l.get(row).isChecked();
			} else if (column == 1) {
				return l.get(row);
			} else if (column == 2) {
				return l.get(row).getSlot();
			} else if (column == 3) {
				// Makes one service call each time a column 3 cell is read. An ONU not in any
				// splitter slot of type "ONU" shows an empty name.
				SplitterSlot slot = splitterSvc.getSplitterSlotByInfoAndType(l.get(row).getIp(), (l.get(row).getOnu()),
						"ONU");

				if (slot == null) {
					return "";
				} else {
					return slot.getSplitterInfo().getName();
				}

			}

			return "";
		}

		/**
		 * Parses the slot of each checked row, in the same row order as getSelectedOnus, so the
		 * two arrays pair by index.
		 */
		public Integer[] getSelectedSlots() {

			List<Integer> tmp = new ArrayList<>();

			for (int i = 0; i < getRowCount(); i++) {
				boolean selected = (boolean) getValueAt(i, 0);
				String slot = (String) getValueAt(i, 2);
				if (selected) {
					tmp.add(Integer.parseInt(slot));
				}
			}

			return tmp.toArray(new Integer[0]);
		}

	}

	/**
	 * Candidate slots are 1 to 128 for a splitter without a parent. Otherwise they run 1 to N,
	 * where N is the number after the colon in the cardinality, and "-" counts as 1. Slots the
	 * service reports in use are then removed. For cardinality "1:8" with slots 2 and 5 in use,
	 * the list is 1, 3, 4, 6, 7, 8.
	 */
	private void populateJcboSlots() {

		SplitterService splitterService = RMIServiceFactory.getInstance()
				.getObject(SplitterService.class);
		SplitterInfo info = splitterService.getSplitter(selectSi.getId());
		String slot = DEFAULT_SLOT;

		if (info.getParent() == null) { // se eh um nivel acima de splitter, o
										// slot
										// deve ser 1 por padrao

			for (int i = 0; i < 128; i++) {
				allSlots.add(Integer.toString(i + 1));
			}

		} else { // se nao, sera o proximo slot disponivel (tem que levar em
					// consideracao os slots ja utilizados e a
					// cardinalidade do splitter)

			String[] cardSplit = "-".equals(info.getCardinality()) ? new String[] { "", "1" }
					: info.getCardinality().split(":");

			for (int i = 0; i < Integer.parseInt(cardSplit[1]); i++) {
				allSlots.add(Integer.toString(i + 1));
			}

		}

		// Removal goes by string value because allSlots holds strings; remove(Object) drops the
		// first equal entry.
		List<Integer> inUse = splitterService.getSlotsInUse(selectSi.getId());
		for (Integer slotInUse : inUse) {
			allSlots.remove(slotInUse.toString());
		}

		String[] slots;
		slots = new String[allSlots.size()];
		slots = allSlots.toArray(slots);

		MyComboBoxRenderer renderer = new MyComboBoxRenderer(slots); // we create
																		// our
																		// default
																		// renderer
																		// and
																		// editor
		editor = new MyComboBoxEditor(slots);

		// With a click count of 0, any mouse event on a slot cell starts editing.
		editor.setClickCountToStart(0);
		jtOnus.getColumnModel().getColumn(2).setCellEditor(editor);
		jtOnus.getColumnModel().getColumn(2).setCellRenderer(renderer);
		jtOnus.setRowHeight(20);

		jtOnus.setRowSelectionAllowed(false);

	}

	/**
	 * Draws a slot cell that has a value as a combo listing all free slots, with the value
	 * selected. An empty cell, as on an unchecked row, falls back to a plain label.
	 */
	private class MyComboBoxRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = -7148794650550344681L;

		private String[] masterValues;

		public MyComboBoxRenderer(String[] items) {
			masterValues = items;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			String valor = (String) value;
			if (valor != null && !valor.isEmpty()) {
				JComboBox<String> combo = new JComboBox<>();

				if (isSelected) {
					combo.setForeground(table.getSelectionForeground());
					combo.setBackground(table.getSelectionBackground());
				} else {
					this.setForeground(table.getForeground());
					this.setBackground(table.getBackground());
				}

				DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>(masterValues);

				combo.setModel(model);

				combo.setSelectedItem(value);

				return combo;

			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
					column);
		}
	}

	/**
	 * Edits a slot with its own combo, and getCellEditorValue reads from that combo. The combo's
	 * model is rebuilt on every edit, so it reflects the current choices in the other rows.
	 */
	private class MyComboBoxEditor extends DefaultCellEditor {

		private static final long serialVersionUID = -1962652763514552944L;

		private String[] items;
		private JComboBox<String> combo = new JComboBox<String>();

		@SuppressWarnings("unchecked")
		public MyComboBoxEditor(String[] items) {
			super(new JComboBox(items));
			this.items = items;
		}

		@Override
		public Object getCellEditorValue() {
			return combo.getSelectedItem();
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
				int column) {

			if (isSelected) {
				combo.setForeground(table.getSelectionForeground());
				combo.setBackground(table.getSelectionBackground());
			} else {
				AttachONUView.this.setForeground(table.getForeground());
				AttachONUView.this.setBackground(table.getBackground());
			}

			// Built from the full free-slot list each time, so a slot released by another row
			// shows up again.
			DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>(items);

			// offer only the slots not already chosen in the other rows
			for (int index = 0; index < table.getRowCount(); index++) {
				if(index != row) {
					String cellValue = (String) table.getValueAt(index, 2);
					if (!"".equals(cellValue)) { // remove slots in use from jtable
						model.removeElement(cellValue);
					}
				}
			}

			combo.setModel(model);

			combo.setSelectedItem(value);

			return combo;
		}
	}

	/**
	 * Returns the slot count from the cardinality minus the slots in use: "1:4" with 3 in use
	 * gives 1. A cardinality of "-" counts as 1. The result can go negative, and init treats
	 * anything up to 0 as full.
	 */
	private int checkFreeSlots(SplitterInfo si) {

		int freeSlots = -1;

		SplitterService splitterService = RMIServiceFactory.getInstance()
				.getObject(SplitterService.class);

		String[] cards = new String[2];

		if ("-".equals(si.getCardinality())) {
			cards = new String[2];
			cards[1] = "1";
		} else {
			cards = si.getCardinality().split(":");
		}

		int maxCardinality = Integer.parseInt(cards[1]);
		int inUse = splitterService.getSlotsInUse(si.getId()).size();

		freeSlots = maxCardinality - inUse;

		return freeSlots;
	}

}
