/*
 * A wizard step that shows and edits the path, name and create-new flag of an HSQL database. The
 * constructor builds the form and places it in this panel. readSettings copies values from the
 * HsqlDbCreatorProcessor passed as settings into the fields, and storeSettings copies the field
 * values back. Both methods cast the settings object to HsqlDbCreatorProcessor and throw
 * ClassCastException for any other type.
 */
package hr.taltalix.dbinstaller.ui;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import hr.taltalix.dbinstaller.model.HsqlDbCreatorProcessor;
import hr.taltalix.wizard.WizardStepPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * @noinspection RefusedBequest
 */
public class HsqlDbAdminDataStep extends WizardStepPanel {
    private JPanel mainPanel;
    private JTextField databasePathTextField;
    private JTextField databaseNameTextField;
    private JCheckBox createDbCheckBox;

    /**
     * The components must be built before layoutComponents runs, because it adds mainPanel;
     * reversing the order would pass null to add and fail.
     */
    public HsqlDbAdminDataStep(WizardStepPanel parent) {
        super(parent);

        $$$setupUI$$$();
        layoutComponents();
    }

    private void layoutComponents() {
        // BorderLayout puts the single added panel in the center, so the form fills the whole
        // step.
        setLayout(new BorderLayout());
        add(mainPanel);
    }

    @Override
    public void readSettings(Object settings) throws IllegalArgumentException {
        // The cast happens before super.readSettings, so a settings object of another type fails
        // before the base class sees it.
        HsqlDbCreatorProcessor processor = (HsqlDbCreatorProcessor) settings;
        super.readSettings(settings);

        databasePathTextField.setText(processor.getDatabasePath());
        databaseNameTextField.setText(processor.getDatabaseName());
        createDbCheckBox.setSelected(processor.isCreateNewDatabase());
    }

    @Override
    public void storeSettings(Object settings) throws IllegalArgumentException {
        HsqlDbCreatorProcessor processor = (HsqlDbCreatorProcessor) settings;
        super.storeSettings(settings);

        // Text is stored exactly as typed, with no trimming, and an empty field stores an empty
        // string.
        processor.setDatabasePath(databasePathTextField.getText());
        processor.setDatabaseName(databaseNameTextField.getText());
        processor.setCreateNewDatabase(createDbCheckBox.isSelected());
    }

    public String getDescription() {
        return "Upisati podatke potrebne za uspješno spajanje na bazu podataka.";
    }

    public String getStepLabel() {
        return "Baza";
    }

    private void $$$setupUI$$$() {
        final JPanel panel;
        panel = new JPanel();
        mainPanel = panel;
        // The grid is four rows by three columns. Rows 0 to 2 hold the path, the name and the
        // checkbox, row 3 holds a spacer, and column 2 holds a spacer. The -1 gaps leave spacing
        // to the layout's default.
        panel.setLayout(new GridLayoutManager(4, 3, new Insets(5, 5, 5, 5), -1, -1, false, false));
        final Spacer bottomSpacer;
        bottomSpacer = new Spacer();
        // Its can-grow and want-grow vertical policy lets this spacer take all spare height,
        // keeping the fields packed at the top.
        panel.add(bottomSpacer, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final JLabel pathLabel;
        pathLabel = new JLabel();
        pathLabel.setText("Put do baze");
        panel.add(pathLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JTextField pathField;
        pathField = new JTextField();
        databasePathTextField = pathField;
        // Preferred width is 150 and the height of -1 is left unspecified; the field stretches
        // horizontally with column 1.
        panel.add(pathField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final JLabel nameLabel;
        nameLabel = new JLabel();
        nameLabel.setText("Naziv baze");
        panel.add(nameLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JTextField nameField;
        nameField = new JTextField();
        databaseNameTextField = nameField;
        panel.add(nameField, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final Spacer rightSpacer;
        rightSpacer = new Spacer();
        // This spacer takes spare width at the right edge of the grid.
        panel.add(rightSpacer, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
        final JCheckBox createDbBox;
        createDbBox = new JCheckBox();
        createDbCheckBox = createDbBox;
        // Selected by default, but readSettings replaces this with the processor's value.
        createDbBox.setSelected(true);
        createDbBox.setText("kreiraj bazu");
        panel.add(createDbBox, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Returns the same panel that layoutComponents places in this step.
        return mainPanel;
    }
}
