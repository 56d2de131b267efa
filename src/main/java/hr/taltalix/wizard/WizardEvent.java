package hr.taltalix.wizard;

import java.util.EventObject;

/**
 * Kraj ili odustajanje od {@link Wizard}-a.
 */
public class WizardEvent extends EventObject {

    public WizardEvent(Wizard wizard) {
        super(wizard);
    }
}
