/*
 * Supplies the current license, shuts the server down on license errors and raises throttled
 * expiry events. getLicence asks the ProviderLicense; on any exception it returns a commercial
 * license with an empty customer instead of failing. createEventLicenseWillExpire builds a
 * critical 'System' event and logs it to the console, but only when isTimeAcceptToCreateEvent
 * allows it. The shared timestamp dateLastEventLicenseWillExpire holds the time of the last event.
 */
package br.com.belsavo.service.license;

import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.license.managerlicence.ManagerLicenceConstants;
import br.com.belsavo.license.managerlicence.ProviderLicense;
import br.com.belsavo.license.managerlicence.vo.Customer;
import br.com.belsavo.license.managerlicence.vo.License;
import br.com.belsavo.service.alarmsandevents.EventService;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.severity.SeverityService;
import br.com.belsavo.service.shutdown.ShutdownService;
import br.com.belsavo.service.shutdown.vo.ShutdownServer;
import br.com.belsavo.service.util.ProductTypeService;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.apache.log4j.Logger;

public class LicenseServiceImpl implements LicenseService
{
	private static Logger logConsole = Logger.getLogger("CONSOLE");

	@Inject
	private SeverityService severityService;
	@Inject
	private EventService eventService;
	@Inject
	private ProductTypeService productTypeService;

	private ProviderLicense provider;
	/**
	 * Milliseconds of the last expiry event; 0 means none has been raised yet, which lets the
	 * first event through.
	 */
	private long dateLastEventLicenseWillExpire;

	public LicenseServiceImpl()
	{
	}

	public LicenseServiceImpl(ProviderLicense provider)
	{
		this.provider = provider;
	}

	public License getLicence()
	{
		License l = null;
		try
		{
			// With the no-arg constructor the provider is null, so the exception path below
			// supplies the fallback license.
			l = this.provider.getLicense();

		}
		catch (Exception e)
		{
			logConsole.error(e, e);
			l = new License();
			l.setLicenseType(ManagerLicenceConstants.LicenseType.COMERCIAL);

			l.setCustomer(new Customer());
		}

		return l;
	}

	@Override
	public void errorLicense(String message)
	{
		ShutdownServer shutdown = new ShutdownServer(message != null ? message : "", ShutdownService.STATUS.ERROR_LICENSE.getCodeError());
		ShutdownService service = (ShutdownService) ServiceContext.getInstance().getObject(ShutdownService.class);
		service.shutdownNow(shutdown);
	}

	@Override
	public void createEventLicenseWillExpire(int dayToExpire)
	{
		if(isTimeAcceptToCreateEvent())
		{
			Event event = new Event();
			// Day 0 uses the 'today' message key with only the product name. Any other value adds
			// the day count as a second parameter.
			if(dayToExpire == 0)
			{
				event.setDescription("license.to.expire.today");
				event.addDescriptionParams(productTypeService.getFullNameProduct());
			}
			else
			{
				event.setDescription("license.to.expire");
				event.addDescriptionParams(productTypeService.getFullNameProduct());
				event.addDescriptionParams(Long.toString(dayToExpire));
			}
			event.setType("System");
			event.setSeverity(severityService.getCritical());
			this.eventService.createAndNotThrowException(event);
			logConsole.info(I18N.getInstance().getMessage(event.getDescription(), event.getDescriptionParams().split("\\:")));
			dateLastEventLicenseWillExpire = System.currentTimeMillis();
		}
	}

	private boolean isTimeAcceptToCreateEvent()
	{
		long diff = System.currentTimeMillis() - dateLastEventLicenseWillExpire;
		// Counts whole minutes since the last event, truncated: 360 min 59 s counts as 360, which
		// is not more than six hours, so the event waits.
		long time = TimeUnit.MINUTES.convert(diff, TimeUnit.MILLISECONDS);
		int sixHours = 360;
		int init = 0;

		if(dateLastEventLicenseWillExpire == init || time > sixHours)
		{
			return true;
		}
		return false;
	}
}
