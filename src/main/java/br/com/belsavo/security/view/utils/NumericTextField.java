/*
 * Provides a text field that accepts whole numbers only and clamps them into a configurable long
 * range. Each insertion into the field passes through NumericDocument, which drops any insertion
 * that would leave text unparseable as a long; a lone minus sign is allowed through. setText
 * clamps values set from code. Focus loss and action events run checkForRange to clamp what the
 * user typed, and the shared flag keeps these paths from re-entering while one is running.
 */
package br.com.belsavo.security.view.utils;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class NumericTextField extends JTextField implements FocusListener {
    // Default maximum value
    private long maxValue = 922337203685477580L;

    // Default minimum value
    private long minValue = 0;

    /** Variable to hold previous value */
    private String previousValue = "0";

    /** Flag to check unnecessary looping */
    private boolean flag = false;

    public NumericTextField() {
        super();
        setText(String.valueOf(minValue));
        addFocusListener(this);
    }

    /** Check for maximum and minimum value */
    private boolean checkForRange() {
        // Returns false only when the trimmed text is not a valid long, and leaves the text
        // untouched in that case. Empty text is replaced by minValue. For a range of 0..100, the
        // text 250 becomes 100 and -5 becomes 0.
        try {
            long value = 0;
            // Get the numeric value from textfield
            String txt = getText().trim();

            if (!txt.equals("") && txt != null) {
                value = Long.parseLong(txt);
            } else {
                this.setText(String.valueOf(minValue));
            }

            if (value > maxValue) { // Check for maximum value
                setText(String.valueOf(maxValue));
            }

            if (value < minValue) { // Check for minimum value
                setText(String.valueOf(minValue));
            }

            return true;
        } catch (NumberFormatException exc) {
        }

        return false;
    }

    /**
     * Installs NumericDocument as the model, so text entering the field goes through its parse
     * check.
     */
    protected Document createDefaultModel() {
        return new NumericDocument();
    }

    @Override
    public void fireActionPerformed() {
        if (!this.flag) {// Must for unnecessary method calling
            this.flag = true;

            // Action listeners are notified only when the text parses as a long; unparseable text
            // suppresses the event.
            if (this.checkForRange()) {
                super.fireActionPerformed();
            }

            this.flag = false;
        }
    }

    public void focusGained(FocusEvent e) {
        this.previousValue = getText().trim();
    }

    public void focusLost(FocusEvent e) {
        if (!this.flag) {// Must for unnecessary method calling
            this.flag = true;
            this.checkForRange();
            this.flag = false;
        }
    }

    public long getMaxValue() {
        return this.maxValue;
    }

    public long getMinValue() {
        return this.minValue;
    }

    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(long minValue) {
        this.minValue = minValue;
    }

    public void setText(String txt) {
        long value = -1;
        if (txt != null) {
            txt = txt.trim();
        }

        // Null or blank input is stored as minValue. Numeric input outside the range is replaced
        // by the nearer bound, so with a maximum of 100, the input 500 is stored as 100.
        if (txt != null && !txt.equals("")) {
            try {
                value = Long.parseLong(txt);
            } catch (Exception e) {
                super.setText(String.valueOf(minValue));
                super.requestFocus();
            }

            if (value > this.maxValue) {
                txt = String.valueOf(this.maxValue);
            } else if (value < this.minValue) {
                txt = String.valueOf(this.minValue);
            }

            super.setText(txt);
        } else {
            super.setText(String.valueOf(minValue));
        }
    }

    class NumericDocument extends PlainDocument {
        public void insertString(int offset, String str, AttributeSet a)
            throws BadLocationException {
            long value = -1;
            // Builds the text as it would read after the insertion by splicing str into the
            // field's current trimmed text at offset. The insertion is then kept only if that
            // result parses.
            StringBuffer finalValue = new StringBuffer(NumericTextField.this.getText().trim());
            finalValue.insert(offset, str);
            String data = finalValue.toString();

            if ((data != null) && !data.equals("")) {
                try {
                    if (!data.equals("-")) {
                        value = Long.parseLong(data);
                    }

                    super.insertString(offset, new String(str), a);
                } catch (NumberFormatException exc) {
                    flag = false;
                }
            } else {
                // When the combined text is empty, the document is cleared instead of receiving an
                // insertion.
                remove(0, getLength());
                super.insertString(0, "", null);
            }
        }
    }
}
