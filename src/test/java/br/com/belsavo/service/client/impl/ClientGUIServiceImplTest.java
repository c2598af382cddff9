/*
 * Asks the running server for the manual file over RMI and checks that it opens as a PDF whose
 * first page contains the word manual.
 */
package br.com.belsavo.service.client.impl;

import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.belsavo.service.client.ClientGUIService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.testsupport.ServerProcess;

import java.io.File;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/**
 * Help > Manual: the file the server hands the client is there and is a PDF that can be read.
 */
@Order(5)
class ClientGUIServiceImplTest {

	@Test
	void manualIsAReadablePdf() throws Exception {
		ServerProcess.ensureStarted();
		File manual = RMIServiceFactory.getInstance().getObject(ClientGUIService.class).getManual();
		assertTrue(manual.canRead(), "manual at " + manual);
		PdfReader pdf = new PdfReader(manual.getPath());
		// Opening the reader already fails on a file that is not a PDF; the text check also needs
		// a first page whose text can be extracted.
		assertTrue(new PdfTextExtractor(pdf).getTextFromPage(1).contains("manual"), "the manual's first page reads");
		pdf.close();
	}
}
