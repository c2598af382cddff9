/*
 * Shows the live traffic counters and rates of one ethernet or management interface of an Enxofre
 * equipment, lets the user reset them, and opens two bandwidth charts. update() fills the
 * interface combo from the model and starts a refresh. refreshInterfaceSelected fetches values
 * from the remote StatsConfigService on a worker thread, and loadValuesInterface writes them into
 * the value labels. Two per-interface maps record which interfaces were already loaded and whether
 * PM is on, so changeInterface can reload known interfaces directly and enable the plot buttons
 * without asking the model again. The rate field is shared by the label formatting and the
 * bandwidth chart, and the unit combo changes it.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.ModuleUtils;
import br.com.belsavo.abstractcomponent.utils.UnitAndConversionMath;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.NoWritePermissionException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.interfaces.AbstractDevice;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.componentsEnxofre.model.InterfacesStatisticsModelEnxofre;
import br.com.belsavo.componentsEnxofre.view.graphs.BandwidthUtilizationChartViewer;
import br.com.belsavo.componentsEnxofre.view.graphs.PercentageBandwidthUtilizationChartViewer;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.statistics.StatsConfigService;
import br.com.belsavo.service.neconfiguration.statistics.vo.CurrentInterfacePerformance;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * The model held by the parent view is an InterfacesStatisticsModelEnxofre, set in the
 * constructor; the methods below read it back through getModel() with a cast.
 */
public class InterfacesStatisticsPanel extends EnxofreAbstractPanelView {

  private static final long serialVersionUID = 6900233230624475056L;
  private static Logger log =
      Logger.getLogger(InterfacesStatisticsPanel.class);
  /**
   * The constructor's equipment, kept as an Enxofre for its NE address, its lock configuration and
   * its name-to-index lookup of interfaces.
   */
  private final Enxofre equip;
  /**
   * Unit used for the octet-rate labels and passed as the default to the bandwidth chart. It
   * starts at KBPS, which matches index 0 ("Kbps") of jCBUnit, and only the unit combo handler
   * changes it.
   */
  private UnitAndConversionMath.Rate rate = UnitAndConversionMath.Rate.KBPS;
  boolean isEnabledPM;
  public static final String NAME_TABLE_TO_PLOTTING = "pkifStats2Current";
  /**
   * Remote statistics service, looked up once in the constructor through RMIServiceFactory; every
   * fetch and every reset goes through it, keyed by the NE IP and the interface index.
   */
  private final StatsConfigService performanceStatsService;

  /**
   * Per-interface flags: whether statistics were already loaded and whether PM is enabled.
   */
  private final HashMap<String, Boolean> controlInitInterface = new HashMap();
  /**
   * Both maps are keyed by the interface index string. update() seeds both with false for every
   * listed interface. refreshInterfaceSelected sets the loaded flag to true after a successful
   * fetch and, for ethernet entries, stores the PM answer. changeInterface reads both maps to
   * choose between a direct reload and a full refresh.
   */
  private final HashMap<String, Boolean> controlEnablePMInterface = new HashMap();

  /**
   * Creates new form interfacesStatisticas
   *
   * @param equip
   */
  public InterfacesStatisticsPanel(AbstractEquipament equip) {
    // The form is built before the argument is checked, so the widgets exist even when
    // construction then fails on a null equipment.
    initComponents();

    if (equip == null) {
      // A null equipment is rejected with no message; the cast a few lines down also throws
      // ClassCastException for any equipment that is not an Enxofre.
      throw new IllegalArgumentException();
    }
    // The model must be in place before update() runs, because update() and the worker threads
    // take the interface list, index lookups and PM state from it.
    setModel(new InterfacesStatisticsModelEnxofre(equip));    
    this.equip = (Enxofre) equip;
    performanceStatsService = RMIServiceFactory.getInstance().getObject(
            StatsConfigService.class);
    // The chart area (jPanel6, holding both plot buttons and the unit selector) is shown only when
    // the "graph statistics" module is available. When it is visible, the PM flags still decide
    // whether its buttons are enabled.
    jPanel6.setVisible(ModuleUtils.isModuleAvailable("graph statistics"));
  }

