/*
 * Shows one editable command as a row with a label on the left and a text field on the right. The
 * label shows the command's attribute description, or its name when there is none, and the tooltip
 * always shows the name. The command object passed in is shared rather than copied. Each key
 * release writes the field's whole current text back into it, so whoever holds the same Command
 * sees the edits without any save step.
 */
package br.com.belsavo.templateconfigonu.view;

import br.com.belsavo.service.neconfiguration.templateconfigonu.vo.Command;

import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class CommandView extends JPanel {

    private static final long serialVersionUID = -3820405802177668762L;
    /**
     * The Command this row edits. It is updated in place by the key listener, so it must not be
     * null; the constructor dereferences it immediately.
     */
    private Command command;
    private JLabel jLabelNameCommand;
    private JTextField jTextFieldValueCommand;

    public CommandView(Command command) {
        this.command = command;
        // The components are created here and must exist before the lines below set their text.
        initComponents();
        // A null description falls back to the command name. An empty, non-null description is
        // still used and leaves the label blank.
        if (this.command.getAttributeDescription() != null) {
            jLabelNameCommand.setText(this.command.getAttributeDescription());
        } else {
            jLabelNameCommand.setText(this.command.getNameCommand());
        }
        jLabelNameCommand.setToolTipText(this.command.getNameCommand());
        jTextFieldValueCommand.setText(this.command.getValueCommand());
        // This listens for key release rather than key press because by release the typed
        // character is already in the field. getText() then returns the updated value.
        jTextFieldValueCommand.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                jTextFieldValueCommandKeyPressed(e);
            }
        });
    }

    /**
     * Copies the entire field text, not just the changed key, so the Command always mirrors what
     * is shown. For example, typing "10" gives "1" and then "10".
     */
    private void jTextFieldValueCommandKeyPressed(KeyEvent evt) {
        this.command.setValueCommand(this.jTextFieldValueCommand.getText());
    }

    private void initComponents() {
        jLabelNameCommand = new JLabel();
        jTextFieldValueCommand = new JTextField();

        // "Command" is only a placeholder. The constructor replaces it with the description or
        // name right after this method returns.
        jLabelNameCommand.setFont(new Font("Tahoma", Font.PLAIN, 16)); // NOI18N
        jLabelNameCommand.setText("Command");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The horizontal row is an 18-pixel indent, the label fixed at 190 pixels, a
        // related-component gap, then the field fixed at 301 pixels. A stretchable container gap
        // takes any extra width on the right.
        layout.setHorizontalGroup(layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(
                        layout.createSequentialGroup()
                                .addGap(18, 18, 18)
                                .addComponent(jLabelNameCommand,
                                        GroupLayout.PREFERRED_SIZE, 190,
                                        GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jTextFieldValueCommand,
                                        GroupLayout.PREFERRED_SIZE, 301,
                                        GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE)));
        // Vertically, the field sits 3 pixels above the bottom. The label is pushed down by a
        // zero-minimum flexible gap and held at 30 pixels, so both line up at the bottom edge.
        layout.setVerticalGroup(layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(
                        GroupLayout.Alignment.TRAILING,
                        layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(
                                        layout.createParallelGroup(
                                                GroupLayout.Alignment.TRAILING)
                                                .addGroup(
                                                        layout.createSequentialGroup()
                                                                .addComponent(
                                                                        jTextFieldValueCommand)
                                                                .addGap(3, 3,
                                                                        3))
                                                .addGroup(
                                                        layout.createSequentialGroup()
                                                                .addGap(0, 0,
                                                                        Short.MAX_VALUE)
                                                                .addComponent(
                                                                        jLabelNameCommand,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        30,
                                                                        GroupLayout.PREFERRED_SIZE)))));
    }
}
