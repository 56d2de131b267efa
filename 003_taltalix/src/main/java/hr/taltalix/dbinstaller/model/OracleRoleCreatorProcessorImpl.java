package hr.taltalix.dbinstaller.model;

import hr.taltalix.common.jdbc.DbUtil;
import hr.taltalix.common.persistence.Database;
import hr.taltalix.common.processor.ProcessorException;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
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
	private boolean multitenant;
	private boolean kreirajposOperaterUser;
	private boolean kreirajPosManagerUser;
	private DatabaseConnectionString databaseConnectionString;

	
	public OracleRoleCreatorProcessorImpl(DatabaseConnectionString databaseConnectionString, DatabaseUser sysUser) {
		this.databaseConnectionString = databaseConnectionString;
		this.sysUser = sysUser;
	}

	@Override
	protected void doProcessorStuff() throws ProcessorException {
		createUsersAndRoles();
		JOptionPane.showMessageDialog(null, BUNDLE.getString("message.korisniciIRoleKreirani"));
	}

	private void createUsersAndRoles() {
		Connection connection = null;
		try {
			connection = getOracleConnection(databaseConnectionString, sysUser.getUsername(), sysUser.getPassword());
			LOGGER.info("Connected as dba!");
			// kreira sve role i daje im permissione -> ne diraj
			executeScript(connection, "scripts/oracle/create_roles.sql","themd5encoder");			
			
			// kreira pos managera i daje mu permisije
			executeScript(connection, "scripts/oracle/role_grants.sql", posUser.getUsername());

			//u slucaju singletenanta treba dati grantove i useru mish
			if (!multitenant) {
				executeScript(connection, "scripts/oracle/role_grants_mish.sql", mishUser.getUsername());				
			}						
			
			if (kreirajposOperaterUser) {
				// kreira novog korisnika s novom rolom
				executeScript(connection, "scripts/oracle/create_new_role_user.sql", posOperaterUser.getUsername(), posOperaterUser.getPassword());
				// daje mu samo porebne permisije
				executeScript(connection, "scripts/oracle/grant_role_to_pos_operater.sql", posOperaterUser.getUsername());
				
				if (!multitenant) {
					executeScript(connection, "scripts/oracle/insert_mishsys.sql", posOperaterUser.getUsername(), posUser.getUsername()); // postavlja korisnika u privremeni mishsys
				} else {
					//NOTE: sacuvaj korisnicko ime operatera
					executeScript(connection, "scripts/multitenant/logon.sql", posOperaterUser.getUsername(), posUser.getUsername(), "/");							
				}	
			}

			if (kreirajPosManagerUser) {
				executeScript(connection, "scripts/oracle/create_new_role_user.sql", posManagerUser.getUsername(), posManagerUser.getPassword());
				executeScript(connection, "scripts/oracle/grant_role_to_posmanager.sql", posManagerUser.getUsername());
				
				if (!multitenant) {
					executeScript(connection, "scripts/oracle/insert_mishsys.sql", posManagerUser.getUsername(), posUser.getUsername()); // postavlja korisnika u privremeni mishsys
				} else {
					//NOTE: sacuvaj korisnicko ime posmanagera
					executeScript(connection, "scripts/multitenant/logon.sql", posManagerUser.getUsername(), posUser.getUsername(), "/");										
				}		
			}	

			connection.commit();
			if (!multitenant) {
				checkRoles();
			}
			LOGGER.info("Committed dba!");
			DbUtil.closeSafely(connection, null, null);
			LOGGER.info("Finished!");
		} catch (SQLException e) {
			LOGGER.info("Failed!");
			if(null != connection){
				try {
					if(!connection.isClosed()){
						connection.rollback();
					}
				} catch (SQLException e1) {
					throw new RuntimeException(e1);
				}
			}
		
			throw new ProcessorException(BUNDLE.getString("error.upisUBazuIliBazaPostoji"), e);
		} catch (IOException e) {
			throw new ProcessorException(BUNDLE.getString("error.citanjeDatoteke"), e);
		} finally {
			DbUtil.closeSafely(connection, null, null);
			if(!scriptErrors.toString().equals("")){
				showExceptionDialog(scriptErrors.toString());	
			}
		}
	}

	private void checkRoles() {
		String errorString1 = "";
		String errorString2 = "";
		String errorToShow = "";
		
		if (kreirajposOperaterUser) {
			errorString1= verifyRoles(posOperaterUser.getUsername(), posOperaterUser.getPassword());
		}
		
		if (kreirajPosManagerUser) {
			errorString2= verifyRoles(posManagerUser.getUsername(), posManagerUser.getPassword());			
		}

		
		if (!errorString1.equals("")) {
				errorToShow= posOperaterUser.getUsername() + " " +BUNDLE.getString("message.neVidiTablice") + "\n" + errorString1 + "\n";			
		}
		
		if (!errorString2.equals("")) {
			errorToShow= errorToShow + posManagerUser.getUsername() +" " +  BUNDLE.getString("message.neVidiTablice") + "\n" + errorString2;			
		}

		
		if (!errorToShow.equals("")) {
			JOptionPane.showMessageDialog(null, errorToShow);
		}
	}
	
	private String verifyRoles(String posUserName, String posUserPass) {
		StringBuilder errorString = new StringBuilder();
		try (final Connection connection = getOracleConnection(databaseConnectionString, posUserName, posUserPass);) {
			
			errorString.append(checkTables(connection));			
			errorString.append(checkPackages(connection));
			
		} catch (SQLException e) {
			LOGGER.info(e);
			throw new ProcessorException(e);
		}
		return errorString.toString();
	}

	private String checkPackages(final Connection connection) {								
		
		try {
			connection.createStatement().execute("SELECT PRA_POS_GAS.KASE() FROM dual");				
		} catch (SQLException e) {
			LOGGER.info("Failed!  PRA_POS_GAS" );
			return "PRA_POS_GAS" +"\n";
		}
		
		return "";				
	}

	private String checkTables(final Connection connection) {						
		
		final List<String> sveTabele = getAllTables();
		
		for (String table : sveTabele) {
			try {
				connection.createStatement().execute("SELECT count(*) FROM " + table);				
			} catch (SQLException e) {
				LOGGER.info("Failed!" + table);
				return table + "\n";
			}			
		}
		
		return "";
	}

	private List<String> getAllTables() {
		List<String> tableList = new LinkedList<String>();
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

	public boolean testPOSConnection(String posUsername, String posPassword) throws ProcessorException {
		checkProcessorState();
		return testConnection(databaseConnectionString, posUsername, posPassword);
	}

	/**
	 * @see hr.taltalix.dbinstaller.model.RoleCreatorProcessor#getAllPosUsers()
	 */
	public String[] getAllPosUsers() throws ProcessorException {
		checkProcessorState();
		return getAllPosUsers(databaseConnectionString, sysUser.getUsername(), sysUser.getPassword(), Database.ORACLE.getDriver());
	}
	
	public String[] getAllMishUsers() throws ProcessorException {
		return getAllMishUsers(databaseConnectionString, sysUser);

	}

	/**
	 * @see hr.taltalix.dbinstaller.model.RoleCreatorProcessor#setMultitenant(boolean)
	 */
	public void setMultitenant(boolean isMultitenant) {
		this.multitenant = isMultitenant;
	}

	public void setKreirajPosOperaterUser(boolean kreirajposOperaterUser) {
		this.kreirajposOperaterUser = kreirajposOperaterUser;
	}

	public void setKreirajPosManagerUser(boolean kreirajPosManagerUser) {
		this.kreirajPosManagerUser = kreirajPosManagerUser;
	}

	public void setDatabaseConnectionString(DatabaseConnectionString databaseConnectionString) {
		this.databaseConnectionString = databaseConnectionString;
	}

	public void setSysUser(DatabaseUser sysUser) {
		this.sysUser = sysUser;
	}

	public void setMishUser(DatabaseUser mishUser) {
		this.mishUser = mishUser;
	}

	public void setPosUser(DatabaseUser posUser) {
		this.posUser = posUser;
	}

	public void setPosOperaterUser(DatabaseUser posOperaterUser) {
		this.posOperaterUser = posOperaterUser;
	}

	public void setPosManagerUser(DatabaseUser posManagerUser) {
		this.posManagerUser = posManagerUser;
	}

}
