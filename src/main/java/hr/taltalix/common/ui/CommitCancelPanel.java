/*
 * Base panel for forms that are confirmed or cancelled with two buttons. Subclasses supply the
 * commit and cancel checks and the buttons panel, and registered listeners hear of each commit or
 * cancel that passes its check. Buttons are built lazily on first request. getDialog puts the
 * panel in the center of a new dialog and the subclass's buttons panel at the bottom.
 */
package hr.taltalix.common.ui;

import hr.taltalix.common.utilities.UtilitiesText;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Panel s gumbima za potvrdu i odustajanje; {@link #getDialog(Frame, String, boolean)} ga prikazuje u dijalogu.
 */
public abstract class CommitCancelPanel extends JPanel {

    private static final ResourceBundle BUNDLE = UtilitiesText.getResourceBundleForName("Utils");
    /**
     * Listeners are kept in registration order; a listener added twice is notified twice.
     */
    private final List<CommitCancelListener> listeners = new ArrayList<>();
    private JButton okButton;
    private JButton cancelButton;

    protected CommitCancelPanel() {
        super(new BorderLayout());
    }

    protected abstract boolean canCommit();

    protected abstract boolean canCancel();

    protected abstract JPanel getButtonsPanel();

    public void addCommitCancelListener(CommitCancelListener listener) {
        listeners.add(listener);
    }

    protected JButton getOkButton() {
        // Lazy creation attaches the action listener once, however often a subclass calls this
        // getter.
        if (null == okButton) {
            okButton = new JButton(BUNDLE.getString("message.uRedu"));
            okButton.addActionListener(e -> {
                if (canCommit()) {
                    // The loop runs over a copy, so a listener may add listeners during
                    // notification without a ConcurrentModificationException. Each listener gets
                    // its own event, and nothing is sent when canCommit returns false.
                    for (CommitCancelListener listener : new ArrayList<>(listeners)) {
                        listener.onCommit(new CommitEvent(this));
                    }
                }
            });
        }
        return okButton;
    }

    protected JButton getCancelButton() {
        if (null == cancelButton) {
            cancelButton = new JButton(BUNDLE.getString("label.odustani"));
            cancelButton.addActionListener(e -> {
                if (canCancel()) {
                    // Same pattern as commit: the loop runs over a copy, and nothing is sent when
                    // canCancel returns false.
                    for (CommitCancelListener listener : new ArrayList<>(listeners)) {
                        listener.onCancel(new CancelEvent(this));
                    }
                }
            });
        }
        return cancelButton;
    }

    public JDialog getDialog(Frame owner, String title, boolean modal) {
        final JDialog dialog = new JDialog(owner, title, modal);
        // Swing removes a component from its old parent when it is added elsewhere, so a second
        // getDialog call moves this panel into the newer dialog.
        dialog.getContentPane().add(this, BorderLayout.CENTER);
        dialog.getContentPane().add(getButtonsPanel(), BorderLayout.SOUTH);
        return dialog;
    }
}
