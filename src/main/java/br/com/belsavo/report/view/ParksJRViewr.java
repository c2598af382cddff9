package br.com.belsavo.report.view;

import br.com.belsavo.internationalization.I18N;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

class ParksJRViewr extends JasperViewer{

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -629444494579566771L;

	/** The Constant VEC. */
	private static final String[] VEC = new String[] {"PDF (*.pdf)", "RTF (*.rtf)", "HTML (*.htm, *.html)"};

	/**
	 * The title is looked up once, when the class is loaded.
	 */
	static final String TITLE = I18N.getInstance().getMessage("reportcustom.title");
	
	/**
	 * Instantiates a new parks jr viewr.
	 * 
	 * @param jasperPrint
	 *            - Objeto JasperPrint
	 * @param isExitOnClose
	 *            - whether closing the viewer exits the application.
	 */
	public ParksJRViewr(JasperPrint jasperPrint, boolean isExitOnClose) {
		super(jasperPrint, isExitOnClose);
		
		// A failure to set the title is ignored, so the viewer still opens with its default title.
		try {
			setTitle(TITLE);			
		} catch (Exception e) {
			//not title
		}
		
	}

}
