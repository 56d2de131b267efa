/*
 * Builds the closing wizard step for an OracleXeCreatorProcessor. When constructed with
 * isMultitenant true, it shows a titled panel for a multitenant user name, a password entered
 * twice and a server; otherwise that panel is hidden. storeSettings always records the multitenant
 * flag but copies the three values only in multitenant mode. onNextButton rejects mismatched
 * passwords with a message from the "Utils" resource bundle, while canAdvance and canFinish both
 * return true.
 */
package hr.taltalix.dbinstaller.ui;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import hr.taltalix.common.utilities.UtilitiesText;
import hr.taltalix.dbinstaller.model.OracleXeCreatorProcessor;
import hr.taltalix.wizard.WizardStepPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class OracleXEMishUserDataStep extends WizardStepPanel {

    /**
     * Loaded once when the class initializes and shared by every instance; a missing key makes
     * getString throw MissingResourceException.
     */
    private static final ResourceBundle BUNDLE = UtilitiesText.getResourceBundleForName("Utils");

    /**
     * Fixed at construction, it decides whether the multitenant panel is visible, whether
     * onNextButton checks passwords and whether storeSettings copies the multitenant values.
     */
    private final boolean isMultitenant;

    private boolean nextable = false;

    private JPanel mainPanel;
    private JComboBox userComboBox;
    private JCheckBox linkCheckBox;
    private JPanel multitenantPanel;
    private JTextField multitenantKorisnickoImeTextField;
    private JPasswordField multitenantLozinkaTextField;
    private JPasswordField multitenantLozinkaPonovoTextField;
    private JTextField multitenantServerTextField;

    public OracleXEMishUserDataStep(WizardStepPanel parent) {
        // Delegating with false gives a step with the multitenant panel hidden.
        this(parent, false);
    }

    public OracleXEMishUserDataStep(WizardStepPanel parent, boolean isMultitenant) {
        super(parent);
        this.isMultitenant = isMultitenant;
        $$$setupUI$$$();
        // Visibility can only be set after setup creates the panel. The hidden fields still exist,
        // so later reads of them return empty text rather than failing.
        multitenantPanel.setVisible(isMultitenant);
        layoutComponents();
    }

    @Override
    public void storeSettings(Object settings) throws IllegalArgumentException {
        OracleXeCreatorProcessor oracleXeCreatorProcessor = (OracleXeCreatorProcessor) settings;
        super.storeSettings(settings);
        // The flag is written even when false, so the processor always reflects this step's mode.
        oracleXeCreatorProcessor.setMultitenant(isMultitenant);
        if (isMultitenant) {
            oracleXeCreatorProcessor.setMultitenantKorisnickoIme(multitenantKorisnickoImeTextField.getText());
            // The password is passed on as a String built from the fresh array that getPassword
            // returns.
            oracleXeCreatorProcessor.setMultitenantLozinka(String.valueOf(multitenantLozinkaTextField.getPassword()));
            oracleXeCreatorProcessor.setMultitenantServer(multitenantServerTextField.getText());
        }
    }

    @Override
    public boolean onNextButton() {
        // The comparison runs only in multitenant mode. For example, "x1" against "x2" shows the
        // bundle's message and keeps the wizard on this step, while two empty fields pass.
        if (isMultitenant && !String.valueOf(multitenantLozinkaTextField.getPassword()).equals(String.valueOf(multitenantLozinkaPonovoTextField.getPassword()))) {
            JOptionPane.showMessageDialog(mainPanel, BUNDLE.getString("message.krivaLozinka"));
            return false;
        }
        return true;
    }

    private void updateNextable() {
        nextable = null != userComboBox.getSelectedItem();
        notifyListeners();
    }

    private void layoutComponents() {
        setLayout(new BorderLayout());
        add(mainPanel);
    }

    @Override
    public boolean canAdvance() {
        return true;
    }

    @Override
    public boolean canFinish() {
        // Mirrors canAdvance, so finishing is allowed whenever advancing is, which is always.
        return canAdvance();
    }

    public String getDescription() {
        return "Za kreiranje baze kliknite na gumb 'Kraj'";
    }

    public String getStepLabel() {
        return "Kraj";
    }

    // Builds the form panel: the multitenant data, shown only for a multitenant database.
    private void $$$setupUI$$$() {
        mainPanel = new JPanel();
        // One column with two rows: the multitenant panel in row 0 and a spacer beneath it in row
        // 1.
        mainPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        multitenantPanel = new JPanel();
        // Four rows by two columns, one row for each input that addRow places.
        multitenantPanel.setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        multitenantPanel.setBorder(BorderFactory.createTitledBorder("Podaci za multitenant"));
        mainPanel.add(multitenantPanel, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        multitenantKorisnickoImeTextField = new JTextField();
        addRow(0, "Korisničko ime:", multitenantKorisnickoImeTextField);
        multitenantLozinkaTextField = new JPasswordField();
        addRow(1, "Lozinka:", multitenantLozinkaTextField);
        multitenantLozinkaPonovoTextField = new JPasswordField();
        addRow(2, "Lozinka ponovo:", multitenantLozinkaPonovoTextField);
        multitenantServerTextField = new JTextField();
        addRow(3, "Server:", multitenantServerTextField);
        mainPanel.add(new Spacer(), new GridConstraints(1, 0, 1, 1, 0, 2, 1, 6, null, null, null));
    }

    /**
     * Puts the label in column 0 and the input in column 1 of the given row, with a preferred
     * width of 150. The row must stay within the four rows declared for multitenantPanel.
     */
    private void addRow(int row, String label, JComponent input) {
        multitenantPanel.add(new JLabel(label), new GridConstraints(row, 0, 1, 1, 8, 0, 0, 0, null, null, null));
        multitenantPanel.add(input, new GridConstraints(row, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
    }

    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }
}
