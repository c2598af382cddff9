package br.com.belsavo.internationalization;

import br.com.belsavo.abstractcomponent.utils.LogParks;
import br.com.belsavo.abstractcomponent.utils.LogParksDefault;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Lazily created singleton. getInstance sets the default locale to en-US before building it, so
 * number and date defaults inside the system follow en-US.
 */
public class I18N {
	private static I18N instance;
	/**
	 * Field initializers run before the constructor body, so this reads the default that
	 * getInstance set, not the one set in the constructor.
	 */
	private Locale locale = Locale.getDefault();
	private ResourceBundle bundle;
	public final String BASE_NAME = "br.com.belsavo.internationalization.MessageBundle";
	
	/*
	 * logs aqui usam o comportamento default ate que outro LogParks seja
	 * definido via setLogParks
	 */
	private LogParks log;
	
	private I18N(){
		Locale.setDefault(new Locale("en","US")); 
		bundle = ResourceBundle.getBundle(BASE_NAME, locale);
		log = new LogParksDefault();
	}
	
	public static String get(String key){
		return getInstance().getMessage(key);
	}
	
	public void setLogParks(LogParks logParks){
		this.log = logParks;
	}
	
	public static I18N getInstance(){
		if (instance == null) {
			//Localidade en-US usada para forcar o padrao dos numeros e datas
			//internamente no sistema (interfaces).
			Locale.setDefault(new Locale("en","US")); 
			instance = new I18N();
		}
		return instance;
	}
	
	public void setLocale(Locale newLocale) {
		this.locale = newLocale;
		this.bundle = ResourceBundle.getBundle (BASE_NAME, locale);
		log.debug("Setado novo Locale: " + locale);
	}
	
	public Locale getLocale(){
		return this.locale;
	}
	
	/**
	 * Retorna uma mensagem localizada usando a key; retorna vazio se a key nao existir.
	 */
	public String getMessage(String key) {
		String ret = "";
		try {
			// A missing key makes getString throw, and a null key throws too. Both are caught and
			// the caller gets "".
			return this.bundle.getString(key);
		} catch (Exception e) {
			log.warn("N\u00c3\u00a3o foi possivel achar esta chave no I18N: " + key);
			return ret;
		}
	}
	
	/**
	 * Retorna a data passada como parametro (dd/MM/yyyy) em um DateFormat definido
	 * de acordo com o Locale.
	 */
	public String getDate(String date){
		 try {
		    // Expects dd/MM/yyyy. For example, "25/12/2020" gives month index 11 and prints
		    // "12/25/20" in en-US SHORT. Fewer than three parts is logged, and the method returns
		    // null.
		    String[] d = date.split("/");
			DateFormat dateFormatter = DateFormat.getDateInstance(DateFormat.SHORT, locale);
			Calendar c = Calendar.getInstance(locale);
			// Calendar is lenient, so "31/02/2020" rolls over to 2 March.
			c.set(Integer.parseInt(d[2]), Integer.parseInt(d[1]) -1, Integer.parseInt(d[0]));
			String dateOut = dateFormatter.format(c.getTime());	  
			return dateOut.toString();
		} catch (Exception e) {
			 log.error("N\u00c3\u00a3o foi possivel fazer o parser para a data: " + date,e);
		}
		return null;
	}
	
	public String toString(){
		return "I18N";
	}
	
	/**
	 * Retorna uma mensagem localizada usando a key. O String key eh procurado no bundle, e cada
	 * argumento tambem eh procurado no bundle como chave; se nao for encontrado, usa-se o proprio
	 * texto do argumento.
	 */
	public String getMessage(String key,Object... arguments) {
		MessageFormat messageForm = new MessageFormat("");
		messageForm.setLocale(locale);
		// A null arguments array is treated as empty.
		int tam = (arguments == null)?0:arguments.length;
		Object[] argumentsToApply = new Object[tam];
		for(int i=0;i<tam;i++){
			//Obtendo a chave do objeto
			String value = getMessage(arguments[i]);
			//Setando o valor real
			argumentsToApply[i] = value;
		}
		//Definindo o pattern
		messageForm.applyPattern(getMessage(key));
		return messageForm.format(argumentsToApply);
	}
	/**
	 * Retorna uma mensagem a partir de uma obj. O obj por sua vez eh considerado
	 * como a chave que atende a uma determinada mensagem.
	 */
	private String getMessage(Object key){
		String ret = "";
		try {
			ret = this.bundle.getString(key.toString());
		} catch (Exception e) {
			ret = key == null?"":key.toString();
		}   
		return ret;
	}
}
