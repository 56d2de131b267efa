/*
 * Swing form where an administrator enters connection data for an Oracle, Oracle XE or PostgreSQL
 * server and starts one of four jobs. The constructor builds the layout. Changing the database
 * type refills the server, port and SID defaults. The Test and path buttons query the server
 * through DatabaseUtils. The run button picks a processor and a first wizard step from the chosen
 * job and database, then opens a Wizard. When the wizard finishes, the processor runs, and the JVM
 * exits afterwards if the form was built with shutdown set. Before a new PostgreSQL install, the
 * pos database is created if it is missing.
 */
package hr.taltalix.dbinstaller.ui;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import hr.taltalix.common.persistence.Database;
import hr.taltalix.common.processor.Processor;
import hr.taltalix.common.utilities.UtilitiesSwing;
import hr.taltalix.common.utilities.UtilitiesText;
import hr.taltalix.dbinstaller.Main;
import hr.taltalix.dbinstaller.model.DatabaseConnectionString;
import hr.taltalix.dbinstaller.model.DatabaseUser;
import hr.taltalix.dbinstaller.model.DatabaseUtils;
import hr.taltalix.dbinstaller.model.ImportOfflineBazeProcessor;
import hr.taltalix.dbinstaller.model.ImportOfflineBazeProcessorImpl;
import hr.taltalix.dbinstaller.model.OracleCreatorProcessorImpl;
import hr.taltalix.dbinstaller.model.OracleRoleCreatorProcessorImpl;
import hr.taltalix.dbinstaller.model.PostgresCreatorProcessorImpl;
import hr.taltalix.dbinstaller.model.PrebacivanjeNaMultitenantPostgresProcessorImpl;
import hr.taltalix.dbinstaller.model.PrebacivanjeNaMultitenantProcessorImpl;
import hr.taltalix.wizard.Wizard;
import hr.taltalix.wizard.WizardAdapter;
import hr.taltalix.wizard.WizardEvent;
import hr.taltalix.wizard.WizardStepPanel;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Odabir baze: podaci za spajanje administratora i posao koji se pokreće (kreiranje baze, korisnika i rola,
 * prebacivanje sheme na multitenant, import backup-a XE baze).
 */
public class AdminDataStep {

    private static final ResourceBundle BUNDLE = UtilitiesText.getResourceBundleForName("Utils");
    private static final Log LOGGER = LogFactory.getLog(AdminDataStep.class);
    /**
     * When true, a successful processor run after the wizard finishes ends the application through
     * System.exit(0).
     */
    private final boolean shutdown;
    private JPanel mainPanel;
    private JComboBox<Database> databaseComboBox;
    private JTextField serverTextField;
    private JTextField portTextField;
    private JTextField sidTextField;
    /**
     * Holds either SID or SERVICE NAME; the selected text is passed to DatabaseConnectionString.
     */
    private JComboBox<String> connectionStringComboBox;
    /**
     * Free-text connection string, passed to DatabaseConnectionString together with the server,
     * port and SID fields.
     */
    private JTextField connectionStringOverride;
    private JTextField usernameTextField;
    private JPasswordField passwordField;
    /**
     * Separator text handed to the creator processors; it is read when a job starts and is not
     * validated here.
     */
    private JTextField separatorTextField;
    private JCheckBox multitenantCheckBox;
    /**
     * The four job buttons share one ButtonGroup, so one job is selected at a time; database
     * creation is the initial choice.
     */
    private JRadioButton kreiranjeBazeRadioButton;
    private JRadioButton roleRadioButton;
    private JRadioButton prebacivanjeShemeNaMTRadioButton;
    private JRadioButton importBackupaRadioButton;
    private JButton testButton;
    private JButton checkPathButton;
    private JButton pokreniButton;

    public AdminDataStep(boolean shutdown, Database database) {
        this.shutdown = shutdown;
        // Components must exist before the listeners below are attached, so setup runs first.
        $$$setupUI$$$();
        // The listener is registered before the selection is set, and fillDefaults is also called
        // directly. Either way, the fields hold the chosen database's defaults once the
        // constructor returns.
        databaseComboBox.addActionListener(e -> fillDefaults());
        databaseComboBox.setSelectedItem(database);
        fillDefaults();
        testButton.addActionListener(e -> testConnection());
        checkPathButton.addActionListener(e -> testPath());
        pokreniButton.addActionListener(e -> runJob());
    }

