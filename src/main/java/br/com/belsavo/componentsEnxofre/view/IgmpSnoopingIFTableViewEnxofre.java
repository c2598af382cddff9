/*
 * Shows an IgmpSnoopingIFTablePanel built from the equipment and an Observed source, centred with
 * a GroupLayout, and registers a fresh IgmpSnoopingIFTableModelEnxofre through setModel. update
 * hands that model to the panel for display. getValues goes the other way: it copies the panel's
 * map of integer keys to strings into a new model. Change detection is delegated to the panel.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.Observed;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.igmp.view.IgmpSnoopingIFTablePanel;
import br.com.belsavo.componentsEnxofre.model.IgmpSnoopingIFTableModelEnxofre;

import java.util.Map;

import javax.swing.GroupLayout;

import org.apache.log4j.Logger;

public class IgmpSnoopingIFTableViewEnxofre extends EnxofreAbstractPanelView {

  private static final long serialVersionUID = -1742855270506866203L;
  private Logger log = Logger.getLogger(IgmpSnoopingIFTableViewEnxofre.class);

  private final transient IgmpSnoopingIFTableModelEnxofre model;
  private final transient AbstractEquipament equip;
  private final transient Observed igmpObservable;

  private IgmpSnoopingIFTablePanel view;

  public IgmpSnoopingIFTableViewEnxofre(final AbstractEquipament equip, final Observed igmpObservable) {
    this.model = new IgmpSnoopingIFTableModelEnxofre();
    this.igmpObservable = igmpObservable;
    this.equip = equip;
    // initComponents must run first, because it creates the panel that update, getValues and
    // hasChangesView dereference.
    initComponents();
    setModel(model);
  }

  private void initComponents() {
    view = new IgmpSnoopingIFTablePanel(equip, igmpObservable);

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);

    // The 795 gap and the nested group share one parallel group, so the preferred width is the
    // larger of 795 and the panel's preferred width plus 46. The panel is held at its preferred
    // size, and the two equal 23-pixel gaps can shrink to 0 or grow without limit, which keeps it
    // centred.
    layout
        .setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0,
            795, Short.MAX_VALUE).addGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                layout.createSequentialGroup().addGap(0, 23, Short.MAX_VALUE).addComponent(view,
                    GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                    GroupLayout.PREFERRED_SIZE).addGap(0, 23, Short.MAX_VALUE))));
    // The same scheme applies vertically: a preferred height of at least 300, with flexible
    // 13-pixel gaps above and below the panel.
    layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0,
        300, Short.MAX_VALUE).addGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
            layout.createSequentialGroup().addGap(0, 13, Short.MAX_VALUE).addComponent(view, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE).addGap(0, 13, Short.MAX_VALUE))));
  }

  @Override
  public void setEnabledPanel(final boolean enabled) {
    this.enabledPanel = enabled;
  }

  @Override
  public boolean validateUserInput() {
    return true;
  }

  @Override
  public void setEnableInnerButtonsPanel() {

  }

  @Override
  public void update(final Object obj) throws ViewException {
    // The argument is not read; the panel is refreshed from the model created in the constructor.
    getView().update(model);
  }

  @Override
  public Object getValues() throws ViewException {
    try {
      // A new model is built on every call, and this local shadows the model field.
      IgmpSnoopingIFTableModelEnxofre model = new IgmpSnoopingIFTableModelEnxofre();
      // Any exception while reading the panel, including a ClassCastException if it returns
      // something other than a Map, is logged with its message and rethrown wrapped in
      // ViewException.
      Map<Integer, String> values = (Map<Integer, String>) this.view.getValues();
      model.setIfTables(values);
      return model;
    } catch (Exception e) {
      final StringBuilder builder = new StringBuilder("Igmp GetValues error: ");
      builder.append(e.getMessage());
      this.log.error(builder, e);
      throw new ViewException(e);
    }
  }

  @Override
  public void setButtonsOnUnikeyEvent(boolean bln) {
    throw new UnsupportedOperationException("Not implemented yet ");
  } 

  @Override
  public boolean hasChangesView() {
    return this.view.hasChangesView();
  }

  /**
   * @return the view
   */
  public IgmpSnoopingIFTablePanel getView() {
    return view;
  }

  /**
   * @param view the view to set
   */
  public void setView(IgmpSnoopingIFTablePanel view) {
    this.view = view;
  }

}
