package hr.taltalix.wizard;

import java.util.EventListener;

/**
 * Prima kraj ili odustajanje od {@link Wizard}-a.
 */
public interface WizardListener extends EventListener {

    void wizardFinished(WizardEvent wizardEvent);

    void wizardCanceled(WizardEvent wizardEvent);
}
