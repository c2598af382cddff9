/*
 * Wraps an IgmpSnoopingMemberTablePanel for the given equipment in the centre of a BorderLayout
 * and pairs it with its own IgmpSnoopingMemberTableModelEnxofre. The model is given a reference to
 * the panel before it is registered through setModel. update then has the panel render that model.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.igmp.view.IgmpSnoopingMemberTablePanel;
import br.com.belsavo.componentsEnxofre.model.IgmpSnoopingMemberTableModelEnxofre;

import java.awt.BorderLayout;

public class IgmpSnoopingMemberTableViewEnxofre extends EnxofreAbstractPanelView {

  private static final long serialVersionUID = -8464169050600414250L;

  private final transient IgmpSnoopingMemberTableModelEnxofre model;
  private final transient AbstractEquipament equip;

  private IgmpSnoopingMemberTablePanel view;

  public IgmpSnoopingMemberTableViewEnxofre(final AbstractEquipament equip) {
    this.model = new IgmpSnoopingMemberTableModelEnxofre();
    this.equip = equip;
    // initComponents runs before setModel, so the model already holds the panel when it is
    // registered.
    initComponents();
    setModel(model);
  }

  private void initComponents() {
    setLayout(new BorderLayout());
    this.setView(new IgmpSnoopingMemberTablePanel(this.equip));
    add(getView(), BorderLayout.CENTER);
    // This links the model back to the panel it describes.
    this.model.setView(this.getView());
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
    // The argument is ignored, and the panel is redrawn from this view's own model.
    this.view.update(this.model);
  }

  @Override
  public Object getValues() throws ViewException {
    return null;
  }

  @Override
  public void setButtonsOnUnikeyEvent(boolean bln) {
    throw new UnsupportedOperationException("Not implemented yet ");
  }

  /**
   * @return the view
   */
  public IgmpSnoopingMemberTablePanel getView() {
    return view;
  }

  /**
   * @param view the view to set
   */
  public void setView(IgmpSnoopingMemberTablePanel view) {
    this.view = view;
  }

}
