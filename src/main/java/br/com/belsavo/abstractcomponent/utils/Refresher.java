package br.com.belsavo.abstractcomponent.utils;

/**
 * Interface padrão de implementação de processamento de refresh de dados nas telas.
 * 
 *
 */
public interface Refresher {

	/**
	 * Recarrega os dados apresentados na tela.
	 */
	public void refresh();
	
}
