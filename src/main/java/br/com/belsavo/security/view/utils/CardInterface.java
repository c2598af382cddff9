/*
 * Lifecycle contract for a card: initialize, show, disappear, destroy.
 */
package br.com.belsavo.security.view.utils;

public interface CardInterface
{
    void initialize(Object param[]);

    void show(Object param[]);

    void disappear();

    void destroy();
}
