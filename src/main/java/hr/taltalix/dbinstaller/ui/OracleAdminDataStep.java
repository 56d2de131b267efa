package hr.taltalix.dbinstaller.ui;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import hr.taltalix.common.utilities.UtilitiesText;
import hr.taltalix.dbinstaller.Main;
import hr.taltalix.dbinstaller.model.OracleCreatorProcessor;
import hr.taltalix.dbinstaller.model.OracleDbUtils;
import hr.taltalix.wizard.WizardStepPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class OracleAdminDataStep extends WizardStepPanel {
    private static final ResourceBundle BUNDLE = UtilitiesText.getResourceBundleForName("Utils");
    private JPanel mainPanel;
    private JTextField serverTextField;
    private JTextField portTextField;
    private JTextField sidTextField;
    private JTextField usernameTextField;
    private JPasswordField passwordField;
    private JButton testButton;
    private JButton checkPathButton;
    private JTextField connectionStringOverride;
    private JComboBox connectionStringComboBox;
	private boolean nextable = false;

    public OracleAdminDataStep(WizardStepPanel wizardStepPanel) {
        super(wizardStepPanel);
	    $$$setupUI$$$();
        layoutComponents();
        setTestButton();
        setCheckButton();
        connectionStringComboBox.addItem("SID");
        connectionStringComboBox.addItem("SERVICE NAME");
    }

    private void layoutComponents() {
        setLayout(new BorderLayout());
        add(mainPanel);
    }

    private void setTestButton() {
        testButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
	            nextable = false;
	            notifyListeners();
	            try {
                    OracleDbUtils.testConnection(serverTextField.getText(),
                            portTextField.getText(),
                            sidTextField.getText(),
                            usernameTextField.getText(),
                            passwordField.getPassword(),
                            connectionStringOverride.getText(),
                            connectionStringComboBox.getSelectedItem().toString());
                    JOptionPane.showMessageDialog(Main.dialog, BUNDLE.getString("message.uspjeh"));
		            nextable = true;
                    notifyListeners();
	            } catch (Exception e1) {
		            e1.printStackTrace();
		            JOptionPane.showMessageDialog(Main.dialog, e1.getMessage(), BUNDLE.getString("message.greska"), JOptionPane.ERROR_MESSAGE);
	            }
            }
        });
    }

    private void setCheckButton() {
        checkPathButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
	            notifyListeners();
	            try {
                    ArrayList<String> lista = OracleDbUtils.testPath(serverTextField.getText(),
                            portTextField.getText(),
                            sidTextField.getText(),
                            usernameTextField.getText(),
                            passwordField.getPassword(),
                            connectionStringOverride.getText(),
                            connectionStringComboBox.getSelectedItem().toString());

                    if (lista.size()>0) {
                        Object[] values = {BUNDLE.getString("label.kopiraj"),
                                BUNDLE.getString("label.zatvori")};
                        int response = JOptionPane.showOptionDialog(Main.dialog,
                                lista.get(0),
                                BUNDLE.getString("title.putanjaBaze"),
                                JOptionPane.OK_CANCEL_OPTION,
                                JOptionPane.INFORMATION_MESSAGE, null, values, values[0]);
                        if (response == 0) {
                            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                            clipboard.setContents(new StringSelection(lista.get(0)), null);
                        }
	                }
		            notifyListeners();
                } catch (Exception e1) {
                    e1.printStackTrace();
		            JOptionPane.showMessageDialog(Main.dialog, e1.getMessage(), BUNDLE.getString("message.greska"), JOptionPane.ERROR_MESSAGE);
	            }
            }
        });
    }

    public void readSettings(final Object o) throws IllegalArgumentException {
        final OracleCreatorProcessor oracleCreatorProcessor = (OracleCreatorProcessor)o;
        super.readSettings(o);
        serverTextField.setText(oracleCreatorProcessor.getDatabaseServerName());
        portTextField.setText(oracleCreatorProcessor.getDatabasePort());
        sidTextField.setText(oracleCreatorProcessor.getDatabaseSID());
        usernameTextField.setText(oracleCreatorProcessor.getDbaUsername());
        final char[] password = oracleCreatorProcessor.getDbaPassword();
        passwordField.setText(null != password? String.valueOf(password):"");
    }

    public void storeSettings(final Object o) throws IllegalArgumentException {
        final OracleCreatorProcessor oracleCreatorProcessor = (OracleCreatorProcessor) o;
        super.storeSettings(o);
        oracleCreatorProcessor.setDatabaseServerName(serverTextField.getText());
        oracleCreatorProcessor.setDatabasePort(portTextField.getText());
        oracleCreatorProcessor.setDatabaseSID(sidTextField.getText());
        oracleCreatorProcessor.setDbaUsername(usernameTextField.getText());
        oracleCreatorProcessor.setDbaPassword(passwordField.getPassword());
        oracleCreatorProcessor.setConnectionStringOverride(connectionStringOverride.getText());
        oracleCreatorProcessor.setConnectionStringType(connectionStringComboBox.getSelectedItem().toString());
    }

    public String getDescription() {
        return BUNDLE.getString("message.podaciZaSpajanje");
    }
	
	public String getStepLabel() {
        return BUNDLE.getString("label.admin");
    }

    public boolean canAdvance() {
        return nextable;
    }

    public boolean canFinish() {
        return false;
    }

	/**
	 * Method generated by IntelliJ IDEA GUI Designer
	 * >>> IMPORTANT!! <<<
	 * DO NOT edit this method OR call it in your code!
	 *
	 * @noinspection ALL
	 */
	private void $$$setupUI$$$() {
		mainPanel = new JPanel();
		mainPanel.setLayout(new GridLayoutManager(11, 4, new Insets(5, 5, 5, 5), -1, -1, false, false));
		final Spacer spacer1 = new Spacer();
		mainPanel.add(spacer1, new com.intellij.uiDesigner.core.GridConstraints(9, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
		final JLabel label1 = new JLabel();
		label1.setText("Server");
		mainPanel.add(label1, new com.intellij.uiDesigner.core.GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		serverTextField = new JTextField();
		serverTextField.setText("");
		mainPanel.add(serverTextField, new com.intellij.uiDesigner.core.GridConstraints(0, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 0, null, new Dimension(150, -1), null));
		final JLabel label2 = new JLabel();
		label2.setText("Korisnik");
		mainPanel.add(label2, new com.intellij.uiDesigner.core.GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JLabel label3 = new JLabel();
		label3.setText("Lozinka");
		mainPanel.add(label3, new com.intellij.uiDesigner.core.GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		usernameTextField = new JTextField();
		mainPanel.add(usernameTextField, new com.intellij.uiDesigner.core.GridConstraints(3, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 0, null, new Dimension(150, -1), null));
		passwordField = new JPasswordField();
		mainPanel.add(passwordField, new com.intellij.uiDesigner.core.GridConstraints(4, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 0, null, new Dimension(150, -1), null));
		final JLabel label4 = new JLabel();
		label4.setText("Port");
		mainPanel.add(label4, new com.intellij.uiDesigner.core.GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		portTextField = new JTextField();
		mainPanel.add(portTextField, new com.intellij.uiDesigner.core.GridConstraints(1, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 0, null, new Dimension(150, -1), null));
		sidTextField = new JTextField();
		mainPanel.add(sidTextField, new com.intellij.uiDesigner.core.GridConstraints(2, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 0, null, new Dimension(150, -1), null));
		final Spacer spacer2 = new Spacer();
		mainPanel.add(spacer2, new com.intellij.uiDesigner.core.GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
		testButton = new JButton();
		testButton.setText("Test");
		mainPanel.add(testButton, new com.intellij.uiDesigner.core.GridConstraints(8, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK + GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final Spacer spacer3 = new Spacer();
		mainPanel.add(spacer3, new com.intellij.uiDesigner.core.GridConstraints(8, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null));
		checkPathButton = new JButton();
		checkPathButton.setText("Provjeri putanju baze");
		mainPanel.add(checkPathButton, new com.intellij.uiDesigner.core.GridConstraints(9, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK + GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final Spacer spacer4 = new Spacer();
		mainPanel.add(spacer4, new com.intellij.uiDesigner.core.GridConstraints(10, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
		final JLabel label5 = new JLabel();
		label5.setText("Ru\u010Dni unos:");
		mainPanel.add(label5, new com.intellij.uiDesigner.core.GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		connectionStringOverride = new JTextField();
		mainPanel.add(connectionStringOverride, new com.intellij.uiDesigner.core.GridConstraints(5, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 0, null, new Dimension(150, -1), null));
		final JLabel label6 = new JLabel();
		label6.setText("jdbc:oracle:thin:@SERVER:PORT:SID");
		mainPanel.add(label6, new com.intellij.uiDesigner.core.GridConstraints(6, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		connectionStringComboBox = new JComboBox();
		mainPanel.add(connectionStringComboBox, new com.intellij.uiDesigner.core.GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		final JLabel label7 = new JLabel();
		label7.setText("jdbc:oracle:thin:@SERVER:PORT/SERVICE NAME");
		mainPanel.add(label7, new com.intellij.uiDesigner.core.GridConstraints(7, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
	}

	/**
	 * @noinspection ALL
	 */
	public JComponent $$$getRootComponent$$$() {
		return mainPanel;
	}
}
