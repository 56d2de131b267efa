/*
 * Routes every kind of Swing document change, whether insert, removal or attribute change, to one
 * abstract textChange callback, so a subclass handles any edit in a single method. The event is
 * passed on unchanged.
 */
package hr.taltalix.common.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Svaku promjenu dokumenta javlja kao {@link #textChange(DocumentEvent)}.
 */
public abstract class DocumentAdapter implements DocumentListener {

    public abstract void textChange(DocumentEvent documentEvent);

    public void insertUpdate(DocumentEvent documentEvent) {
        textChange(documentEvent);
    }

    public void removeUpdate(DocumentEvent documentEvent) {
        textChange(documentEvent);
    }

    public void changedUpdate(DocumentEvent documentEvent) {
        textChange(documentEvent);
    }
}
