/*
 * Asks the remote polling service to run a poll for one IP now, then reports its progress. A
 * background thread keeps calling isRunning and feeds each value to a modal progress dialog until
 * the service returns -1, then closes the dialog.
 */
package br.com.belsavo.polling;

import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.polling.PollingService;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.util.Properties;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class PollingRunner {

	private PollingService pollingService = RMIServiceFactory.getInstance().getObject(PollingService.class);
	private Logger log = Logger.getLogger(PollingRunner.class);

	public void init(final String ip, final PollingService.TypePolling type) {
		// Uses empty Properties when the caller supplies none.
		init(ip, type, new Properties());
	}

	public void init(final String ip, final PollingService.TypePolling type, final Properties props) {
		final Progress p = new Progress(null, true, false);
		SwingUtilities.invokeLater(new Thread(p));
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					pollingService.runNow(ip, type, props);
					Thread.sleep(2000);
					int progress = pollingService.isRunning(ip);
					// -1 is the only value that ends the loop. Every other value goes straight to
					// the progress bar, with no pause between calls.
					while (progress != -1) {
						progress = pollingService.isRunning(ip);
						p.setProgress(progress);
					}
					Thread.sleep(2000);
					p.dispose();
				} catch (BusinessRulesException b) {
					p.dispose();
					log.warn(b.getMessage());
					JOptionPaneParks.showMessageWarning(b.getMessage());
				} catch(Exception e) {
					p.dispose();
					log.error(e);
				}
			}
		});
		t.start();
	}
}
