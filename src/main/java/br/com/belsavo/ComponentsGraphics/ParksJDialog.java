/*
 * A JDialog whose constructors all end in init, which sets the window icon, packs, centres the
 * dialog on screen and registers it with the view of the supplied equipment when one exists.
 * Constructors taking an equipment reject null with IllegalArgumentException, while the others
 * leave it null so registration is skipped. Shorter Dialog and Frame overloads delegate to fuller
 * ones and default to modal.
 */
package br.com.belsavo.ComponentsGraphics;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;

public class ParksJDialog extends JDialog {

	/**
	 * Equipment whose view tracks this dialog; it is null only when a constructor without
	 * equipment was used.
	 */
	private AbstractEquipament equip;

	public ParksJDialog(Window owner, String title, AbstractEquipament equip) {
		super(owner, title);
		if (equip == null)
			throw new IllegalArgumentException("AbstractEquipment null");
		this.equip = equip;
		init();
	}

	public ParksJDialog(Window owner, AbstractEquipament equip) {
		this(owner, "", equip);
	}

	public ParksJDialog(Dialog owner, String title, boolean modal, AbstractEquipament equip) {
		super(owner, title, modal);
		if (equip == null)
			throw new IllegalArgumentException("AbstractEquipment null");
		this.equip = equip;
		init();
	}

	public ParksJDialog(Dialog owner, String title, AbstractEquipament equip) {
		this(owner, title, true, equip);
	}

	public ParksJDialog(Dialog owner, boolean modal, AbstractEquipament equip) {
		// Dialog-owned overloads pass a null title, whereas the Frame and Window overloads pass an
		// empty string.
		this(owner, null, modal, equip);
	}

	public ParksJDialog(Dialog owner, AbstractEquipament equip) {
		this(owner, null, true, equip);
	}

	public ParksJDialog(Frame owner, String title, boolean modal, AbstractEquipament equip) {
		super(owner, title, modal);
		if (equip == null)
			throw new IllegalArgumentException("AbstractEquipment null");
		this.equip = equip;
		init();
	}

	public ParksJDialog(Frame owner, String title, AbstractEquipament equip) {
		this(owner, title, true, equip);
	}

	public ParksJDialog(Frame owner, boolean modal, AbstractEquipament equip) {
		this(owner, "", modal, equip);
	}

	public ParksJDialog(Frame owner, AbstractEquipament equip) {
		this(owner, "", true, equip);
	}

	/**
	 * Relies on the implicit no-argument JDialog constructor, so the dialog has no explicit owner
	 * and is not modal.
	 */
	public ParksJDialog(AbstractEquipament equip) {
		if (equip == null)
			throw new IllegalArgumentException("AbstractEquipment null");
		this.equip = equip;
		init();
	}

	public ParksJDialog(Window owner, String title) {
		super(owner, title);
		init();
	}

	public ParksJDialog(Window owner) {
		this(owner, "");
	}

	public ParksJDialog(Dialog owner, String title, boolean modal) {
		super(owner, title, modal);
		init();
	}

	public ParksJDialog(Dialog owner, String title) {
		this(owner, title, true);
	}

	public ParksJDialog(Dialog owner, boolean modal) {
		this(owner, null, modal);
	}

	public ParksJDialog(Dialog owner) {
		this(owner, null, true);
	}

	public ParksJDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		init();
	}

	public ParksJDialog(Frame owner, String title) {
		this(owner, title, true);
	}

	public ParksJDialog(Frame owner, boolean modal) {
		this(owner, "", modal);
	}

	public ParksJDialog(Frame owner) {
		this(owner, "", true);
	}

	public ParksJDialog() {
		init();
	}

	private void init() {
		setIconImage(InterfaceUtils.getImagem(ParksAbstractComponentConstants.IMAGE_LOGO_PARKS1_16x16));
		// Packing first gives the window its preferred size, which setLocationRelativeTo(null)
		// needs to centre it. Subclasses that add content afterwards, as PingStatistics does, must
		// resize and recentre themselves.
		pack();
		// centralizar tela
		setLocationRelativeTo(null);

		if (equip != null && equip.getView() != null)
			equip.getView().addInnerWindows(this);
	}
}
