/*
 * Pairs a severity name with its display colour. The name is what toString, and so a list or combo
 * box, shows.
 */
package br.com.belsavo.model;

import java.awt.Color;

public class ColorSeverityBean {
  
	String nameSeverity;
	Color  colorSeverity;
	
	public String getNameSeverity() {
		return nameSeverity;
	}
	
	public void setNameSeverity(String nameSeverity) {
		this.nameSeverity = nameSeverity;
	}
	
	public Color getColorSeverity() {
		return colorSeverity;
	}
	
	public void setColorSeverity(Color colorSeverity) {
		this.colorSeverity = colorSeverity;
	}
	
	public String toString() {
		return this.nameSeverity;
	}
	
	public String getRBGSelectedColor() {
		if (this.colorSeverity != null) {	
			String color = this.colorSeverity.toString();
			// Color.toString gives text like java.awt.Color[r=255,g=0,b=0]. The class name must be
			// removed before the single letters, since it contains "r". The result is then
			// 255-0-0.
			final String[] chars = {"java.awt.Color", "r", "g", "b", "=", "\\["
					, "\\]"};
			for (final String aux : chars) {
				color = color.replaceAll(aux, "");
			}
			color = color.replaceAll(",", "-");
			
			return color; 
		}
		return null;
	} 
	
}
