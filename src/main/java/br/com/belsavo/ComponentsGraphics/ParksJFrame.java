/*
 * A JFrame that sets the icon, packs, centres on screen and registers itself with the supplied
 * equipment's view when there is one. The equipment constructors reject a null equipment.
 */
package br.com.belsavo.ComponentsGraphics;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;

import java.awt.HeadlessException;

import javax.swing.JFrame;

public class ParksJFrame extends JFrame {

	private AbstractEquipament equip;

	public ParksJFrame() throws HeadlessException {
		// Delegates with an empty title and leaves equip null, so no view registration happens.
		this("");
	}

	public ParksJFrame(String title) throws HeadlessException {
		super(title);
		init();

	}

	public ParksJFrame(AbstractEquipament equip) {
		this(equip, "");
	}

	public ParksJFrame(AbstractEquipament equip, String title) {
		super(title);
		if (equip == null)
			throw new IllegalArgumentException("AbstractEquipment null");
		this.equip = equip;
		init();
	}

	private void init() {
		setIconImage(InterfaceUtils.getImagem(ParksAbstractComponentConstants.IMAGE_LOGO_PARKS1_16x16));
		pack();
		// centralizar tela
		setLocationRelativeTo(null);
		if (equip != null && equip.getView() != null)
			equip.getView().addInnerWindows(this);

	}

}
