/*
 * Builds the front view of one equipment model as a single row of Swing panels: a fonts panel, a
 * management-port panel and a model-specific port panel. The panels are chosen from the model id
 * that AbstractEquipament.getEquipamentModel returns. Later status updates arrive by interface
 * index and are routed by interface name to either the management panel or the model panel. The
 * constructor must set the model flags before building panels, and if panel creation throws, the
 * error is only logged and any fields not yet set stay null.
 */
package br.com.belsavo.bayface;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.IfInterfaceUtil;
import br.com.belsavo.abstractcomponent.utils.InterfaceEquipmentData;
import br.com.belsavo.bayface.panels.AbstractBayfaceModelPanel;
import br.com.belsavo.bayface.panels.IfacesBayfacePanel;
import br.com.belsavo.bayface.panels.PanelFonts;
import br.com.belsavo.bayface.panels.PanelMGMT;
import br.com.belsavo.bayface.panels.PanelMGMTItrio;
import br.com.belsavo.bayface.panels.PanelMGMTSilicio;
import br.com.belsavo.bayface.panels.bromo.BayfaceBromo;
import br.com.belsavo.bayface.panels.enxofre.BayfaceEnxofre;
import br.com.belsavo.bayface.panels.itrio.BayfaceItrio;
import br.com.belsavo.bayface.panels.itrio.BayfaceSilicio;
import br.com.belsavo.bayface.panels.niquel.BayfaceNiquel;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class Bayface extends JPanel {

  private static final long serialVersionUID = 4695730193363669445L;

  private static Logger log = Logger.getLogger(Bayface.class);
  private IfacesBayfacePanel panelMGMT;
  private AbstractBayfaceModelPanel panelModel;
  private PanelFonts panelFont;
  private IfInterfaceUtil ifaceUtils;

  private boolean isNiquel = false;
  private boolean isBromo = false;
  private boolean isEnxofre = false;
  private boolean isItrio = false;
  private boolean isItrio4 = false;
  private boolean isSilicio = false;
  private String model;

  public Bayface(IfInterfaceUtil ifUtils, String pmodel) {
    this.ifaceUtils = ifUtils;
    this.setModel(pmodel);
    this.initComponents();
    try {
      this.initPanels();
    } catch (Exception e) {
      log.error("Error: " + e.getMessage(), e);
    }
  }

  /**
   * Each flag compares against a distinct id (0 Enxofre, 1 Niquel, 2 Bromo, 3 Itrio, 4 Silicio, 5
   * Itrio4), so at most one is true and an unknown id leaves all of them false.
   */
  private void setModel(String pmodel) {
    this.model = pmodel;
    int modelId = AbstractEquipament.getEquipamentModel(model);
    this.isNiquel = modelId == 1;
    this.isBromo = modelId == 2;
    this.isEnxofre = modelId == 0;
    this.isItrio = modelId == 3;
    this.isItrio4 = modelId == 5;
    this.isSilicio = modelId == 4;
  }

  private void initPanels() throws Exception {
    this.createFontsPanel();
    // Resulting grid columns: Niquel and Bromo put fonts at 0, the model panel at 1 and management
    // at 5. Enxofre puts management at 1 and the model panel at 2, and Silicio and both Itrio
    // variants do the same with their own management panels.
    if (isNiquel) {
      this.initBayfaceNiquel();
      this.createMGMTPanel();
    } else if (isBromo) {
      this.initBayfaceBromo();
      this.createMGMTPanel();
    } else if (isEnxofre) {
      this.createMGMTPanel();
      this.initBayfaceEnxofre();
    } else if (!isItrio && !isItrio4) {
    	// With no flag set, only the fonts panel is added and panelMGMT and panelModel stay null,
    	// so later update calls throw NullPointerException.
    	if(isSilicio){
    		this.createMGMTPanelSilicio();
    		this.initBayfaceSilicio();
    	}
    } else {
      this.createMGMTPanelItrio();
      this.initBayfaceItrio();
    }

  }

  private void createMGMTPanelSilicio() {
    panelMGMT = new PanelMGMTSilicio(ifaceUtils.getListInterfacesMgmt());
    addPanel(panelMGMT, 1);
  }

  private void createMGMTPanelItrio() {
    panelMGMT = new PanelMGMTItrio(ifaceUtils.getListInterfacesMgmt());
    addPanel(panelMGMT, 1);
  }

  private void initBayfaceNiquel() throws ViewException {
    panelModel = new BayfaceNiquel(ifaceUtils, model);
    this.addPanel(panelModel, 1);
  }

  private void initBayfaceEnxofre() throws Exception {
    panelModel = new BayfaceEnxofre(ifaceUtils);
    this.addPanel(this.panelModel, 2);
  }

  private void initBayfaceBromo() throws Exception {
    panelModel = new BayfaceBromo(ifaceUtils, model);
    this.addPanel(this.panelModel, 1);
  }

  private void initBayfaceItrio() throws Exception {
    panelModel = new BayfaceItrio(ifaceUtils, model);
    this.addPanel(this.panelModel, 2);
  }
  
  private void initBayfaceSilicio() throws Exception {
    panelModel = new BayfaceSilicio(ifaceUtils, model);
    this.addPanel(this.panelModel, 2);
  }

  private void addPanel(JPanel panel, int position) {
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = position;
    gridBagConstraints.gridy = 0;
    // All panels share row 0, so the view is one horizontal strip, and BOTH lets each panel grow
    // to fill its cell.
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    this.add(panel, gridBagConstraints);
  }

  private void createMGMTPanel() {
    int position = 5;
    if (isEnxofre) {
      position = 1;
    }

    panelMGMT = new PanelMGMT(ifaceUtils.getListInterfacesMgmt());
    this.addPanel(panelMGMT, position);
  }

  private void createFontsPanel() {
    panelFont = new PanelFonts();
    // Only the Enxofre model passes its model string to the fonts panel.
    if (isEnxofre) {
      panelFont.setModel(model);
    }
    this.addPanel(panelFont, 0);
  }

  public void updateStatusMGMT(int index) throws ViewException {
    panelMGMT.update(index);
  }

  public void updateStatusMGMT() throws ViewException {
    panelMGMT.updateAll();
  }

  public void updateStatusLedsFont(int led0, int led1) {
    panelFont.updateLedFont(led0, led1);
  }

  public void updateIface(int index) throws ViewException {
    InterfaceEquipmentData iface = ifaceUtils.getInterfaceByIndex(index);
    String nameIface = iface.getName();

    // Interfaces whose name starts with "mgmt" go to the management panel and all others to the
    // model panel. The index must be known to ifaceUtils, since its result is dereferenced without
    // a check.
    if (nameIface.startsWith("mgmt")) {
      this.updateStatusMGMT(index);
    } else {
      this.panelModel.update(index);
    }
  }
  
  public void updateAllIfaces() throws Exception{
	  this.updateStatusMGMT();
	  this.panelModel.updateAll();
  }

  private void initComponents() {
    // Sets a fixed preferred size of 1246 by 140 pixels, and the GridBagLayout set next is the
    // layout that addPanel's constraints rely on.
    this.setPreferredSize(new Dimension(1246, 140));
    this.setLayout(new GridBagLayout());
  }

}
