package br.com.belsavo.beansEquipaments.Facade;

/*
 * 
 * 1- Ela tem algumas caracter√≠sticas comuns com adaptador; no entanto
 * 	1.1- o adaptador envolve apenas uma classe e um fachada normalmente fornece interfaces simplificadas
 *  1.2- ela define um novo padrao, enquanto um fachada aumenta um padrao.
 */

public class Facade {

}
