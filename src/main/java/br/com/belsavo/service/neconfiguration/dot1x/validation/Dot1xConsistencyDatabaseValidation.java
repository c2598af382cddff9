/*
 * Rejects a profile whose name already exists, by querying DBAccessService for
 * Dot1xProfileManagement rows with the same dot1xProfileName.
 */
package br.com.belsavo.service.neconfiguration.dot1x.validation;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.Dot1xProfileManagement;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.util.DBAccessService;

import java.util.List;
import java.util.Properties;

public class Dot1xConsistencyDatabaseValidation implements Dot1xValidation {

	//Objeto usado para fazer a busca no banco
	private final DBAccessService dbacessService;

	public Dot1xConsistencyDatabaseValidation(final DBAccessService dbacessService) {
		this.dbacessService = dbacessService;
	}

	@Override
	public void validateDot1xProfileManagement(final Dot1xProfileManagement dot1x) throws BusinessRulesException {

		Properties criteria = new Properties();

		// A null profile or a null name is rejected with an unchecked exception before any query.
		// An empty name passes and is queried as it is.
		if(dot1x != null && dot1x.getDot1xProfileName() != null) {

		}else {
			throw new  IllegalArgumentException("ProfileName invalid");
		}

		criteria.put("dot1xProfileName", dot1x.getDot1xProfileName());
		List<Dot1xProfileManagement> listDot1xProfileManagement = dbacessService.getObjects(Dot1xProfileManagement.class, criteria);

		// A match on name alone counts, so any stored row with that name, whatever its id, causes
		// the error.
		if (listDot1xProfileManagement != null && !listDot1xProfileManagement.isEmpty()) {
			throw new BusinessRulesException(
					I18N.getInstance().getMessage("dot1x.message.duplicateindatabase", new Object[]{dot1x.getDot1xProfileName()}));
		}

	}

}