    public JPanel getMainPanel() {
        return mainPanel;
    }

    /**
     * Odabire posao i Multitenant kako su odabrani u {@link DatabaseChooser}-u.
     */
    public void selectJob(boolean korisniciIRole, boolean prebacivanjeShemeNaMT, boolean multitenant) {
        // Role creation takes precedence over schema switching, and import is the fallback. So
        // selectJob(false, false, x) selects import, not database creation. The checkbox is set
        // independently of the job.
        if (korisniciIRole) {
            roleRadioButton.setSelected(true);
        } else if (prebacivanjeShemeNaMT) {
            prebacivanjeShemeNaMTRadioButton.setSelected(true);
        } else {
            importBackupaRadioButton.setSelected(true);
        }
        multitenantCheckBox.setSelected(multitenant);
    }

    private void fillDefaults() {
        // Overwrites whatever the user typed in these three fields with the selected database's
        // defaults.
        final Database database = getDatabase();
        serverTextField.setText(database.getDefaultServer());
        portTextField.setText(database.getDefaultPort());
        sidTextField.setText(database.getDefaultSID());
    }

    private Database getDatabase() {
        return (Database) databaseComboBox.getSelectedItem();
    }

    private DatabaseConnectionString getConnectionString() {
        // Built fresh from the current field values on each call, so edits made after a processor
        // is created do not reach that processor.
        return new DatabaseConnectionString(serverTextField.getText(), portTextField.getText(), sidTextField.getText(),
                connectionStringOverride.getText(), connectionStringComboBox.getSelectedItem().toString(), getDatabase());
    }

    private DatabaseUser getSysUser() {
        // The char array from the password field is turned into a String for DatabaseUser.
        return new DatabaseUser(usernameTextField.getText(), String.valueOf(passwordField.getPassword()));
    }

    private void testConnection() {
        try {
            // Any exception, not only SQL errors, is logged at info level and shown in an error
            // dialog; success shows a plain message.
            DatabaseUtils.testConnection(getConnectionString(), usernameTextField.getText(), passwordField.getPassword(), getDatabase().getDriver());
            JOptionPane.showMessageDialog(mainPanel, BUNDLE.getString("message.uspjeh"));
        } catch (Exception e) {
            LOGGER.info(e);
            JOptionPane.showMessageDialog(mainPanel, e.getMessage(), BUNDLE.getString("message.greska"), JOptionPane.ERROR_MESSAGE);
        }
    }

