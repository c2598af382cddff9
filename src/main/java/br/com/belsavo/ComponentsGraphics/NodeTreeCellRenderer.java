/*
 * Draws each JTree row as a label: a MibNode shows its label and an icon chosen by its kind, and
 * any other user object shows the string of the tree node with no icon. The same renderer instance
 * is reconfigured and returned for every row.
 */
package br.com.belsavo.ComponentsGraphics;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;

import com.adventnet.snmp.mibs.MibNode;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

class NodeTreeCellRenderer extends ParksJLabel implements TreeCellRenderer {

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {

        Object o = ((DefaultMutableTreeNode) value).getUserObject();
        // The label is opaque only when its row is selected, so only the selected row paints a
        // background.
        setOpaque(selected);

        if (o instanceof MibNode) {
            MibNode mn = (MibNode) o;
            String iconFilename = "expandit_small.png";
            // All seven icons are looked up on every call, even though only one of them is used.
            ImageIcon iconOpen = InterfaceUtils.getImageIcon(iconFilename);
            iconFilename = "collapseit_small.png";
            ImageIcon iconClose = InterfaceUtils.getImageIcon(iconFilename);
            iconFilename = "edit.png";
            ImageIcon iconLeaf = InterfaceUtils.getImageIcon(iconFilename);
            iconFilename = "more.png";
            ImageIcon iconMore = InterfaceUtils.getImageIcon(iconFilename);
            iconFilename = "faulttreeicon.png";
            ImageIcon iconRead = InterfaceUtils.getImageIcon(iconFilename);
            iconFilename = "table.png";
            ImageIcon table = InterfaceUtils.getImageIcon(iconFilename);
            iconFilename = "lock.png";
            ImageIcon key = InterfaceUtils.getImageIcon(iconFilename);

            // final de um recurso...
            if (mn.isLeaf()) {

                // pode escrever?
                if (mn.isWriteable()) {
                    setIcon(iconLeaf);
                }
                else {
                    // é index?
                    if (mn.isIndex()) {
                        setIcon(key);
                    }
                    else {
                        setIcon(iconRead);
                    }
                }
            }
            else if (mn.isTable()) {
                setIcon(table);
            }
            else if (expanded) {
                setIcon(iconOpen);
            }
            else if (!expanded) {
                setIcon(iconClose);
            }
            else {
                setIcon(iconMore);
            }
            setText(mn.getLabel());
        }
        else {
            setIcon(null);
            // Uses the tree node's string form, which for a DefaultMutableTreeNode comes from its
            // user object.
            setText("" + value);
        }
        return this;
    }
}
