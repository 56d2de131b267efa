/*
 * Sets up Oracle roles and users for the POS schema by running SQL scripts over a single DBA
 * connection. In single-tenant mode it then logs in as each newly created user to confirm that
 * user can read the POS tables and call the PRA_POS_GAS package. The connection string and DBA
 * account come from the constructor or setters. The POS owner, mish, operator and manager
 * accounts, plus the multitenant and create-user flags, must be set through setters before
 * doProcessorStuff runs. Scripts are committed once at the end or rolled back on an SQLException,
 * and problems are reported in Swing dialogs.
 */
package hr.taltalix.dbinstaller.model;

import hr.taltalix.common.persistence.Database;
import hr.taltalix.common.jdbc.DbUtil;
import hr.taltalix.common.processor.ProcessorException;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * Kreira role i korisnike.
 * postavlja se Database Connection string {@link #setDatabaseConnectionString(DatabaseConnectionString)}.
 * Postavlja se korisnicko ime i lozinka usera {@link #setSysUser(DatabaseUser)}
 * 
 */
public class OracleRoleCreatorProcessorImpl extends AbstractOracleDbCreatorProcessor implements RoleCreatorProcessor {
    private static final Log LOGGER = LogFactory.getLog(OracleRoleCreatorProcessorImpl.class);

    private DatabaseUser sysUser;
    private DatabaseUser mishUser;
    private DatabaseUser posUser;
    private DatabaseUser posOperaterUser;
    private DatabaseUser posManagerUser;
    /**
     * False by default, which selects the single-tenant scripts and the check that runs after the
     * commit.
     */
    private boolean multitenant;
    /**
     * Both create flags default to false, so no operator or manager user is created unless a
     * setter turns them on.
     */
    private boolean kreirajposOperaterUser;
    private boolean kreirajPosManagerUser ;
    private DatabaseConnectionString databaseConnectionString;

    /**
     * Takes only the connection target and the DBA account; the other accounts stay null and the
     * flags false until their setters are called, so at least setPosUser is needed before a run.
     */
    public OracleRoleCreatorProcessorImpl(DatabaseConnectionString databaseConnectionString, DatabaseUser sysUser) {
        this.databaseConnectionString = databaseConnectionString;
        this.sysUser = sysUser;
    }

    @Override
    protected void doProcessorStuff() throws ProcessorException {
        // The success dialog appears only if createUsersAndRoles returns normally, since every
        // failure there leaves by an exception.
        createUsersAndRoles();
        JOptionPane.showMessageDialog(null, BUNDLE.getString("message.korisniciIRoleKreirani"));
    }

    /**
     * Order matters: roles are created before they are granted, and each new user is created
     * before its grant and its mishsys or logon script. The single commit follows all scripts, so
     * an SQLException in any of them can roll back the whole batch. posUser is always read;
     * mishUser is read only when multitenant is false, and the operator and manager accounts only
     * when their flags are set.
     */
    private void createUsersAndRoles() {
        Connection connection = null;
        try {
            // Every script below runs on this one DBA connection.
            connection = getOracleConnection(this.databaseConnectionString, this.sysUser.getUsername(), this.sysUser.getPassword());
            LOGGER.info("Connected as dba!");

            // kreira sve role i daje im permissione -> ne diraj
            executeScript(connection, "scripts/oracle/create_roles.sql", "themd5encoder");

            // kreira pos managera i daje mu permisije
            executeScript(connection, "scripts/oracle/role_grants.sql", this.posUser.getUsername());
            //u slucaju singletenanta treba dati grantove i useru mish
            if (!this.multitenant) {
                executeScript(connection, "scripts/oracle/role_grants_mish.sql", this.mishUser.getUsername());
            }
            if (this.kreirajposOperaterUser) {
                // kreira novog korisnika s novom rolom
                executeScript(connection, "scripts/oracle/create_new_role_user.sql", this.posOperaterUser.getUsername(), this.posOperaterUser.getPassword());
                // daje mu samo porebne permisije
                executeScript(connection, "scripts/oracle/grant_role_to_pos_operater.sql", this.posOperaterUser.getUsername());

                // Both branches pass the new user's name first and the POS owner's name second;
                // only the script differs between single-tenant and multitenant installs.
                if (!this.multitenant) {
                    executeScript("scripts/oracle/insert_mishsys.sql", "/", connection, this.posOperaterUser.getUsername(), this.posUser.getUsername()); // postavlja korisnika u privremeni mishsys
                } else {
                    //NOTE: sacuvaj korisnicko ime operatera
                    executeScript("scripts/multitenant/logon.sql", "/", connection, this.posOperaterUser.getUsername(), this.posUser.getUsername(), "/");
                }
            }
            // Same sequence as the operator branch, reusing create_new_role_user.sql with the
            // manager's credentials and then a manager-specific grant script.
            if (kreirajPosManagerUser) {
                executeScript(connection, "scripts/oracle/create_new_role_user.sql", this.posManagerUser.getUsername(), this.posManagerUser.getPassword());
                executeScript(connection, "scripts/oracle/grant_role_to_posmanager.sql", this.posManagerUser.getUsername());

                if (!this.multitenant) {
                    executeScript("scripts/oracle/insert_mishsys.sql", "/", connection, this.posManagerUser.getUsername(), this.posUser.getUsername()); // postavlja korisnika u privremeni mishsys
                } else {
                    //NOTE: sacuvaj korisnicko ime posmanagera
                    executeScript("scripts/multitenant/logon.sql", "/", connection, this.posManagerUser.getUsername(), this.posUser.getUsername(), "/");
                }
            }

            // Committed before checkRoles because verifyRoles opens separate sessions as the new
            // users, and those sessions cannot see this session's uncommitted changes.
            connection.commit();
            // Missing objects only produce a dialog here, but a failed login as a new user throws
            // a ProcessorException, which skips the log lines below while the commit stays in
            // place.
            if (!this.multitenant) {
                checkRoles();
            }
            LOGGER.info("Committed dba!");

            DbUtil.closeSafely(connection, null, null);
            LOGGER.info("Finished!");
        } catch (final SQLException e) {
            LOGGER.info("Failed!");
            if (null != connection) {
                // If the rollback itself fails, a RuntimeException wrapping that failure is thrown
                // instead of the ProcessorException below.
                try {
                    if (!connection.isClosed()) {
                        connection.rollback();
                    }
                } catch (final SQLException e1) {
                    throw new RuntimeException(e1);
                }
            }
            throw new ProcessorException(BUNDLE, "error.upisUBazuIliBazaPostoji", e);
        } catch (final IOException e) {
            // An IOException means a script file could not be read; this path does not attempt a
            // rollback.
            throw new ProcessorException(BUNDLE, "error.citanjeDatoteke", e);
        } finally {
            // Runs on success and on both failure paths; the inherited scriptErrors text is shown
            // whenever it is non-empty, including after a successful commit.
            DbUtil.closeSafely(connection, null, null);

            if (!this.scriptErrors.toString().equals("")) {
                showExceptionDialog(this.scriptErrors.toString());
            }
        }
    }

    /**
     * Collects missing objects for each newly created user and shows them in one dialog. For
     * example, if the operator cannot read T_POS_STAVKE and the manager sees everything,
     * errorString1 is that name plus a newline and errorString2 stays empty, so the dialog holds
     * one formatted message naming the operator.
     */
    private void checkRoles() {
        String errorString1 = "";
        String errorString2 = "";
        String errorToShow = "";
        if (this.kreirajposOperaterUser) {
        	errorString1 = verifyRoles(posOperaterUser.getUsername(), posOperaterUser.getPassword());
        }
        if(this.kreirajPosManagerUser) {
        	errorString2 = verifyRoles(posManagerUser.getUsername(), posManagerUser.getPassword());
        }
        if(!errorString1.equals("")) {
    		errorToShow = MessageFormat.format(BUNDLE.getString("message.neVidiTablice"), posOperaterUser.getUsername(), errorString1);
        }
        if(!errorString2.equals("")) {
    		// Appends the manager's message after any operator message, so both can appear in the
    		// same dialog.
    		errorToShow += MessageFormat.format(BUNDLE.getString("message.neVidiTablice"), posManagerUser.getUsername(), errorString2);
        }
        
    	if(!errorToShow.equals("")) {
    		JOptionPane.showMessageDialog(null, errorToShow);
    	}
    }

    /**
     * Spaja se kao zadani korisnik i provjerava vidi li POS tablice i paket PRA_POS_GAS.
     * 
     * @param username korisnicko ime
     * @param password lozinka
     * @return popis nedostupnih objekata, prazan ako je sve dostupno
     */
    private String verifyRoles(String username, String password){
        final StringBuilder errorString = new StringBuilder();
        // A failed login, such as a wrong password, is not recorded as a missing object; it
        // becomes an unchecked ProcessorException that ends checkRoles.
        try (Connection cn = getOracleConnection(this.databaseConnectionString, username, password);) {
        	// Tables come first and the package last, so the returned text lists table names
        	// before PRA_POS_GAS.
        	errorString.append(checkTables(cn));
        	errorString.append(checkPackages(cn)); 
        } catch (SQLException e) {
        	LOGGER.info(e);
        	throw new ProcessorException(e);
        }
        return errorString.toString();
    }
    
    private String checkPackages(Connection cn) {
        final StringBuilder errorString = new StringBuilder();
        try (Statement statement = cn.createStatement()) {
        	// Calling KASE serves as the access probe: any SQLException, whether from missing
        	// privileges or raised inside the function, marks PRA_POS_GAS as unavailable.
        	statement.execute("SELECT PRA_POS_GAS.KASE() FROM dual");
        } catch (SQLException e) {
     		LOGGER.info("Failed!  PRA_POS_GAS");
     		errorString.append("PRA_POS_GAS");
     		errorString.append("\n");
        }

    	return errorString.toString();
	}

	private String checkTables(Connection cn){
       final StringBuilder errorString = new StringBuilder();
       for (String table : getAllTables()) {
		// A new statement per table keeps one failed query from stopping the loop. Each failing
		// name is appended with a newline, so failures on M_POS_KASE and T_POS_RACUNI give two
		// lines.
		try (Statement statement = cn.createStatement()) {
    		   // count(*) only tests SELECT access; the result is never read.
    		   statement.execute("SELECT count(*) FROM " + table);
       	} catch (SQLException e) {
            LOGGER.info("Failed!" + table);
            errorString.append(table);
            errorString.append("\n");
       	}
        }
       return errorString.toString();
    }

    /**
     * Names are unqualified and concatenated into SQL as they stand, so each one resolves in the
     * namespace of the user being tested.
     */
    private List<String> getAllTables() {
        final List<String> tableList = new LinkedList<>();
        tableList.add("L_POS_LOG");
        tableList.add("L_POS_LOG");
        tableList.add("L_POS_LOG_PRINT");
        tableList.add("L_POS_RACUNI_FISK");
        tableList.add("M_POS_AKCIJE_KONOBARA");
        tableList.add("M_POS_ARTIKLI");
        tableList.add("M_POS_ARTIKLI_CJENIKA");
        tableList.add("M_POS_CHRON_JOB");
        tableList.add("M_POS_CJENICI");
        tableList.add("M_POS_CJENICI_KONOBARA");
        tableList.add("M_POS_CJENICI_VN");
        tableList.add("M_POS_GRUPE_KASA");
        tableList.add("M_POS_KASA_PARAMETRI");
        tableList.add("M_POS_KASE");
        tableList.add("M_POS_KONOBARI");
        tableList.add("M_POS_KUPCI");
        tableList.add("M_POS_MENU_ARTIKAL");
        tableList.add("M_POS_MENU_FUNKCIJE");
        tableList.add("M_POS_MENU_ITEM");
        tableList.add("M_POS_KOMPONENTE_STOLA");
        tableList.add("M_POS_MENU_SLOJ");
        tableList.add("M_POS_MJESTA_TROSKA");
        tableList.add("M_POS_PARAMETAR");
        tableList.add("M_POS_PID");
        tableList.add("M_POS_POREZNA_ISPORUKA");
        tableList.add("M_POS_POREZNE_GRUPE");
        tableList.add("M_POS_POREZNI_DOGADJAJ");
        tableList.add("M_POS_PRINT_PARAMETRI");
        tableList.add("M_POS_PROTEL_POREZ");
        tableList.add("M_POS_VNS");
        tableList.add("M_POS_VRSTE_NAPLATE");
        tableList.add("T_POS_DETALJI_NAPLATE");
        tableList.add("T_POS_INTERNET_TICKETI");
        tableList.add("T_POS_NAPLATE_RACUNA");
        tableList.add("T_POS_NARUDZBE_BROJAC");
        tableList.add("T_POS_PORUKE");
        tableList.add("T_POS_RACUNI");
        tableList.add("T_POS_RACUNI_BROJAC");
        tableList.add("T_POS_STAVKE");
        return tableList;
    }

    /**
     * Checks processor state, then tries a login with the given POS credentials against the stored
     * connection string.
     */
    @Override
    public boolean testPOSConnection(String posUsername, String posPassword) throws ProcessorException {
        checkProcessorState();
        return testConnection(this.databaseConnectionString, posUsername, posPassword);
    }

    @Override
    public String[] getAllPosUsers() throws ProcessorException {
        checkProcessorState();
        return getAllPosUsers(this.databaseConnectionString, this.sysUser.getUsername(), this.sysUser.getPassword(), Database.ORACLE.getDriver());
    }

    @Override
    public String[] getAllMishUsers() throws ProcessorException {
        return getAllMishUsers(this.databaseConnectionString, this.sysUser);
    }

    @Override
    public void setMultitenant(boolean multitenant) {
        this.multitenant = multitenant;
    }

    @Override
    public void setKreirajPosOperaterUser(boolean kreirajposOperaterUser) {
        this.kreirajposOperaterUser = kreirajposOperaterUser;
    }

    @Override
    public void setKreirajPosManagerUser(boolean kreirajPosManagerUser){
    	this.kreirajPosManagerUser = kreirajPosManagerUser;
    }

	@Override
	public void setDatabaseConnectionString(DatabaseConnectionString databaseConnectionString) {
		this.databaseConnectionString = databaseConnectionString;
	}

	@Override
	public void setSysUser(DatabaseUser sysUser) {
		this.sysUser = sysUser;
	}

	@Override
	public void setMishUser(DatabaseUser mishUser) {
		this.mishUser = mishUser;
	}

	@Override
	public void setPosUser(DatabaseUser posUser) {
		this.posUser = posUser;
	}

	@Override
	public void setPosOperaterUser(DatabaseUser posOperaterUser) {
		this.posOperaterUser = posOperaterUser;
	}

	@Override
	public void setPosManagerUser(DatabaseUser posManagerUser) {
		this.posManagerUser = posManagerUser;
	}
}
