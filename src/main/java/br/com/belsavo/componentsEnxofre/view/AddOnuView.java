/*
 * Modal dialog that collects one to ten ONU serial numbers for an OLT PON and splitter, checks
 * them, and creates the ONUs through a remote GPON service. The caller must call an init method
 * before the dialog appears. init parses the caller's strings into selectSi, fills the IP and PON
 * labels, looks up the host name and the full splitter record, then shows the dialog and blocks
 * while it is open. The + and - buttons grow and shrink serialList, whose panels sit in grid rows
 * from 7 down. Apply validates the serials and the splitter's free capacity, then creates the ONUs
 * on a background thread, collecting their identifiers in onuList. When fixOnuOnCorrectSplitter is
 * set, it also attaches those ONUs to the splitter's free slots.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.SystemConfigurationService;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.topo.SplitterService;
import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.topo.vo.SplitterInfo;
import br.com.belsavo.service.util.ProductTypeService;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class AddOnuView extends ParksJDialog {

	private Logger log = Logger.getLogger(AddOnuView.class);

	private static final long serialVersionUID = -5398388311357914166L;

	/**
	 * Serial-number panels in on-screen order; it starts with the panel built by initComponents,
	 * and the buttons keep its size between 1 and 10.
	 */
	private List<OnuSerialNumber> serialList;
	/**
	 * Holds only the IP, PON and id parsed in init until init replaces it with the full record
	 * from splitterService.
	 */
	private SplitterInfo selectSi;
	/**
	 * Filled by Apply with "slot.port.id" strings such as "1.4.7"; nothing in this class clears
	 * it.
	 */
	private List<String> onuList;

	/**
	 * variable that will receive true if it has been selected to fix the ONU
	 * that does not exist in the splitter.
	 */
	private boolean fixOnuOnCorrectSplitter = false;

	/**
	 * Stays null until init fetches it, so checkFreeSlots and the splitter-fix path in Apply need
	 * init to have run.
	 */
	private SplitterService splitterService;
	private ProductTypeService productTypeService = RMIServiceFactory.getInstance()
			.getObject(ProductTypeService.class);

	/** Creates new form AddOnuView */
	public AddOnuView() {
		// Must run first, because the following lines use onuSerialNumber3, jButtonRemove and
		// jlAddRemove, which it creates.
		initComponents();
		selectSi = new SplitterInfo();
		serialList = new ArrayList<OnuSerialNumber>();
		onuList = new ArrayList<String>();
		// Registers the initial panel so serialList is not empty; init and validateSerialNumber
		// read from it.
		serialList.add(onuSerialNumber3);
		// With a single panel there is nothing to remove.
		jButtonRemove.setVisible(false);
		jlAddRemove.setText(I18N.getInstance().getMessage("add"));
		this.setLocationRelativeTo(null);
		this.setModal(true);
		// The warning appears as the dialog is built, before init is called.
		if (productTypeService.isIntellion()) {
			JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("product.type.compatibility.equipment",
					new Object[] { productTypeService.getNameProduct() }));
		}
	}

	// <editor-fold defaultstate="collapsed"
	// desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {
		jl01 = new ParksJLabel();
		jlAddRemove = new ParksJLabel();
		jSeparator1 = new javax.swing.JSeparator();
		jButtonApply = new ParksJButton();
		jSeparator2 = new javax.swing.JSeparator();
		jButtonAdd = new ParksJButton();
		onuSerialNumber3 = new OnuSerialNumber();
		jl02 = new ParksJLabel();
		jButtonRemove = new ParksJButton();
		jlPON = new ParksJLabel();
		jlIpAdress = new ParksJLabel();
		jl03 = new ParksJLabel();
		jScrollPane1 = new javax.swing.JScrollPane();
		jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		jTextArea1 = new javax.swing.JTextArea();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Add Offline ONU");
		setResizable(false);
		getContentPane().setLayout(new java.awt.GridBagLayout());

		jl01.setText("OLT IP:");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 36;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(20, 10, 0, 0);
		getContentPane().add(jl01, gridBagConstraints);

		jlAddRemove.setText("Add/Remove");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(10, 0, 0, 14);
		getContentPane().add(jlAddRemove, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 200;
		gridBagConstraints.ipady = 11;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(15, 0, 0, 0);
		getContentPane().add(jSeparator1, gridBagConstraints);

		jButtonApply.setText(I18N.getInstance().getMessage("apply"));
		jButtonApply.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonApplyActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 24;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(6, 7, 11, 0);
		getContentPane().add(jButtonApply, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 23;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 200;
		gridBagConstraints.ipady = 4;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(24, 0, 0, 0);
		getContentPane().add(jSeparator2, gridBagConstraints);

		jButtonAdd.setText("+");
		jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonAddActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(0, 0, 0, 10);
		getContentPane().add(jButtonAdd, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 10, 0, 10);
		// The first serial panel sits at row 7; panels added later go to row 7 plus the list size.
		getContentPane().add(onuSerialNumber3, gridBagConstraints);

		jl02.setText("OLT Name:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(10, 10, 0, 0);
		getContentPane().add(jl02, gridBagConstraints);

		jButtonRemove.setText("-");
		jButtonRemove.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonRemoveActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		// Shares grid cell (2,5) with the + button; the larger right inset of 55 places - to the
		// left of +.
		gridBagConstraints.insets = new Insets(0, 0, 0, 55);
		getContentPane().add(jButtonRemove, gridBagConstraints);

		// init overwrites this with the PON from its id argument. Apply splits this text on the
		// dot into slot and port, so it must keep the "slot.port" form.
		jlPON.setText("1.4");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(10, 10, 0, 0);
		getContentPane().add(jlPON, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(20, 10, 0, 0);
		getContentPane().add(jlIpAdress, gridBagConstraints);

		jl03.setText("OLT PON:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(10, 10, 0, 0);
		getContentPane().add(jl03, gridBagConstraints);

		jScrollPane1.setBorder(null);
		jScrollPane1.setMinimumSize(new java.awt.Dimension(80, 50));

		jTextArea1.setBackground(new java.awt.Color(240, 240, 240));
		jTextArea1.setColumns(10);
		jTextArea1.setLineWrap(true);
		jTextArea1.setRows(3);
		// init replaces this text with the OLT name; line wrap lets a long name wrap instead of
		// widening the dialog.
		jTextArea1
				.setText("oltComNomeMuitoGrandeESemEspa\u00c3\u00a7oPqTaumGrandeRealmentePrecisavaSerTaumTaumGrandeAsssim???");
		jTextArea1.setBorder(new javax.swing.border.EmptyBorder(0, 0, 0, 15));
		jScrollPane1.setViewportView(jTextArea1);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(10, 10, 0, 0);
		getContentPane().add(jScrollPane1, gridBagConstraints);

		pack();
	}// </editor-fold>//GEN-END:initComponents

	private void jButtonAddActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButtonAddActionPerformed
		// Caps the list at 10 panels. With one panel, the new one goes to row 9 because the size
		// is already 2 when the row is computed. The gap at row 8 takes no space, and the last
		// row, 17, stays above the separator at 23.
		if (serialList.size() < 10) {
			OnuSerialNumber serial = new OnuSerialNumber();
			serialList.add(serial);

			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 7 + serialList.size();
			gridBagConstraints.gridwidth = 3;
			gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gridBagConstraints.insets = new Insets(5, 10, 0, 10);
			getContentPane().add(serial, gridBagConstraints);
			serial.requestFocusOnSerialField();
			// Resizes the dialog to fit the extra row.
			pack();
			jButtonRemove.setVisible(true);
			jlAddRemove.setText(I18N.getInstance().getMessage("remove") + "    "
					+ I18N.getInstance().getMessage("add"));
		}
	}// GEN-LAST:event_jButtonAddActionPerformed

	private void jButtonApplyActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButtonApplyActionPerformed
		// Validation runs on the event thread before any ONU is created, so a bad serial blocks
		// the whole batch.
		if (validateSerialNumber()) {
			final GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(
					GPONOnuService.class);
			final Progress prog = new Progress(AddOnuView.this);
			// invokeLater runs the Progress on the event thread; the Thread wrapper is only used
			// as a Runnable here and is never started.
			SwingUtilities.invokeLater(new Thread(prog));

			// Remote calls run off the event thread so the progress display can keep painting.
			Thread t = new Thread(new Runnable() {
				public void run() {
					try {
						for (OnuSerialNumber serial : serialList) {
							GPONOnu onu = new GPONOnu();
							// For a PON "1.4", the slot is 1 and the port is 4.
							String[] vpon = jlPON.getText().split("\\.");

							onu.setPort(Integer.parseInt(vpon[1]));
							onu.setSlot(Integer.parseInt(vpon[0]));
							onu.setIpNE(jlIpAdress.getText());
							onu.setSerial(serial.getSerial());
							// The service returns the new ONU's id, which completes its
							// "slot.port.id" identifier on the next lines.
							int id = onuSvc.create(jlIpAdress.getText(), onu);
							Thread.sleep(500);
							onuList.add(jlPON.getText() + "." + id);

							// With exactly one serial, after a two-second wait the progress closes
							// and the new ONU opens in its own view, using an id such as
							// "<ip>:GPON_ONU:1.4.7".
							if (serialList.size() == 1) {
								Thread.sleep(2000);
								TopoService topo = RMIServiceFactory.getInstance().getObject(
										TopoService.class);
								OpenONU view = new OpenONU();
								String neid = jlIpAdress.getText() + ":GPON_ONU:" + jlPON.getText() + "." + id;
								prog.dispose();
								view.init(neid, topo.isManaged(neid));
							}
						}

						if (fixOnuOnCorrectSplitter) {
							SplitterInfo info = splitterService.getSplitter(selectSi.getId());

							String slot = "1";
							List<String> allSlots = new ArrayList<String>();
							// A splitter with no parent offers only slot "1". Otherwise a
							// cardinality "1:8" yields "1" to "8", and "-" maps to {"", "1"},
							// giving one slot.
							if (info.getParent() == null) {
								allSlots.add(slot);
							} else {
								String[] cardSplit = "-".equals(info.getCardinality()) ? new String[] { "", "1" }
										: info.getCardinality().split(":");

								for (int i = 0; i < Integer.parseInt(cardSplit[1]); i++) {
									allSlots.add(Integer.toString((i + 1)));
								}
							}
							List<Integer> inUse = splitterService.getSlotsInUse(selectSi.getId());
							// Removes in-use slots by their string value. For example, with "1:8"
							// and slots 2 and 5 in use, this leaves 1, 3, 4, 6, 7 and 8.
							for (Integer slotInUse : inUse) {
								allSlots.remove(slotInUse.toString());
							}

							// Keeps the ascending order of the remaining slots for the save call
							// below.
							Integer[] slots = new Integer[allSlots.size()];
							for (int i = 0; i < allSlots.size(); i++) {
								slots[i] = Integer.parseInt(allSlots.get(i));
							}

							// Attaches the ONUs to the splitter before storing the slot-to-ONU
							// mapping.
							splitterService.attachOnusToSplitter(selectSi, onuList);
							splitterService.saveOrUpdateSplitterSlotOnu(slots, selectSi, onuList);
						}

						// The dialog closes only on success; on an error it stays open so the
						// serials can be corrected.
						prog.dispose();
						dispose();
					} catch (BusinessRulesException b) {
						prog.dispose();
						JOptionPaneParks.showMessageWarning(b.getMessage());
					} catch (Exception e) {
						prog.dispose();
						// Failures are classified by their cause: an SNMP access error gets a
						// localized message, and a timeout shows its own message.
						if (e.getCause() instanceof AcessSnmpException) {
							log.debug("debug: " + e.getMessage(), e);
							JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("addonu.snmperror"), e);
						} else if (e.getCause() instanceof TimeOutException) {
							log.error(e.getMessage(), e);
							JOptionPaneParks.showMessageError(e.getMessage());
						} else {
							log.error(e.getMessage(), e);
							JOptionPaneParks.showMessageError(e.getMessage(), e);
						}
					} finally {
						prog.dispose();
					}

				}

			});
			t.start();
		}
	}// GEN-LAST:event_jButtonApplyActionPerformed

	@SuppressWarnings("unused")
	private void resetFields() {
		for (OnuSerialNumber serial : serialList) {
			getContentPane().remove(serial);
		}
		serialList.clear();
		jButtonAddActionPerformed(null);
		pack();
	}

	private void jButtonRemoveActionPerformed(ActionEvent evt) {// GEN-FIRST:event_jButtonRemoveActionPerformed
		// Always leaves at least one panel, and removes the most recently added one from both the
		// list and the pane.
		if (serialList.size() > 1) {
			getContentPane().remove(serialList.remove(serialList.size() - 1));
			pack();
		}
	}// GEN-LAST:event_jButtonRemoveActionPerformed

	public void init(String map, String id, String neid) {
		String name = id;
		// id is split on spaces: index 1 is taken as the PON and index 2 as the splitter id, so "x
		// 1.4 12" gives PON "1.4" and splitter 12.
		String[] parts = name.split("\\ ");

		// The IP is the part of neid before its first colon.
		selectSi.setIp(neid.split("\\:")[0]);
		selectSi.setPon(parts[1]);
		selectSi.setId(Integer.valueOf(parts[2]).intValue());

		jlIpAdress.setText(selectSi.getIp());
		jlPON.setText(selectSi.getPon());
		// This fallback name stays if the lookup below throws ConfigurationException.
		String host = "PARKS";
		try {
			SystemConfigurationService systemSvc = RMIServiceFactory.getInstance()
					.getObject(SystemConfigurationService.class);
			splitterService = RMIServiceFactory.getInstance().getObject(SplitterService.class);

			host = systemSvc.getName(selectSi.getIp());
			// Replaces the parsed object with the service's record; later calls read its IP,
			// cardinality and root flag.
			selectSi = splitterService.getSplitter(selectSi.getId());
			// A root splitter hides the add controls, so only the single initial serial can be
			// entered.
			if (selectSi.isRoot()) {
				jButtonAdd.setVisible(false);
				jlAddRemove.setVisible(false);
			}
		} catch (ConfigurationException e) {
			log.error(e.getMessage(), e);
		}

		jTextArea1.setText(host);

		serialList.get(0).requestFocusOnSerialField();

		// The dialog is modal, so this call blocks until it is disposed.
		this.setVisible(true);
	}

	/**
	 * Method that makes a series of validation SerialNumber.
	 * 
	 * @return true if passed all the validations
	 */
	private boolean validateSerialNumber() {
		GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
		List<String> serialCheckList = new ArrayList<String>();
		for (OnuSerialNumber s : serialList) {

			// The existence check comes first, so a serial already known on this OLT is rejected
			// before its format is checked. Each failure warns, selects the offending text and
			// stops at the first bad serial.
			if (!onuSvc.findOnuBySerial(s.getSerial(), true, selectSi.getIp()).isEmpty()) {
				JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("addonu.serialnumberexist") + " "
						+ s.getSerial());
				s.selectedText();
				return false;
			}
			serialCheckList.add(s.getSerial());

			// A serial must be exactly 12 characters, and everything after the first four must be
			// hexadecimal; "ABCD1234ABCD" passes because "1234ABCD" is hex.
			if (s.getSerial().length() != 12) {
				JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("addonu.serialnumberinvalid") + " "
						+ s.getSerial());
				s.selectedText();
				return false;
			}

			if (!s.getSerial().substring(4).matches("\\p{XDigit}+")) {
				JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("addonu.serialnumberinvalid") + " "
						+ s.getSerial());
				s.selectedText();
				return false;
			}

		}

		// For a cardinality of "1:8" with 6 slots in use, free is 2, so three serials are
		// rejected.
		int free = checkFreeSlots(selectSi);
		if (serialList.size() > free) {
			JOptionPaneParks.showMessageWarning("The quantity of ONUs to add is larger than the number of available slots");
			return false;
		}

		return true;
	}

	/**
	 * Method that checks the number of available slots of the splitter.
	 * 
	 * @param si
	 * @return number of free splitter slots
	 */
	private int checkFreeSlots(SplitterInfo si) {
		// The result is the number after the colon in the cardinality minus the splitter's in-use
		// slots. A cardinality of "-" counts as 1. The result can be zero or negative when as many
		// slots or more are in use.
		int freeSlots = -1;

		// declares the cardinality vector.
		String[] cards = new String[2];

		// a "-" cardinality counts as a single slot
		if ("-".equals(si.getCardinality())) {
			cards = new String[2];
			cards[1] = "1";
		} else {
			// split the cardinality between the character: and create a
			// vector with two indices.
			cards = si.getCardinality().split(":");
		}

		// get the cardinality value after the: = its maximum cardinality
		int maxCardinality = Integer.parseInt(cards[1]);

		// get the number of slots already in use
		int inUse = splitterService.getSlotsInUse(si.getId()).size();

		// calculates how many free slots - according to the maximum
		// cardinality
		freeSlots = maxCardinality - inUse;

		return freeSlots;
	}

	/**
	 * Sets the flag before delegating, so a later Apply follows the splitter-fix path.
	 */
	public void init(String map, String id, String neid, boolean fixOnuOnCorrectSplitter) {
		this.fixOnuOnCorrectSplitter = fixOnuOnCorrectSplitter;
		init(map, id, neid);
	}

	// <editor-fold defaultstate="collapsed"
	// desc="Variables Declaration">//GEN-BEGIN:variables
	private javax.swing.JButton jButtonAdd;
	private javax.swing.JButton jButtonApply;
	private javax.swing.JButton jButtonRemove;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JSeparator jSeparator1;
	private javax.swing.JSeparator jSeparator2;
	private javax.swing.JTextArea jTextArea1;
	private JLabel jl01;
	private JLabel jl02;
	private JLabel jl03;
	private JLabel jlAddRemove;
	private JLabel jlIpAdress;
	private JLabel jlPON;
	private OnuSerialNumber onuSerialNumber3;
	// End of variables declaration//GEN-END:variables

}
