/*
 * Small replacement for the Templates class of DynamicReports' examples artifact, which no
 * package registry serves. It holds only the styles that OnuDynamicReportXML uses, built with
 * dynamicreports-core's own style builders.
 */
package net.sf.dynamicreports.examples;

import static net.sf.dynamicreports.report.builder.DynamicReports.stl;

import net.sf.dynamicreports.report.builder.style.StyleBuilder;
import net.sf.dynamicreports.report.constant.HorizontalTextAlignment;
import net.sf.dynamicreports.report.constant.VerticalTextAlignment;

public class Templates {

	/** Style of the detail cells: text vertically centred with a little padding. */
	public static final StyleBuilder columnStyle = stl.style().setVerticalTextAlignment(VerticalTextAlignment.MIDDLE).setPadding(2);

	/** Style of the column titles: bold and centred. */
	public static final StyleBuilder boldCenteredStyle = stl.style().bold().setHorizontalTextAlignment(HorizontalTextAlignment.CENTER)
			.setVerticalTextAlignment(VerticalTextAlignment.MIDDLE);

	private Templates() {
	}
}
