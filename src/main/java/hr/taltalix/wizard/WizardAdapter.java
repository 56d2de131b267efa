/*
 * Both callbacks do nothing, so a subclass overrides only the one it needs.
 */
package hr.taltalix.wizard;

/**
 * {@link WizardListener} s praznim metodama.
 */
public abstract class WizardAdapter implements WizardListener {

    public void wizardFinished(WizardEvent wizardEvent) {
    }

    public void wizardCanceled(WizardEvent wizardEvent) {
    }
}
