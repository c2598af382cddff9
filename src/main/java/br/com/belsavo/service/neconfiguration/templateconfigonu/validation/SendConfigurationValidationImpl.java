/*
 * Checks the positional arguments for sending an ONU template configuration before anything is
 * sent. The arguments are: index 0 the Configuration, 1 the ONU IP, 2 the timeout, 3 the retry
 * count, 4 the ONU id and 5 the OLT IP. validate first runs validateParameters, which casts
 * indexes 0 to 4. It then rejects, in order: a configuration flagged with an error file, an empty
 * ONU id, an ONU or OLT IP that is unusable, and a device the keep-alive service cannot reach.
 * Every failure reaches the caller as a BusinessRulesException that carries the failing step's
 * message.
 */
package br.com.belsavo.service.neconfiguration.templateconfigonu.validation;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.keepalive.KeepAliveService;
import br.com.belsavo.service.neconfiguration.templateconfigonu.vo.Configuration;
import br.com.belsavo.service.topo.TopoServiceConstants;
import br.com.belsavo.service.util.ValidatorBusinessRulesService;

import org.apache.log4j.Logger;

public class SendConfigurationValidationImpl implements ValidatorBusinessRulesService {

    private final transient KeepAliveService keepAlive;
    private static final Logger log = Logger.getLogger(SendConfigurationValidationImpl.class);

    public SendConfigurationValidationImpl(KeepAliveService keepAlive) {
        this.keepAlive = keepAlive;
    }

    /**
     * The no-argument constructor gets the KeepAliveService from the ServiceContext singleton, so
     * the class also works where nothing injects the dependency.
     */
    public SendConfigurationValidationImpl() {
        this(ServiceContext.getInstance().getObject(KeepAliveService.class));
    }

    @Override
    public void validate(Object... obj) throws BusinessRulesException {
        try {
            validateParameters(obj);

            Configuration conf = (Configuration) obj[0];
            if (conf.isHasErrorFile()) {
                // The configuration text itself becomes the error message.
                throw new Exception(conf.getConfiguration());
            }

            String onuid = (String) obj[4];
            if (!isOnuHasID(onuid)) {
                throw new Exception(conf.getConfiguration());
            }

            String ipnu = (String) obj[1];
            final boolean isIp = isOnuHasIp(ipnu);
            if (!isIp) {
                throw new Exception(I18N.getInstance().getMessage("template.config.onu.validation.ip",new String[]{onuid}));
            }

            // Index 5 is not cast in validateParameters, so a wrong type here fails only at this
            // point, and the catch below still wraps it.
            String ipolt = (String) obj[5];
            final boolean isIpOlt = isOnuHasIp(ipolt);
            if (!isIpOlt) {
                throw new Exception(I18N.getInstance().getMessage("template.config.onu.validation.ip",new String[]{((String) obj[4])}));
            }            

            // Casting an Object to int unboxes an Integer, so a null element throws
            // NullPointerException here and is wrapped by the catch.
            int timeOut = (int) obj[2];
            int retry = (int) obj[3];

            if (!keepAlive.isAlive(builderKey(ipolt,onuid,ipnu), timeOut, retry)) {
                throw new Exception(I18N.getInstance().getMessage("template.config.onu.validation.accessible",new String[]{ipnu}));
            }

        } catch (Exception e) {
            // Every exception is logged and rewrapped with its own message. This includes the
            // BusinessRulesException from validateParameters as well as cast and index errors.
            log.error("Error", e);
            throw new BusinessRulesException(e.getMessage(), e);
        }
    }
    
    // Keep-alive key: ipOnu:GPON_ONU:onuId:ipOlt
    private String builderKey(String ipolt, String onuid, String ipnu){
        final StringBuilder builder = new StringBuilder();
        builder.append(ipnu).append(":")
                .append(TopoServiceConstants.DescriptionMO.GPON_ONU.toString())
                .append(":")
                .append(onuid)
                .append(":")
                .append(ipolt);
        return builder.toString();
    }

    /**
     * An array shorter than five elements, or a wrong type at indexes 0 to 4, is turned into one
     * fixed message that lists the expected order.
     */
    private void validateParameters(Object... obj) throws BusinessRulesException {
        try {
            // The casts check the parameter types
            Configuration conf = (Configuration) obj[0];
            String ipnu = (String) obj[1];
            Integer timeOut = (Integer) obj[2];
            Integer retry = (Integer) obj[3];
            String onuId = (String) obj[4];

            StringBuilder message = new StringBuilder("Parameters ");
            log.debug(message.append(this.getClass().getName()).append(" ").append(onuId).toString());
                
      
        } catch (Exception e) {
            throw new BusinessRulesException("Parameters invalids, set values [Configuration conf,String ipOnu,int timeOut,int retry,idOnu]", e);
        }
    }

    /**
     * An IP counts as usable only if it differs from the localized "onu.ip.no.configured" text and
     * passes InterfaceUtils.isValidIP.
     */
    private boolean isOnuHasIp(String ipONu) {
        boolean ret = true;
        if (I18N.getInstance().getMessage("onu.ip.no.configured").equals(ipONu)) {
            ret = false;
        } else if (!InterfaceUtils.isValidIP(ipONu)) {
            ret = false;
        }
        return ret;
    }

    /**
     * Only null and the empty string are rejected, so an id made only of spaces passes.
     */
    private boolean isOnuHasID(String id) {
        boolean ret = false;
        if (id != null && !id.isEmpty()) {
            ret = true;
        }

        return ret;
    }
}
