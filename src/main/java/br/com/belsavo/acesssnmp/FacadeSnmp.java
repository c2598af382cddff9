/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package br.com.belsavo.acesssnmp;

public class FacadeSnmp
{
}
