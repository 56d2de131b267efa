package hr.taltalix.common.processor;

import hr.taltalix.common.utilities.UtilitiesText;

import java.util.ResourceBundle;

/**
 * Osnova procesora: posao se pokreće samo jednom, a pokrenuti procesor ne prima nove postavke.
 */
public abstract class AbstractProcessor implements Processor {

    protected static final ResourceBundle BUNDLE = UtilitiesText.getResourceBundleForName("Utils");

    private boolean started;

    /**
     * @throws ProcessorException ako je procesor već pokrenut
     */
    protected void checkProcessorState() throws ProcessorException {
        if (started) {
            throw new ProcessorException(BUNDLE.getString("error.procesorPokrenut"));
        }
    }

    public void finish() throws ProcessorException {
        checkProcessorState();
        started = true;
        doProcessorStuff();
    }

    public void cancel() throws ProcessorException {
        checkProcessorState();
        started = true;
    }

    /**
     * Posao procesora, pokreće ga {@link #finish()}.
     */
    protected abstract void doProcessorStuff() throws ProcessorException;
}
