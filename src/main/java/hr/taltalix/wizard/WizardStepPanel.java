package hr.taltalix.wizard;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Korak wizarda. Koraci čine lanac: svaki u konstruktoru dobiva sljedeći korak ({@code null} za zadnji).
 */
public abstract class WizardStepPanel extends JPanel {

    private final WizardStepPanel nextStep;
    private final List<ChangeListener> listeners = new ArrayList<>();

    protected WizardStepPanel(WizardStepPanel nextStep) {
        this.nextStep = nextStep;
    }

    public WizardStepPanel getNextStep() {
        return nextStep;
    }

    public abstract String getDescription();

    public abstract String getStepLabel();

    /**
     * Puni komponente koraka iz postavki wizarda; poziva se pri ulasku u korak.
     */
    public void readSettings(Object settings) throws IllegalArgumentException {
    }

    /**
     * Sprema podatke koraka u postavke wizarda; poziva se pri izlasku iz koraka.
     */
    public void storeSettings(Object settings) throws IllegalArgumentException {
    }

    /**
     * @return {@code false} ako korak ne dopušta prelazak dalje ili kraj
     */
    public boolean onNextButton() {
        return true;
    }

    public boolean canGoBack() {
        return true;
    }

    public boolean canAdvance() {
        return true;
    }

    public boolean canFinish() {
        return null == nextStep;
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Javlja wizardu da se stanje koraka promijenilo (gumbi se osvježavaju).
     */
    protected void notifyListeners() {
        for (ChangeListener listener : listeners) {
            listener.stateChanged(new ChangeEvent(this));
        }
    }
}
