package hr.taltalix.dbinstaller.ui;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import hr.taltalix.common.utilities.UtilitiesText;
import hr.taltalix.dbinstaller.model.OracleCreatorProcessor;
import hr.taltalix.wizard.WizardStepPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class OracleTablespaceDataStep extends WizardStepPanel {

    private JPanel mainPanel;
    private JTextField nazivTextField;
    private JTextField ekstenzijaTextField;
    private JCheckBox kreirajCheckBox;
    private JComboBox putComboBox;

    private static final String DEFAULT_TABLESPACE_EXTENSION = "ORA";

    public OracleTablespaceDataStep(WizardStepPanel parent) {
        super(parent);
        $$$setupUI$$$();
        initialize();
        layoutComponents();
    }

    private void initialize() {
        ekstenzijaTextField.setText(DEFAULT_TABLESPACE_EXTENSION);

        setKreirajCheckBox();
    }

    private void setKreirajCheckBox() {
        kreirajCheckBox.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                putComboBox.setEditable(kreirajCheckBox.isSelected());
            }
        });
    }

    private void layoutComponents() {
        setLayout(new BorderLayout());
        add(mainPanel);
    }

    @Override
    public void readSettings(Object settings) throws IllegalArgumentException {
        OracleCreatorProcessor oracleCreatorProcessor = (OracleCreatorProcessor)settings;

        super.readSettings(settings);

        nazivTextField.setText(oracleCreatorProcessor.getTablespaceName());
        ekstenzijaTextField.setText(oracleCreatorProcessor.getTablespaceExtension());
        DefaultComboBoxModel cbm = new DefaultComboBoxModel(oracleCreatorProcessor.getDefaultTablespacePaths());
        putComboBox.setModel(cbm);
        cbm.setSelectedItem(oracleCreatorProcessor.getTablespacePath());
        kreirajCheckBox.setSelected(oracleCreatorProcessor.isCreateTablespace());
    }

    @Override
    public void storeSettings(Object settings) throws IllegalArgumentException {
        OracleCreatorProcessor oracleCreatorProcessor = (OracleCreatorProcessor)settings;

        super.storeSettings(settings);

        oracleCreatorProcessor.setTablespaceName(nazivTextField.getText());
        oracleCreatorProcessor.setTablespaceExtension(getExtension());
        oracleCreatorProcessor.setTablespacePath(putComboBox.getModel().getSelectedItem().toString());
        oracleCreatorProcessor.setCreateTablespace(kreirajCheckBox.isSelected());
    }

    private String getExtension() {
        String ext = DEFAULT_TABLESPACE_EXTENSION;
        if( !UtilitiesText.isNullOrEmpty(ekstenzijaTextField.getText()) ) {
            ext = ekstenzijaTextField.getText().toUpperCase();
        }
        return ext;
    }

    public String getDescription() {
        return "Upisati podatke potrebne za kreiranje tablespace-a.";
    }

    public String getStepLabel() {
        return "Tablespace";
    }

    public boolean canFinish() {
        return false;
    }

    // Builds the form components and their grid layout.
    private void $$$setupUI$$$() {
        mainPanel = new JPanel();
        mainPanel.setLayout(new GridLayoutManager(5, 3, new Insets(5, 5, 5, 5), -1, -1, false, false));

        JLabel nazivLabel = new JLabel();
        nazivLabel.setText("Naziv");
        mainPanel.add(nazivLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));

        nazivTextField = new JTextField();
        nazivTextField.setEnabled(true);
        nazivTextField.setEditable(true);
        mainPanel.add(nazivTextField, new GridConstraints(0, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));

        JLabel putLabel = new JLabel();
        putLabel.setText("Put");
        mainPanel.add(putLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));

        mainPanel.add(new Spacer(), new GridConstraints(0, 2, 1, 1, 0, 1, 6, 1, null, null, null));

        putComboBox = new JComboBox();
        putComboBox.setEditable(true);
        mainPanel.add(putComboBox, new GridConstraints(1, 1, 1, 1, 8, 1, 2, 0, null, null, null));

        ekstenzijaTextField = new JTextField();
        ekstenzijaTextField.setText("");
        ekstenzijaTextField.setEnabled(true);
        ekstenzijaTextField.setEditable(true);
        mainPanel.add(ekstenzijaTextField, new GridConstraints(2, 1, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));

        JLabel ekstenzijaLabel = new JLabel();
        ekstenzijaLabel.setText("Ekstenzija");
        mainPanel.add(ekstenzijaLabel, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null));

        kreirajCheckBox = new JCheckBox();
        kreirajCheckBox.setText("kreiraj  (ne ako kreiramo samo role)");
        kreirajCheckBox.setSelected(true);
        kreirajCheckBox.setLabel("kreiraj  (ne ako kreiramo samo role)");
        mainPanel.add(kreirajCheckBox, new GridConstraints(3, 1, 1, 1, 8, 0, 3, 0, null, null, null));

        mainPanel.add(new Spacer(), new GridConstraints(4, 0, 1, 1, 0, 2, 1, 6, null, null, null));
    }

    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }
}
