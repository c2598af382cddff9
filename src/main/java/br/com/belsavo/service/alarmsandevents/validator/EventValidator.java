/*
 * Checks an Event before it is created and throws BusinessRulesException at the first rule it
 * breaks. The event must be non-null. It needs a non-blank description of at most 250 characters,
 * checked before the severity. Its severity must be 0 or lie between 1 and
 * SeverityService.getInfo(). Its NE data must agree with the topology cache. The severity service
 * is fetched from ServiceContext once, at construction, and the topology cache is passed in.
 */
package br.com.belsavo.service.alarmsandevents.validator;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.severity.SeverityService;
import br.com.belsavo.service.topo.impl.TopoCacheService;

public class EventValidator {

    private static final int MAX_DESCRIPTION_SIZE = 250;

    private final TopoCacheService topoSvc;

    private SeverityService severityService;

    public EventValidator(TopoCacheService topoSvc) {
        severityService = ServiceContext.getInstance().getObject(SeverityService.class);
        
        this.topoSvc = topoSvc;
    }

    public void validate(Event evt)
            throws BusinessRulesException {

        if (evt == null) {
            throw new BusinessRulesException("Null event object cannot be created.");

        }

        validateDescription(evt);

        validateSeverity(evt);

        // A sub-NE given without an NE is rejected. The second flag, despite its name, is true
        // when a non-blank NE id is not found in the topology cache, so an unknown NE is also
        // rejected. An event with neither id passes.
        boolean subneWithoutNE = (evt.getSubNeId() != null && !evt.getSubNeId().trim().isEmpty())
                && (evt.getNeid() == null || evt.getNeid().trim().isEmpty());
        boolean neidSetAndExists = (evt.getNeid() != null && !evt.getNeid().trim().isEmpty())
                && topoSvc.get(evt.getNeid()) == null;

        if (subneWithoutNE || neidSetAndExists) {
            throw new BusinessRulesException("Invalid NE.");
        }

    }

    private void validateSeverity(Event evt) throws BusinessRulesException {

        // A severity of 0 skips the range check and is accepted. For example, if getInfo()
        // returned 5, then 1 through 5 pass and 6 or any negative value fails.
        if (evt.getSeverity() != 0) {
            if (evt.getSeverity() < 0 || evt.getSeverity() > severityService.getInfo()) {
                throw new BusinessRulesException("Invalid event severity.");
            }
        }

    }

    private void validateDescription(Event evt) throws BusinessRulesException {

        if (evt.getDescription() == null || evt.getDescription().trim().isEmpty()) {
            throw new BusinessRulesException("Event must have a description.");
        }

        // The length is checked on the untrimmed text, so leading and trailing spaces count
        // towards the 250 limit.
        if (evt.getDescription().length() > MAX_DESCRIPTION_SIZE) {
            throw new BusinessRulesException("Invalid description, max length is " + MAX_DESCRIPTION_SIZE + " characters");
        }

    }

}
