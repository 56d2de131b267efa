/*
 * Modal dialog that shows a message above a read-only, scrollable text area holding the full stack
 * trace of a throwable, with a close button below. The title is the level's name. Both the close
 * button and the window's close control dispose the dialog. The constructor only builds it, so the
 * caller must still size and show it.
 */
package hr.taltalix.common.ui;

import hr.taltalix.common.utilities.UtilitiesText;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ResourceBundle;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Modalni dijalog s porukom greške i tragom iznimke.
 */
public class ExceptionDialog extends JDialog {

    private static final ResourceBundle BUNDLE = UtilitiesText.getResourceBundleForName("Utils");

    public ExceptionDialog(Frame owner, String message, Throwable throwable, Level level) {
        super(owner, level.getName(), true);
        final StringWriter trace = new StringWriter();
        // Printing into a StringWriter turns the whole trace, including causes, into text for an
        // area of 15 rows by 80 columns.
        throwable.printStackTrace(new PrintWriter(trace));
        final JTextArea area = new JTextArea(trace.toString(), 15, 80);
        area.setEditable(false);
        final JButton closeButton = new JButton(BUNDLE.getString("label.zatvori"));
        closeButton.addActionListener(e -> dispose());
        final JPanel buttonsPanel = new JPanel();
        buttonsPanel.add(closeButton);
        getContentPane().add(new JLabel(message), BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(area), BorderLayout.CENTER);
        getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }
}
