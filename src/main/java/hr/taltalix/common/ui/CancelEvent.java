/*
 * Event that carries the panel which fired a cancel and no other data.
 */
package hr.taltalix.common.ui;

import java.util.EventObject;

/**
 * Odustajanje na {@link CommitCancelPanel}-u.
 */
public class CancelEvent extends EventObject {

    public CancelEvent(Object source) {
        super(source);
    }
}