    private void testPath() {
        try {
            final List<String> paths = DatabaseUtils.testPath(getConnectionString(), usernameTextField.getText(), passwordField.getPassword(), getDatabase().getDriver());
            // With no paths nothing is shown. Otherwise only the first path is displayed, and
            // choosing the first option puts it on the system clipboard; closing the dialog
            // returns -1 and copies nothing.
            if (!paths.isEmpty()) {
                final Object[] values = {BUNDLE.getString("label.kopiraj"), BUNDLE.getString("label.zatvori")};
                final int response = JOptionPane.showOptionDialog(mainPanel, paths.get(0), BUNDLE.getString("title.putanjaBaze"),
                        JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, values, values[0]);
                if (response == 0) {
                    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(paths.get(0)), null);
                }
            }
        } catch (Exception e) {
            LOGGER.info(e);
            JOptionPane.showMessageDialog(mainPanel, e.getMessage(), BUNDLE.getString("message.greska"), JOptionPane.ERROR_MESSAGE);
        }
    }

    private void runJob() {
        final Database database = getDatabase();
        // Only POSTGRES counts as PostgreSQL; ORACLE and ORACLEXE both take the Oracle branches.
        final boolean postgres = Database.POSTGRES.equals(database);
        final boolean multitenant = multitenantCheckBox.isSelected();
        // Admin credentials are read once here and shared by every processor this run creates.
        final DatabaseUser sysUser = getSysUser();
        // Branches are tested in order, so the database-creation button is checked twice: first
        // for PostgreSQL, then for either Oracle type.
        if (kreiranjeBazeRadioButton.isSelected() && postgres) {
            // The wizard opens only if the pos database already exists or was just created; a
            // failed check or a cancelled password prompt stops here.
            if (createPostgresDatabaseIfMissing(sysUser)) {
                // The PostgreSQL wizard chains its user step into an OracleMishUserDataStep that
                // has no next step, and the creator receives the separator text as it is now.
                showWizard(kreiranjeBazeRadioButton.getText(), new PostgresUserDataStep(new OracleMishUserDataStep(null, multitenant), database),
                        new PostgresCreatorProcessorImpl(getConnectionString(), sysUser, separatorTextField.getText()));
            }
        } else if (kreiranjeBazeRadioButton.isSelected()) {
            // Every tablespace path in DatabaseUtils is offered to the tablespace step, and the
            // Oracle creator also receives the selected database.
            final List<String> paths = Arrays.asList(DatabaseUtils.ALL_TABLESPACE_PATHS);
            showWizard(kreiranjeBazeRadioButton.getText(), new OracleTablespaceDataStep(new OracleUserDataStep(new OracleMishUserDataStep(null, multitenant)), database, paths),
                    new OracleCreatorProcessorImpl(getConnectionString(), sysUser, separatorTextField.getText(), database));
        } else if (roleRadioButton.isSelected() && !postgres) {
            // Role creation and backup import are handled only for Oracle; with PostgreSQL they
            // fall through to the invalid-input message.
            showWizard(roleRadioButton.getText(), new RoleUserStep(null, multitenant), new OracleRoleCreatorProcessorImpl(getConnectionString(), sysUser));
        } else if (prebacivanjeShemeNaMTRadioButton.isSelected()) {
            // Schema switching is handled for all three databases, with the PostgreSQL or Oracle
            // processor chosen accordingly. Its step gets false as the second argument, not the
            // checkbox value.
            showWizard(prebacivanjeShemeNaMTRadioButton.getText(), new PrebacivanjeShemeNaMTStep(null, false), postgres
                    ? new PrebacivanjeNaMultitenantPostgresProcessorImpl(getConnectionString(), sysUser, database)
                    : new PrebacivanjeNaMultitenantProcessorImpl(getConnectionString(), sysUser, database));
        } else if (importBackupaRadioButton.isSelected() && !postgres) {
            final ImportOfflineBazeProcessor processor = new ImportOfflineBazeProcessorImpl();
            // The import processor is configured through setters: it gets the formatted connection
            // string and only the admin password, not the username.
            processor.setConnectionString(getConnectionString().getFormattedString());
            processor.setPassword(sysUser.getPassword());
            showWizard(importBackupaRadioButton.getText(), new ImportBackupaXEStep(null, database), processor);
        } else {
            // Reached only for PostgreSQL combined with role creation or backup import, since one
            // job is selected from the start.
            JOptionPane.showMessageDialog(mainPanel, BUNDLE.getString("message.pogresanUnos"));
        }
    }

    /**
     * Ako na serveru nema baze pos, traži lozinku njenog vlasnika pos i kreira je.
     *
     * @return {@code true} ako baza pos postoji ili je kreirana
     */
    private boolean createPostgresDatabaseIfMissing(DatabaseUser sysUser) {
        // Connects as the admin to the server the form points at and looks up a database named pos
        // in pg_database; any row means nothing needs creating.
        try (Connection connection = DriverManager.getConnection(getConnectionString().getFormattedString(), sysUser.getUsername(), sysUser.getPassword());
             ResultSet resultSet = connection.createStatement().executeQuery("select 1 from pg_database where datname = 'pos'")) {
            if (resultSet.next()) {
                return true;
            }
        } catch (SQLException e) {
            // A connection or query failure is reported and treated as not created, so runJob
            // opens no wizard.
            LOGGER.info(e);
            JOptionPane.showMessageDialog(mainPanel, e.getMessage(), BUNDLE.getString("message.greska"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // The owner password is asked for in a confirm dialog with a message and a password field;
        // any answer but OK, including closing the dialog, returns false.
        final JPasswordField posPasswordField = new JPasswordField();
        if (JOptionPane.OK_OPTION != JOptionPane.showConfirmDialog(mainPanel, new Object[] {BUNDLE.getString("message.lozinkaVlasnikaBaze"), posPasswordField},
                BUNDLE.getString("label.odabirBaze"), JOptionPane.OK_CANCEL_OPTION)) {
            return false;
        }
        // A separate creator processor is built for this step alone, with user pos as owner and
        // the entered password. runProcessor reports any failure and returns false.
        final PostgresCreatorProcessorImpl processor = new PostgresCreatorProcessorImpl(getConnectionString(), sysUser, separatorTextField.getText());
        processor.setDatabaseUser(new DatabaseUser("pos", String.valueOf(posPasswordField.getPassword())));
        return runProcessor(processor);
    }

    private void showWizard(String title, WizardStepPanel firstStep, final Processor processor) {
        // The wizard has no owner frame, and Main's static dialog field holds it from here on.
        final Wizard wizard = new Wizard(null, firstStep, processor);
        Main.dialog = wizard;
        wizard.setTitle(title);
        wizard.addWizardListener(new WizardAdapter() {
            // The wizard is disposed before the processor runs, so any error dialog appears over
            // this form. The JVM exits only when the run succeeded and shutdown is set.
            public void wizardFinished(WizardEvent wizardEvent) {
                wizard.dispose();
                if (runProcessor(processor) && shutdown) {
                    System.exit(0);
                }
            }

            // Cancel is passed to the processor. For an AbstractProcessor this marks it as
            // started, so a later finish throws.
            public void wizardCanceled(WizardEvent wizardEvent) {
                wizard.dispose();
                processor.cancel();
            }
        });
        // Size is set before centering because centerOnScreen uses the window's current width and
        // height; setVisible comes last so the wizard appears already sized and placed.
        wizard.setSize(800, 600);
        UtilitiesSwing.centerOnScreen(wizard);
        wizard.setVisible(true);
    }

    private boolean runProcessor(Processor processor) {
        try {
            // For an AbstractProcessor, a second finish or a finish after cancel throws, so each
            // such processor does its work at most once.
            processor.finish();
            return true;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            JOptionPane.showMessageDialog(mainPanel, e.getMessage(), BUNDLE.getString("message.greska"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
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
        // Grid of 15 rows and 3 columns. Rows 0 to 7 are label and input pairs, rows 8 to 12 hold
        // the checkbox and job buttons, row 13 is the button bar, and row 14 is a vertical spacer
        // that takes the extra height.
        rootPanel.setLayout(new GridLayoutManager(15, 3, new Insets(5, 5, 5, 5), -1, -1, false, false));
        final JComboBox<Database> databaseBox;
        // The box offers exactly these three databases, and ORACLE, first in the list, stays
        // selected until the constructor sets the requested one.
        databaseBox = new JComboBox<>(new Database[] {Database.ORACLE, Database.ORACLEXE, Database.POSTGRES});
        databaseComboBox = databaseBox;
        addRow(rootPanel, 0, "label.baza", databaseBox);
        final JTextField serverInput;
        serverInput = new JTextField();
        serverTextField = serverInput;
        addRow(rootPanel, 1, "label.server", serverInput);
        final JTextField portInput;
        portInput = new JTextField();
        portTextField = portInput;
        addRow(rootPanel, 2, "label.port", portInput);
        final JTextField sidInput;
        sidInput = new JTextField();
        sidTextField = sidInput;
        addRow(rootPanel, 3, "label.sid", sidInput);
        final JComboBox<String> sidTypeBox;
        // Placed in column 2 of the SID row, beside the SID field.
        sidTypeBox = new JComboBox<>(new String[] {"SID", "SERVICE NAME"});
        connectionStringComboBox = sidTypeBox;
        rootPanel.add(sidTypeBox, new GridConstraints(3, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JTextField overrideInput;
        overrideInput = new JTextField();
        connectionStringOverride = overrideInput;
        addRow(rootPanel, 4, "label.rucniUnos", overrideInput);
        final JTextField usernameInput;
        usernameInput = new JTextField();
        usernameTextField = usernameInput;
        addRow(rootPanel, 5, "label.korisnik", usernameInput);
        final JPasswordField passwordInput;
        passwordInput = new JPasswordField();
        passwordField = passwordInput;
        addRow(rootPanel, 6, "label.lozinka", passwordInput);
        final JTextField separatorInput;
        separatorInput = new JTextField();
        separatorTextField = separatorInput;
        addRow(rootPanel, 7, "label.separator", separatorInput);
        final JCheckBox multitenantBox;
        multitenantBox = new JCheckBox();
        multitenantCheckBox = multitenantBox;
        multitenantBox.setText("Multitenant");
        rootPanel.add(multitenantBox, new GridConstraints(8, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JRadioButton kreiranjeBazeButton;
        kreiranjeBazeButton = new JRadioButton();
        kreiranjeBazeRadioButton = kreiranjeBazeButton;
        kreiranjeBazeButton.setText(BUNDLE.getString("label.kreiranjeBaze"));
        // Database creation is the job selected at start.
        kreiranjeBazeButton.setSelected(true);
        rootPanel.add(kreiranjeBazeButton, new GridConstraints(9, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JRadioButton roleButton;
        roleButton = new JRadioButton();
        roleRadioButton = roleButton;
        // This and the next two job labels are literal text, not bundle keys; runJob passes each
        // button's text on as the wizard title.
        roleButton.setText("Kreiranje korisnika i rola");
        rootPanel.add(roleButton, new GridConstraints(10, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JRadioButton prebacivanjeButton;
        prebacivanjeButton = new JRadioButton();
        prebacivanjeShemeNaMTRadioButton = prebacivanjeButton;
        prebacivanjeButton.setText("Prebacivanje sheme na MT");
        rootPanel.add(prebacivanjeButton, new GridConstraints(11, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JRadioButton importButton;
        importButton = new JRadioButton();
        importBackupaRadioButton = importButton;
        importButton.setText("Import backup-a XE baze");
        rootPanel.add(importButton, new GridConstraints(12, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel buttonsPanel;
        buttonsPanel = new JPanel();
        // The button bar has four columns: Test, path check, run, and a growing spacer that pushes
        // the three buttons to the left.
        buttonsPanel.setLayout(new GridLayoutManager(1, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
        rootPanel.add(buttonsPanel, new GridConstraints(13, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JButton testInput;
        testInput = new JButton();
        testButton = testInput;
        testInput.setText("Test");
        buttonsPanel.add(testInput, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JButton checkPathInput;
        checkPathInput = new JButton();
        checkPathButton = checkPathInput;
        checkPathInput.setText(BUNDLE.getString("label.provjeriPutanjuBaze"));
        buttonsPanel.add(checkPathInput, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JButton pokreniInput;
        pokreniInput = new JButton();
        pokreniButton = pokreniInput;
        pokreniInput.setText(BUNDLE.getString("label.pokreni"));
        buttonsPanel.add(pokreniInput, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer buttonsSpacer;
        buttonsSpacer = new Spacer();
        buttonsPanel.add(buttonsSpacer, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final Spacer verticalSpacer;
        verticalSpacer = new Spacer();
        rootPanel.add(verticalSpacer, new GridConstraints(14, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        // Putting the four job buttons in one group makes selecting one clear the others.
        final ButtonGroup jobGroup;
        jobGroup = new ButtonGroup();
        jobGroup.add(kreiranjeBazeButton);
        jobGroup.add(roleButton);
        jobGroup.add(prebacivanjeButton);
        jobGroup.add(importButton);
    }

    /**
     * @noinspection ALL
     */
    private void addRow(JPanel panel, int row, String labelKey, JComponent input) {
        // The label text comes from the bundle key, and getString throws MissingResourceException
        // for an unknown key. The label goes in column 0, and the input goes in column 1, where it
        // grows horizontally with a preferred width of 150 and an unspecified height of -1.
        final JLabel label = new JLabel();
        label.setText(BUNDLE.getString(labelKey));
        panel.add(label, new GridConstraints(row, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        panel.add(input, new GridConstraints(row, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Returns the same panel as getMainPanel.
        return mainPanel;
    }
}
