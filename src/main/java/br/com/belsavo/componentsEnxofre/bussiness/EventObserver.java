/*
 * Callback that EventManager invokes with the fired event and its payload.
 */
package br.com.belsavo.componentsEnxofre.bussiness;

public interface EventObserver {

    void update(EventManager.Events key, Object value);
    
}
