/*
 * A JPopupMenu that applies a plain 12-point font to itself and to each item or submenu created
 * through its addParksJ methods. Those methods build the entry, style it, append it to the end of
 * the popup and return it. Entries added with the inherited add methods keep their default font.
 * Two helpers split keys of the form ip_index into an ip or a PON moid.
 */
package br.com.belsavo.ComponentsGraphics;

import br.com.belsavo.service.topo.TopoServiceConstants;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ParksJPopupMenu extends JPopupMenu {
	private static final long serialVersionUID = -6095194562593238527L;
	private static final String FONT_NAME = "Microsoft Sans Serif";

	public ParksJPopupMenu() {
		super();
		setParksPatterns(this);
	}

	public ParksJPopupMenu(String label) {
		super(label);
		setParksPatterns(this);
	}

	protected void setParksPatterns(Component component) {
		// Protected and component-typed so subclasses can style entries they build themselves the
		// same way.
		component.setFont(new Font(FONT_NAME, Font.PLAIN, 12));
	}

	public JMenuItem addParksJMenuItem() {
		JMenuItem menuItem = new JMenuItem();
		setParksPatterns(menuItem);
		add(menuItem);
		return menuItem;
	}

	public JMenuItem addParksJMenuItem(String text) {
		JMenuItem menuItem = new JMenuItem(text);
		setParksPatterns(menuItem);
		add(menuItem);
		return menuItem;
	}

	public JMenuItem addParksJMenuItem(String text, Icon icon) {
		JMenuItem menuItem = new JMenuItem(text, icon);
		setParksPatterns(menuItem);
		add(menuItem);
		return menuItem;
	}

	public JMenuItem addParksJMenuItem(Icon icon) {
		JMenuItem menuItem = new JMenuItem(icon);
		setParksPatterns(menuItem);
		add(menuItem);
		return menuItem;
	}

	public JMenuItem addParksJMenuItem(Action action) {
		JMenuItem menuItem = new JMenuItem(action);
		setParksPatterns(menuItem);
		add(menuItem);
		return menuItem;
	}

	public JMenuItem addParksJMenuItem(String text, int mnemonic) {
		JMenuItem menuItem = new JMenuItem(text, mnemonic);
		setParksPatterns(menuItem);
		add(menuItem);
		return menuItem;
	}

	/**
	 * The JMenu is returned typed as a JMenuItem, so callers must cast it back to add entries to
	 * the submenu.
	 */
	public JMenuItem addParksJMenu() {
		JMenu menu = new JMenu();
		setParksPatterns(menu);
		add(menu);
		return menu;
	}

	public JMenuItem addParksJMenu(String text) {
		JMenu menu = new JMenu(text);
		setParksPatterns(menu);
		add(menu);
		return menu;
	}

	public JMenuItem addParksJMenu(Action action) {
		JMenu menu = new JMenu(action);
		setParksPatterns(menu);
		add(menu);
		return menu;
	}

	/**
	 * Builds a PON moid from a key of the form ip_index.
	 */
	protected String buidlerMoidToPon(String map) {
		StringBuilder moid = new StringBuilder();
		moid.append(map.split("_")[0]).append(":").append(TopoServiceConstants.DescriptionMO.GPON_PON.name())
				.append(":").append(map.split("_")[1]);
		return moid.toString();
	}

	/**
	 * Returns the ip part of a key of the form ip_index.
	 */
	protected String buidlerIp(String map) {
		// A key with no underscore is returned whole, and any part after a second underscore is
		// ignored.
		return map.split("_")[0];
	}
}
