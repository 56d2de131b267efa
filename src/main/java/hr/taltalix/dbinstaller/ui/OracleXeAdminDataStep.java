/*
 * Collects the database server, port, SID and DBA credentials for an OracleXeCreatorProcessor, and
 * lets the user verify them with a Test button before advancing. nextable starts false and is
 * reset on each test. Only a test in which OracleDbUtils.testConnection returns without throwing
 * sets it true. Each change calls notifyListeners, so the wizard can query canAdvance again.
 * readSettings and storeSettings move the five values between the fields and the processor.
 */
package hr.taltalix.dbinstaller.ui;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import hr.taltalix.dbinstaller.Main;
import hr.taltalix.dbinstaller.model.OracleDbUtils;
import hr.taltalix.dbinstaller.model.OracleXeCreatorProcessor;
import hr.taltalix.wizard.WizardStepPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class OracleXeAdminDataStep extends WizardStepPanel {

    private JPanel mainPanel;
    private JTextField serverTextField;
    private JTextField portTextField;
    private JTextField sidTextField;
    private JTextField usernameTextField;
    private JPasswordField passwordField;
    private JButton testButton;

    /**
     * The only value canAdvance returns; it is written only by the Test button's listener.
     */
    private boolean nextable = false;

    public OracleXeAdminDataStep(WizardStepPanel parent) {
        // setTestButton has to follow $$$setupUI$$$, because testButton is created there and would
        // otherwise be null when the listener is attached.
        super(parent);
        $$$setupUI$$$();
        layoutComponents();
        setTestButton();
    }

    private void layoutComponents() {
        setLayout(new BorderLayout());
        add(mainPanel);
    }

    private void setTestButton() {
        testButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Clearing the flag first means a failed test disables advancing even after an
                // earlier success.
                nextable = false;
                notifyListeners();

                try {
                    // The port goes to testConnection as text exactly as typed. Any Exception from
                    // this call skips the success branch and leaves nextable false.
                    OracleDbUtils.testConnection(serverTextField.getText(), portTextField.getText(), sidTextField.getText(),
                                                 usernameTextField.getText(), passwordField.getPassword());

                    // The message dialog is modal, so listeners learn of the success only after
                    // the user closes it.
                    JOptionPane.showMessageDialog(Main.dialog, "Uspjeh");
                    nextable = true;
                    notifyListeners();
                } catch( Exception e1 ) {
                    // The stack trace goes to standard error, and only the exception's message
                    // appears in the error dialog.
                    e1.printStackTrace();
                    JOptionPane.showMessageDialog(Main.dialog, e1.getMessage(), "Greška", JOptionPane.ERROR_MESSAGE);
                }
            }
        });

    }

    @Override
    public void readSettings(Object settings) throws IllegalArgumentException {
        OracleXeCreatorProcessor oracleXECreatorProcessor = (OracleXeCreatorProcessor)settings;
        super.readSettings(settings);

        serverTextField.setText(oracleXECreatorProcessor.getDatabaseServerName());
        portTextField.setText(oracleXECreatorProcessor.getDatabasePort());
        sidTextField.setText(oracleXECreatorProcessor.getDatabaseSID());
        usernameTextField.setText(oracleXECreatorProcessor.getDbaUsername());
        char[] pass = oracleXECreatorProcessor.getDbaPassword();
        // A null stored password shows as an empty field instead of throwing inside
        // String.valueOf.
        passwordField.setText(null != pass ? String.valueOf(pass) : "");
    }

    @Override
    public void storeSettings(Object settings) throws IllegalArgumentException {
        OracleXeCreatorProcessor oracleXECreatorProcessor = (OracleXeCreatorProcessor)settings;
        super.storeSettings(settings);

        oracleXECreatorProcessor.setDatabaseServerName(serverTextField.getText());
        oracleXECreatorProcessor.setDatabasePort(portTextField.getText());
        oracleXECreatorProcessor.setDatabaseSID(sidTextField.getText());
        oracleXECreatorProcessor.setDbaUsername(usernameTextField.getText());
        // Stores the new char array returned by getPassword, not the field's internal buffer.
        oracleXECreatorProcessor.setDbaPassword(passwordField.getPassword());
    }

    public String getDescription() {
        return "Upisati podatke potrebne za uspješno spajanje na bazu podataka.";
    }

    public String getStepLabel() {
        return "Admin";
    }

    public boolean canAdvance() {
        // Stays false until a test succeeds, so a freshly built step cannot advance.
        return nextable;
    }

    public boolean canFinish() {
        // This step never enables finishing, whatever the test outcome.
        return false;
    }

    // Builds the form components and their grid layout.
    private void $$$setupUI$$$() {
        mainPanel = new JPanel();
        // Seven rows by four columns: rows 0 to 4 hold label and field pairs, row 5 holds the Test
        // button and row 6 a spacer.
        mainPanel.setLayout(new GridLayoutManager(7, 4, new Insets(5, 5, 5, 5), -1, -1, false, false));

        mainPanel.add(new Spacer(), new GridConstraints(6, 0, 1, 1, 0, 2, 1, 6, null, null, null));

        JLabel serverLabel = new JLabel();
        serverLabel.setText("Server");
        mainPanel.add(serverLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));

        serverTextField = new JTextField();
        // Each input spans columns 1 and 2, so the fields line up with the Test button column plus
        // the spacer next to it.
        mainPanel.add(serverTextField, new GridConstraints(0, 1, 1, 2, 8, 1, 6, 0, null, new Dimension(150, -1), null));

        JLabel korisnikLabel = new JLabel();
        korisnikLabel.setText("Korisnik");
        mainPanel.add(korisnikLabel, new GridConstraints(3, 0, 1, 1, 8, 0, 0, 0, null, null, null));

        JLabel lozinkaLabel = new JLabel();
        lozinkaLabel.setText("Lozinka");
        mainPanel.add(lozinkaLabel, new GridConstraints(4, 0, 1, 1, 8, 0, 0, 0, null, null, null));

        usernameTextField = new JTextField();
        mainPanel.add(usernameTextField, new GridConstraints(3, 1, 1, 2, 8, 1, 6, 0, null, new Dimension(150, -1), null));

        passwordField = new JPasswordField();
        mainPanel.add(passwordField, new GridConstraints(4, 1, 1, 2, 8, 1, 6, 0, null, new Dimension(150, -1), null));

        JLabel portLabel = new JLabel();
        portLabel.setText("Port");
        mainPanel.add(portLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));

        JLabel sidLabel = new JLabel();
        sidLabel.setText("SID");
        mainPanel.add(sidLabel, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null));

        portTextField = new JTextField();
        mainPanel.add(portTextField, new GridConstraints(1, 1, 1, 2, 8, 1, 6, 0, null, new Dimension(150, -1), null));

        sidTextField = new JTextField();
        mainPanel.add(sidTextField, new GridConstraints(2, 1, 1, 2, 8, 1, 6, 0, null, new Dimension(150, -1), null));

        // This spacer takes the fourth column, to the right of the fields.
        mainPanel.add(new Spacer(), new GridConstraints(0, 3, 1, 1, 0, 1, 6, 1, null, null, null));

        testButton = new JButton();
        testButton.setText("Test");
        // The Test button fills only column 1 of row 5, and a spacer takes column 2 beside it.
        mainPanel.add(testButton, new GridConstraints(5, 1, 1, 1, 0, 1, 3, 0, null, null, null));

        mainPanel.add(new Spacer(), new GridConstraints(5, 2, 1, 1, 0, 1, 6, 1, null, null, null));
    }

    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }
}
