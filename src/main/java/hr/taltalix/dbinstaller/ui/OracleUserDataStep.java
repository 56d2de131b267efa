/*
 * Shows a wizard step for entering an application user name, a password typed twice and two create
 * options, and copies them to and from an OracleCreatorProcessor. readSettings fills the fields
 * from the processor and storeSettings writes them back; both cast the settings object and call
 * the superclass first. onNextButton blocks advancing while the two password fields differ and
 * shows a message dialog. The constructor builds the form with $$$setupUI$$$ before mainPanel is
 * added, so every field exists before readSettings or storeSettings can run.
 */
package hr.taltalix.dbinstaller.ui;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import hr.taltalix.dbinstaller.model.DatabaseUser;
import hr.taltalix.dbinstaller.model.OracleCreatorProcessor;
import hr.taltalix.wizard.WizardStepPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class OracleUserDataStep extends WizardStepPanel {

    private JPanel mainPanel;
    private JTextField usernameTextField;
    private JPasswordField passwordField;
    private JCheckBox kreirajCheckBox;
    private JCheckBox kreirajBazuCheckBox;
    private JPasswordField pass2;

    /**
     * $$$setupUI$$$ must run before layoutComponents, because mainPanel stays null until setup
     * creates it and adding a null component to this panel would fail.
     */
    public OracleUserDataStep(WizardStepPanel parent) {
        super(parent);
        $$$setupUI$$$();
        layoutComponents();
    }

    private void layoutComponents() {
        setLayout(new BorderLayout());
        add(mainPanel);
    }

    @Override
    public void readSettings(Object settings) throws IllegalArgumentException {
        // Any object other than an OracleCreatorProcessor makes this cast throw
        // ClassCastException.
        OracleCreatorProcessor oracleCreatorProcessor = (OracleCreatorProcessor)settings;
        super.readSettings(settings);
        usernameTextField.setText(oracleCreatorProcessor.getPosUsername());
        char[] pass = oracleCreatorProcessor.getPosPassword();
        // A null stored password shows as an empty field, because String.valueOf on a null char
        // array would throw.
        passwordField.setText(null != pass ? String.valueOf(pass) : "");
        // Both checkboxes start selected in $$$setupUI$$$, and the processor's values replace that
        // default here.
        kreirajCheckBox.setSelected(oracleCreatorProcessor.isCreateUser());
        kreirajBazuCheckBox.setSelected(oracleCreatorProcessor.isCreateDatabase());
    }

    @Override
    public void storeSettings(Object settings) throws IllegalArgumentException {
        OracleCreatorProcessor oracleCreatorProcessor = (OracleCreatorProcessor)settings;
        super.storeSettings(settings);
        oracleCreatorProcessor.setPosUsername(usernameTextField.getText());
        // The password is stored twice, once as the char array and once as a String inside
        // DatabaseUser. getPassword returns a new array on each call, so the two values share no
        // array.
        oracleCreatorProcessor.setPosPassword(passwordField.getPassword());
        oracleCreatorProcessor.setPosUser(new DatabaseUser(usernameTextField.getText(), String.valueOf(passwordField.getPassword())));
        oracleCreatorProcessor.setCreateUser(kreirajCheckBox.isSelected());
        oracleCreatorProcessor.setCreateDatabase(kreirajBazuCheckBox.isSelected());
    }

    public boolean onNextButton() {
        return checkPasswords();
    }

    /**
     * Compares the two fields as Strings. For example, "abc" against "abd" shows the dialog and
     * returns false. Two empty fields count as equal and pass.
     */
    private boolean checkPasswords() {
        boolean nextable = true;

        if( !String.valueOf(passwordField.getPassword()).equals(String.valueOf(pass2.getPassword())) ) {
            nextable = false;
            JOptionPane.showMessageDialog(null, "Lozinke pos aplikacije nisu jednake!");
        }

        return nextable;
    }
    
    public String getDescription() {
        return "Upisati korisničko ime i lozinku POS korisnika.";
    }

    public String getStepLabel() {
        return "Korisnik";
    }

    public boolean canFinish() {
        return false;
    }

    // Builds the form components and their grid layout.
    private void $$$setupUI$$$() {
        mainPanel = new JPanel();
        // Six rows by three columns with 5-pixel insets: the title, then user, password, repeated
        // password and the two checkboxes in rows 1 to 5.
        mainPanel.setLayout(new GridLayoutManager(6, 3, new Insets(5, 5, 5, 5), -1, -1, false, false));

        JLabel korisnikLabel = new JLabel();
        korisnikLabel.setText("Korisnik");
        // The first two constructor arguments are row and column, so each label sits in column 0
        // and its input in column 1 of the same row.
        mainPanel.add(korisnikLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));

        usernameTextField = new JTextField();
        // A preferred width of 150 with -1 leaves the height to the layout.
        mainPanel.add(usernameTextField, new GridConstraints(1, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));

        JLabel lozinkaLabel = new JLabel();
        lozinkaLabel.setText("Lozinka");
        mainPanel.add(lozinkaLabel, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null));

        passwordField = new JPasswordField();
        mainPanel.add(passwordField, new GridConstraints(2, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));

        kreirajCheckBox = new JCheckBox();
        kreirajCheckBox.setText("kreiraj");
        kreirajCheckBox.setSelected(true);
        kreirajCheckBox.setLabel("kreiraj");
        mainPanel.add(kreirajCheckBox, new GridConstraints(4, 1, 1, 1, 8, 0, 3, 0, null, null, null));

        // Only row 1 has a spacer in the third column; the other rows leave that column empty.
        mainPanel.add(new Spacer(), new GridConstraints(1, 2, 1, 1, 0, 1, 6, 1, null, null, null));

        kreirajBazuCheckBox = new JCheckBox();
        kreirajBazuCheckBox.setText("kreiraj bazu");
        kreirajBazuCheckBox.setSelected(true);
        kreirajBazuCheckBox.setLabel("kreiraj bazu");
        mainPanel.add(kreirajBazuCheckBox, new GridConstraints(5, 1, 1, 1, 8, 0, 3, 0, null, null, null));

        JLabel naslovLabel = new JLabel();
        Font naslovFont = naslovLabel.getFont();
        // The title keeps the label's default font name and size and changes only the style to
        // bold.
        naslovLabel.setFont(new Font(naslovFont.getName(), Font.BOLD, naslovFont.getSize()));
        naslovLabel.setText("Aplikacijski korisnik");
        // Spans two columns, so the title runs across both the label and the field columns.
        mainPanel.add(naslovLabel, new GridConstraints(0, 0, 1, 2, 8, 0, 0, 0, null, null, null));

        JLabel ponovoLabel = new JLabel();
        ponovoLabel.setText("Lozinka ponovo");
        mainPanel.add(ponovoLabel, new GridConstraints(3, 0, 1, 1, 8, 0, 0, 0, null, null, null));

        pass2 = new JPasswordField();
        mainPanel.add(pass2, new GridConstraints(3, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
    }

    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }
}
