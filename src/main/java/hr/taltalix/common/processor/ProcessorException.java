/*
 * Unchecked exception for processor failures, so callers need not declare it. The bundle
 * constructor reads its message with getString, which throws MissingResourceException when the key
 * is absent.
 */
package hr.taltalix.common.processor;

import java.util.ResourceBundle;

/**
 * Greška u radu procesora.
 */
public class ProcessorException extends RuntimeException {

    public ProcessorException(String message) {
        super(message);
    }

    public ProcessorException(String message, Throwable cause) {
        super(message, cause);
    }

    public ProcessorException(Throwable cause) {
        super(cause);
    }

    public ProcessorException(ResourceBundle bundle, String key, Throwable cause) {
        super(bundle.getString(key), cause);
    }
}
