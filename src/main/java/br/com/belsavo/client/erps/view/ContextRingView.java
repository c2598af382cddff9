/*
 * A Swing panel that shows and edits the ERPS context and rings of one equipment through the
 * remote ErpsService, keyed by the equipment's NE IP address. The three combo boxes mirror context
 * id 1, and the table lists its rings through the inner table model. Each context or ring button
 * runs its service call on a new thread while a modal Progress dialog is shown. It then returns to
 * the event thread through update(), which recomputes button states, reloads the rings and refills
 * the combos, in that order. Combo indices map to stored values by adding one, and a combo turns
 * red when it differs from the stored context.
 */
package br.com.belsavo.client.erps.view;

import br.com.belsavo.ComponentsGraphics.AbstractModelView;
import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.erps.ErpsService;
import br.com.belsavo.service.erps.vo.ErpsContext;
import br.com.belsavo.service.erps.vo.ErpsRing;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class ContextRingView extends AbstractModelView {
	private static final long serialVersionUID = 1L;

	private static Logger log = Logger.getLogger(ContextRingView.class);

	// Attributes
	
	private MyTableModel ringTableModel = new MyTableModel();
	/**
	 * Equipment whose NE IP address is passed to the service calls; it is set only by the
	 * one-argument constructor.
	 */
	private AbstractEquipament equip;
	/**
	 * Read from SecurityAdmin in the one-argument constructor; with the no-arg constructor it
	 * stays false, so setEnableButtons never enables any write button.
	 */
	private boolean permission = false;
	/**
	 * Remote service taken from the RMI factory when the view is constructed; its calls run on
	 * whichever thread invokes the handler, including the event thread for the combo listeners.
	 */
	private ErpsService erpsService = RMIServiceFactory.getInstance().getObject(ErpsService.class);

	// Graphics
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JScrollPane jScrollPane1;
	private JButton jbtDeleteContext;
	private JButton jbtDeleteRing;
	private JButton jbtEditRing;
	private JButton jbtNewContext;
	private JButton jbtNewRing;
	private JButton jbtSaveContext;
	private JComboBox jcbContextName;
	private JComboBox jcbModuleStatus;
	private JComboBox jcbSystemControl;
	private JTable jtbRings;

	// Constructor
	public ContextRingView() {
		initComponents();
	}

	/**
	 * Builds the components, then attaches the selection listener, sets the header height and
	 * column widths, and loads the rings. Button states are left at their defaults until update()
	 * runs setEnableButtons.
	 */
	public ContextRingView(AbstractEquipament equip) {
		permission = SecurityAdmin.hasPermission("Configure ERPS");
		this.equip = equip;
		initComponents();
		
		SelectionListener listener = new SelectionListener();
		InterfaceUtils.centerColumnTable(jtbRings);
		jtbRings.getSelectionModel().addListSelectionListener(listener);
		jtbRings.getTableHeader().setPreferredSize(new Dimension(25, 30));
		// Column 4 is the VLAN id and column 6 the RPL port, following the column order of
		// MyTableModel.
		jtbRings.getColumnModel().getColumn(4).setMaxWidth(55);
		jtbRings.getColumnModel().getColumn(6).setMinWidth(90);

		refreshTable();
	}

	/**
	 * Puts jPanel1 (context buttons in jPanel2 above the combos in jPanel3) at the top of jPanel7,
	 * and jPanel5 (ring table above the ring buttons in jPanel6) at its bottom.
	 */
	private void initComponents() {

		//***********************************************************************************************************//
		// Construction JPanels
		
		jPanel7 = new JPanel();
		jPanel1 = new JPanel();
		jPanel2 = new JPanel();
		jbtNewContext = new ParksJButton();
		jbtSaveContext = new ParksJButton();
		jbtDeleteContext = new ParksJButton();
		jPanel3 = new JPanel();
		jLabel1 = new JLabel();
		jcbContextName = new ParksJComboBox();
		jLabel2 = new JLabel();
		jcbSystemControl = new ParksJComboBox();
		jLabel3 = new JLabel();
		jcbModuleStatus = new ParksJComboBox();
		jPanel5 = new JPanel();
		jScrollPane1 = new JScrollPane();
		jtbRings = new JTable();
		jPanel6 = new JPanel();
		jbtNewRing = new ParksJButton();
		jbtEditRing = new ParksJButton();
		jbtDeleteRing = new ParksJButton();

		//***********************************************************************************************************//
		// Settings JPanel
		
		setMinimumSize(new Dimension(995, 315));
		setPreferredSize(new Dimension(995, 325));
		setLayout(new java.awt.BorderLayout());
		jPanel7.setMinimumSize(new Dimension(990, 315));
		jPanel7.setPreferredSize(new Dimension(990, 315));
		jPanel7.setLayout(new java.awt.BorderLayout());
		jPanel1.setBorder(BorderFactory.createTitledBorder(I18N.getInstance()
				.getMessage("erps.context")));
		jPanel1.setMinimumSize(new Dimension(320, 132));
		jPanel1.setPreferredSize(new Dimension(320, 140));
		jPanel1.setLayout(new java.awt.GridBagLayout());
		jPanel2.setPreferredSize(new Dimension(340, 30));
		jPanel2.setLayout(new java.awt.GridBagLayout());
		jbtNewContext.setText(I18N.getInstance().getMessage("erps.newcontext"));
		jbtNewContext.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jbtNewContextActionPerformed(evt);
			}
		});
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		jPanel2.add(jbtNewContext, gridBagConstraints);
		jbtSaveContext.setText(I18N.getInstance().getMessage("apply"));
		jbtSaveContext.setHorizontalTextPosition(SwingConstants.CENTER);
		jbtSaveContext.setMinimumSize(new Dimension(95, 23));
		jbtSaveContext.setPreferredSize(new Dimension(95, 23));
		jbtSaveContext.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jbtSaveContextActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		jPanel2.add(jbtSaveContext, gridBagConstraints);
		jbtDeleteContext.setText(I18N.getInstance().getMessage(
				"erps.deletecontext"));
		jbtDeleteContext.setMinimumSize(new Dimension(95, 23));
		jbtDeleteContext.setPreferredSize(new Dimension(95, 23));
		jbtDeleteContext.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jbtDeleteContextActionPerformed(evt);
			}
		});
		jPanel2.add(jbtDeleteContext, new GridBagConstraints());
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		jPanel1.add(jPanel2, gridBagConstraints);
		jPanel3.setMinimumSize(new Dimension(176, 85));
		jPanel3.setPreferredSize(new Dimension(200, 100));
		jPanel3.setLayout(new java.awt.GridBagLayout());
		jLabel1.setText(I18N.getInstance().getMessage("erps.contextname"));
		jLabel1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel3.add(jLabel1, gridBagConstraints);
		// Starts empty; fillFields adds the ErpsContext object itself, which is why the handlers
		// can cast getSelectedItem() to ErpsContext.
		jcbContextName.setModel(new DefaultComboBoxModel(new String[] {}));
		jcbContextName.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				jcbContextNameItemStateChanged(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 10);
		jPanel3.add(jcbContextName, gridBagConstraints);
		jLabel2.setText(I18N.getInstance().getMessage("erps.systemcontrol"));
		jLabel2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(5, 10, 0, 0);
		jPanel3.add(jLabel2, gridBagConstraints);
		// Index 0 is start and index 1 is shutdown; the stored system control value is the index
		// plus one, so "1" selects start and "2" selects shutdown.
		jcbSystemControl.setModel(new DefaultComboBoxModel(new String[] {
				I18N.getInstance().getMessage("erps.systemcontrol.start"),
				I18N.getInstance().getMessage("erps.systemcontrol.shutdown") }));
		jcbSystemControl
				.addItemListener(new java.awt.event.ItemListener() {
					public void itemStateChanged(
							ItemEvent evt) {
						jcbSystemControlItemStateChanged(evt);
					}
				});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 10);
		jPanel3.add(jcbSystemControl, gridBagConstraints);
		jLabel3.setText(I18N.getInstance().getMessage("erps.modulestatus"));
		jLabel3.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(5, 10, 2, 0);
		jPanel3.add(jLabel3, gridBagConstraints);
		// Index 0 is enable and index 1 is disable; as with system control, the stored value is
		// the index plus one.
		jcbModuleStatus.setModel(new DefaultComboBoxModel(new String[] {
				I18N.getInstance().getMessage("erps.modulestatus.enable"),
				I18N.getInstance().getMessage("erps.modulestatus.disable") }));
		jcbModuleStatus.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jcbModuleStatusItemStateChanged(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 2, 10);
		jPanel3.add(jcbModuleStatus, gridBagConstraints);
		// jPanel3 sits in row 1 of jPanel1, under the row of context buttons at row 0.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(0, 0, 12, 0);
		jPanel1.add(jPanel3, gridBagConstraints);
		jPanel7.add(jPanel1, java.awt.BorderLayout.PAGE_START);
		jPanel5.setBorder(BorderFactory.createTitledBorder(I18N.getInstance()
				.getMessage("erps.ring")));
		jPanel5.setPreferredSize(new Dimension(763, 180));
		jPanel5.setLayout(new java.awt.GridBagLayout());
		jScrollPane1.setPreferredSize(new Dimension(300, 220));
		jtbRings.setModel(ringTableModel);
		jtbRings.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		jScrollPane1.setViewportView(jtbRings);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		jPanel5.add(jScrollPane1, gridBagConstraints);
		jPanel6.setPreferredSize(new Dimension(259, 30));
		// The ring buttons line up on the right.
		jPanel6.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
		jbtNewRing.setText(I18N.getInstance().getMessage("erps.newring"));
		jbtNewRing.setHorizontalAlignment(SwingConstants.RIGHT);
		jbtNewRing.setHorizontalTextPosition(SwingConstants.RIGHT);
		jbtNewRing.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jbtNewRingActionPerformed(evt);
			}
		});
		jPanel6.add(jbtNewRing);
		jbtEditRing.setText(I18N.getInstance().getMessage("erps.editring"));
		jbtEditRing.setHorizontalAlignment(SwingConstants.RIGHT);
		jbtEditRing.setHorizontalTextPosition(SwingConstants.RIGHT);
		jbtEditRing.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jbtEditRingActionPerformed(evt);
			}
		});
		jPanel6.add(jbtEditRing);
		jbtDeleteRing.setText(I18N.getInstance().getMessage("erps.deletering"));
		jbtDeleteRing.setHorizontalAlignment(SwingConstants.RIGHT);
		jbtDeleteRing.setHorizontalTextPosition(SwingConstants.RIGHT);
		jbtDeleteRing.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jbtDeleteRingActionPerformed(evt);
			}
		});
		jPanel6.add(jbtDeleteRing);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		jPanel5.add(jPanel6, gridBagConstraints);
		jPanel7.add(jPanel5, java.awt.BorderLayout.SOUTH);
		add(jPanel7, java.awt.BorderLayout.CENTER);

	}

	private void jcbContextNameItemStateChanged(ItemEvent evt) {
	}

	/**
	 * When shutdown is selected, forces module status to disable and locks it; selecting start
	 * unlocks it. Forcing the module status index fires that combo's own listener. The colour
	 * check below runs for both halves of a change, and each run fetches context id 1 from the
	 * service.
	 */
	private void jcbSystemControlItemStateChanged(ItemEvent evt) {
		// The lock logic skips the matching DESELECTED event.
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			if (jcbSystemControl.getSelectedIndex() == 1) {
				jcbModuleStatus.setSelectedIndex(1);
				jcbModuleStatus.setEnabled(false);
			} else {
				jcbModuleStatus.setEnabled(true);
			}
		}
		ErpsContext bean = erpsService.getErpsContextById(equip.getNE()
				.getIp(), 1);
		// Example: stored system control "2" (shutdown) and the user picks start at index 0, so 0
		// + 1 = 1 differs from 2 and the text turns red; picking shutdown again gives 2 and black.
		int index=(jcbSystemControl.getSelectedIndex() + 1);
		if(index != Integer.parseInt(bean.getPkErpsCtxtSystemControl())){
			jcbSystemControl.setForeground(Color.RED);
		}else{
			jcbSystemControl.setForeground(Color.BLACK);
		}
	}

	/**
	 * Fetches context id 1 on every item event and colours the combo red when index plus one
	 * differs from the stored module status. For example, stored "1" with disable selected gives 2
	 * ≠ 1, so the text turns red.
	 */
	private void jcbModuleStatusItemStateChanged(java.awt.event.ItemEvent evt) {
		ErpsContext bean = erpsService.getErpsContextById(equip.getNE()
				.getIp(), 1);
		int index=(jcbModuleStatus.getSelectedIndex() + 1);
		if(index != Integer.parseInt(bean.getPkErpsCtxtModuleStatus())){
			jcbModuleStatus.setForeground(Color.RED);
		}else{
			jcbModuleStatus.setForeground(Color.BLACK);
		}
	}

	/**
	 * Removes the selected context on a worker thread. It then waits on the event thread for
	 * update(), a ring reload and fillFields(null). A business-rule error gives a warning and any
	 * other failure an error message. In both cases the catch disposes the Progress dialog before
	 * showing the message, and finally disposes it again.
	 */
	protected void jbtDeleteContextActionPerformed(ActionEvent evt) {
		final Progress p = new Progress(null, true);
		SwingUtilities.invokeLater(new Thread(p));

		Thread t = new Thread(new Runnable() {
			public void run() {
				// With nothing selected this is null, and the next line throws a
				// NullPointerException that ends in the generic error message.
				final ErpsContext context = (ErpsContext) jcbContextName.getSelectedItem();

				try {
					erpsService.removeErpsContext(equip.getNE().getIp(),Integer.parseInt(context.getPkErpsContextId()));
					
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							try {
								// The argument is the Runnable itself; update() does not read its
								// argument.
								update(this);
							} catch (ViewException v) {
								log.error("Error updating Context ang Ring data: " + v.getMessage());
							}
							// fillFields(null) runs last, so the context combo ends empty even
							// though update() had just refilled it from the service.
							refreshTable();
							fillFields(null);
						}
					});
				} catch (BusinessRulesException b) {
					p.dispose();
					JOptionPaneParks.showMessageWarning(b.getMessage());
					log.debug("Error de bussiness",b);
					return;
				} catch (Exception e) {
					p.dispose();
					JOptionPaneParks.showMessageError("Error deleting Context: "+ e.getMessage());
					log.error("Error deleting Context: " + e.getMessage());
					return;
				} finally {
					p.dispose();
				}
			}
		});
		t.start();
	}

	/**
	 * Sends a new, empty ErpsContext to createOrUpdateErpsContext. It shows that bean in the
	 * combo, then refreshes the whole view. fillFields adds the bean only if the combo is empty,
	 * and sets the combos only when the bean's system control value is numeric.
	 */
	protected void jbtNewContextActionPerformed(ActionEvent evt) {
		final Progress p = new Progress(null, true);
		SwingUtilities.invokeLater(new Thread(p));

		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					final ErpsContext context = new ErpsContext();
					erpsService.createOrUpdateErpsContext(context);

					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							fillFields(context);
						}
					});
					updateOnEventThread();
				} catch (BusinessRulesException b) {
					p.dispose();
					JOptionPaneParks.showMessageWarning(b.getMessage());
					log.warn("Error de bussiness",b);
					return;
				} catch (Exception e) {
					p.dispose();
					JOptionPaneParks.showMessageError("Error creating Context: "+ e.getMessage());
					log.error("Error creating Context: " + e.getMessage());
					return;

				} finally {
					p.dispose();
				}
			}
		});
		t.start();
	}

	/**
	 * Saves only when hasChangesView reports a difference from the stored context, so an unchanged
	 * form makes no write call. The finally block always schedules updateUI on the event thread,
	 * including after a business-rule error whose catch returns.
	 */
	protected void jbtSaveContextActionPerformed(ActionEvent evt) {
		final Progress p = new Progress(null, true);
		SwingUtilities.invokeLater(new Thread(p));

		Thread t = new Thread(new Runnable() {
			public void run() {

				try {
					if (hasChangesView()) {
						ErpsContext context = (ErpsContext) jcbContextName.getSelectedItem();
						context.setPkErpsContextId(context.getPkErpsContextId());
						// Index back to stored value: shutdown (index 1) becomes "2", start (index
						// 0) becomes "1"; module status below follows the same rule.
						context.setPkErpsCtxtSystemControl(Integer.toString(jcbSystemControl.getSelectedIndex() + 1));
						context.setPkErpsCtxtModuleStatus(Integer.toString(jcbModuleStatus.getSelectedIndex() + 1));
						erpsService.createOrUpdateErpsContext(context);
						updateOnEventThread();
					}
				} catch (BusinessRulesException b) {
					p.dispose();
					JOptionPaneParks.showMessageWarning(b.getMessage());
					log.warn("Error de bussiness", b);
					return;
				} catch (Exception e) {
					p.dispose();
					JOptionPaneParks.showMessageError("Error saving Context: "+ e.getMessage());
					log.error("Error saving Context: " + e.getMessage());
				} finally {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							updateUI();
						}
					});
					p.dispose();
				}
			}
		});
		t.start();
	}

	/**
	 * Only the ring list is reloaded after openDialog returns; button states are not recomputed
	 * here.
	 */
	protected void jbtNewRingActionPerformed(ActionEvent evt) {
		
		RingCreateView.openDialog(equip,(Window) getTopLevelAncestor(),true);
		refreshTable();
	}

	/**
	 * Requires a selected row, otherwise it shows an information message and does nothing. The
	 * ring is read from the table on the event thread before the worker starts, so the worker only
	 * uses the captured bean. After removal the view is refreshed through update().
	 */
	protected void jbtDeleteRingActionPerformed(ActionEvent evt) {

		int row = jtbRings.getSelectedRow();
		if (row == -1) {
			JOptionPaneParks.showMessageInformation(I18N.getInstance()
					.getMessage("info_choose_one_row_table"));
			return;
		}
		// Column 0 of MyTableModel returns the ErpsRing bean itself, which makes this cast valid.
		final ErpsRing r = (ErpsRing) jtbRings.getValueAt(jtbRings.getSelectedRow(), 0);
		final Progress p = new Progress(null, true);
		SwingUtilities.invokeLater(new Thread(p));
		
		Thread t=new Thread(new Runnable() {
			public void run() {
				try {
					// The ring and context index string must parse as an int; a
					// NumberFormatException here reaches the generic error branch.
					erpsService.removeErpsRing(equip.getNE().getIp(),Integer.parseInt(r.getIndiceRingAndContext()));
					updateOnEventThread();
				} catch (BusinessRulesException b) {
					p.dispose();
					JOptionPaneParks.showMessageWarning(b.getMessage());
					log.error("Error de businessRules", b);
					return;
				} catch (Exception e) {
					p.dispose();
					JOptionPaneParks.showMessageError("Error Removing Ring : "+ e.getMessage());
					log.error("Error remove Ring data: " + e.getMessage());
				} finally {
					p.dispose();
				}
			}
		});
		t.start();

	}

	/**
	 * Same selection check as delete; the selected ring bean is handed to the dialog, and only the
	 * ring list is reloaded afterwards.
	 */
	protected void jbtEditRingActionPerformed(ActionEvent evt) {
		
		int row = jtbRings.getSelectedRow();
		if (row == -1) {
			JOptionPaneParks.showMessageInformation(I18N.getInstance()
					.getMessage("info_choose_one_row_table"));
			return;
		}
		
		ErpsRing r = (ErpsRing) jtbRings.getValueAt(row, 0);
		RingCreateView.openDialog(equip,(Window) getTopLevelAncestor(),true,r);
		refreshTable();
	}

	/**
	 * Blocks the calling worker thread until update() has finished on the event thread.
	 * invokeAndWait throws if called from the event thread, so this is only used from worker
	 * threads. A ViewException is logged here, and interruption or invocation errors propagate to
	 * the caller's generic catch.
	 */
	private void updateOnEventThread() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					update(new Object());
				} catch (ViewException v) {
					log.error("Error updating Context ang Ring data: " + v.getMessage());
				}
			}
		});
	}

	/**
	 * Copies the service list into a new ArrayList owned by the model, so setL never receives null
	 * from here. updateUI then redraws the table with the new rows.
	 */
	private void refreshTable() {
		List<ErpsRing> list = new ArrayList<ErpsRing>(erpsService.getAllErpsRing(equip.getNE().getIp()));

		ringTableModel.setL(list);
		jtbRings.updateUI();

	}

	/**
	 * The argument b is not read; the states come from the service. With no contexts, only New
	 * Context is enabled, and only with permission. Otherwise the combos are on, New Context is
	 * off, and Save and Delete Context follow permission. New Ring follows permission when rings
	 * exist; with none, context 1 must also have system control "1" (start). Example: no rings and
	 * stored "2" leaves New Ring disabled.
	 */
	public void setEnableButtons(boolean b) {
		if (erpsService.getAllErpsContext(equip.getNE().getIp()).isEmpty()) {
			jcbContextName.setEnabled(false);
			jcbModuleStatus.setEnabled(false);
			jcbSystemControl.setEnabled(false);
			jbtNewContext.setEnabled(this.permission);
			jbtDeleteContext.setEnabled(false);
			jbtSaveContext.setEnabled(false);			
			jbtNewRing.setEnabled(false);
			jbtEditRing.setEnabled(false);
			jbtDeleteRing.setEnabled(false);
		} else {
			jcbContextName.setEnabled(true);
			jcbModuleStatus.setEnabled(true);
			jcbSystemControl.setEnabled(true);
			jbtNewContext.setEnabled(false);
			jbtDeleteContext.setEnabled(this.permission);
			jbtSaveContext.setEnabled(this.permission);	
			
			if (erpsService.getAllErpsRing(equip.getNE().getIp()).isEmpty()) {
				ErpsContext bean = erpsService.getErpsContextById(equip.getNE().getIp(), 1);
				if (bean.getPkErpsCtxtSystemControl().equals("1")) {
					jbtNewRing.setEnabled(this.permission);
				} else {
					jbtNewRing.setEnabled(false);
				}
			} else {
				jbtNewRing.setEnabled(this.permission);
			}			
		}
		// Edit and Delete Ring are always disabled here; only a later table selection event
		// through SelectionListener turns them back on.
		jbtEditRing.setEnabled(false);
		jbtDeleteRing.setEnabled(false);

	}

	/**
	 * null clears the context combo. Otherwise the context is added only when the combo is empty,
	 * so a later call never adds a second entry. Stored values become indices by subtracting one,
	 * for example "2" selects index 1.
	 */
	private void fillFields(ErpsContext c) {
		if (c == null) {
			jcbContextName.removeAllItems();
		} else {
			if(jcbContextName.getModel().getSize()==0){
				jcbContextName.addItem(c);	
			}
			if (InterfaceUtils.isNumber(c.getPkErpsCtxtSystemControl())) {
				jcbSystemControl.setSelectedIndex(Integer.parseInt(c.getPkErpsCtxtSystemControl()) - 1);
				jcbModuleStatus.setSelectedIndex(Integer.parseInt(c.getPkErpsCtxtModuleStatus()) - 1);
				// Resetting to black after the setSelectedIndex calls overrides any red the item
				// listeners set while reacting to these programmatic changes.
				jcbModuleStatus.setForeground(Color.BLACK);
				jcbSystemControl.setForeground(Color.BLACK);
			}
		}
	}

	/**
	 * Enables Delete Ring for any selected row when permission is held. Edit Ring also needs the
	 * selected context to have module status "1" and system control "1". Example: a selected row
	 * with module status "2" enables Delete but not Edit.
	 */
	private class SelectionListener implements ListSelectionListener {

		public void valueChanged(ListSelectionEvent e) {
			// Ignores intermediate events while the selection is still being adjusted, so the
			// buttons are recomputed once per final selection.
			if (!e.getValueIsAdjusting()) {
				if (jtbRings.getRowSelectionAllowed()) {
					ErpsContext bean = (ErpsContext) jcbContextName.getSelectedItem();

					boolean enableEditRing = ((bean != null)	&& (bean.getPkErpsCtxtModuleStatus().equals("1")) 
							&& (bean.getPkErpsCtxtSystemControl().equals("1")) && permission);

					jbtEditRing.setEnabled((jtbRings.getModel().getRowCount() > 0)
									&& (jtbRings.getSelectedRow() >= 0)
									&& enableEditRing);

					jbtDeleteRing.setEnabled((jtbRings.getModel().getRowCount() > 0)
										&& (jtbRings.getSelectedRow() >= 0)
										&& permission);
				}
			}
		}
	}

	@Override
	public Object getValues() throws ViewException {
		return null;
	}

	@Override
	public void setButtonsOnUnikeyEvent(boolean enable) {
	}

	/**
	 * Compares the stored context id 1 with the combos using index plus one; either field
	 * differing returns true. For example, stored module status "1" with index 1 selected gives 2
	 * ≠ 1, so the result is true. Each call makes a remote fetch.
	 */
	@Override
	public boolean hasChangesView() {
		ErpsContext bean = erpsService.getErpsContextById(equip.getNE().getIp(), 1);
		if (Integer.parseInt(bean.getPkErpsCtxtModuleStatus()) != jcbModuleStatus.getSelectedIndex() + 1) {
			return true;
		}
		if (Integer.parseInt(bean.getPkErpsCtxtSystemControl()) != jcbSystemControl.getSelectedIndex() + 1) {
			return true;
		}
		return false;
	}

	/**
	 * The argument is not read. Steps run in order: button states, ring reload, combo refill from
	 * context id 1, then the shutdown lock on module status. Any exception is shown and logged
	 * here rather than thrown, so callers' ViewException handlers do not see failures from these
	 * steps.
	 */
	@Override
	public void update(Object obj) throws ViewException {
		try {
			setEnableButtons(true);
			refreshTable();
			fillFields(erpsService.getErpsContextById(equip.getNE().getIp(), 1));
			if (jcbSystemControl.getSelectedIndex() == 1) {
				jcbModuleStatus.setSelectedIndex(1);
				jcbModuleStatus.setEnabled(false);
			} else {
				// With no contexts, module status stays disabled as setEnableButtons left it; it
				// is re-enabled only when at least one context exists.
				if (!erpsService.getAllErpsContext(equip.getNE().getIp()).isEmpty()) {
					jcbModuleStatus.setEnabled(true);
				}
			}
		} catch (Exception e) {
			JOptionPaneParks.showMessageError("Error updating Context ang Ring data: "+ e.getMessage());
			log.error("Error updating Context ang Ring data: " + e.getMessage());
		}

	}

	/**
	 * Read-only model backed by a list of ErpsRing. Column 0 returns the bean itself rather than
	 * text, so the handlers can cast it back, and the other columns format fields of that bean.
	 */
	private class MyTableModel extends DefaultTableModel {
		private static final long serialVersionUID = 7371884494898906063L;
		private List<ErpsRing> l = new ArrayList<ErpsRing>();

		private String[] columns = {
				I18N.getInstance().getMessage("erps.ringname"),
				I18N.getInstance().getMessage("erps.domainname"),
				I18N.getInstance().getMessage("erps.port1"),
				I18N.getInstance().getMessage("erps.port2"),
				I18N.getInstance().getMessage("erps.vlanid"),
				I18N.getInstance().getMessage("erps.opmode"),
				I18N.getInstance().getMessage("erps.rplport"),
				I18N.getInstance().getMessage("erps.table.compatibleversion"),
				I18N.getInstance().getMessage("erps.neigport"),
				I18N.getInstance().getMessage("erps.nextneigport") };

		/**
		 * Replaces the backing list and fires a data change so the JTable re-reads its rows and
		 * cells.
		 */
		public void setL(List<ErpsRing> l) {
			this.l = l;
			fireTableDataChanged();
		}

		public int getColumnCount() {
			return columns.length;
		}

		public String getColumnName(int column) {
			return columns[column];
		}

		public boolean isCellEditable(int row, int column) {
			return false;
		}

		/**
		 * A null list yields zero rows.
		 */
		public int getRowCount() {
			if (l != null) {
				return l.size();
			}
			return 0;
		}

		/**
		 * Any exception while building a cell, such as a null field in a case without a null
		 * check, is logged and shown in an error dialog, and the cell is null.
		 */
		public Object getValueAt(int row, int column) {
			ErpsRing bean = l.get(row);
			String ifaceName = null;
			try {
				switch (column) {
				case 0:
					return bean;
				case 1:
					return bean.getContextBean().getPkErpsCtxtName();

				case 2:
					// A port value of "0" is shown as "-": "0" gives "-", while "3" stays "3". The
					// RPL, neighbour and next neighbour columns do the same and also show "-" for
					// null.
					ifaceName = bean.getPkErpsRingPort1();
					return ifaceName.equals("0") ? "-" : ifaceName;

				case 3:
					return bean.getPkErpsRingPort2();

				case 4:
					return bean.getPkErpsRingVlanId();

				case 5:
					if (bean.getPkErpsRingOperatingMode() != null) {
						return (bean.getPkErpsRingOperatingMode().equals("1")) ? I18N
								.getInstance().getMessage("erps.opmode.revertive")
								: I18N.getInstance().getMessage(
										"erps.opmode.nonrevertive");
					}

				case 6:
					if (bean.getPkErpsRingRplPort() != null) {
						ifaceName = bean.getPkErpsRingRplPort();
						return ifaceName.equals("0") ? "-" : ifaceName;
					} else {
						return "-";
					}
				case 7:
					// "1" shows the version1 label; any other value shows the version2 label.
					return bean.getPkErpsRingRAPSCompatibleVersion().equals("1") ? I18N.getInstance().getMessage("erps.version1"): I18N.getInstance().getMessage("erps.version2");

				case 8:
					if (bean.getPkErpsRingRplNeighbourPort() != null) {
						ifaceName = bean.getPkErpsRingRplNeighbourPort();
						return ifaceName.equals("0") ? "-" : ifaceName;
					} else {
						return "-";
					}
				case 9:
					if (bean.getPkErpsRingRplNextNeighbourPort() != null) {
						ifaceName = bean.getPkErpsRingRplNextNeighbourPort();
						return ifaceName.equals("0") ? "-" : ifaceName;
					} else {
						return "-";
					}
				default:
					return null;
				}
			} catch (Exception e) {
				log.error("Error GetValueAt: " + e.getMessage());
				JOptionPaneParks.showMessageError("Error GetValueAt: "+ e.getMessage());
			}
			return null;
		}
	}
}
