/*
 * List cell renderer that reuses the default label, gives every cell a fixed horizontal and
 * vertical alignment, and can suppress the selection look. All three settings are fixed at
 * construction.
 */
package br.com.belsavo.abstractcomponent.utils;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Configura o alinhamento para um JList.
 *  
 */
public class CenteredListCellRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = -6355414085588985011L;

	private int horizontalAlign;

	private int verticalAlign;
	
	private boolean selectable;

	/**
	 * The alignment values go straight to JLabel.setHorizontalAlignment and setVerticalAlignment,
	 * so they must be the SwingConstants values those methods accept.
	 */
	public CenteredListCellRenderer(int horizontalAlign, int verticalAlign, boolean selectable) {
		this.horizontalAlign = horizontalAlign;
		this.verticalAlign = verticalAlign;
		this.selectable = selectable;
	}

	  @Override
	  public Component getListCellRendererComponent(JList list, Object value, 
			    int index,  boolean isSelected,  boolean cellHasFocus) {
			  
			  JLabel lbl;
			  
			  if(selectable){
				  lbl = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected,
						  cellHasFocus);
			  }else{
				  // Passing false for isSelected keeps the normal colors even on a selected row.
				  lbl = (JLabel) super.getListCellRendererComponent(list, value, index, false,
					      cellHasFocus);
			  // In the non-selectable mode the focus border is removed as well, so a focused cell
			  // looks like the others.
			  lbl.setBorder(null);
			  }
			 
				lbl.setHorizontalAlignment(horizontalAlign);
				lbl.setVerticalAlignment(verticalAlign);
				
			    return lbl;
			  
			}
}
