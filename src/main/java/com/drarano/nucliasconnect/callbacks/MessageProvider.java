/*
 * Supplies message strings by id, either plain or formatted with an argument.
 */
package com.drarano.nucliasconnect.callbacks;

public interface MessageProvider {

    String getMessage(int id);

    String formatMessage(int id, String args);

}
