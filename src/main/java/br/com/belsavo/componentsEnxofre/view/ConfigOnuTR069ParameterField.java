/*
 * A one-row panel for a single TR-069 parameter, with read-only fields for code, flag and current
 * ONU value and an editable value to set. The editable field turns red when it holds a non-empty
 * value that differs from the ONU value and editing is allowed. The constructor applies this rule
 * on creation and the focus listener applies it again each time the user leaves the field.
 * hasDiffValues reads the color back, so the color is the only record of a pending change.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.service.neconfiguration.tr069.TR069Parameter;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class ConfigOnuTR069ParameterField extends JPanel{
	private static final long serialVersionUID = -2411484870391626670L;

	/**
	 * Width in pixels of the first (code) column; init reads it, so it must be set before init
	 * runs.
	 */
	private int maxDefSize = 500;
	
	private JTextField jtToSet;
	private JTextField jtOnuValue;
	private JTextField jtCode;

	private JTextField jtFlag;
	
	private TR069Parameter parameter;
	
	/**
	 * Leaves parameter null and every field empty; getParameter then returns null.
	 */
	public ConfigOnuTR069ParameterField(){
		setBorder(null);
		init();
	}
	
	private void init() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Only the first column has weight 1.0, so it takes any extra horizontal space while the
		// other three keep their preferred widths.
		gridBagLayout.columnWidths = new int[]{maxDefSize, 45, 150, 150, 0};
		gridBagLayout.rowHeights = new int[]{0, 0};
		gridBagLayout.columnWeights = new double[]{1.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		
		jtCode = new JTextField();
		jtCode.setEditable(false);
		GridBagConstraints gbc_jlCode = new GridBagConstraints();
		gbc_jlCode.fill = GridBagConstraints.HORIZONTAL;
		gbc_jlCode.insets = new Insets(5, 5, 5, 5);
		gbc_jlCode.gridx = 0;
		gbc_jlCode.gridy = 0;
		add(jtCode, gbc_jlCode);
		
		jtFlag = new JTextField();
		jtFlag.setEditable(false);
		GridBagConstraints gbc_jlFlag = new GridBagConstraints();
		gbc_jlFlag.fill = GridBagConstraints.HORIZONTAL;
		gbc_jlFlag.insets = new Insets(5, 5, 5, 5);
		gbc_jlFlag.gridx = 1;
		gbc_jlFlag.gridy = 0;
		add(jtFlag, gbc_jlFlag);
		
		jtOnuValue = new JTextField();
		jtOnuValue.setEditable(false);
		GridBagConstraints gbc_jtOnuValue = new GridBagConstraints();
		gbc_jtOnuValue.fill = GridBagConstraints.HORIZONTAL;
		gbc_jtOnuValue.insets = new Insets(5, 5, 5, 5);
		gbc_jtOnuValue.gridx = 2;
		gbc_jtOnuValue.gridy = 0;
		add(jtOnuValue, gbc_jtOnuValue);
		jtOnuValue.setColumns(10);
		
		jtToSet = new JTextField();
		jtToSet.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// Recomputes the color when the user leaves the field. Here the emptiness test is
				// applied to the value being set, as in the initial rule.
				if(!jtToSet.getText().isEmpty() && !jtOnuValue.getText().equals(jtToSet.getText()) && jtToSet.isEnabled()){
					jtToSet.setForeground(Color.RED);
				} else {
					jtToSet.setForeground(Color.BLACK);
				}
			}
		});
		GridBagConstraints gbc_jtToSet = new GridBagConstraints();
		gbc_jtToSet.fill = GridBagConstraints.HORIZONTAL;
		gbc_jtToSet.insets = new Insets(5, 5, 5, 0);
		gbc_jtToSet.gridx = 3;
		gbc_jtToSet.gridy = 0;
		add(jtToSet, gbc_jtToSet);
		jtToSet.setColumns(10);
	}
	
	public ConfigOnuTR069ParameterField(TR069Parameter param, int max){
		this.parameter = param;
		// Assigned before init because init builds the layout from maxDefSize.
		this.maxDefSize = max;
		
		init();
		
		jtCode.setText(param.getCode());
		jtFlag.setText(param.getFlag());
		jtOnuValue.setText(param.getValue());
		jtToSet.setText(param.getValueToSet());
		
		// Only flag "RW" enables editing; for example, "R" disables the field, which also keeps it
		// black below.
		if(!"RW".equals(param.getFlag())){
			jtToSet.setEnabled(false);
		} else {
			jtToSet.setEnabled(true);
		}
		
		// Example: value "1" and valueToSet "2" with flag "RW" gives red; valueToSet "" or "1"
		// gives black.
		if(!param.getValueToSet().isEmpty() && !param.getValue().equals(param.getValueToSet()) && jtToSet.isEnabled()){
			jtToSet.setForeground(Color.RED);
		} else {
			jtToSet.setForeground(Color.BLACK);
		}
	}
	
	public ConfigOnuTR069ParameterField(TR069Parameter param){
		this(param, 500);
	}
	
	public boolean hasDiffValues(){
		// Compares against the Color.RED constant that both the constructor and the focus listener
		// set, so this is true exactly while a differing, editable value is pending.
		return jtToSet.getForeground() == Color.RED;
	}
	
	public String getValueToSet(){
		return jtToSet.getText();
	}
	
	public TR069Parameter getParameter(){
		return this.parameter;
	}
}
