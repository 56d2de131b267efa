package hr.taltalix.dbinstaller.ui;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import hr.taltalix.common.persistence.Database;
import hr.taltalix.common.utilities.UtilitiesText;
import hr.taltalix.dbinstaller.model.ImportOfflineBazeProcessor;
import hr.taltalix.wizard.WizardStepPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.io.File;
import java.sql.SQLException;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ImportBackupaXEStep extends WizardStepPanel {

    private final static ResourceBundle BUNDLE = UtilitiesText.getResourceBundleForName("Utils");
    private final Database database;
    private JTextField backupFileTextField;
    private JButton odaberiButton;
    private JPanel mainPanel;
    private JTextField usernameTextField;
    private JTextField backupDirTextField;
    private JComboBox putComboBox;
    private JTextField ekstenzijaTextField;
    private File selectedBackupFile;
    private ImportOfflineBazeProcessor processor;
    private boolean canFinish;
    private String databaseBackupDir = "";
    private boolean createDatabaseBackupDir;
    private static final String DEFAULT_TABLESPACE_EXTENSION = "ora";

    public ImportBackupaXEStep(final WizardStepPanel owner, final Database database) {
        super(owner);
        this.database = database;
        $$$setupUI$$$();
        layoutComponents();
        setOdaberiButton();
    }

    private void enableTextFields() {
        backupDirTextField.setEnabled(true);
        backupFileTextField.setEnabled(true);
        usernameTextField.setEnabled(true);
        putComboBox.setEnabled(true);
        ekstenzijaTextField.setEnabled(true);
    }

    private void setBackupDir() {
        try {
            databaseBackupDir = processor.getDatabaseBackupDir();
            backupDirTextField.setText(databaseBackupDir);
        } catch (SQLException e) {
            final int result = JOptionPane.showConfirmDialog(mainPanel, BUNDLE.getString("message.nePostojiBackupDir"));
            if (result == JOptionPane.YES_OPTION) {
                createDatabaseBackupDir = true;
                databaseBackupDir = "C:\\ShareDir\\iii\\Backup";
                backupDirTextField.setText(databaseBackupDir);
            }
        }
    }

    private void setOdaberiButton() {
        odaberiButton.addActionListener(e -> {
            selectedBackupFile = showChooseFileDialog(mainPanel);
            if (selectedBackupFile != null) {
                backupFileTextField.setText(selectedBackupFile.getAbsolutePath());
                canFinish = true;
                notifyListeners();
            }
        });
    }

    public boolean canFinish() {
        return canFinish;
    }

    private void layoutComponents() {
        setLayout(new BorderLayout());
        add(mainPanel);
    }

    private static File showChooseFileDialog(Component parent) {

        final JFileChooser chooser = new JFileChooser("C:\\") {
            @Override
            public void approveSelection() {
                final File selectedFile = getSelectedFile();
                if (null != selectedFile && selectedFile.isFile()) {
                    super.approveSelection();
                }
            }
        };
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setDialogTitle(BUNDLE.getString("title.backupLokacija"));
        chooser.setMultiSelectionEnabled(false);
        chooser.setApproveButtonText(BUNDLE.getString("message.uRedu"));
        final int ret = chooser.showOpenDialog(parent);
        if (ret == JFileChooser.APPROVE_OPTION) {
            return chooser.getSelectedFile();
        }
        return null;
    }

    @Override
    public void storeSettings(final Object settings) throws IllegalArgumentException {
        super.storeSettings(settings);
        processor.setSelectedBackupFile(selectedBackupFile);
        processor.setUsername(usernameTextField.getText());
        processor.setOwner(mainPanel);
        processor.setCreateDatabaseBackupDir(createDatabaseBackupDir);
        processor.setDatabaseBackupDir(databaseBackupDir);
        processor.setTablespacePath(putComboBox.getModel().getSelectedItem().toString());
        processor.setTablespaceExtension(getExtension());
    }

    @Override
    public void readSettings(final Object settings) throws IllegalArgumentException {
        processor = (ImportOfflineBazeProcessor) settings;
        super.readSettings(settings);
        enableTextFields();
        setBackupDir();
        putComboBox.getModel().setSelectedItem(processor.getTablespacePath());
        ekstenzijaTextField.setText(DEFAULT_TABLESPACE_EXTENSION);
    }

    private String getExtension() {
        if (UtilitiesText.isNullOrEmpty(ekstenzijaTextField.getText())) {
            return DEFAULT_TABLESPACE_EXTENSION;
        }
        return ekstenzijaTextField.getText().toLowerCase();
    }

    public String getDescription() {
        return BUNDLE.getString("message.importBackupXE");
    }

    public String getStepLabel() {
        return BUNDLE.getString("message.importBackupXE");
    }

    public boolean canGoBack() {
        return true;
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        final JPanel panel;
        panel = new JPanel();
        mainPanel = panel;
        panel.setLayout(new GridLayoutManager(6, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        final Spacer spacer;
        spacer = new Spacer();
        panel.add(spacer, new GridConstraints(5, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JTextField usernameField;
        usernameField = new JTextField();
        usernameTextField = usernameField;
        usernameField.setEnabled(false);
        panel.add(usernameField, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final JLabel usernameLabel;
        usernameLabel = new JLabel();
        usernameLabel.setText("Naziv POS sheme");
        panel.add(usernameLabel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel backupDirLabel;
        backupDirLabel = new JLabel();
        backupDirLabel.setText("Backup direktorij:");
        panel.add(backupDirLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JTextField backupDirField;
        backupDirField = new JTextField();
        backupDirTextField = backupDirField;
        backupDirField.setEnabled(false);
        panel.add(backupDirField, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final JLabel backupFileLabel;
        backupFileLabel = new JLabel();
        backupFileLabel.setText("Backup datoteka:");
        panel.add(backupFileLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JTextField backupFileField;
        backupFileField = new JTextField();
        backupFileTextField = backupFileField;
        backupFileField.setEnabled(false);
        panel.add(backupFileField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final JButton chooseButton;
        chooseButton = new JButton();
        odaberiButton = chooseButton;
        chooseButton.setText("Odaberi");
        panel.add(chooseButton, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel putLabel;
        putLabel = new JLabel();
        putLabel.setText("Put");
        panel.add(putLabel, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JComboBox putBox;
        putBox = new JComboBox();
        putComboBox = putBox;
        putBox.setEditable(true);
        putBox.setEnabled(false);
        panel.add(putBox, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JTextField extensionField;
        extensionField = new JTextField();
        ekstenzijaTextField = extensionField;
        extensionField.setEditable(true);
        extensionField.setEnabled(false);
        extensionField.setText("");
        panel.add(extensionField, new GridConstraints(4, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final JLabel extensionLabel;
        extensionLabel = new JLabel();
        extensionLabel.setText("Ekstenzija");
        panel.add(extensionLabel, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }

}
