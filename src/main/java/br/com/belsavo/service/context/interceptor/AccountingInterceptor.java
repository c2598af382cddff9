/*
 * Writes audit records after annotated service methods return or throw. Each hook checks the
 * caller and the method's @Accounting annotation, then performAccounting looks up AuthAuditService
 * and logs one entry per audited object. The entry's status comes from the annotation's onReturn
 * or onException value. Its operation and category are the annotation's message keys, translated
 * by I18N with the call arguments.
 */
package br.com.belsavo.service.context.interceptor;

import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.process.rmi.UserContext;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.context.Interceptor;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.security.AuthAuditService;
import br.com.belsavo.service.security.LoginService;

import java.lang.reflect.Method;
import java.util.Collection;

import org.apache.log4j.Logger;

public class AccountingInterceptor implements Interceptor {

	private Logger log = Logger.getLogger(AccountingInterceptor.class);
	
	@Override
	public void interceptPre(Object obj, Method method, Object[] args) {
		// só se aplica a pós execução.
	}

	@Override
	public void interceptPost(Object obj, Method method, Object[] args, Object returnedValue) {

		// Calls on a LoginService are never audited, on success or on failure.
		if (obj instanceof LoginService){
			return;
		}
		
		String user = UserContext.getUsername();
		
		Accounting accounting = method.getAnnotation(Accounting.class);
		
		// An entry is written only when a user is bound to the current UserContext and the invoked
		// Method carries @Accounting; otherwise the call passes unrecorded.
		if (user != null && accounting != null){
			performAccounting(accounting, accounting.onReturn(), args);
		}
	}

	@Override
	public void interceptOnException(Object obj, Method method, Object[] args, Throwable ex) {
		
		if (obj instanceof LoginService){
			return;
		}
		
		String user = UserContext.getUsername();
		
		Accounting accounting = method.getAnnotation(Accounting.class);
		
		if (user != null && accounting != null){
			performAccounting(accounting, accounting.onException(), args);
		}
	}
	

	
	private void performAccounting(Accounting accounting, String status, Object[] args){

		// Any failure is logged and swallowed, so the intercepted call's own result or exception
		// is unaffected. This covers a missing audit service, a non-numeric or out-of-range object
		// index, and translation errors.
		try{
			AuthAuditService auditSvc = ServiceContext.getInstance().getObject(AuthAuditService.class);
			
			String operation = I18N.getInstance().getMessage(accounting.operation(), args);
			String category = I18N.getInstance().getMessage(accounting.category(), args);
			
			if ("".equals(accounting.object())){
				auditSvc.audit(status, operation, "", category);
			}else{
				// object holds an argument index as text; for example object="0" selects args[0].
				Object obj = args[Integer.parseInt(accounting.object())];
				
				// A Collection argument produces one audit entry per element, all with the same
				// status, operation and category; an empty collection writes nothing.
				if (obj instanceof Collection<?>){
					Collection<Object> collectionObj = (Collection<Object>)obj;
					collectionObj.stream().forEach(object -> {
						auditSvc.audit(status, operation, object.toString(), category);
					});
					
				}else{
					auditSvc.audit(status, operation, obj == null ? "" : obj.toString(), category);
				}
			}
		}catch(Exception e){
			log.error("Erro ao tentar registrar operação no accounting.",e);
		}
	}
}
