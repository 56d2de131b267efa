/*
 * Collects the database users for role creation: a POS schema picked from a list with its
 * password, a mISH user that is shown and stored only outside multitenant mode, and optional
 * operater and manager accounts. readSettings takes the RoleCreatorProcessor from the wizard and
 * fills the combo boxes from it. storeSettings writes every field back into that same processor.
 * Before the wizard stores and moves on, onNextButton tests the POS connection. Each change of the
 * POS selection notifies the step's change listeners, so Finish is re-evaluated.
 */
package hr.taltalix.dbinstaller.ui;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import hr.taltalix.common.utilities.UtilitiesText;
import hr.taltalix.dbinstaller.model.DatabaseUser;
import hr.taltalix.dbinstaller.model.RoleCreatorProcessor;
import hr.taltalix.wizard.WizardStepPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Korisnici i role: POS shema i njena lozinka, mISH korisnik (ne u multitenantu), operater i manager.
 */
public class RoleUserStep extends WizardStepPanel {

    private static final ResourceBundle BUNDLE = UtilitiesText.getResourceBundleForName("Utils");
    /**
     * Fixed at construction; it decides whether the mISH row is visible and whether the mISH user
     * is read and stored.
     */
    private final boolean isMultitenant;
    private JPanel mainPanel;
    private JComboBox<String> posUserComboBox;
    private JPasswordField posPasswordField;
    private JLabel mishUserLabel;
    private JComboBox<String> mishUserComboBox;
    private JCheckBox kreirajOperaterCheckBox;
    private JTextField operaterUsernameTextField;
    private JPasswordField operaterPasswordField;
    private JCheckBox kreirajManagerCheckBox;
    private JTextField managerUsernameTextField;
    private JPasswordField managerPasswordField;
    /**
     * Set only in readSettings and reused by storeSettings and onNextButton, so both need
     * readSettings to have run first; Wizard.show guarantees this by reading on every entry to the
     * step.
     */
    private RoleCreatorProcessor roleCreatorProcessor;

    public RoleUserStep(WizardStepPanel aMasterStep, boolean isMultitenant) {
        // The argument is passed on as this step's next step in the chain; null makes this the
        // last step.
        super(aMasterStep);
        this.isMultitenant = isMultitenant;
        // Must run before add and the visibility calls, because it creates mainPanel and every
        // component; add would throw on a still-null mainPanel.
        $$$setupUI$$$();
        setLayout(new BorderLayout());
        add(mainPanel);
        // In multitenant mode the mISH row keeps its grid place but is hidden.
        mishUserLabel.setVisible(!isMultitenant);
        mishUserComboBox.setVisible(!isMultitenant);
        // Each selection change makes the wizard call updateButtons, so Finish follows canFinish.
        posUserComboBox.addActionListener(e -> notifyListeners());
    }

    public void readSettings(Object settings) throws IllegalArgumentException {
        // A settings object of any other type fails here with ClassCastException.
        roleCreatorProcessor = (RoleCreatorProcessor) settings;
        super.readSettings(settings);
        // Rebuilt on every entry, so coming back from a later step resets the selection; a
        // non-empty list preselects its first entry, while an empty one leaves nothing selected
        // and canFinish false.
        posUserComboBox.setModel(new DefaultComboBoxModel<>(roleCreatorProcessor.getAllPosUsers()));
        if (!isMultitenant) {
            mishUserComboBox.setModel(new DefaultComboBoxModel<>(roleCreatorProcessor.getAllMishUsers()));
        }
        // Refreshes the wizard buttons, since the new model may have changed what is selected.
        notifyListeners();
    }

    public void storeSettings(Object settings) throws IllegalArgumentException {
        super.storeSettings(settings);
        // Writes into the processor captured in readSettings, not into the argument.
        roleCreatorProcessor.setMultitenant(isMultitenant);
        // An empty password field yields an empty string, not null.
        roleCreatorProcessor.setPosUser(new DatabaseUser((String) posUserComboBox.getSelectedItem(), String.valueOf(posPasswordField.getPassword())));
        if (!isMultitenant) {
            // Stored with a null password; in multitenant mode the processor's mISH user is left
            // untouched.
            roleCreatorProcessor.setMishUser(new DatabaseUser((String) mishUserComboBox.getSelectedItem(), null));
        }
        roleCreatorProcessor.setKreirajPosOperaterUser(kreirajOperaterCheckBox.isSelected());
        // Operater and manager users are stored even when their box is unchecked; the separate
        // flags carry the checkbox state.
        roleCreatorProcessor.setPosOperaterUser(new DatabaseUser(operaterUsernameTextField.getText(), String.valueOf(operaterPasswordField.getPassword())));
        roleCreatorProcessor.setKreirajPosManagerUser(kreirajManagerCheckBox.isSelected());
        roleCreatorProcessor.setPosManagerUser(new DatabaseUser(managerUsernameTextField.getText(), String.valueOf(managerPasswordField.getPassword())));
    }

