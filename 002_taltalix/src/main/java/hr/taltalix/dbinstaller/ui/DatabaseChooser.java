package hr.taltalix.dbinstaller.ui;

import hr.taltalix.common.ui.CommitCancelPanel;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class DatabaseChooser extends CommitCancelPanel {
    private JPanel mainPanel;
    private JRadioButton hsqldbRadioButton;
    private JRadioButton oracleRadioButton;
    private JRadioButton oracleXeRadioButton;
    private JRadioButton roleRadioButton;
    private JPanel buttonsPanel;

    public DatabaseChooser() {
        $$$setupUI$$$();
        layoutComponents();
        addAncestorListener(new AncestorListener() {
            @Override
            public void ancestorAdded(AncestorEvent event) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        JRootPane rootPane = getRootPane();
                        if (null != rootPane) {
                            rootPane.setDefaultButton(getOkButton());
                        }
                    }
                });
            }

            @Override
            public void ancestorRemoved(AncestorEvent event) {
            }

            @Override
            public void ancestorMoved(AncestorEvent event) {
            }
        });
    }

    protected boolean canCommit() {
        return true;
    }

    protected boolean canCancel() {
        return true;
    }

    protected JPanel getButtonsPanel() {
        if (null != buttonsPanel) {
            return buttonsPanel;
        }

        buttonsPanel = new JPanel();
        layoutButtonsPanel();

        return buttonsPanel;
    }

    private void layoutButtonsPanel() {
        JPanel buttonsPanel = getButtonsPanel();
        buttonsPanel.removeAll();
        buttonsPanel.setLayout(new FlowLayout());

        buttonsPanel.add(getOkButton());
        buttonsPanel.add(getCancelButton());
    }


    private void layoutComponents() {
        add(mainPanel);
    }

    public boolean isOracle() {
        return oracleRadioButton.isSelected();
    }

    public boolean isHsqldb() {
        return hsqldbRadioButton.isSelected();
    }

    public boolean isOracleXe() {
        return oracleXeRadioButton.isSelected();
    }

    public boolean isKorisniciIRole() {
        return roleRadioButton.isSelected();
    }

    private void $$$setupUI$$$() {
        final JPanel panel;
        panel = new JPanel();
        mainPanel = panel;
        panel.setLayout(new GridBagLayout());
        final JRadioButton oracleButton;
        oracleButton = new JRadioButton();
        oracleRadioButton = oracleButton;
        oracleButton.setSelected(true);
        oracleButton.setText("Oracle");
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        panel.add(oracleButton, gridBagConstraints);
        final JRadioButton hsqldbButton;
        hsqldbButton = new JRadioButton();
        hsqldbRadioButton = hsqldbButton;
        hsqldbButton.setText("Hypersonic SQL");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        panel.add(hsqldbButton, gridBagConstraints);
        final JRadioButton oracleXeButton;
        oracleXeButton = new JRadioButton();
        oracleXeRadioButton = oracleXeButton;
        oracleXeButton.setText("Oracle XE");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        panel.add(oracleXeButton, gridBagConstraints);
        final JRadioButton roleButton;
        roleButton = new JRadioButton();
        roleRadioButton = roleButton;
        roleButton.setText("Kreiranje korisnika i rola");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        panel.add(roleButton, gridBagConstraints);
        final ButtonGroup group;
        group = new ButtonGroup();
        group.add(hsqldbButton);
        group.add(oracleXeButton);
        group.add(oracleButton);
        group.add(roleButton);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }
}
