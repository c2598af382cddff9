/*
 * Marks itself changed and notifies every registered observer in one call.
 */
package br.com.belsavo.security;

import java.util.Observable;

public class UsersGroupObserve extends Observable {
    
    
    public void setChagend() {
        super.setChanged();
        super.notifyObservers();
    }

}
