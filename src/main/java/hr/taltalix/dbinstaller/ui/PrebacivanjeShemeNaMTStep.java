/*
 * Wizard step that collects connection data for either a multitenant or an alternativna
 * connection. When the step is not for a new database, it also collects a pos user picked from a
 * combo box, together with that user's password. Two radio buttons in one group pick the mode, and
 * choosing alternativna shows the service name, port and use-service controls. readSettings stores
 * the PrebacivanjeNaMultitenantProcessor and fills the combo. storeSettings later writes into that
 * stored reference, so readSettings must run first. The shared username, password and server
 * fields go to either the multitenant setters or the alternativna setters, depending on the
 * selected mode.
 */
package hr.taltalix.dbinstaller.ui;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import hr.taltalix.common.utilities.UtilitiesText;
import hr.taltalix.dbinstaller.model.DatabaseUser;
import hr.taltalix.dbinstaller.model.PrebacivanjeNaMultitenantProcessor;
import hr.taltalix.wizard.WizardStepPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class PrebacivanjeShemeNaMTStep extends WizardStepPanel {
    private static final ResourceBundle BUNDLE = UtilitiesText.getResourceBundleForName("Utils");
    /**
     * Fixed at construction. When true, the pos user subpanel is hidden, the combo stays empty and
     * no pos user is stored.
     */
    private final boolean isForNewDatabase;
    private JPanel mainPanel;
    private JTextField korisnickoImeTextField;
    private JTextField lozinkaTextField;
    private JTextField serverTextField;
    private JPanel multitenantPanel;
    private JComboBox posUserComboBox;
    private JPasswordField posLozinkaPasswordField;
    private JRadioButton multitenantRadioButton;
    private JRadioButton alternativnaRadioButton;
    private JTextField serviceNameTextField;
    private JLabel serviceNameLabel;
    private JPanel prebacivanjePanel;
    private JLabel portLabel;
    private JTextField portTextField;
    private JCheckBox useServiceCheckBox;
    private JLabel koristiServiceNameLabel;
    private JCheckBox useFilterCheckBox;
    private JLabel ukljuciFilter;
    /**
     * Set to true only on the new-database path of fillPosUsersCombo; on the other path it stays
     * false, and canFinish relies on the combo selection instead.
     */
    private boolean canFinish;
    /**
     * Assigned in readSettings and reused by storeSettings instead of that method's argument; it
     * is null until readSettings has run.
     */
    private PrebacivanjeNaMultitenantProcessor prebacivanjeNaMultitenantProcessor;

    public PrebacivanjeShemeNaMTStep(WizardStepPanel aMasterStep, boolean isForNewDatabase) {
        super(aMasterStep);
        this.isForNewDatabase = isForNewDatabase;
        // Creates every component, so it must precede layoutComponents and the visibility call
        // that dereference them.
        $$$setupUI$$$();
        layoutComponents();
        // Hides the alternativna-only controls to match the multitenant selection made in
        // layoutComponents.
        setAlternativnaFieldsVisible(false);
    }

    /**
     * Covers six components; the filter checkbox and its label are not included, so they remain
     * visible in both modes.
     */
    private void setAlternativnaFieldsVisible(boolean value) {
        serviceNameLabel.setVisible(value);
        serviceNameTextField.setVisible(value);
        portLabel.setVisible(value);
        portTextField.setVisible(value);
        useServiceCheckBox.setVisible(value);
        koristiServiceNameLabel.setVisible(value);
    }

    private void layoutComponents() {
        setLayout(new BorderLayout());
        add(mainPanel);
        // Because both buttons share a ButtonGroup, selecting multitenant also leaves alternativna
        // deselected.
        multitenantRadioButton.setSelected(true);
        // A ChangeListener fires on any button model change, such as rollover or press, not only
        // on selection. The handler therefore reads isSelected every time instead of toggling, and
        // it also fires when alternativna is deselected through the group.
        alternativnaRadioButton.addChangeListener(
                e -> setAlternativnaFieldsVisible(alternativnaRadioButton.isSelected())
        );
    }

    /**
     * Reads the settings for the owning wizard step panel.
     * Reads them from wizard model and sets them into appropriate components.
     *
     * @param settings the settings
     * @throws IllegalArgumentException
     */
    public void readSettings(Object settings) throws IllegalArgumentException {
        // Cast first, so a wrong settings type fails before super.readSettings runs; the reference
        // is kept for storeSettings.
        prebacivanjeNaMultitenantProcessor = (PrebacivanjeNaMultitenantProcessor) settings;
        super.readSettings(settings);
        fillPosUsersCombo();
    }

    private void fillPosUsersCombo() {
        // Cleared on both paths, so in the new-database case the combo holds no users.
        posUserComboBox.removeAllItems();
        // The new-database path hides the pos subpanel, marks the step finishable and returns
        // without loading users or notifying listeners.
        if (isForNewDatabase) {
            prebacivanjePanel.setVisible(false);
            canFinish = true;
            return;
        }
        // A DefaultComboBoxModel built from a non-empty list selects its first entry, which by
        // itself makes canFinish return true.
        posUserComboBox.setModel(new DefaultComboBoxModel<>(prebacivanjeNaMultitenantProcessor.getAllPosUsers()));
        updateCanFinish();
    }

    /**
     * Only notifies listeners; the canFinish field is left unchanged because canFinish reads the
     * combo directly.
     */
    private void updateCanFinish() {
        notifyListeners();
    }

    /**
     * Stores the edited settings from the owning wizard step panel.
     * Stores them into wizard model.
     *
     * @param settings the settings
     * @throws IllegalArgumentException
     */
    public void storeSettings(Object settings) throws IllegalArgumentException {
        super.storeSettings(settings);
        if (!isForNewDatabase) {
            // The combo is editable, so the selected item may be text the user typed rather than a
            // listed user; it is cast to String.
            prebacivanjeNaMultitenantProcessor.setPosUser(new DatabaseUser((String) posUserComboBox.getSelectedItem(), String.valueOf(posLozinkaPasswordField.getPassword())));
        }
        // The mode decides which set of setters receives the shared username, password and server
        // fields; only one set is written per call.
        boolean isAlternativna = alternativnaRadioButton.isSelected();
        if (isAlternativna) {
            setAlternativnaVezaData(prebacivanjeNaMultitenantProcessor);
        }
        else {
            setMultitenantData(prebacivanjeNaMultitenantProcessor);
        }
        prebacivanjeNaMultitenantProcessor.setIsAlternativna(isAlternativna);
    }

    private void setMultitenantData(PrebacivanjeNaMultitenantProcessor prebacivanjeNaMultitenantProcessor) {
        prebacivanjeNaMultitenantProcessor.setMultitenantLozinka(lozinkaTextField.getText());
        prebacivanjeNaMultitenantProcessor.setMultitenantServer(serverTextField.getText());
        prebacivanjeNaMultitenantProcessor.setMultitenantKorisnickoIme(korisnickoImeTextField.getText());
        // The filter flag is stored in both modes.
        prebacivanjeNaMultitenantProcessor.setFilter(useFilterCheckBox.isSelected());
    }

    private void setAlternativnaVezaData(PrebacivanjeNaMultitenantProcessor prebacivanjeNaMultitenantProcessor) {
        prebacivanjeNaMultitenantProcessor.setAlternativnaVezaLozinka(lozinkaTextField.getText());
        prebacivanjeNaMultitenantProcessor.setAlternativnaVezaServer(serverTextField.getText());
        prebacivanjeNaMultitenantProcessor.setAlternativnaVezaKorisnickoIme(korisnickoImeTextField.getText());
        prebacivanjeNaMultitenantProcessor.setServiceName(serviceNameTextField.getText());
        // The port is passed on as raw text with no parsing or range check here.
        prebacivanjeNaMultitenantProcessor.setPort(portTextField.getText());
        prebacivanjeNaMultitenantProcessor.setUseServiceName(useServiceCheckBox.isSelected());
        prebacivanjeNaMultitenantProcessor.setFilter(useFilterCheckBox.isSelected());
    }

    /**
     * Finishing is the only way forward from this step.
     */
    public boolean canAdvance() {
        return false;
    }

    public boolean canFinish() {
        // For example, a new database gives true through the flag; an existing one with users
        // loaded gives true through the preselected first entry; an empty list with nothing typed
        // gives false.
        return canFinish || null != posUserComboBox.getSelectedItem();
    }

    public String getDescription() {
        return BUNDLE.getString("message.brisanjeSinonimaIMultitenant");
    }

    public String getStepLabel() {
        return BUNDLE.getString("label.mISHMultitenantKorisnik");
    }

    public boolean canGoBack() {
        return true;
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
        // Two rows: the connection panel in row 0 and a vertical spacer in row 1.
        rootPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        final JPanel connectionPanel;
        connectionPanel = new JPanel();
        multitenantPanel = connectionPanel;
        // Rows: 0 mode radios, 1 pos subpanel spanning three columns, 2 username, 3 password, 4
        // server, 5 SID, 6 port, 7 use-service, 8 filter with a hint in column 3, 9 spacer; column
        // 4 holds only the filter-row spacer.
        connectionPanel.setLayout(new GridLayoutManager(10, 5, new Insets(0, 0, 0, 0), -1, -1, false, false));
        connectionPanel.setEnabled(true);
        connectionPanel.setVisible(true);
        rootPanel.add(connectionPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        Border titledBorder = BorderFactory.createTitledBorder(null, "Podaci za multitenant/alternativnu vezu", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null);
        connectionPanel.setBorder(titledBorder);
        final JLabel usernameLabel;
        usernameLabel = new JLabel();
        usernameLabel.setText("Korisničko ime:");
        connectionPanel.add(usernameLabel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel passwordLabel;
        passwordLabel = new JLabel();
        passwordLabel.setText("Lozinka:");
        connectionPanel.add(passwordLabel, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JTextField usernameInput;
        usernameInput = new JTextField();
        korisnickoImeTextField = usernameInput;
        usernameInput.setEditable(true);
        usernameInput.setEnabled(true);
        connectionPanel.add(usernameInput, new GridConstraints(2, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final JLabel serverLabel;
        serverLabel = new JLabel();
        serverLabel.setText("Server:");
        connectionPanel.add(serverLabel, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JTextField serverInput;
        serverInput = new JTextField();
        serverTextField = serverInput;
        serverInput.setEditable(true);
        serverInput.setEnabled(true);
        connectionPanel.add(serverInput, new GridConstraints(4, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final Spacer passwordSpacer;
        passwordSpacer = new Spacer();
        connectionPanel.add(passwordSpacer, new GridConstraints(3, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final JRadioButton multitenantButton;
        multitenantButton = new JRadioButton();
        multitenantRadioButton = multitenantButton;
        multitenantButton.setText("multitenant");
        connectionPanel.add(multitenantButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JRadioButton alternativnaButton;
        alternativnaButton = new JRadioButton();
        alternativnaRadioButton = alternativnaButton;
        alternativnaButton.setText("alternativna");
        connectionPanel.add(alternativnaButton, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel sidLabel;
        sidLabel = new JLabel();
        serviceNameLabel = sidLabel;
        sidLabel.setText("SID/Service name:");
        connectionPanel.add(sidLabel, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JTextField sidInput;
        sidInput = new JTextField();
        serviceNameTextField = sidInput;
        connectionPanel.add(sidInput, new GridConstraints(5, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final JTextField passwordInput;
        passwordInput = new JTextField();
        lozinkaTextField = passwordInput;
        connectionPanel.add(passwordInput, new GridConstraints(3, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final JPanel posUserPanel;
        posUserPanel = new JPanel();
        prebacivanjePanel = posUserPanel;
        posUserPanel.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // This subpanel is what fillPosUsersCombo hides when the step is for a new database.
        connectionPanel.add(posUserPanel, new GridConstraints(1, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final JComboBox posUserBox;
        posUserBox = new JComboBox<>();
        posUserComboBox = posUserBox;
        // Being editable allows a schema name that is not in the loaded list to be typed and then
        // stored.
        posUserBox.setEditable(true);
        posUserBox.setEnabled(true);
        posUserPanel.add(posUserBox, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel posSchemaLabel;
        posSchemaLabel = new JLabel();
        posSchemaLabel.setText("Pos shema");
        posUserPanel.add(posSchemaLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel posPasswordLabel;
        posPasswordLabel = new JLabel();
        posPasswordLabel.setText("Pos lozinka");
        posUserPanel.add(posPasswordLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPasswordField posPasswordInput;
        posPasswordInput = new JPasswordField();
        posLozinkaPasswordField = posPasswordInput;
        posUserPanel.add(posPasswordInput, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final JLabel portCaption;
        portCaption = new JLabel();
        portLabel = portCaption;
        portCaption.setText("Port:");
        connectionPanel.add(portCaption, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JTextField portInput;
        portInput = new JTextField();
        portTextField = portInput;
        connectionPanel.add(portInput, new GridConstraints(6, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final JLabel serviceNameCaption;
        serviceNameCaption = new JLabel();
        koristiServiceNameLabel = serviceNameCaption;
        serviceNameCaption.setText("Koristi Service Name:");
        connectionPanel.add(serviceNameCaption, new GridConstraints(7, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JCheckBox serviceNameBox;
        serviceNameBox = new JCheckBox();
        useServiceCheckBox = serviceNameBox;
        serviceNameBox.setText("");
        connectionPanel.add(serviceNameBox, new GridConstraints(7, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer bottomSpacer;
        bottomSpacer = new Spacer();
        connectionPanel.add(bottomSpacer, new GridConstraints(9, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JLabel filterCaption;
        filterCaption = new JLabel();
        ukljuciFilter = filterCaption;
        filterCaption.setText("Koristi filter");
        connectionPanel.add(filterCaption, new GridConstraints(8, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JCheckBox filterBox;
        filterBox = new JCheckBox();
        useFilterCheckBox = filterBox;
        filterBox.setSelected(false);
        filterBox.setText("");
        connectionPanel.add(filterBox, new GridConstraints(8, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel filterHintLabel;
        filterHintLabel = new JLabel();
        filterHintLabel.setText("(Odaberi samo pos shemu i o lozinku)");
        // The hint sits in column 3 of the filter row, beyond the two columns the inputs span.
        connectionPanel.add(filterHintLabel, new GridConstraints(8, 3, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer filterSpacer;
        filterSpacer = new Spacer();
        connectionPanel.add(filterSpacer, new GridConstraints(8, 4, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final Spacer rootSpacer;
        rootSpacer = new Spacer();
        rootPanel.add(rootSpacer, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        // Makes the two radios mutually exclusive; the visibility handler depends on this, because
        // it only sees alternativna being deselected when multitenant is chosen.
        final ButtonGroup radioGroup;
        radioGroup = new ButtonGroup();
        radioGroup.add(alternativnaButton);
        radioGroup.add(multitenantButton);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Returns the same root panel that layoutComponents adds to this step.
        return mainPanel;
    }

}
