/*
 * Event that carries the panel which fired a commit and no other data.
 */
package hr.taltalix.common.ui;

import java.util.EventObject;

/**
 * Potvrda na {@link CommitCancelPanel}-u.
 */
public class CommitEvent extends EventObject {

    public CommitEvent(Object source) {
        super(source);
    }
}
