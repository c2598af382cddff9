package br.com.belsavo.abstractcomponent.utils;

import java.util.Observable;

/**
 * Implementação base de utilização do padrão Observer.
 * @see Observable 
 * 
 */
public class Observed extends Observable {

	
	/**
	 * Notifica os observadores que houve mudança no estado interno e repassa o objeto que deve ser processado.
	 * @param obj Objeto que será processado ao ser notificado.
	 */
	public void update(Object obj){
		// notifyObservers does nothing unless the changed flag is set, and it clears the flag
		// after notifying.
		this.setChanged();
		this.notifyObservers(obj);
	}

}
