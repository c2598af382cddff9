/*
 * Runs a modal, step-by-step dialog in which each step registers a WizardPanelDescriptor under an
 * id and its component becomes one card of a CardLayout. The Back and Next buttons ask the current
 * descriptor which id comes next, and setCurrentPanel is the only path that switches cards,
 * updates Back and relabels Next. Next asks the descriptor on its own thread behind a progress
 * dialog, then returns to the Swing thread to close the dialog or switch cards. The properties map
 * is the state the steps share, and showModalDialog blocks until the dialog is disposed and then
 * returns whatever code is left in returnCode.
 */
package br.com.belsavo.componentsEnxofre.wizard;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.internationalization.I18N;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Dialogo de wizard: mostra em sequencia os paineis registrados por {@link WizardPanelDescriptor}
 * e guarda as propriedades que os passos trocam entre si.
 */
public class Wizard {

	/** Codigos de retorno de showModalDialog. */
	public static final int FINISH_RETURN_CODE = 0;
	public static final int CANCEL_RETURN_CODE = 1;
	public static final int ERROR_RETURN_CODE = 2;

	/** Chaves das propriedades trocadas pelos passos. */
	public static final String DEVICE_PROP = "device";
	public static final String PON_PROP = "pon";
	public static final String SELECTED_ONUID = "Onuid";
	public static final String SELECTED_FLOW_PROFILE_INDEX = "profileID";
	public static final String HAS_VLAN_FLOW = "HAS_VLAN_FLOW";
	public static final String SELECTED_STATIC_MULTI_GROUP = "STATIC_MULTI_GROUP";
	public static final String SELECTED_MULTI_CAST_OPER = "MULTI_CAST_OPER";
	/** Perfil de vlan translation de cada ETH UNI; o indice i guarda a UNI i + 1. */
	public static final String[] SELECTED_VLANTRANSLATION_PROFILE_INDEX = { "VLAN_TRANS_ETH1",
			"VLAN_TRANS_ETH2", "VLAN_TRANS_ETH3", "VLAN_TRANS_ETH4" };

	/**
	 * This label is restored whenever the shown panel is not a final one, so going Back from the
	 * summary turns the Finish text back into Next.
	 */
	private static final String NEXT = "Next >";

	private final Logger log = Logger.getLogger(Wizard.class);

	private final JDialog dialog;
	/**
	 * Cards are named by id.toString(), so every registered id needs a distinct string form.
	 */
	private final JPanel cardPanel = new JPanel(new CardLayout());
	private final JButton backButton = new ParksJButton();
	private final JButton nextButton = new ParksJButton();
	private final JButton cancelButton = new ParksJButton();

	/**
	 * HashMap order does not matter here because the first panel is tracked separately in
	 * firstPanelId.
	 */
	private final Map<Object, WizardPanelDescriptor> panels = new HashMap<Object, WizardPanelDescriptor>();
	/**
	 * Values are kept as text, so steps parse numbers back, as with Integer.parseInt on
	 * DEVICE_PROP.
	 */
	private final Map<String, String> properties = new HashMap<String, String>();

	private WizardPanelDescriptor currentPanel;
	private Object firstPanelId;
	/**
	 * It starts as the cancel code, so a dialog that is never finished and never fails reports
	 * CANCEL_RETURN_CODE.
	 */
	private int returnCode = CANCEL_RETURN_CODE;
	private boolean openByJustOneOnu;

	public Wizard(AbstractEquipament equip) {
		// A null equipment gives a dialog with no owner, and the modal flag is what makes
		// showModalDialog block.
		dialog = new JDialog(equip == null ? null : equip.getViewEquipaments(), true);
		initComponents();
	}

	public Wizard(AbstractEquipament equip, int slotNo, int portNo) {
		this(equip);
		// Both values are stored as text; for example, slot 1 and port 3 become "1" and "3", which
		// later steps parse back to integers.
		addProperty(DEVICE_PROP, slotNo);
		addProperty(PON_PROP, portNo);
	}