  /**
   * Resets the counters of the combo's selected interface on the equipment, then zeroes the
   * labels. The remote call runs on a separate thread so the event thread stays free, and the
   * progress indicator p is disposed on every path the worker can take.
   */
  private void clearInterfaceSelected() {
    // Indicator shared with the worker thread below, which disposes it when the reset ends,
    // whether it succeeds or fails.
    final Progress p = new Progress(null, true);
    // Wrapping p in a Thread only makes it a Runnable here; invokeLater runs its run() on the
    // event dispatch thread and starts no new thread.
    SwingUtilities.invokeLater(new Thread(p));
    try {
      Thread t = new Thread(new Runnable() {           
        @Override
        public void run() {
          // The selection is read when the worker starts, not when the button was pressed, so a
          // quick combo change in between would reset the newly selected interface.
          AbstractDevice obj = (AbstractDevice) jCboInterface.getSelectedItem();
          try {
            SwingUtilities.invokeLater(new Thread(p));            
            // The reset is addressed by the NE IP and the numeric interface index from
            // getIndexInt(). A failure here skips clearValues, so the labels keep their old
            // values.
            performanceStatsService.resetCurrentInterfaceStatistics(equip.getNE().getIp(), obj.getIndexInt());
            // Labels are set to zero locally and not fetched again, so after a successful reset
            // the display shows zeros until the next refresh.
            clearValues();
            p.dispose();

          } catch (LockConfigurationException e) {
            p.dispose();
            log.error("Error de lock de configuracao", e);
            JOptionPaneParks.showMessageWarning(e.getMessage() + " " + equip.getLockConfiguration().getTypeLock().name());
          } catch (Exception ex) {
            p.dispose();
            //Erro no exception do acesso aos dados do Enxofre
            log.error("Erro ao efetuar set Snmp do clear statistics.", ex);
            // A missing write permission shows the exception's own localized text. Any other
            // failure shows the generic clear-statistics error message.
            if (ex instanceof NoWritePermissionException) {
              JOptionPaneParks.showMessageError(ex.getLocalizedMessage());
            } else {
              JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("error_interfaces_statistics_clear"));
            }
          }
        }
      });
      // The method returns right after starting the worker, so callers must not expect the labels
      // to be cleared when it returns.
      t.start();
    } catch (Exception ex) {
      p.dispose();
      log.error("Error in Refresh.", ex);
      JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("error_refresh"));
    }
  }

  /**
   * Writes "0" into every value label, rate labels included, without a fetch. The unit labels
   * jLblUnd3 and jLblUnd5 keep whatever unit the last load set.
   */
  private void clearValues() {
    jLblInOctetsValue.setText("0");
    jLblOutOctetsValue.setText("0");
    jLblInPktsValue.setText("0");
    jLblOutPktsValue.setText("0");
    jLblCollisionsValue.setText("0");
    jLblInDropValue.setText("0");
    jLblOutDropValue.setText("0");
    jLblInErrorValue.setText("0");
    jLblOutErrorValue.setText("0");
    jLblInPacketRateValue.setText("0");
    jLblCurrentRXValue.setText("0");
    jLblOutPacketRateValue.setText("0");
    jLblCurrentTXValue.setText("0");
    jLblOutOctetRateValue.setText("0");
    jLblInOctetRateValue.setText("0");
    jLblOutOctetRateValue.setText("0");
  }

  /**
   * Fetches the current performance of one interface and writes each counter into its label. The
   * index string must parse as an int, or NumberFormatException escapes to the caller. It is
   * called from the refresh worker and, for interfaces already loaded, directly from
   * changeInterface on the calling thread.
   */
  public void loadValuesInterface(AbstractDevice interf) throws NumberFormatException,
          ConfigurationException {

    // The remote fetch is outside the try, so a ConfigurationException, or a failure in the
    // equipment address lookup, reaches the caller. refreshInterfaceSelected relies on this to set
    // the loaded flag only after a fetch that worked.
    CurrentInterfacePerformance interfacePerformance
            = performanceStatsService.getDeviceCurrentPerformance(equip.getNE().getIp(), Integer.parseInt(interf.getIndex()));
    // From here on, failures while filling labels are only logged. The caller sees success and
    // some labels may keep older values.
    try {
      jLblInOctetsValue.setText(String.valueOf(interfacePerformance.getInOctets()));
      jLblOutOctetsValue.setText(String.valueOf(interfacePerformance.getOutOctets()));
      jLblInPktsValue.setText(String.valueOf(interfacePerformance.getInPkts()));
      jLblOutPktsValue.setText(String.valueOf(interfacePerformance.getOutPkts()));
      jLblCollisionsValue.setText(String.valueOf(interfacePerformance.getCollisions()));
      jLblInDropValue.setText(String.valueOf(interfacePerformance.getInDrop()));
      jLblOutDropValue.setText(String.valueOf(interfacePerformance.getOutDrop()));
      jLblInErrorValue.setText(String.valueOf(interfacePerformance.getInError()));
      jLblOutErrorValue.setText(String.valueOf(interfacePerformance.getOutError()));
      jLblInPacketRateValue.setText(String.valueOf(interfacePerformance.getInPktRate()));
      jLblCurrentRXValue.setText(String.valueOf(interfacePerformance.getRxLoad()));
      jLblOutPacketRateValue.setText(String.valueOf(interfacePerformance.getOutPktRate()));
      jLblCurrentTXValue.setText(String.valueOf(interfacePerformance.getTxLoad()));
      // The out octet rate is first written unconverted; the switch below writes it again in the
      // chosen unit, so the final text always matches jLblUnd5.
      jLblOutOctetRateValue.setText(String.valueOf(interfacePerformance.getOutOctetRate()));
      // The values are taken as Kbps and converted only when MBPS is chosen. For example, after
      // the user picks "Mbps" (index 1), rate is MBPS, so both octet rates pass through
      // parseKbpsToMbps and jLblUnd3 and jLblUnd5 read "Mbps"; switching back to "Kbps" shows the
      // raw values again. The packet rates and the RX/TX loads keep their fixed units.
      switch (rate) {
        case KBPS:
          jLblInOctetRateValue.setText(String.valueOf(interfacePerformance.getInOctetRate()));
          jLblUnd3.setText("Kbps");
          jLblOutOctetRateValue.setText(String.valueOf(interfacePerformance.getOutOctetRate()));
          jLblUnd5.setText("Kbps");
          break;

        case MBPS:
          jLblInOctetRateValue.setText(String.valueOf(UnitAndConversionMath.parseKbpsToMbps(interfacePerformance.getInOctetRate())));
          jLblUnd3.setText("Mbps");
          jLblOutOctetRateValue.setText(String.valueOf(UnitAndConversionMath.parseKbpsToMbps(interfacePerformance.getOutOctetRate())));
          jLblUnd5.setText("Mbps");
          break;
      }

    } catch (Exception e) {
      log.error(e.getMessage());
    }
  }

  /**
   * Loads the selected interface's values on a worker thread while the progress indicator is
   * shown, and marks the interface as loaded. With loadPm true it also asks the model whether PM
   * is enabled and sets both plot buttons from the answer. The unit change passes false, so only
   * the values are reloaded.
   */
  private void refreshInterfaceSelected(final boolean loadPm) {
    final Progress p = new Progress(null, true);
    // The indicator runs on the event dispatch thread, and the worker below disposes it whether
    // the fetch succeeds or fails.
    SwingUtilities.invokeLater(new Thread(p));
    Thread t = new Thread(new Runnable() { 
      @Override
      public void run() {
        // Read on the worker when it starts. If the combo is empty this is null, and the
        // dereference below ends in the worker's catch with the refresh error dialog.
        AbstractDevice obj = (AbstractDevice) jCboInterface.getSelectedItem();
        // The model cast assumes the constructor's InterfacesStatisticsModelEnxofre is still set.
        InterfacesStatisticsModelEnxofre model = (InterfacesStatisticsModelEnxofre) getModel();
        try {
          String ifIndex = obj.getIndex();
          // The combo item is looked up in the model again by its index string, and that device is
          // what loadValuesInterface receives.
          loadValuesInterface(model.getInterfaceByIndex(String.valueOf(ifIndex)));
          // Set only after loadValuesInterface returned without throwing, so a failed fetch leaves
          // the flag false and the next selection of this interface triggers a full refresh again.
          controlInitInterface.put(ifIndex, true);
          // Only entries whose text contains "ethernet" ask the model for PM and touch the plot
          // buttons. Management entries leave the buttons as they were in this path.
          if (loadPm && obj.toString().contains("ethernet")) {
            // This local value is what gets stored in the map and applied to the buttons.
            boolean isEnabledPM = ((InterfacesStatisticsModelEnxofre) getModel()).isEnablePm(obj.getIndex());
            controlEnablePMInterface.put(String.valueOf(obj.getIndex()), isEnabledPM);
            jBtnPlotPkgCounterGraf.setEnabled(isEnabledPM);
            jBtnPlotUtilizationGraf.setEnabled(isEnabledPM);
          }
          // The indicator is disposed only after the labels and buttons are updated.
          p.dispose();
        } catch (Exception ex) {
          p.dispose();
          log.error("Error in Refresh Interface.", ex);
          JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("error_interfaces_statistics_refresh"));
        }
      }
    });
    t.start();
  }

  /**
   * Handles a new interface selection. An interface that was already loaded is reloaded at once on
   * the calling thread, without the progress indicator, and its buttons are set from the stored PM
   * flag. An interface not yet loaded goes through the threaded refreshInterfaceSelected with the
   * PM query.
   */
  private void changeInterface() {

    AbstractDevice obj = (AbstractDevice) jCboInterface.getSelectedItem();
    // The flag is looked up with the item's index string. That is the same key update() and
    // refreshInterfaceSelected use, so every item added by update() has an entry.
    if (controlInitInterface.get(obj.getIndex())) {
      try {
        // This is a synchronous remote fetch, so the calling thread waits for the service while it
        // runs.
        loadValuesInterface(obj);
        // Both buttons are enabled only for an ethernet entry whose stored PM flag is true. A
        // management entry always disables them here, and because && short-circuits the map is not
        // read for it.
        jBtnPlotPkgCounterGraf.setEnabled(obj.toString().contains("ethernet") &&controlEnablePMInterface.get(obj.getIndex()));
        jBtnPlotUtilizationGraf.setEnabled(obj.toString().contains("ethernet") &&controlEnablePMInterface.get(obj.getIndex()));
      } catch (Exception ex) {
        log.error("Error in Refresh Interface.", ex);
        JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("error_interfaces_statistics_refresh"));
      }
    } else {
      // The first visit to an interface fetches its PM state as well, and later visits take the
      // cached flag.
      refreshInterfaceSelected(true);
    }

  }

  /**
   * Opens the bandwidth chart of the selected interface, with the panel's current unit as the
   * chart's default rate.
   */
  private void plotBandwidthUtilizationChart() {
    String interfName = ((AbstractDevice) jCboInterface.getSelectedItem()).getName();
    // The chart needs the equipment's own interface index, found here from the combo item's name
    // and not from the item's index field.
    int ifIndex = equip.getIfInterfaceUtil().getIndexByNameInterface(interfName);
    BandwidthUtilizationChartViewer chartViewer
            = new BandwidthUtilizationChartViewer(equip, ifIndex);
    // The chart starts in the same unit as the labels: for example, after choosing "Mbps" it opens
    // in MBPS.
    chartViewer.setDefaultDataRate(rate);
    chartViewer.displayChart();
  }

  /**
   * Opens the percentage utilization chart for the selected interface; it is given no unit, since
   * its values are percentages.
   */
  private void PercentageBandwidthUtilizationChart() {
    String interfName = ((AbstractDevice) jCboInterface.getSelectedItem()).getName();
    int ifIndex = equip.getIfInterfaceUtil().getIndexByNameInterface(interfName);
    PercentageBandwidthUtilizationChartViewer chartViewer
            = new PercentageBandwidthUtilizationChartViewer(equip, ifIndex);
    // The index comes from the same name lookup as in the bandwidth chart.
    chartViewer.displayChart();
  }

  /**
   * This method is called from within the constructor to initialize the form. WARNING: Do NOT
   * modify this code. The content of this method is always regenerated by the Form Editor.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {
    // The panels nest as follows: abaStatistic holds jPanel4. jPanel4 has the selector row
    // (jPanel5) at the top, the value area (jPanel3) below it, and the chart area (jPanel6) to the
    // right of the value area. jPanel3 holds the counter column jPanel1 and the rate column
    // jPanel2.
    abaStatistic = new JPanel();
    jPanel4 = new JPanel();
    jPanel3 = new JPanel();
    jPanel1 = new JPanel();
    jLblInOctets = new ParksJLabel();
    jLblInOctetsValue = new ParksJLabel();
    jLblOutOctets = new ParksJLabel();
    jLblOutOctetsValue = new ParksJLabel();
    jLblInPkts = new ParksJLabel();
    jLblInPktsValue = new ParksJLabel();
    jLblOutPkts = new ParksJLabel();
    jLblOutPktsValue = new ParksJLabel();
    jLblCollisions = new ParksJLabel();
    jLblCollisionsValue = new ParksJLabel();
    jLblInDrop = new ParksJLabel();
    jLblInDropValue = new ParksJLabel();
    jLblOutDrop = new ParksJLabel();
    jLblOutDropValue = new ParksJLabel();
    jLblInError = new ParksJLabel();
    jLblInErrorValue = new ParksJLabel();
    jLblUnd7 = new ParksJLabel();
    jLblUnd8 = new ParksJLabel();
    jPanel2 = new JPanel();
    jLblOutError = new ParksJLabel();
    jLblOutErrorValue = new ParksJLabel();
    jLblInOctetRate = new ParksJLabel();
    jLblInOctetRateValue = new ParksJLabel();
    jLblInPacketRate = new ParksJLabel();
    jLblInPacketRateValue = new ParksJLabel();
    jLblCurrentRX = new ParksJLabel();
    jLblCurrentRXValue = new ParksJLabel();
    jLblOutOctetRate = new ParksJLabel();
    jLblOutOctetRateValue = new ParksJLabel();
    jLblOutPacketRate = new ParksJLabel();
    jLblOutPacketRateValue = new ParksJLabel();
    jLblCurrentTX = new ParksJLabel();
    jLblCurrentTXValue = new ParksJLabel();
    jLblUnd1 = new ParksJLabel();
    jLblUnd2 = new ParksJLabel();
    jLblUnd3 = new ParksJLabel();
    jLblUnd4 = new ParksJLabel();
    jLblUnd5 = new ParksJLabel();
    jLblUnd6 = new ParksJLabel();
    jPanel5 = new JPanel();
    jLblInterface = new ParksJLabel();
    jCboInterface = new ParksJComboBox();
    jBtnClear = new ParksJButton();
    jBtnRefresh = new ParksJButton();
    jPanel6 = new JPanel();
    jPanel7 = new JPanel();
    jBtnPlotPkgCounterGraf = new ParksJButton();
    jCBUnit = new ParksJComboBox();
    jLabel1 = new ParksJLabel();
    jBtnPlotUtilizationGraf = new ParksJButton();

    // The panel and its inner tab share a fixed preferred size of 940 by 365 pixels, and the
    // titled jPanel4 inside is slightly smaller to leave room for its border.
    setPreferredSize(new java.awt.Dimension(940, 365));
    // A centered FlowLayout with no gaps keeps abaStatistic at its preferred size instead of
    // stretching it.
    setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

    abaStatistic.setPreferredSize(new java.awt.Dimension(940, 365));

    // The outer border title comes from I18N, as every visible caption in this form does, except
    // the unit suffixes and the unit combo entries, which are fixed strings.
    jPanel4.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("statistics.title")));
    jPanel4.setPreferredSize(new java.awt.Dimension(925, 350));
    jPanel4.setLayout(new GridBagLayout());

    // The empty titled border draws a frame with no caption around both value columns.
    jPanel3.setBorder(BorderFactory.createTitledBorder(""));
    jPanel3.setPreferredSize(new java.awt.Dimension(710, 260));
    jPanel3.setLayout(new GridBagLayout());

    // jPanel1 is the counter column. Each row is a bold caption in grid column 0 and a value label
    // in column 1, and the first two rows also get a "Bytes" unit in column 2.
    jPanel1.setMaximumSize(new java.awt.Dimension(220, 250));
    jPanel1.setMinimumSize(new java.awt.Dimension(220, 250));
    jPanel1.setPreferredSize(new java.awt.Dimension(340, 250));
    jPanel1.setLayout(new GridBagLayout());

    jLblInOctets.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
    jLblInOctets.setText(I18N.getInstance().getMessage("statistics.inoctets") + ":");
    jLblInOctets.setMaximumSize(new java.awt.Dimension(104, 14));
    jLblInOctets.setMinimumSize(new java.awt.Dimension(104, 14));
    jLblInOctets.setPreferredSize(new java.awt.Dimension(104, 14));
    // A fresh GridBagConstraints is created for each component, so settings such as ipadx do not
    // carry over from one component to the next.
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    // The 15-pixel top inset spaces the rows, and the 10-pixel right inset separates each caption
    // from its value.
    gridBagConstraints.insets = new Insets(15, 0, 0, 10);
    jPanel1.add(jLblInOctets, gridBagConstraints);

    jLblInOctetsValue.setText("----");
    jLblInOctetsValue.setMaximumSize(new java.awt.Dimension(20, 14));
    jLblInOctetsValue.setMinimumSize(new java.awt.Dimension(20, 14));
    jLblInOctetsValue.setPreferredSize(new java.awt.Dimension(50, 14));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    // Only the first value row gets the 50-pixel internal padding, which makes the whole value
    // column wider, because a grid column takes the width of its widest cell.
    gridBagConstraints.ipadx = 50;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(15, 0, 0, 0);
    jPanel1.add(jLblInOctetsValue, gridBagConstraints);

    jLblOutOctets.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
    jLblOutOctets.setText(I18N.getInstance().getMessage("statistics.outoctets") + ":");
    jLblOutOctets.setMaximumSize(new java.awt.Dimension(104, 14));
    jLblOutOctets.setMinimumSize(new java.awt.Dimension(104, 14));
    jLblOutOctets.setPreferredSize(new java.awt.Dimension(104, 14));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(15, 0, 0, 10);
    jPanel1.add(jLblOutOctets, gridBagConstraints);

    jLblOutOctetsValue.setText("----");
    jLblOutOctetsValue.setMaximumSize(new java.awt.Dimension(20, 14));
    jLblOutOctetsValue.setMinimumSize(new java.awt.Dimension(20, 14));
    jLblOutOctetsValue.setPreferredSize(new java.awt.Dimension(50, 14));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(15, 0, 0, 0);
    jPanel1.add(jLblOutOctetsValue, gridBagConstraints);

    jLblInPkts.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
    jLblInPkts.setText(I18N.getInstance().getMessage("statistics.inpkts") + ":");
    jLblInPkts.setMaximumSize(new java.awt.Dimension(104, 14));
    jLblInPkts.setMinimumSize(new java.awt.Dimension(104, 14));
    jLblInPkts.setPreferredSize(new java.awt.Dimension(104, 14));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(15, 0, 0, 10);
    jPanel1.add(jLblInPkts, gridBagConstraints);

    jLblInPktsValue.setText("----");
    jLblInPktsValue.setMaximumSize(new java.awt.Dimension(20, 14));
    jLblInPktsValue.setMinimumSize(new java.awt.Dimension(20, 14));
    jLblInPktsValue.setPreferredSize(new java.awt.Dimension(50, 14));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(15, 0, 0, 0);
    jPanel1.add(jLblInPktsValue, gridBagConstraints);

    jLblOutPkts.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
    jLblOutPkts.setText(I18N.getInstance().getMessage("statistics.outpkts") + ":");
    jLblOutPkts.setMaximumSize(new java.awt.Dimension(104, 14));
    jLblOutPkts.setMinimumSize(new java.awt.Dimension(104, 14));
    jLblOutPkts.setPreferredSize(new java.awt.Dimension(104, 14));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(15, 0, 0, 10);
    jPanel1.add(jLblOutPkts, gridBagConstraints);

    jLblOutPktsValue.setText("----");
    jLblOutPktsValue.setMaximumSize(new java.awt.Dimension(20, 14));
    jLblOutPktsValue.setMinimumSize(new java.awt.Dimension(20, 14));
    jLblOutPktsValue.setPreferredSize(new java.awt.Dimension(50, 14));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(15, 0, 0, 0);
    jPanel1.add(jLblOutPktsValue, gridBagConstraints);

    jLblCollisions.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
    jLblCollisions.setText(I18N.getInstance().getMessage("statistics.collisions") + ":");
    jLblCollisions.setMaximumSize(new java.awt.Dimension(104, 14));
    jLblCollisions.setMinimumSize(new java.awt.Dimension(104, 14));
    jLblCollisions.setPreferredSize(new java.awt.Dimension(104, 14));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(15, 0, 0, 10);
    jPanel1.add(jLblCollisions, gridBagConstraints);

    jLblCollisionsValue.setText("----");
    jLblCollisionsValue.setMaximumSize(new java.awt.Dimension(20, 14));
    jLblCollisionsValue.setMinimumSize(new java.awt.Dimension(20, 14));
    jLblCollisionsValue.setPreferredSize(new java.awt.Dimension(50, 14));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(15, 0, 0, 0);
    jPanel1.add(jLblCollisionsValue, gridBagConstraints);

    jLblInDrop.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
    jLblInDrop.setText(I18N.getInstance().getMessage("statistics.indrop") + ":");
    jLblInDrop.setMaximumSize(new java.awt.Dimension(104, 14));
    jLblInDrop.setMinimumSize(new java.awt.Dimension(104, 14));
    jLblInDrop.setPreferredSize(new java.awt.Dimension(104, 14));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(15, 0, 0, 10);
    jPanel1.add(jLblInDrop, gridBagConstraints);

    jLblInDropValue.setText("----");
    jLblInDropValue.setMaximumSize(new java.awt.Dimension(20, 14));
    jLblInDropValue.setMinimumSize(new java.awt.Dimension(20, 14));
    jLblInDropValue.setPreferredSize(new java.awt.Dimension(50, 14));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(15, 0, 0, 0);
    jPanel1.add(jLblInDropValue, gridBagConstraints);

    jLblOutDrop.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
    jLblOutDrop.setText(I18N.getInstance().getMessage("statistics.outdrop") + ":");
    jLblOutDrop.setMaximumSize(new java.awt.Dimension(104, 14));
    jLblOutDrop.setMinimumSize(new java.awt.Dimension(104, 14));
    jLblOutDrop.setPreferredSize(new java.awt.Dimension(104, 14));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(15, 0, 0, 10);
    jPanel1.add(jLblOutDrop, gridBagConstraints);

    jLblOutDropValue.setText("----");
    jLblOutDropValue.setMaximumSize(new java.awt.Dimension(20, 14));
    jLblOutDropValue.setMinimumSize(new java.awt.Dimension(20, 14));
    jLblOutDropValue.setPreferredSize(new java.awt.Dimension(50, 14));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(15, 0, 0, 0);
    jPanel1.add(jLblOutDropValue, gridBagConstraints);

    jLblInError.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
    jLblInError.setText(I18N.getInstance().getMessage("statistics.inerror") + ":");
    jLblInError.setMaximumSize(new java.awt.Dimension(104, 14));
    jLblInError.setMinimumSize(new java.awt.Dimension(104, 14));
    jLblInError.setPreferredSize(new java.awt.Dimension(104, 14));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 7;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    // The last counter row also has a 15-pixel bottom inset, which gives space under the column.
    gridBagConstraints.insets = new Insets(15, 0, 15, 10);
    jPanel1.add(jLblInError, gridBagConstraints);

    jLblInErrorValue.setText("----");
    jLblInErrorValue.setMaximumSize(new java.awt.Dimension(20, 14));
    jLblInErrorValue.setMinimumSize(new java.awt.Dimension(20, 14));
    jLblInErrorValue.setPreferredSize(new java.awt.Dimension(50, 14));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 7;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(15, 0, 15, 0);
    jPanel1.add(jLblInErrorValue, gridBagConstraints);

    // jLblUnd7 and jLblUnd8 label the two octet counters as bytes. No other code in the class
    // changes them.
    jLblUnd7.setText("Bytes");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
    gridBagConstraints.insets = new Insets(15, 5, 0, 0);
    jPanel1.add(jLblUnd7, gridBagConstraints);

    jLblUnd8.setText("Bytes");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
    gridBagConstraints.insets = new Insets(15, 5, 0, 0);
    jPanel1.add(jLblUnd8, gridBagConstraints);

    // jPanel1 goes into column 0 of jPanel3, and jPanel2 is later placed in column 1, so counters
    // sit on the left and rates on the right.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    jPanel3.add(jPanel1, gridBagConstraints);

    // jPanel2 is the rate column, with the same caption, value and unit layout. Its first row
    // repeats the 50-pixel padding to widen its own value column.
    jPanel2.setMaximumSize(new java.awt.Dimension(300, 250));
    jPanel2.setMinimumSize(new java.awt.Dimension(300, 250));
    jPanel2.setPreferredSize(new java.awt.Dimension(340, 250));
    jPanel2.setLayout(new GridBagLayout());

    jLblOutError.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
    jLblOutError.setText(I18N.getInstance().getMessage("statistics.outerror") + ":");
    jLblOutError.setMaximumSize(new java.awt.Dimension(104, 14));
    jLblOutError.setMinimumSize(new java.awt.Dimension(104, 14));
    jLblOutError.setPreferredSize(new java.awt.Dimension(104, 14));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(15, 0, 0, 10);
    jPanel2.add(jLblOutError, gridBagConstraints);

    jLblOutErrorValue.setText("----");
    jLblOutErrorValue.setMaximumSize(new java.awt.Dimension(20, 14));
    jLblOutErrorValue.setMinimumSize(new java.awt.Dimension(20, 14));
    jLblOutErrorValue.setPreferredSize(new java.awt.Dimension(50, 14));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    // In this column the first value also has a 10-pixel right inset, unlike the other value
    // cells.
    gridBagConstraints.ipadx = 50;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(15, 0, 0, 10);
    jPanel2.add(jLblOutErrorValue, gridBagConstraints);

    jLblInOctetRate.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
    jLblInOctetRate.setText(I18N.getInstance().getMessage("statistics.inoctetrate") + ":");
    jLblInOctetRate.setMaximumSize(new java.awt.Dimension(104, 14));
    jLblInOctetRate.setMinimumSize(new java.awt.Dimension(104, 14));
    jLblInOctetRate.setPreferredSize(new java.awt.Dimension(104, 14));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(15, 0, 0, 10);
    jPanel2.add(jLblInOctetRate, gridBagConstraints);

    jLblInOctetRateValue.setText("----");
    jLblInOctetRateValue.setMaximumSize(new java.awt.Dimension(20, 14));
    jLblInOctetRateValue.setMinimumSize(new java.awt.Dimension(20, 14));
    jLblInOctetRateValue.setPreferredSize(new java.awt.Dimension(50, 14));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(15, 0, 0, 0);
    jPanel2.add(jLblInOctetRateValue, gridBagConstraints);

    jLblInPacketRate.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
    jLblInPacketRate.setText(I18N.getInstance().getMessage("statistics.inpacketrate") + ":");
    jLblInPacketRate.setMaximumSize(new java.awt.Dimension(104, 14));
    jLblInPacketRate.setMinimumSize(new java.awt.Dimension(104, 14));
    jLblInPacketRate.setPreferredSize(new java.awt.Dimension(104, 14));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(15, 0, 0, 10);
    jPanel2.add(jLblInPacketRate, gridBagConstraints);

    jLblInPacketRateValue.setText("----");
    jLblInPacketRateValue.setMaximumSize(new java.awt.Dimension(20, 14));
    jLblInPacketRateValue.setMinimumSize(new java.awt.Dimension(20, 14));
    jLblInPacketRateValue.setPreferredSize(new java.awt.Dimension(50, 14));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(15, 0, 0, 0);
    jPanel2.add(jLblInPacketRateValue, gridBagConstraints);

    jLblCurrentRX.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
    jLblCurrentRX.setText(I18N.getInstance().getMessage("statistics.currentrx") + ":");
    jLblCurrentRX.setMaximumSize(new java.awt.Dimension(104, 14));
    jLblCurrentRX.setMinimumSize(new java.awt.Dimension(104, 14));
    jLblCurrentRX.setPreferredSize(new java.awt.Dimension(104, 14));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(15, 0, 0, 10);
    jPanel2.add(jLblCurrentRX, gridBagConstraints);

    jLblCurrentRXValue.setText("----");
    jLblCurrentRXValue.setMaximumSize(new java.awt.Dimension(20, 14));
    jLblCurrentRXValue.setMinimumSize(new java.awt.Dimension(20, 14));
    jLblCurrentRXValue.setPreferredSize(new java.awt.Dimension(50, 14));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(15, 0, 0, 0);
    jPanel2.add(jLblCurrentRXValue, gridBagConstraints);

    jLblOutOctetRate.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
    jLblOutOctetRate.setText(I18N.getInstance().getMessage("statistics.outoctetrate") + ":");
    jLblOutOctetRate.setMaximumSize(new java.awt.Dimension(104, 14));
    jLblOutOctetRate.setMinimumSize(new java.awt.Dimension(104, 14));
    jLblOutOctetRate.setPreferredSize(new java.awt.Dimension(104, 14));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(15, 0, 0, 10);
    jPanel2.add(jLblOutOctetRate, gridBagConstraints);

    jLblOutOctetRateValue.setText("----");
    jLblOutOctetRateValue.setMaximumSize(new java.awt.Dimension(20, 14));
    jLblOutOctetRateValue.setMinimumSize(new java.awt.Dimension(20, 14));
    jLblOutOctetRateValue.setPreferredSize(new java.awt.Dimension(50, 14));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(15, 0, 0, 0);
    jPanel2.add(jLblOutOctetRateValue, gridBagConstraints);

    jLblOutPacketRate.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
    jLblOutPacketRate.setText(I18N.getInstance().getMessage("statistics.outpacketrate") + ":");
    jLblOutPacketRate.setMaximumSize(new java.awt.Dimension(104, 14));
    jLblOutPacketRate.setMinimumSize(new java.awt.Dimension(104, 14));
    jLblOutPacketRate.setPreferredSize(new java.awt.Dimension(104, 14));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(15, 0, 0, 10);
    jPanel2.add(jLblOutPacketRate, gridBagConstraints);

    jLblOutPacketRateValue.setText("----");
    jLblOutPacketRateValue.setMaximumSize(new java.awt.Dimension(20, 14));
    jLblOutPacketRateValue.setMinimumSize(new java.awt.Dimension(20, 14));
    jLblOutPacketRateValue.setPreferredSize(new java.awt.Dimension(50, 14));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(15, 0, 0, 0);
    jPanel2.add(jLblOutPacketRateValue, gridBagConstraints);

    jLblCurrentTX.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
    jLblCurrentTX.setText(I18N.getInstance().getMessage("statistics.currenttx") + ":");
    jLblCurrentTX.setMaximumSize(new java.awt.Dimension(104, 14));
    jLblCurrentTX.setMinimumSize(new java.awt.Dimension(104, 14));
    jLblCurrentTX.setPreferredSize(new java.awt.Dimension(104, 14));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(15, 0, 0, 10);
    jPanel2.add(jLblCurrentTX, gridBagConstraints);

    jLblCurrentTXValue.setText("----");
    jLblCurrentTXValue.setMaximumSize(new java.awt.Dimension(20, 14));
    jLblCurrentTXValue.setMinimumSize(new java.awt.Dimension(20, 14));
    jLblCurrentTXValue.setPreferredSize(new java.awt.Dimension(50, 14));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(15, 0, 0, 0);
    jPanel2.add(jLblCurrentTXValue, gridBagConstraints);

    // Units in column 2 of jPanel2: "pps" on both packet-rate rows, "%" on the RX and TX load
    // rows, and "Kbps" on both octet-rate rows. Only the two Kbps labels are rewritten later, by
    // loadValuesInterface.
    jLblUnd1.setText("pps");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.LINE_START;
    gridBagConstraints.insets = new Insets(15, 5, 0, 0);
    jPanel2.add(jLblUnd1, gridBagConstraints);

    jLblUnd2.setText("%");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.anchor = GridBagConstraints.LINE_START;
    gridBagConstraints.insets = new Insets(15, 5, 0, 0);
    jPanel2.add(jLblUnd2, gridBagConstraints);

    // jLblUnd3 sits beside the in octet rate and jLblUnd5 beside the out octet rate. Their text
    // starts as "Kbps", which matches the initial rate.
    jLblUnd3.setText("Kbps");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.LINE_START;
    gridBagConstraints.insets = new Insets(15, 5, 0, 0);
    jPanel2.add(jLblUnd3, gridBagConstraints);

    jLblUnd4.setText("%");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = GridBagConstraints.LINE_START;
    gridBagConstraints.insets = new Insets(15, 5, 0, 0);
    jPanel2.add(jLblUnd4, gridBagConstraints);

    jLblUnd5.setText("Kbps");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = GridBagConstraints.LINE_START;
    gridBagConstraints.insets = new Insets(15, 5, 0, 0);
    jPanel2.add(jLblUnd5, gridBagConstraints);

    jLblUnd6.setText("pps");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.anchor = GridBagConstraints.LINE_START;
    gridBagConstraints.insets = new Insets(15, 5, 0, 0);
    jPanel2.add(jLblUnd6, gridBagConstraints);

    // The 15-pixel left inset separates the rate column from the counter column.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 15, 0, 0);
    jPanel3.add(jPanel2, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 10, 10, 10);
    // The value area is placed in row 1, column 0 of jPanel4, under the selector row.
    jPanel4.add(jPanel3, gridBagConstraints);

    jPanel5.setLayout(new GridBagLayout());

    jLblInterface.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
    jLblInterface.setText(I18N.getInstance().getMessage("statistics.interface") + ":");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
    gridBagConstraints.insets = new Insets(20, 20, 0, 10);
    jPanel5.add(jLblInterface, gridBagConstraints);

    // An ItemListener is used rather than an ActionListener, so the handler gets selection events
    // and decides by their state change.
    jCboInterface.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        jCboInterfaceActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    // The 80-pixel internal padding widens the interface combo beyond the width of its longest
    // entry.
    gridBagConstraints.ipadx = 80;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(15, 0, 0, 0);
    jPanel5.add(jCboInterface, gridBagConstraints);

    // The clear button stays enabled or disabled according to setEnabledPanel and
    // setEnableInnerButtonsPanel, which also check the "Configure Interfaces" permission.
    jBtnClear.setText(I18N.getInstance().getMessage("statistics.clear"));
    jBtnClear.setMaximumSize(new java.awt.Dimension(140, 23));
    jBtnClear.setMinimumSize(new java.awt.Dimension(140, 23));
    jBtnClear.setPreferredSize(new java.awt.Dimension(140, 23));
    jBtnClear.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jBtnClearActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    // Refresh takes grid column 2 and clear column 3, so refresh appears to the left of clear even
    // though clear is created first.
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(15, 10, 0, 0);
    jPanel5.add(jBtnClear, gridBagConstraints);

    jBtnRefresh.setText(I18N.getInstance().getMessage("statistics.refresh"));
    jBtnRefresh.setMaximumSize(new java.awt.Dimension(140, 23));
    jBtnRefresh.setMinimumSize(new java.awt.Dimension(140, 23));
    jBtnRefresh.setPreferredSize(new java.awt.Dimension(140, 23));
    jBtnRefresh.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jBtnRefreshActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(15, 10, 0, 0);
    jPanel5.add(jBtnRefresh, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(0, 10, 10, 10);
    // The selector row is placed at row 0, column 0 of jPanel4, above the value area.
    jPanel4.add(jPanel5, gridBagConstraints);

    jPanel6.setLayout(new GridBagLayout());

    jPanel7.setBorder(BorderFactory.createTitledBorder(""));
    jPanel7.setLayout(new GridBagLayout());

    jBtnPlotPkgCounterGraf.setText(I18N.getInstance().getMessage("statistics.pkg_counter"));
    jBtnPlotPkgCounterGraf.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jBtnPlotPkgCounterGrafActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
    gridBagConstraints.insets = new Insets(10, 10, 5, 10);
    jPanel7.add(jBtnPlotPkgCounterGraf, gridBagConstraints);

    // The entry order matters: the handler maps index 0 to KBPS and index 1 to MBPS, and update()
    // selects the index from the same mapping.
    jCBUnit.setModel(new DefaultComboBoxModel(new String[] {"Kbps", "Mbps"}));
    jCBUnit.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        jCBUnitItemStateChanged(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(5, 5, 10, 0);
    jPanel7.add(jCBUnit, gridBagConstraints);

    jLabel1.setText(I18N.getInstance().getMessage("generic.unit") + ":");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.insets = new Insets(5, 10, 10, 0);
    jPanel7.add(jLabel1, gridBagConstraints);

    // jPanel7 is added with default constraints, and as the first component it lands at the top of
    // jPanel6, above the utilization button placed at row 1.
    jPanel6.add(jPanel7, new GridBagConstraints());

    jBtnPlotUtilizationGraf.setText(I18N.getInstance().getMessage("statistics.utilization"));
    jBtnPlotUtilizationGraf.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jBtnPlotUtilizationGrafActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
    gridBagConstraints.insets = new Insets(10, 10, 10, 10);
    // The utilization button sits outside the bordered jPanel7, below it; both plot buttons are
    // enabled only through the PM logic.
    jPanel6.add(jBtnPlotUtilizationGraf, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    // The chart area is placed in row 1, column 1 of jPanel4, beside the value area.
    jPanel4.add(jPanel6, gridBagConstraints);

    abaStatistic.add(jPanel4);

    // Only abaStatistic is added to the panel itself; all other components reach the screen
    // through the nested panels.
    add(abaStatistic);
  }// </editor-fold>//GEN-END:initComponents

    /**
     * A selection change produces a DESELECTED event for the old item and a SELECTED event for the
     * new one. Reacting to only one of them loads each change once instead of twice.
     */
    private void jCboInterfaceActionPerformed(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jCboInterfaceActionPerformed
      if (evt.getStateChange() == ItemEvent.DESELECTED) {
        changeInterface();
      }
    }//GEN-LAST:event_jCboInterfaceActionPerformed

    /**
     * A manual refresh always fetches again and asks for PM as well, even for an interface already
     * marked as loaded.
     */
    private void jBtnRefreshActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBtnRefreshActionPerformed
      refreshInterfaceSelected(true);
    }//GEN-LAST:event_jBtnRefreshActionPerformed

    /**
     * The clear work runs in the background, so the button handler returns at once.
     */
    private void jBtnClearActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBtnClearActionPerformed
      clearInterfaceSelected();
    }//GEN-LAST:event_jBtnClearActionPerformed

    /**
     * The package counter button opens the bandwidth chart in the current unit.
     */
    private void jBtnPlotPkgCounterGrafActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBtnPlotPkgCounterGrafActionPerformed
      plotBandwidthUtilizationChart();
    }//GEN-LAST:event_jBtnPlotPkgCounterGrafActionPerformed

    /**
     * The utilization button opens the percentage chart.
     */
    private void jBtnPlotUtilizationGrafActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBtnPlotUtilizationGrafActionPerformed
      PercentageBandwidthUtilizationChart();
    }//GEN-LAST:event_jBtnPlotUtilizationGrafActionPerformed

    /**
     * A unit change updates rate and reloads the selected interface without the PM query, so the
     * labels show the new unit right away. Reacting only to DESELECTED keeps it to one reload per
     * change.
     */
    private void jCBUnitItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jCBUnitItemStateChanged
      if (evt.getStateChange() == ItemEvent.DESELECTED) {
        // Any index other than 0 or 1 leaves rate as it was; the combo holds exactly those two
        // entries.
        switch (jCBUnit.getSelectedIndex()) {
          case 0:
            rate = UnitAndConversionMath.Rate.KBPS;
            break;
          case 1:
            rate = UnitAndConversionMath.Rate.MBPS;
            break;
        }
        // Passing false keeps the plot buttons and the PM flags as they were, since a unit change
        // does not affect PM.
        refreshInterfaceSelected(false);
      }
    }//GEN-LAST:event_jCBUnitItemStateChanged
  
  
  /**
   * Sets the clear button from the "Configure Interfaces" permission alone. Unlike
   * setEnabledPanel, it does not look at the panel's enabled state.
   */
  public void setEnableInnerButtonsPanel() {
    boolean clear = SecurityAdmin.hasPermission("Configure Interfaces");
    jBtnClear.setEnabled(clear);
    
  }
  
  /**
   * Enables or disables the user controls together. Clear needs both the enabled state and the
   * "Configure Interfaces" permission, while the combo and refresh follow the enabled state alone.
   * The plot buttons and the unit selector are not changed here.
   */
  @Override
  public void setEnabledPanel(boolean enabled) {
    // The state is also kept in the inherited enabledPanel field for the parent view.
    this.enabledPanel = enabled;
    boolean clear = SecurityAdmin.hasPermission("Configure Interfaces");
    jBtnClear.setEnabled(enabled && clear);
    jCboInterface.setEnabled(enabled);
    jBtnRefresh.setEnabled(enabled);   
  }
  
  /**
   * Any call to this method throws UnsupportedOperationException; the panel takes no user input to
   * validate.
   */
  public boolean validateUserInput() {
    throw new UnsupportedOperationException("validateUserInput: Not supported yet.");
  }
  
  /**
   * Rebuilds the interface list from the model and starts a load of the first entry. The values
   * argument is not used; everything comes from getModel().
   */
  @Override
  public void update(Object values) throws ViewException {
    log.debug("update");
    // A new empty model drops the previous entries. The first addItem below selects that entry,
    // which fires a SELECTED event, not a DESELECTED one, so changeInterface does not run while
    // the list fills.
    jCboInterface.setModel(new DefaultComboBoxModel());    
    for (AbstractDevice obj : ((InterfacesStatisticsModelEnxofre) getModel()).getAllInterfaces()) {
      // Only entries whose text contains "ethernet" or "mgmt" are listed. Both of their flags are
      // reset to false, so after an update every interface is fetched fully again the first time
      // it is shown.
      if (obj.toString().contains("ethernet") || obj.toString().contains("mgmt")) {
        controlInitInterface.put(String.valueOf(obj.getIndex()), false);
        controlEnablePMInterface.put(String.valueOf(obj.getIndex()), false);
        jCboInterface.addItem(obj);
      }
    }
    // The refresh loads whatever item the combo now selects, which is the first interface added.
    // With no matching interface, the worker fails and shows the refresh error.
    refreshInterfaceSelected(true);   
    // This puts the unit combo back in line with rate. Selecting the index that is already
    // selected fires no change, while a different index triggers the unit handler and a second
    // reload of the values.
    switch (rate) {
      case KBPS:
        jCBUnit.setSelectedIndex(0);
        break;
      case MBPS:
        jCBUnit.setSelectedIndex(1);
        break;
    }
  }
  
  /**
   * Any call throws UnsupportedOperationException; the panel hands no values back to its parent.
   */
  @Override
  public Object getValues() throws ViewException {
    throw new UnsupportedOperationException("Not supported yet.");
  }
  
  /**
   * The panel has no buttons that depend on this event, so the override does nothing.
   */
  @Override
  public void setButtonsOnUnikeyEvent(boolean enable) {
    
  }
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JPanel abaStatistic;
  /**
   * Clear resets the counters of the selected interface on the equipment.
   */
  private JButton jBtnClear;
  private JButton jBtnPlotPkgCounterGraf;
  private JButton jBtnPlotUtilizationGraf;
  private JButton jBtnRefresh;
  /**
   * Unit selector, with "Kbps" at index 0 and "Mbps" at index 1, kept in step with rate.
   */
  private JComboBox jCBUnit;
  /**
   * Interface selector. It holds the AbstractDevice entries added by update(), and the workers
   * cast its selected item back to AbstractDevice.
   */
  private JComboBox jCboInterface;
  private JLabel jLabel1;
  private JLabel jLblCollisions;
  private JLabel jLblCollisionsValue;
  private JLabel jLblCurrentRX;
  private JLabel jLblCurrentRXValue;
  private JLabel jLblCurrentTX;
  private JLabel jLblCurrentTXValue;
  private JLabel jLblInDrop;
  private JLabel jLblInDropValue;
  private JLabel jLblInError;
  private JLabel jLblInErrorValue;
  private JLabel jLblInOctetRate;
  private JLabel jLblInOctetRateValue;
  private JLabel jLblInOctets;
  private JLabel jLblInOctetsValue;
  private JLabel jLblInPacketRate;
  private JLabel jLblInPacketRateValue;
  private JLabel jLblInPkts;
  private JLabel jLblInPktsValue;
  private JLabel jLblInterface;
  private JLabel jLblOutDrop;
  private JLabel jLblOutDropValue;
  private JLabel jLblOutError;
  private JLabel jLblOutErrorValue;
  private JLabel jLblOutOctetRate;
  private JLabel jLblOutOctetRateValue;
  private JLabel jLblOutOctets;
  private JLabel jLblOutOctetsValue;
  private JLabel jLblOutPacketRate;
  private JLabel jLblOutPacketRateValue;
  private JLabel jLblOutPkts;
  private JLabel jLblOutPktsValue;
  private JLabel jLblUnd1;
  private JLabel jLblUnd2;
  private JLabel jLblUnd3;
  private JLabel jLblUnd4;
  private JLabel jLblUnd5;
  private JLabel jLblUnd6;
  private JLabel jLblUnd7;
  private JLabel jLblUnd8;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel3;
  private JPanel jPanel4;
  private JPanel jPanel5;
  private JPanel jPanel6;
  private JPanel jPanel7;
  // End of variables declaration//GEN-END:variables

}
