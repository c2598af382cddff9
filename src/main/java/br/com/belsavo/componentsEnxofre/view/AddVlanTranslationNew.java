/*
 * Static adapters in which every overload ends in the nine-argument openDialog. That method maps
 * the numeric mode onto an AddVlanTranslation constant and forwards the equipment, window,
 * modality and ids.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;

import java.awt.Window;

/**
 * Entry points used by VlanTranslationView for the VLAN translation dialog. The dialog itself is
 * {@link AddVlanTranslation}; the PON and ONU of the calling view are not needed by it.
 * Modes: 0 new profile, 1 new translation in a profile, 2 edit a profile, 3 edit a translation.
 */
public final class AddVlanTranslationNew {

	/**
	 * Private constructor, since the class holds only static methods.
	 */
	private AddVlanTranslationNew() {
	}

	/**
	 * Opens the dialog for mode 0 (new profile) or 1 (new translation in profile id).
	 */
	public static void openDialog(AbstractEquipament equip, int slot, int port, Window window, boolean modal,
			int mode, int id, String onuId) {
		// Passes -1 as idTrans because modes 0 and 1 create a translation rather than edit one.
		openDialog(equip, slot, port, window, modal, mode, id, -1, onuId);
	}

	/**
	 * Mode 1: new translation in profile id. tagType is the profile's tag type from
	 * GPONVlanTranslationService.getSelectProf (0 untagged, 1 single tag).
	 */
	public static void openDialog(AbstractEquipament equip, int slot, int port, Window window, boolean modal,
			int mode, int id, String onuId, int tagType) {
		openDialog(equip, slot, port, window, modal, mode, id, -1, onuId);
	}

	/**
	 * Opens the dialog for profile id and translation idTrans (-1 when none is selected).
	 */
	public static void openDialog(AbstractEquipament equip, int slot, int port, Window window, boolean modal,
			int mode, int id, int idTrans, String onuId) {
		// Modes 2, 3 and any other value fall to the default branch and open EDIT_MODE with both
		// ids, and only that branch forwards idTrans. Example: mode 3, id 5, idTrans 2 opens
		// EDIT_MODE for profile 5, translation 2.
		switch (mode) {
		case 0:
			AddVlanTranslation.openDialog(equip, window, modal, AddVlanTranslation.PROFILE_MODE, id);
			break;
		case 1:
			AddVlanTranslation.openDialog(equip, window, modal, AddVlanTranslation.TRANSLATION_MODE, id);
			break;
		default:
			AddVlanTranslation.openDialog(equip, window, modal, AddVlanTranslation.EDIT_MODE, id, idTrans);
			break;
		}
	}
}
