package hr.taltalix.dbinstaller.ui;

import com.intellij.uiDesigner.core.GridLayoutManager;

import hr.taltalix.wizard.WizardStepPanel;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class OracleXEMishUserDataStep extends WizardStepPanel {

    private boolean nextable = false;

    private JPanel mainPanel;
    private JComboBox userComboBox;
    private JCheckBox linkCheckBox;

    public OracleXEMishUserDataStep(WizardStepPanel parent) {
        super(parent);
        $$$setupUI$$$();
        layoutComponents();
    }

    public OracleXEMishUserDataStep(WizardStepPanel parent, boolean isMultitenant) {
        this(parent);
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
        return canAdvance();
    }

    public String getDescription() {
        return "Za kreiranje baze kliknite na gumb 'Kraj'";
    }

    public String getStepLabel() {
        return "Kraj";
    }

    // Builds the (empty) form panel.
    private void $$$setupUI$$$() {
        mainPanel = new JPanel();
        mainPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    }

    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }
}