	private void initComponents() {
		backButton.setText("< Back");
		nextButton.setText(NEXT);
		cancelButton.setText(I18N.getInstance().getMessage("cancel"));
		backButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				back();
			}
		});
		nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				next();
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close(CANCEL_RETURN_CODE);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(backButton);
		buttons.add(nextButton);
		buttons.add(cancelButton);
		JPanel south = new JPanel(new BorderLayout());
		south.add(new JSeparator(), BorderLayout.NORTH);
		south.add(buttons, BorderLayout.CENTER);
		dialog.getContentPane().setLayout(new BorderLayout());
		dialog.getContentPane().add(cardPanel, BorderLayout.CENTER);
		dialog.getContentPane().add(south, BorderLayout.SOUTH);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Only a user close from the window frame fires windowClosing; dispose() in close() does
		// not, so this resets the code just for that path.
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				returnCode = CANCEL_RETURN_CODE;
			}
		});
	}

	public JDialog getDialog() {
		return dialog;
	}

	/**
	 * Os descritores localizam os outros paineis por aqui.
	 */
	public Wizard getModel() {
		return this;
	}

	public WizardPanelDescriptor getPanelDescriptorFromPanelId(Object id) {
		return panels.get(id);
	}

	public void registerWizardPanel(Object id, WizardPanelDescriptor descriptor) {
		// Registration order matters, because the first id registered is the one whose Back button
		// is disabled.
		if (panels.isEmpty()) {
			firstPanelId = id;
		}
		cardPanel.add(descriptor.getPanelComponent(), id.toString());
		panels.put(id, descriptor);
	}

	/**
	 * Exibe o painel registrado com id; um id desconhecido gera WizardPanelNotFoundException.
	 */
	public void setCurrentPanel(Object id) throws Exception {
		WizardPanelDescriptor descriptor = panels.get(id);
		if (descriptor == null) {
			throw new WizardPanelNotFoundException();
		}
		currentPanel = descriptor;
		// The first registered panel has nowhere to go back to; a descriptor may still change
		// this in aboutToDisplayPanel.
		backButton.setEnabled(!id.equals(firstPanelId));
		// This runs before the card is shown so the descriptor can refresh its panel; if it
		// throws, the card and the Next label stay unchanged and the exception reaches the caller.
		descriptor.aboutToDisplayPanel();
		((CardLayout) cardPanel.getLayout()).show(cardPanel, id.toString());
		// Only the FINISH id or the literal "RESUME_PANEL" gets the Finish label; every other id
		// gets NEXT back.
		nextButton.setText(WizardPanelDescriptor.FINISH.equals(id) || "RESUME_PANEL".equals(id)
				? I18N.getInstance().getMessage("finish") : NEXT);
	}

	/**
	 * Mostra o dialogo e bloqueia ate ele fechar: 0 terminou, 1 cancelado, 2 erro.
	 */
	public int showModalDialog() {
		// CardLayout sizes to its largest card, so pack fits every step before the dialog is
		// centred on its owner.
		dialog.pack();
		dialog.setLocationRelativeTo(dialog.getOwner());
		// The call blocks here because the dialog is modal, and returnCode is read only after it
		// is disposed.
		dialog.setVisible(true);
		return returnCode;
	}

	private void close(int code) {
		returnCode = code;
		dialog.dispose();
	}

	private void back() {
		try {
			Object id = currentPanel.getBackPanelDescriptor();
			// A null id means there is no earlier panel, and the wizard stays where it is.
			if (id != null) {
				setCurrentPanel(id);
			}
		} catch (Exception e) {
			// A failure only shows a message, and the wizard stays open on the current panel.
			log.error("Wizard back error", e);
			JOptionPaneParks.showMessageError("Error: " + e.getMessage());
		}
	}

	/**
	 * O proximo passo e decidido fora da thread do Swing, com o progresso na tela.
	 */
	private void next() {
		// The descriptor is captured now, so a later panel change cannot alter which descriptor
		// the thread asks.
		final WizardPanelDescriptor descriptor = currentPanel;
		final Progress progress = new Progress(dialog);
		// The progress dialog is shown later on the Swing thread and is handed to the descriptor.
		SwingUtilities.invokeLater(progress);
		// The descriptor runs off the Swing thread, so a slow step does not freeze the dialog.
		new Thread(new Runnable() {
			public void run() {
				Object id = null;
				try {
					id = descriptor.getNextPanelDescriptor(progress);
				} catch (Exception e) {
					// Unlike Back, any exception from the descriptor ends the wizard with
					// ERROR_RETURN_CODE.
					log.error("Wizard next error", e);
					progress.dispose();
					close(ERROR_RETURN_CODE);
					return;
				}
				final Object nextId = id;
				// Results go back to the Swing thread: FINISH closes with FINISH_RETURN_CODE, null
				// keeps the current panel, and any other id is shown.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						progress.dispose();
						if (WizardPanelDescriptor.FINISH.equals(nextId)) {
							close(FINISH_RETURN_CODE);
						} else if (nextId != null) {
							try {
								setCurrentPanel(nextId);
							} catch (Exception e) {
								// If the next panel cannot be shown, the wizard stays open after a
								// message.
								log.error("Wizard next error", e);
								JOptionPaneParks.showMessageError("Error: " + e.getMessage());
							}
						}
					}
				});
			}
		}).start();
	}

	public void setEnabledNextButton(boolean enabled) {
		nextButton.setEnabled(enabled);
	}

	public void setBackButtonEnabled(boolean enabled) {
		backButton.setEnabled(enabled);
	}

	public boolean isOpenByJustOneOnu() {
		return openByJustOneOnu;
	}

	public void setOpenByJustOneOnu(boolean openByJustOneOnu) {
		this.openByJustOneOnu = openByJustOneOnu;
	}

	/**
	 * Guarda o valor como texto; null remove a propriedade.
	 */
	public void addProperty(String key, Object value) {
		if (value == null) {
			properties.remove(key);
		} else {
			// For example, Integer 5 is stored as "5" and a Boolean as "true" or "false".
			properties.put(key, value.toString());
		}
	}

	public String getProperty(String key) {
		// Returns null for a key that was never set or has been removed.
		return properties.get(key);
	}

	public void removeProperty(String key) {
		properties.remove(key);
	}
}
