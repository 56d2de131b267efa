package hr.taltalix.common.processor;

/**
 * Procesor koji wizard puni postavkama i na kraju pokreće.
 */
public interface Processor {

    /**
     * Pokreće posao procesora.
     *
     * @throws ProcessorException ako je procesor već pokrenut ili posao ne uspije
     */
    void finish() throws ProcessorException;

    /**
     * Odustaje od posla procesora.
     *
     * @throws ProcessorException ako je procesor već pokrenut
     */
    void cancel() throws ProcessorException;
}
