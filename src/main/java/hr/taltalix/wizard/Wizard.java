/*
 * Runs a chain of steps in a modal dialog, one card per step, with Back, Next, Finish and Cancel
 * buttons. The constructor collects the steps by following getNextStep. Entering a step calls its
 * readSettings on the shared settings object, and leaving it calls storeSettings; Next and Finish
 * first ask onNextButton. Step change events and every step switch recompute the button states.
 * Finish and Cancel are reported to the registered WizardListeners.
 */
package hr.taltalix.wizard;

import hr.taltalix.common.utilities.UtilitiesText;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modalni dijalog koji prikazuje lanac koraka zadan prvim korakom. Pri ulasku u korak poziva se
 * {@link WizardStepPanel#readSettings(Object)}, pri izlasku {@link WizardStepPanel#storeSettings(Object)}.
 */
public class Wizard extends JDialog {

    private static final ResourceBundle BUNDLE = UtilitiesText.getResourceBundleForName("Utils");
    private final List<WizardStepPanel> steps = new ArrayList<>();
    private final List<WizardListener> listeners = new ArrayList<>();
    private final Object settings;
    private final CardLayout cardLayout = new CardLayout();
    private final JPanel stepsPanel = new JPanel(cardLayout);
    private final JLabel descriptionLabel = new JLabel();
    private final JButton backButton = new JButton(BUNDLE.getString("label.natrag"));
    private final JButton nextButton = new JButton(BUNDLE.getString("label.dalje"));
    private final JButton finishButton = new JButton(BUNDLE.getString("label.kraj"));
    private final JButton cancelButton = new JButton(BUNDLE.getString("label.odustani"));
    /**
     * Index into steps and also the name of the card shown in stepsPanel.
     */
    private int current;

    public Wizard(Frame owner, WizardStepPanel firstStep, Object settings) {
        super(owner, true);
        this.settings = settings;
        // Cards are named by their list index; firstStep must not be null, since show(0) would
        // then read an empty list.
        for (WizardStepPanel step = firstStep; null != step; step = step.getNextStep()) {
            steps.add(step);
            stepsPanel.add(step, String.valueOf(steps.size() - 1));
            step.addChangeListener(e -> updateButtons());
        }
        descriptionLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        final JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonsPanel.add(backButton);
        buttonsPanel.add(nextButton);
        buttonsPanel.add(finishButton);
        buttonsPanel.add(cancelButton);
        getContentPane().add(descriptionLabel, BorderLayout.NORTH);
        getContentPane().add(stepsPanel, BorderLayout.CENTER);
        getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
        backButton.addActionListener(e -> back());
        nextButton.addActionListener(e -> next());
        finishButton.addActionListener(e -> finish());
        cancelButton.addActionListener(e -> cancel());
        // Closing the window goes through cancel, which only notifies listeners; nothing here
        // hides or disposes the dialog.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                cancel();
            }
        });
        show(0);
    }

    public void addWizardListener(WizardListener listener) {
        listeners.add(listener);
    }

    private WizardStepPanel currentStep() {
        return steps.get(current);
    }

    private void show(int index) {
        current = index;
        final WizardStepPanel step = currentStep();
        step.readSettings(settings);
        descriptionLabel.setText(step.getStepLabel() + ": " + step.getDescription());
        cardLayout.show(stepsPanel, String.valueOf(index));
        updateButtons();
    }

    private void updateButtons() {
        final WizardStepPanel step = currentStep();
        // With three steps, on step 2 Next stays disabled whatever canAdvance says, while Finish
        // depends only on the step's canFinish, which by default is true only for the last step.
        backButton.setEnabled(current > 0 && step.canGoBack());
        nextButton.setEnabled(current < steps.size() - 1 && step.canAdvance());
        finishButton.setEnabled(step.canFinish());
    }

    private void back() {
        // Back stores without onNextButton validation, so leaving backwards never fails.
        currentStep().storeSettings(settings);
        show(current - 1);
    }

    private void next() {
        if (currentStep().onNextButton()) {
            currentStep().storeSettings(settings);
            show(current + 1);
        }
    }

    private void finish() {
        if (currentStep().onNextButton()) {
            currentStep().storeSettings(settings);
            // Iterates a copy so a listener may add or remove listeners while being notified.
            for (WizardListener listener : new ArrayList<>(listeners)) {
                listener.wizardFinished(new WizardEvent(this));
            }
        }
    }

    private void cancel() {
        for (WizardListener listener : new ArrayList<>(listeners)) {
            listener.wizardCanceled(new WizardEvent(this));
        }
    }
}