    /**
     * Prije kraja provjerava spajanje na POS shemu zadanom lozinkom.
     */
    public boolean onNextButton() {
        // Wizard calls this before storeSettings in both next and finish, so a failed test keeps
        // the step open and stores nothing.
        if (!roleCreatorProcessor.testPOSConnection((String) posUserComboBox.getSelectedItem(), String.valueOf(posPasswordField.getPassword()))) {
            JOptionPane.showMessageDialog(mainPanel, BUNDLE.getString("message.neispravniPodaci"));
            return false;
        }
        return true;
    }

    public String getDescription() {
        return BUNDLE.getString("message.pravaKorisnika");
    }

    public String getStepLabel() {
        return BUNDLE.getString("label.korisniciIRole");
    }

    public boolean canFinish() {
        // Overrides the last-step-only default: Finish is enabled here whenever a POS user is
        // selected.
        return null != posUserComboBox.getSelectedItem();
    }

    /**
     * Builds the form components and their layout.
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        final JPanel rootPanel;
        rootPanel = new JPanel();
        mainPanel = rootPanel;
        // Ten rows by two columns: rows 0 to 8 hold label and input pairs, row 9 the spacer.
        rootPanel.setLayout(new GridLayoutManager(10, 2, new Insets(5, 5, 5, 5), -1, -1, false, false));
        final JComboBox<String> posUserBox;
        posUserBox = new JComboBox<>();
        posUserComboBox = posUserBox;
        addRow(rootPanel, 0, new JLabel("Pos shema"), posUserBox);
        final JPasswordField posPasswordInput;
        posPasswordInput = new JPasswordField();
        posPasswordField = posPasswordInput;
        addRow(rootPanel, 1, new JLabel("Pos lozinka"), posPasswordInput);
        final JLabel mishLabel;
        mishLabel = new JLabel("mISH korisnik");
        mishUserLabel = mishLabel;
        final JComboBox<String> mishUserBox;
        mishUserBox = new JComboBox<>();
        mishUserComboBox = mishUserBox;
        addRow(rootPanel, 2, mishLabel, mishUserBox);
        final JCheckBox kreirajOperaterBox;
        kreirajOperaterBox = new JCheckBox("kreiraj");
        kreirajOperaterCheckBox = kreirajOperaterBox;
        addRow(rootPanel, 3, new JLabel("Operater"), kreirajOperaterBox);
        final JTextField operaterUsernameInput;
        operaterUsernameInput = new JTextField();
        operaterUsernameTextField = operaterUsernameInput;
        addRow(rootPanel, 4, new JLabel("Korisnik"), operaterUsernameInput);
        final JPasswordField operaterPasswordInput;
        operaterPasswordInput = new JPasswordField();
        operaterPasswordField = operaterPasswordInput;
        addRow(rootPanel, 5, new JLabel("Lozinka"), operaterPasswordInput);
        final JCheckBox kreirajManagerBox;
        kreirajManagerBox = new JCheckBox("kreiraj");
        kreirajManagerCheckBox = kreirajManagerBox;
        addRow(rootPanel, 6, new JLabel("Posmanager"), kreirajManagerBox);
        final JTextField managerUsernameInput;
        managerUsernameInput = new JTextField();
        managerUsernameTextField = managerUsernameInput;
        addRow(rootPanel, 7, new JLabel("Korisnik"), managerUsernameInput);
        final JPasswordField managerPasswordInput;
        managerPasswordInput = new JPasswordField();
        managerPasswordField = managerPasswordInput;
        addRow(rootPanel, 8, new JLabel("Lozinka"), managerPasswordInput);
        final Spacer verticalSpacer;
        verticalSpacer = new Spacer();
        // The spacer takes all extra height, so the rows stay packed at the top when the dialog
        // grows.
        rootPanel.add(verticalSpacer, new GridConstraints(9, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    }

    /**
     * @noinspection ALL
     */
    private void addRow(JPanel panel, int row, JLabel label, JComponent input) {
        // Labels sit in column 0 at a fixed size; inputs in column 1 fill and grow horizontally,
        // with a preferred width of 150 and a fixed height.
        panel.add(label, new GridConstraints(row, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        panel.add(input, new GridConstraints(row, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }
}
