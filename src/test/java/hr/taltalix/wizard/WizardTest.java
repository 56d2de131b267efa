/*
 * Assembles three Oracle creation steps, tablespace, then user, then link, in a Wizard with an
 * OracleCreatorProcessorImpl, and drives it. Next copies the step's input into the processor and
 * shows the next step, and the user step refuses unequal passwords. Back returns without
 * finishing, and Finish notifies the listener.
 */
package hr.taltalix.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hr.taltalix.SwingDriver;
import hr.taltalix.dbinstaller.model.OracleCreatorProcessorImpl;
import hr.taltalix.dbinstaller.ui.OracleDbLinkDataStep;
import hr.taltalix.dbinstaller.ui.OracleTablespaceDataStep;
import hr.taltalix.dbinstaller.ui.OracleUserDataStep;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * Next stores the step and reads the next one, a step may refuse Next, Back returns, Finish stores and reports.
 */
public class WizardTest {

    /**
     * An unknown label throws IllegalArgumentException, so a renamed button fails the test instead
     * of reading as disabled.
     */
    private static boolean enabled(Wizard wizard, String text) throws Exception {
        return SwingDriver.onEdt(() -> {
            for (AbstractButton button : SwingDriver.find(wizard, AbstractButton.class)) {
                if (text.equals(button.getText())) {
                    return button.isEnabled();
                }
            }
            throw new IllegalArgumentException(text);
        });
    }

    private static void type(WizardStepPanel step, int field, String text) throws Exception {
        SwingDriver.onEdt(() -> {
            final List<JTextField> fields = SwingDriver.find(step, JTextField.class);
            fields.get(field).setText(text);
            return null;
        });
    }

    @Test
    public void walksTheStepsAndRefusesUnequalPasswords() throws Exception {
        final OracleCreatorProcessorImpl processor = new OracleCreatorProcessorImpl("ORACLE");
        // Each step is built with the step that follows it, so the last step, the link step, gets
        // null and is built first.
        final OracleDbLinkDataStep linkStep = SwingDriver.onEdt(() -> new OracleDbLinkDataStep(null));
        final OracleUserDataStep userStep = SwingDriver.onEdt(() -> new OracleUserDataStep(linkStep));
        final OracleTablespaceDataStep tablespaceStep = SwingDriver.onEdt(() -> new OracleTablespaceDataStep(userStep));
        final Wizard wizard = SwingDriver.onEdt(() -> new Wizard(null, tablespaceStep, processor));
        final AtomicBoolean finished = new AtomicBoolean();
        wizard.addWizardListener(new WizardAdapter() {
            public void wizardFinished(WizardEvent wizardEvent) {
                finished.set(true);
            }
        });
        try (SwingDriver driver = new SwingDriver()) {
            // On the first step, both Back and Kraj are disabled.
            assertFalse(enabled(wizard, "< Natrag"));
            assertFalse(enabled(wizard, "Kraj"));
            type(tablespaceStep, 0, "pos_ts");
            SwingDriver.click(wizard, "Dalje >");
            assertEquals("pos_ts", processor.getTablespaceName());
            assertTrue(userStep.isVisible());

            type(userStep, 0, "pos");
            type(userStep, 1, "a");
            type(userStep, 2, "b");
            SwingDriver.click(wizard, "Dalje >");
            // With passwords a and b, Next shows a dialog, the user step stays visible and the
            // processor's user stays null, so a refused step stores nothing.
            assertTrue(driver.messages().contains("Lozinke pos aplikacije nisu jednake!"));
            assertTrue(userStep.isVisible());
            assertNull(processor.getPosUsername());

            type(userStep, 2, "a");
            SwingDriver.click(wizard, "Dalje >");
            assertEquals("pos", processor.getPosUsername());
            assertTrue(linkStep.isVisible());
            // On the link step, which has no next step, Next is disabled.
            assertFalse(enabled(wizard, "Dalje >"));

            SwingDriver.click(wizard, "< Natrag");
            assertTrue(userStep.isVisible());
            // Back shows the user step again and does not fire wizardFinished.
            assertFalse(finished.get());
            SwingDriver.click(wizard, "Dalje >");
            // After Next, the link step enables Kraj even though no mISH user is chosen, and
            // clicking it fires wizardFinished.
            assertTrue(enabled(wizard, "Kraj"));
            SwingDriver.click(wizard, "Kraj");
            assertTrue(finished.get());
        }
    }
}
