/*
 * Seeds and serves the stored table of possible alarm causes through the injected DBAccessService.
 * After injection, initPossibleCausesAlarm fills the table with one row per entry of
 * ConstantsAlarm.ALARMS, each with a localized default cause, but only when the table is empty.
 * getAll returns the rows as value objects, getAllMap maps each row's description to its default
 * cause, and updatePossibleCausesAlarm writes a value object back with saveOrUpdate. The two
 * private convert overloads copy the same three fields in each direction.
 */
package br.com.belsavo.service.alarmsandevents;

import br.com.belsavo.alarm.ConstantsAlarm;
import br.com.belsavo.db.PossibleAlarmCausesDB;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.alarmsandevents.vo.PossibleAlarmCauses;
import br.com.belsavo.service.util.DBAccessService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.apache.log4j.Logger;

public class PossibleAlarmCausesServiceImpl implements
        PossibleAlarmCausesService {

    @Inject
    private DBAccessService dbSvc;

    private final static Logger log = Logger
            .getLogger(PossibleAlarmCausesServiceImpl.class);

    /**
     * initPossibleCausesAlarm creates the initial registers of the possible
     * causes for each alarm in ConstantsAlarm.ALARMS when none exist yet,
     * taking the default cause from the bundle key
     * possible.causes.default.alarm.&lt;name&gt;.
     */
    @PostConstruct
    public void initPossibleCausesAlarm() {
        List<PossibleAlarmCausesDB> list = this.dbSvc
                .getAll(PossibleAlarmCausesDB.class);
        int total = list.size();
        if (total == -1) {
            String error = "Error find totalPossiblesCauses";
            log.error(error);
        } else if (total == 0) {
            String[] entity = ConstantsAlarm.ALARMS;
            for (String ent : entity) {
                try {
                    // An entry that splits on ':' into exactly three parts uses its third part as
                    // the bundle suffix, and any other shape uses the whole entry; for example an
                    // entry ending in ':alarm.onulink' gives the key
                    // possible.causes.default.alarm.alarm.onulink.
                    String[] vent = ent.split("\\:");
                    String bundle = ent;
                    if (vent.length == 3) {
                        bundle = vent[2];
                    }
                    String key = "possible.causes.default.alarm." + bundle;
                    String description = I18N.getInstance().getMessage(key);
                    PossibleAlarmCausesDB model = new PossibleAlarmCausesDB();
                    // The row is stored under the full entry, not the bundle part, so getAllMap
                    // returns the default cause under the full entry string.
                    model.setDescription(ent);
                    model.setCauseDefault(description);
                    this.dbSvc.saveOrUpdate(model);
                } catch (Exception e) {
                    log.error("Error add PossibleCausesAlarm " + ent, e);
                }
            }
            log.info("PossibleCausesAlarm were created");
        } else {
            log.info("PossibleCausesAlarm are already created");
        }
    }

    public List<PossibleAlarmCauses> getAll() {
        List<PossibleAlarmCausesDB> list = this.dbSvc
                .getAll(PossibleAlarmCausesDB.class);
        List<PossibleAlarmCauses> ret = new ArrayList<>();
        for (PossibleAlarmCausesDB dbo : list) {
            ret.add(convert(dbo));
        }
        return ret;
    }

    @Override
    public Map<String, String> getAllMap() {
        List<PossibleAlarmCausesDB> list = this.dbSvc
                .getAll(PossibleAlarmCausesDB.class);
        Map<String, String> map = new HashMap<>();
        for (PossibleAlarmCausesDB dbo : list) {
            // Rows with the same description overwrite each other in the map; the last one read
            // wins.
            map.put(dbo.getDescription(), dbo.getCauseDefault());
        }
        return map;
    }

    // ================================ PRIVATE METHODS ==========================================================//
    /**
     * convert : PossibleAlarmCausesDB to PossibleAlarmCauses
     */
    private PossibleAlarmCauses convert(PossibleAlarmCausesDB dbo) {
        PossibleAlarmCauses cause = new PossibleAlarmCauses();
        cause.setDescription(dbo.getDescription());
        cause.setCauseByUser(dbo.getCauseByUser());
        cause.setCauseDefault(dbo.getCauseDefault());
        return cause;
    }

    /**
     * convert : PossibleAlarmCauses to PossibleAlarmCausesDB
     */
    private PossibleAlarmCausesDB convert(PossibleAlarmCauses dto) {
        PossibleAlarmCausesDB cause = new PossibleAlarmCausesDB();
        cause.setDescription(dto.getDescription());
        cause.setCauseByUser(dto.getCauseByUser());
        cause.setCauseDefault(dto.getCauseDefault());
        return cause;
    }

    /**
     * save a PossibleAlarmCauses
     * 
     * @param dto
     */
    public void updatePossibleCausesAlarm(PossibleAlarmCauses dto) {
        // The DTO becomes a fresh row with only description and the two causes set, and that row
        // is saved or updated.
        this.dbSvc.saveOrUpdate(convert(dto));
    }

}
