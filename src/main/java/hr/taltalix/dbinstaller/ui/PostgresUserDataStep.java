/*
 * Wizard step that collects a schema name and two database users, pos and posmanager, each with a
 * username, a password and a repeated password. The constructor builds the form, places it in the
 * panel and attaches one shared focus listener to the schema field and the four password fields.
 * Each time one of those fields loses focus, the listener recomputes a single flag, and both
 * canAdvance and canFinish return that flag. readSettings copies users and schema name from a
 * PostgresCreatorProcessor into the fields, and storeSettings writes new DatabaseUser objects and
 * the schema name back to it.
 */
package hr.taltalix.dbinstaller.ui;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import hr.taltalix.common.persistence.Database;
import hr.taltalix.common.utilities.UtilitiesText;
import hr.taltalix.dbinstaller.model.DatabaseUser;
import hr.taltalix.dbinstaller.model.PostgresCreatorProcessor;
import hr.taltalix.wizard.WizardStepPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class PostgresUserDataStep extends WizardStepPanel {
    private static final ResourceBundle BUNDLE = UtilitiesText.getResourceBundleForName("Utils");
    private final Database database;
    private JPanel mainPanel;
    private JTextField posUsernameTextField;
    private JPasswordField posPasswordField;
    private JPasswordField posPonovoPasswordField;
    private JTextField posmanagerUsernameTextField;
    private JPasswordField posmanagerPasswordField;
    private JPasswordField posmanagerPonovoPasswordField;
    private JTextField nazivSchemeTextField;
    /**
     * Result of the last focus-loss check, shared by canAdvance and canFinish. It starts false and
     * readSettings does not recompute it, so prefilled values enable the step only after a watched
     * field loses focus.
     */
    private boolean canFinish;

    /**
     * Constructs a panel of the specified master step.
     *
     * @param aMasterStep master step panel
     */
    public PostgresUserDataStep(WizardStepPanel aMasterStep, Database database) {
        super(aMasterStep);
        this.database = database;
        // Must run first: it creates mainPanel and assigns every field reference that
        // layoutComponents and the listener registrations below dereference.
        $$$setupUI$$$();
        layoutComponents();
        
        final FocusAdapter provjeraUnosa = new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                // Both password pairs must be non-empty and match their repeats, and the schema
                // name must be non-empty; for example pos "abc"/"abc", posmanager "x"/"x" and
                // schema "s" gives true, while the same with an empty schema gives false.
                // Usernames are not checked.
                canFinish = isPosPasswordOk() && isPosmanagerPasswordOk() && !nazivSchemeTextField.getText().equals("");
                notifyListeners();
            }
        };
        // One listener instance serves all five fields; the username fields have none, so editing
        // them alone never changes the flag.
        posPonovoPasswordField.addFocusListener(provjeraUnosa);
        posmanagerPonovoPasswordField.addFocusListener(provjeraUnosa);
        posPasswordField.addFocusListener(provjeraUnosa);
        posmanagerPasswordField.addFocusListener(provjeraUnosa);
        nazivSchemeTextField.addFocusListener(provjeraUnosa);
    }

    private void layoutComponents() {
        setLayout(new BorderLayout());
        add(mainPanel);
    }

    /**
     * Reads the settings for the owning wizard step panel.
     * Reads them from wizard model and sets them into appropriate components.
     *
     * @param settings the settings
     * @throws IllegalArgumentException
     */
    public void readSettings(Object settings) throws IllegalArgumentException {
        // The cast comes before super.readSettings, so a settings object of another type fails
        // with ClassCastException before the superclass sees it.
        PostgresCreatorProcessor postgresCreatorProcessor = (PostgresCreatorProcessor) settings;
        super.readSettings(settings);
        DatabaseUser posUser = postgresCreatorProcessor.getPosUser();
        // A null user leaves the username and password fields as they were; the repeat fields are
        // never filled from the model.
        if (null != posUser) {
            posUsernameTextField.setText(posUser.getUsername());
            posPasswordField.setText(posUser.getPassword());
        }
        DatabaseUser posmanagerUser = postgresCreatorProcessor.getPosmanagerUser();
        if (null != posmanagerUser) {
            posmanagerUsernameTextField.setText(posmanagerUser.getUsername());
            posmanagerPasswordField.setText(posmanagerUser.getPassword());
        }
        // Set unconditionally; per JTextComponent.setText, a null name clears the field.
        nazivSchemeTextField.setText(postgresCreatorProcessor.getNazivScheme());
    }

    /**
     * Stores the edited settings from the owning wizard step panel.
     * Stores them into wizard model.
     *
     * @param settings the settings
     * @throws IllegalArgumentException
     */
    public void storeSettings(Object settings) throws IllegalArgumentException {
        PostgresCreatorProcessor postgresCreatorProcessor = (PostgresCreatorProcessor) settings;
        super.storeSettings(settings);
        // getPassword yields a char array that String.valueOf turns into a String. The repeat
        // fields are only compared in the checks and are never stored. Fresh DatabaseUser objects
        // replace whatever the processor held, even when the fields are empty.
        DatabaseUser posUser = new DatabaseUser(posUsernameTextField.getText(), String.valueOf(posPasswordField.getPassword()));
        DatabaseUser posmanagerUser = new DatabaseUser(posmanagerUsernameTextField.getText(), String.valueOf(posmanagerPasswordField.getPassword()));
        postgresCreatorProcessor.setPosUser(posUser);
        postgresCreatorProcessor.setPosmanagerUser(posmanagerUser);
        postgresCreatorProcessor.setNazivScheme(nazivSchemeTextField.getText());
    }

    /**
     * Checks that the POS password is not empty and matches its repetition.
     */
    private boolean isPosPasswordOk() {
        // The empty test comes first, so "" and "" fails even though the two values match; "a" and
        // "b" passes the first test and fails the equality test.
        return !String.valueOf(posPasswordField.getPassword()).equals("") &&
                (String.valueOf(posPasswordField.getPassword()).equals(String.valueOf(posPonovoPasswordField.getPassword())));
    }

    /**
     * Same rule as isPosPasswordOk, applied to the posmanager password and its repeat.
     */
    private boolean isPosmanagerPasswordOk() {
        return !String.valueOf(posmanagerPasswordField.getPassword()).equals("") &&
                (String.valueOf(posmanagerPasswordField.getPassword()).equals(String.valueOf(posmanagerPonovoPasswordField.getPassword())));
    }

    public String getDescription() {
        return "Upisati korisničko ime i lozinku POS korisnika.";
    }

    public String getStepLabel() {
        return "Korisnik";
    }

    /**
     * This step never lets the wizard move back.
     */
    public boolean canGoBack() {
        return false;
    }

    /**
     * Returns the same flag as canFinish, so advancing and finishing become possible together.
     */
    public boolean canAdvance() {
        return canFinish;
    }

    public boolean canFinish() {
        return canFinish;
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
        // Ten rows by three columns: row 0 schema, row 1 pos header, rows 2–4 pos fields, row 5
        // posmanager header, rows 6–8 posmanager fields, row 9 vertical spacer; column 2 holds
        // only a spacer.
        rootPanel.setLayout(new GridLayoutManager(10, 3, new Insets(5, 5, 5, 5), -1, -1, false, false));
        final JLabel posUsernameLabel;
        posUsernameLabel = new JLabel();
        posUsernameLabel.setText("Korisnik");
        rootPanel.add(posUsernameLabel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JTextField posUsernameInput;
        posUsernameInput = new JTextField();
        posUsernameTextField = posUsernameInput;
        // The Dimension is the preferred size: a width of 150 with -1 leaving the height at its
        // default. Every input in this form uses the same value.
        rootPanel.add(posUsernameInput, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final JLabel posPasswordLabel;
        posPasswordLabel = new JLabel();
        posPasswordLabel.setText("Lozinka");
        rootPanel.add(posPasswordLabel, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPasswordField posPasswordInput;
        posPasswordInput = new JPasswordField();
        posPasswordField = posPasswordInput;
        rootPanel.add(posPasswordInput, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final Spacer horizontalSpacer;
        horizontalSpacer = new Spacer();
        // Takes the spare width in column 2 beside the username row.
        rootPanel.add(horizontalSpacer, new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final JLabel posHeaderLabel;
        posHeaderLabel = new JLabel();
        // A null name and size -1 keep the label's current family and size, so only the style
        // changes to bold.
        Font posHeaderFont = $$$getFont$$$(null, Font.BOLD, -1, posHeaderLabel.getFont());
        if (posHeaderFont != null) posHeaderLabel.setFont(posHeaderFont);
        posHeaderLabel.setText("Pos korisnik");
        rootPanel.add(posHeaderLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel posRepeatLabel;
        posRepeatLabel = new JLabel();
        posRepeatLabel.setText("Lozinka ponovo");
        rootPanel.add(posRepeatLabel, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPasswordField posRepeatInput;
        posRepeatInput = new JPasswordField();
        posPonovoPasswordField = posRepeatInput;
        rootPanel.add(posRepeatInput, new GridConstraints(4, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final JLabel posmanagerHeaderLabel;
        posmanagerHeaderLabel = new JLabel();
        Font posmanagerHeaderFont = $$$getFont$$$(null, Font.BOLD, -1, posmanagerHeaderLabel.getFont());
        if (posmanagerHeaderFont != null) posmanagerHeaderLabel.setFont(posmanagerHeaderFont);
        posmanagerHeaderLabel.setText("Posmanager korisnik");
        // Spans two columns, unlike the pos header in row 1, which spans one.
        rootPanel.add(posmanagerHeaderLabel, new GridConstraints(5, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel posmanagerUsernameLabel;
        posmanagerUsernameLabel = new JLabel();
        posmanagerUsernameLabel.setText("Korisnik");
        rootPanel.add(posmanagerUsernameLabel, new GridConstraints(6, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JTextField posmanagerUsernameInput;
        posmanagerUsernameInput = new JTextField();
        posmanagerUsernameTextField = posmanagerUsernameInput;
        rootPanel.add(posmanagerUsernameInput, new GridConstraints(6, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final JLabel posmanagerPasswordLabel;
        posmanagerPasswordLabel = new JLabel();
        posmanagerPasswordLabel.setText("Lozinka");
        rootPanel.add(posmanagerPasswordLabel, new GridConstraints(7, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPasswordField posmanagerPasswordInput;
        posmanagerPasswordInput = new JPasswordField();
        posmanagerPasswordField = posmanagerPasswordInput;
        rootPanel.add(posmanagerPasswordInput, new GridConstraints(7, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final JLabel posmanagerRepeatLabel;
        posmanagerRepeatLabel = new JLabel();
        posmanagerRepeatLabel.setText("Lozinka ponovo");
        rootPanel.add(posmanagerRepeatLabel, new GridConstraints(8, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPasswordField posmanagerRepeatInput;
        posmanagerRepeatInput = new JPasswordField();
        posmanagerPonovoPasswordField = posmanagerRepeatInput;
        rootPanel.add(posmanagerRepeatInput, new GridConstraints(8, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final JLabel schemeLabel;
        schemeLabel = new JLabel();
        // A PLAIN style with no other change gives the schema label the default font's family and
        // size without bold.
        Font schemeFont = $$$getFont$$$(null, Font.PLAIN, -1, schemeLabel.getFont());
        if (schemeFont != null) schemeLabel.setFont(schemeFont);
        schemeLabel.setText("Naziv scheme");
        rootPanel.add(schemeLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JTextField schemeInput;
        schemeInput = new JTextField();
        nazivSchemeTextField = schemeInput;
        rootPanel.add(schemeInput, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final Spacer verticalSpacer;
        verticalSpacer = new Spacer();
        // Row 9 grows vertically and pushes the rows above it to the top of the panel.
        rootPanel.add(verticalSpacer, new GridConstraints(9, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }

    /**
     * @noinspection ALL
     */
    private Font $$$getFont$$$(String fontName, int style, int size, Font currentFont) {
        // Without a current font there is nothing to derive from; the callers then skip setFont.
        if (currentFont == null) return null;
        String resultName;
        if (fontName == null) {
            resultName = currentFont.getName();
        }
        else {
            Font testFont = new Font(fontName, Font.PLAIN, 10);
            // A named font is accepted only if it can show 'a' and '1'; otherwise the current
            // font's name is kept.
            if (testFont.canDisplay('a') && testFont.canDisplay('1')) {
                resultName = fontName;
            }
            else {
                resultName = currentFont.getName();
            }
        }
        // A negative style or size keeps the current one; for example BOLD with size -1 on a
        // 12-point Dialog font gives 12-point bold Dialog.
        return new Font(resultName, style >= 0 ? style : currentFont.getStyle(), size >= 0 ? size : currentFont.getSize());
    }

}
