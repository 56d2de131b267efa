package hr.taltalix.dbinstaller.ui;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import hr.taltalix.common.ui.DocumentAdapter;
import hr.taltalix.common.utilities.UtilitiesText;
import hr.taltalix.dbinstaller.model.DbLink;
import hr.taltalix.dbinstaller.model.OracleCreatorProcessor;
import hr.taltalix.wizard.WizardStepPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class OracleDbLinkDataStep extends WizardStepPanel {
    private static final ResourceBundle BUNDLE = UtilitiesText.getResourceBundleForName("Utils");
    private JPanel mainPanel;
    private JList dbLinkList;
    private JButton addButton;
    private JButton removeButton;
    private JTextField nazivTextField;
    private JTextField usernameTextField;
    private JPasswordField passwordField;
	private DefaultListModel dbLinkListModel;


    public OracleDbLinkDataStep(WizardStepPanel wizardStepPanel) {
        super(wizardStepPanel);
        $$$setupUI$$$();
        initialize();
        layoutComponents();
    }

    private void initialize() {
        setDbLinkList();
        setAddButton();
        setRemoveButton();
        setNazivTextField();
        setUsernameTextField();
        setPasswordField();
    }

    private void setRemoveButton() {
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final ListItem listItem = (ListItem) dbLinkList.getSelectedValue();
                if (null != listItem) {
	                DefaultListModel model = getDbLinkListModel();
	                model.removeElement(listItem);
                }
            }
        });
    }

    private void setPasswordField() {
        passwordField.getDocument().addDocumentListener(new DocumentAdapter() {
            public void textChange(final DocumentEvent documentEvent) {
                if (passwordField.isEditable()) {
	                ListItem listItem = (ListItem) OracleDbLinkDataStep.this.dbLinkList.getSelectedValue();
	                if (null != listItem) {
		                listItem.getDbLink().setPassword(String.valueOf(OracleDbLinkDataStep.this.passwordField.getPassword()));
	                }
                }
	        }
        });
    }

    private void setUsernameTextField() {
        usernameTextField.getDocument().addDocumentListener(new DocumentAdapter() {
            public void textChange(final DocumentEvent documentEvent) {
                if (usernameTextField.isEditable()) {
	                ListItem listItem = (ListItem) OracleDbLinkDataStep.this.dbLinkList.getSelectedValue();
	                if (null != listItem) {
		                listItem.getDbLink().setUsername(OracleDbLinkDataStep.this.usernameTextField.getText());
	                }
                }
	        }
        });
    }

    private void setNazivTextField() {
        nazivTextField.getDocument().addDocumentListener(new DocumentAdapter() {
            public void textChange(final DocumentEvent documentEvent) {
                if (nazivTextField.isEditable()) {
	                ListItem listItem = (ListItem) dbLinkList.getSelectedValue();
	                if (null != listItem) {
		                listItem.getDbLink().setDatabase(nazivTextField.getText());
		                dbLinkList.updateUI();
	                }
                }
	        }
        });
    }

    private void setAddButton() {
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
	            final ListItem item = new ListItem(new DbLink("NOVO"));
	            DefaultListModel model = getDbLinkListModel();
	            model.addElement(item);
                dbLinkList.setSelectedValue(item, true);
            }
        });
    }

    private void setDbLinkList() {
	    dbLinkList.setModel(getDbLinkListModel());
        dbLinkList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        dbLinkList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                loadCurrentItemData();
            }
        });
    }

    private void loadCurrentItemData() {
        final ListItem item = (ListItem)dbLinkList.getSelectedValue();
        final boolean itemSelected = null != item;
        removeButton.setEnabled(itemSelected);
        nazivTextField.setEditable(false);
        usernameTextField.setEditable(false);
        passwordField.setEditable(false);
        nazivTextField.setText("");
        usernameTextField.setText("");
        passwordField.setText("");
        if (itemSelected) {
            final DbLink link = item.getDbLink();
            nazivTextField.setText(link.getDatabase());
            nazivTextField.setEditable(true);
            usernameTextField.setText(link.getUsername());
            usernameTextField.setEditable(true);
            passwordField.setText(link.getPassword());
            passwordField.setEditable(true);
        }
    }

    private DefaultListModel getDbLinkListModel() {
        if (null != dbLinkListModel) return dbLinkListModel;
        dbLinkListModel = new DefaultListModel();
        return dbLinkListModel;
    }

    private void layoutComponents() {
        setLayout(new BorderLayout());
        add(mainPanel);
    }
    
    public void readSettings(final Object o) throws IllegalArgumentException {
        final OracleCreatorProcessor oracleCreatorProcessor = (OracleCreatorProcessor)o;
        super.readSettings(o);
        final DefaultListModel model = getDbLinkListModel();
        model.clear();
        for (final DbLink dbLink : oracleCreatorProcessor.getDbLinks()) {
	        model.addElement(new ListItem(dbLink));
        }
    }

    public void storeSettings(final Object o) throws IllegalArgumentException {
        final OracleCreatorProcessor oracleCreatorProcessor = (OracleCreatorProcessor)o;
        super.storeSettings(o);
        final DefaultListModel model = getDbLinkListModel();
	    oracleCreatorProcessor.clearDbLinks();
        for (int i = 0;;i++) {
	        try {
	            final ListItem item = (ListItem) model.getElementAt(i);
	            oracleCreatorProcessor.addDbLink(item.getDbLink());
	        } catch (Exception e) {
	            break;
	        }
        }
    }

    public String getDescription() {
        return BUNDLE.getString("message.dbLinkPodaci");
    }

    public String getStepLabel() {
        return BUNDLE.getString("label.dbLink");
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
		mainPanel.setLayout(new GridLayoutManager(1, 1, new Insets(5, 5, 5, 5), -1, -1, false, false));
		final JSplitPane splitPane1 = new JSplitPane();
		mainPanel.add(splitPane1, new com.intellij.uiDesigner.core.GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(200, 200), null));
		final JPanel panel1 = new JPanel();
		panel1.setLayout(new GridBagLayout());
		splitPane1.setRightComponent(panel1);
		final JLabel label1 = new JLabel();
		label1.setText("Korisni\u00c4\u0164ko ime");
		GridBagConstraints gbc;
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		panel1.add(label1, gbc);
		final JPanel panel2 = new JPanel();
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		panel1.add(panel2, gbc);
		final JPanel panel3 = new JPanel();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.fill = GridBagConstraints.VERTICAL;
		panel1.add(panel3, gbc);
		usernameTextField = new JTextField();
		usernameTextField.setEditable(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		panel1.add(usernameTextField, gbc);
		final JLabel label2 = new JLabel();
		label2.setText("Lozinka");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.WEST;
		panel1.add(label2, gbc);
		passwordField = new JPasswordField();
		passwordField.setEditable(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		panel1.add(passwordField, gbc);
		final JLabel label3 = new JLabel();
		label3.setText("Naziv");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		panel1.add(label3, gbc);
		nazivTextField = new JTextField();
		nazivTextField.setEditable(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		panel1.add(nazivTextField, gbc);
		final JPanel panel4 = new JPanel();
		panel4.setLayout(new GridBagLayout());
		splitPane1.setLeftComponent(panel4);
		addButton = new JButton();
		addButton.setText("+");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		panel4.add(addButton, gbc);
		removeButton = new JButton();
		removeButton.setEnabled(false);
		removeButton.setText("-");
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		panel4.add(removeButton, gbc);
		final JPanel panel5 = new JPanel();
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		panel4.add(panel5, gbc);
		final JScrollPane scrollPane1 = new JScrollPane();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 3;
		gbc.fill = GridBagConstraints.BOTH;
		panel4.add(scrollPane1, gbc);
		dbLinkList = new JList();
		scrollPane1.setViewportView(dbLinkList);
	}

	/**
	 * @noinspection ALL
	 */
	public JComponent $$$getRootComponent$$$() {
		return mainPanel;
	}

	private class ListItem {
        private DbLink dbLink;

        public ListItem(DbLink dbLink) {
            this.dbLink = dbLink;
        }

        public DbLink getDbLink() {
            return dbLink;
        }

        public String toString() {
            return null == dbLink? "NULL":dbLink.getDatabase();
        }
    }

}
