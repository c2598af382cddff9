/*
 * Builds a small form for attaching a text note to one alarm, identified by the id given to the
 * constructor. The add button checks the trimmed length, sends the note with the current user to
 * the remote AlarmService, and then disposes the enclosing window. The close button disposes the
 * window without saving. Both buttons cast the top-level ancestor to JDialog, so the panel has to
 * be hosted in a dialog.
 */
package br.com.belsavo.alarmsandevents;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedTextFieldDocument;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.alarmsandevents.AlarmService;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class AlarmNotePanel extends JPanel {

    private static final long serialVersionUID = -8925333748411810510L;

    private static final Logger log = Logger.getLogger(AlarmNotePanel.class);

    /**
     * The alarmId is captured by the add-note listener and used only when the button is pressed,
     * so one panel always writes to the same alarm.
     */
    public AlarmNotePanel(final long alarmId) {
        setLayout(new BorderLayout(0, 0));

        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(null, I18N.getInstance().getMessage("alarmsandevents.notes.annotation"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        add(panel);
        panel.setLayout(new BorderLayout(0, 0));

        JScrollPane scrollPane = new JScrollPane();
        panel.add(scrollPane, BorderLayout.NORTH);

        final JTextArea textArea = new JTextArea();
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setColumns(40);
        textArea.setRows(5);
        // The 250 passed here is the same upper bound the add handler checks, so the two limits
        // must be changed together.
        textArea.setDocument(new LimitedTextFieldDocument(250));
        scrollPane.setViewportView(textArea);

        JPanel panel_1 = new JPanel();
        add(panel_1, BorderLayout.SOUTH);

        JButton btnAddNote = new ParksJButton(I18N.getInstance().getMessage("alarmsandevents.notes.addnote"));
        btnAddNote.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                try {
                    AlarmService alarmSvc = RMIServiceFactory.getInstance().getObject(AlarmService.class);
                    String note = textArea.getText();
                    // Length is measured on the trimmed text: "  ab  " has a trimmed length of 2
                    // and is rejected. The untrimmed text is what is actually sent.
                    if (note.trim().length() < 3 || note.trim().length() > 250) {
                        throw new BusinessRulesException(I18N.getInstance().getMessage("invalidsize", new Object[] { 3, 250 }));
                    }

                    // Disposal comes after addNote returns, so a rejected note leaves the dialog
                    // open with the typed text intact. Only BusinessRulesException is caught here.
                    alarmSvc.addNote(alarmId, note, SecurityAdmin.getUser());

                    ((JDialog) getTopLevelAncestor()).dispose();
                } catch (BusinessRulesException e1) {
                    JOptionPaneParks.showMessageWarning(e1.getMessage());
                    log.warn(e1.getMessage(), e1);
                }
            }
        });
        panel_1.add(btnAddNote);

        JButton btnClose = new ParksJButton(I18N.getInstance().getMessage("close"));
        btnClose.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                ((JDialog) getTopLevelAncestor()).dispose();
            }
        });
        panel_1.add(btnClose);

    }
}
