package hr.taltalix.dbinstaller.model;

import hr.taltalix.common.jdbc.DbUtil;
import hr.taltalix.common.processor.ProcessorException;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;

import oracle.jdbc.driver.OracleDriver;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OracleCreatorProcessorImpl extends AbstractDbCreatorProcessor implements OracleCreatorProcessor {
	private static final Log LOGGER = LogFactory.getLog(OracleCreatorProcessorImpl.class);
	private static final String DEFAULT_WINDWS_TABLESPACE_PATH = "C:\\\\ORACLE\\\\ORADATA\\\\ORACLE\\\\";
	private static final String DEFAULT_WINDWS_TABLESPACE_PATH_XE = "C:\\\\oraclexe\\\\oradata\\\\XE";
	private static final String DEFAULT_LINUX_TABLESPACE_PATH = "/u01/oracle/oradata/oracle/";
	private static final String[] DEFAULT_TABLESPACE_PATHS = new String[] {DEFAULT_WINDWS_TABLESPACE_PATH, DEFAULT_WINDWS_TABLESPACE_PATH_XE, DEFAULT_LINUX_TABLESPACE_PATH};
	private static final String MISH_USERS_SQL = "select distinct o1.OWNER \n" + 
			"  from ALL_OBJECTS o1, ALL_OBJECTS o2, ALL_OBJECTS o3, ALL_OBJECTS o4\n" + 
			" where o1.OBJECT_NAME = 'PRA_POS_GAS'\n" + 
			"   and o1.OBJECT_TYPE = 'PACKAGE'\n" + 
			"   and o2.OBJECT_NAME = 'PRA_POS_PKA'\n" + 
			"   and o2.OBJECT_TYPE = o1.OBJECT_TYPE\n" + 
			"   and o2.OWNER = o1.OWNER\n" + 
			"   and o3.OBJECT_NAME = 'PRA_TPKA_KARTICE'\n" + 
			"   and o3.OBJECT_TYPE = o1.OBJECT_TYPE\n" + 
			"   and o3.OWNER = o1.OWNER\n" + 
			"   and o4.OBJECT_NAME = 'PRA_PKA_IUD'\n" + 
			"   and o4.OBJECT_TYPE = o1.OBJECT_TYPE\n" + 
			"   and o4.OWNER = o1.OWNER";
	private static final String POS_USERS_SQL = "select distinct username from dba_users where username like 'POS%'";
	private static final String POS_DBA_VERSION = "select value from M_POS_PARAMETAR";
	private String databaseServerName;
	private String databasePort;
	private String databaseSID;
	private String posUsername;
	private char[] posPassword;
	private String dbaUsername;
	private char[] dbaPassword;
	private String tablespacePath;
	private LinkedList<DbLink> dbLinks = new LinkedList<DbLink>();
	private boolean createTablespace;
	private boolean createUser;
	private String tablespaceName;
	private String tablespaceExtension;
	private boolean createDatabase;
	private String mishUser;
	private boolean linkMishUser = true;

	private String posOperaterUser;
	private char[] posOperaterPassword;
	private String posManagerUser;
	private char[] posManagerPassword;
	private boolean createNewUsersAndRoles;

	private boolean kreirajPosOperaterUser;
	private boolean kreirajPosManagerUser;

	{
		databasePort = "1521";
		databaseSID = "ORCL";
		tablespacePath = DEFAULT_WINDWS_TABLESPACE_PATH;
		createTablespace = true;
		createUser = true;
		createDatabase = true;
	}

	public OracleCreatorProcessorImpl() {
		super();
	}
	
	public OracleCreatorProcessorImpl(String databaseSid) {
		super();
		setSidAndPath(databaseSid);
	}

	public void setSidAndPath(String sid){
		if(sid.equals("ORACLE")){
			this.databaseSID = "ORCL";
			this.tablespacePath = DEFAULT_WINDWS_TABLESPACE_PATH;
			
		}else{
			this.databaseSID = "XE";
			this.tablespacePath = DEFAULT_WINDWS_TABLESPACE_PATH_XE;
		}
	}
	
	public String getDatabaseServerName() throws ProcessorException {
		checkProcessorState();
		return databaseServerName;
	}

	public void setDatabaseServerName(String databaseServerName) throws ProcessorException {
		checkProcessorState();
		this.databaseServerName = databaseServerName;
	}

	public String getDatabasePort() throws ProcessorException {
		checkProcessorState();
		return databasePort;
	}

	public void setDatabasePort(String databasePort) throws ProcessorException {
		checkProcessorState();
		this.databasePort = databasePort;
	}

	public String getDatabaseSID() throws ProcessorException {
		checkProcessorState();
		return databaseSID;
	}

	public void setDatabaseSID(String databaseSID) throws ProcessorException {
		checkProcessorState();
		this.databaseSID = databaseSID;
	}

	public String getDbaUsername() throws ProcessorException {
		checkProcessorState();
		return dbaUsername;
	}

	public void setDbaUsername(String dbaUsername) throws ProcessorException {
		checkProcessorState();
		this.dbaUsername = dbaUsername;
	}

	public char[] getDbaPassword() throws ProcessorException {
		checkProcessorState();
		return dbaPassword;
	}

	public void setDbaPassword(char[] dbaPassword) throws ProcessorException {
		checkProcessorState();
		this.dbaPassword = dbaPassword;
	}
	
	public String getTablespaceName() throws ProcessorException {
		checkProcessorState();
		return tablespaceName;
	}

	public void setTablespaceName(String tablespaceName) throws ProcessorException {
		checkProcessorState();
		this.tablespaceName = tablespaceName;
	}

	public String getTablespaceExtension() {
		return tablespaceExtension;
	}

	public void setTablespaceExtension(String tablespaceExtension) {
		this.tablespaceExtension = tablespaceExtension;
	}

	public String getTablespacePath() throws ProcessorException {
		checkProcessorState();
		return tablespacePath;
	}

	public void setTablespacePath(String tablespacePath) throws ProcessorException {
		checkProcessorState();
		this.tablespacePath = tablespacePath;
	}

	public boolean isCreateTablespace() throws ProcessorException {
		checkProcessorState();
		return createTablespace;
	}

	public void setCreateTablespace(boolean createTablespace) throws ProcessorException {
		checkProcessorState();
		this.createTablespace = createTablespace;
	}

	public boolean isCreateDatabase() throws ProcessorException {
		checkProcessorState();
		return createDatabase;
	}

	public void setCreateDatabase(boolean createDatabase) throws ProcessorException {
		checkProcessorState();
		this.createDatabase = createDatabase;
	}
	
	public String[] getAllMishUsers() throws ProcessorException {
		checkProcessorState();

		String[] empty = new String[0];
		Connection connection = null;
		PreparedStatement prepareStatement = null;
		ResultSet resultSet = null;
		try {
			LOGGER.info("Fetching users!");
			OracleDriver oracleDriver = new OracleDriver();
			DriverManager.registerDriver(oracleDriver);
			connection = getNewConnection("jdbc:oracle:thin:@" + databaseServerName + ":" + databasePort
					+ ":" + databaseSID, dbaUsername, String.valueOf(dbaPassword));
			prepareStatement = connection.prepareStatement(MISH_USERS_SQL);
			resultSet = prepareStatement.executeQuery();
			LOGGER.info("Users fetched!");
			
			List<String> result = new LinkedList<String>();
			while(resultSet.next()){
				result.add(resultSet.getString(1));
			}
			return result.toArray(new String[result.size()]);
		} catch(Exception e){
			LOGGER.fatal("Error fetching users users!", e);
			return empty;
		} finally {
			DbUtil.closeSafely(connection, prepareStatement, resultSet);
		}
	}

	public String[] getAllPosUsers() throws ProcessorException {
		checkProcessorState();

		String[] empty = new String[0];
		Connection connection = null;
		PreparedStatement prepareStatement = null;
		ResultSet resultSet = null;
		try {
			LOGGER.info("Fetching pos users!");
			OracleDriver oracleDriver = new OracleDriver();
			DriverManager.registerDriver(oracleDriver);
			connection = getNewConnection("jdbc:oracle:thin:@" + databaseServerName + ":" + databasePort
					+ ":" + databaseSID, dbaUsername, String.valueOf(dbaPassword));
			prepareStatement = connection.prepareStatement(POS_USERS_SQL);
			resultSet = prepareStatement.executeQuery();
			LOGGER.info("Pos users fetched!");
			
			List<String> result = new LinkedList<String>();
			while(resultSet.next()){
				result.add(resultSet.getString(1));
			}
			return result.toArray(new String[result.size()]);
		} catch(Exception e){
			LOGGER.fatal("Error fetching users users!", e);
			return empty;
		} finally {
			DbUtil.closeSafely(connection, prepareStatement, resultSet);
		}
	}

	public String getMishUser() throws ProcessorException {
		checkProcessorState();
		return mishUser;
	}

	public void setMishUser(String mishUser) throws ProcessorException {
		checkProcessorState();
		this.mishUser = mishUser;
	}

	public boolean isLinkMishUser() throws ProcessorException {
		checkProcessorState();
		return linkMishUser;
	}

	public void setLinkMishUser(boolean linkMishUser) throws ProcessorException {
		checkProcessorState();
		this.linkMishUser = linkMishUser;
	}

	public void setCreateNewUsersAndRoles(boolean createNewUsersAndRoles) {
		this.createNewUsersAndRoles = createNewUsersAndRoles;
	}

	public void setPosOperaterUser(String posOperaterUser) {
		this.posOperaterUser = posOperaterUser;
	}

	public void setPosOperaterPassword(char[] posOperaterPassword) {
		this.posOperaterPassword = posOperaterPassword;
	}

	public void setPosManagerUser(String posManagerUser) {
		this.posManagerUser = posManagerUser;
	}

	public void setPosManagerPassword(char[] posManagerPassword) {
		this.posManagerPassword = posManagerPassword;
	}

	public void setCreatePosOperaterUser(boolean kreirajPosOperaterUser) {
		this.kreirajPosOperaterUser = kreirajPosOperaterUser;
	}

	public void setCreatePosManagerUser(boolean kreirajPosManagerUser) {
		this.kreirajPosManagerUser = kreirajPosManagerUser;
	}

	public String getPosUsername() throws ProcessorException {
		checkProcessorState();
		return posUsername;
	}

	public void setPosUsername(String posUsername) throws ProcessorException {
		checkProcessorState();
		this.posUsername = posUsername;
	}

	public char[] getPosPassword() throws ProcessorException {
		checkProcessorState();
		return posPassword;
	}

	public void setPosPassword(char[] posPassword) throws ProcessorException {
		checkProcessorState();
		this.posPassword = posPassword;
	}

	public boolean isCreateUser() throws ProcessorException {
		checkProcessorState();
		return createUser;
	}

	public void setCreateUser(boolean createUser) throws ProcessorException {
		checkProcessorState();
		this.createUser = createUser;
	}

	public Collection<DbLink> getDbLinks() throws ProcessorException {
		checkProcessorState();
		return dbLinks;
	}

	public void setDbLinks(Collection<DbLink> dbLinks) {
		checkProcessorState();
		this.dbLinks.clear();
		for(DbLink dbLink : dbLinks){
			addDbLink(dbLink);
		}
	}
	
	public void addDbLink(DbLink dbLink) {
		checkProcessorState();
		if(null == dbLink) throw new IllegalArgumentException("dbLink == null");
		this.dbLinks.add(dbLink);
	}

	public void clearDbLinks() throws ProcessorException {
		checkProcessorState();
		dbLinks.clear();
	}

	public String[] getDefaultTablespacePaths() {
		checkProcessorState();
		return DEFAULT_TABLESPACE_PATHS;
	}

	protected void doProcessorStuff() throws ProcessorException {

		if (createNewUsersAndRoles) {
			if (checkPosDatabaseVersion() > 25) {
				createUsersAndRoles();
				JOptionPane.showMessageDialog(null, "Korisnici i role uspješno kreirani.");
			} else {
				JOptionPane.showMessageDialog(null, "Verzija baze nije usklađena, potrebno je pokrenuti posmanager aplikaciju.");
			}
		} else {
			Connection connection = null;
			try {
				OracleDriver oracleDriver = new OracleDriver();
				DriverManager.registerDriver(oracleDriver);
				if (createTablespace || createUser || linkMishUser ) {
					connection = getNewConnection("jdbc:oracle:thin:@" + databaseServerName + ":" + databasePort
							+ ":" + databaseSID, dbaUsername, String.valueOf(dbaPassword));
					LOGGER.info("Connected as dba!");
					if (createTablespace) {
						executeScript(connection, "scripts/oracle/create_tablespace.sql", new String[] { tablespaceName,
								tablespacePath, tablespaceExtension });
					}
					if (createUser) {
						executeScript(connection, "scripts/oracle/create_user.sql", new String[] { posUsername,
								String.valueOf(posPassword), tablespaceName });
					}
					if (linkMishUser) {
						executeScript(connection, "scripts/oracle/enable_package_execute.sql",
								new String[] { "PRA_POS_PKA", mishUser, posUsername });
						executeScript(connection, "scripts/oracle/enable_package_execute.sql",
								new String[] { "PRA_POS_PKAKAR", mishUser, posUsername });
						executeScript(connection, "scripts/oracle/enable_package_execute.sql",
								new String[] { "PRA_POS_GAS", mishUser, posUsername });
						executeScript(connection, "scripts/oracle/enable_package_execute.sql",
								new String[] { "PRA_TPKA_KARTICE", mishUser, posUsername });
						executeScript(connection, "scripts/oracle/enable_package_execute.sql",
								new String[] { "PRA_PKA_IUD", mishUser, posUsername });
					}
					connection.commit();
					LOGGER.info("Committed dba!");
					DbUtil.closeSafely(connection, null, null);
				}
				connection = getNewConnection("jdbc:oracle:thin:@" + databaseServerName + ":" + databasePort
						+ ":" + databaseSID, posUsername, String.valueOf(posPassword));
				LOGGER.info("Connected as POS user!");
				if (createDatabase) {
					executeScript(connection, "scripts/oracle/dbinit.sql");
				}
				connection.commit();
				LOGGER.info("Committed POS user!");
				DbUtil.closeSafely(connection, null, null);
				LOGGER.info("Finished!");
			} catch (SQLException e) {
				LOGGER.info("Failed!");
				if (null != connection) {
					try {
						if (!connection.isClosed()) {
							connection.rollback();
						}
					} catch (SQLException e1) {
						throw new RuntimeException(e1);
					}
				}
				throw new ProcessorException("Pogreška pri upisu u bazu ili baza podataka već postoji!", e);
			} catch (IOException e) {
				throw new ProcessorException("Pogreška pri čitanju datoteke!", e);
			} finally {
				DbUtil.closeSafely(connection, null, null);
			}
			JOptionPane.showMessageDialog(null, "Baza uspješno kreirana");
		}
	}

	private Integer checkPosDatabaseVersion() {
		Connection connection = null;
		Integer result = 0;
        try {
            OracleDriver dr = new OracleDriver();
            DriverManager.registerDriver(dr);
            connection = getNewConnection("jdbc:oracle:thin:@" + databaseServerName + ":" + databasePort
					+ ":" + databaseSID, posUsername, String.valueOf(posPassword));
            LOGGER.info("Connected as POS user!");
			PreparedStatement prepareStatement = connection.prepareStatement(POS_DBA_VERSION);
			ResultSet resultSet = prepareStatement.executeQuery();
			LOGGER.info("Pos dba version fetched!");
			List<String> dbVersion = new LinkedList<String>();
			while (resultSet.next()) {
				dbVersion.add(resultSet.getString(1));
			}
			if(dbVersion.size() > 0) result = Integer.parseInt(dbVersion.get(0));
			LOGGER.info("Committed dba!");
			DbUtil.closeSafely(connection, null, null);
			LOGGER.info("Finished!");
		} catch (SQLException e) {
			LOGGER.info("Failed!");
			if (null != connection) {
				try {
					if (!connection.isClosed()) {
						connection.rollback();
					}
				} catch (SQLException e1) {
					throw new RuntimeException(e1);
				}
			}
			throw new ProcessorException("Pogreška pri spajanju na bazu!", e);
		} finally {
			DbUtil.closeSafely(connection, null, null);
		}
		return result;
	}
	
	private void createUsersAndRoles() {
		Connection connection = null;
		try {
			OracleDriver oracleDriver = new OracleDriver();
			DriverManager.registerDriver(oracleDriver);
			connection = getNewConnection("jdbc:oracle:thin:@" + databaseServerName + ":" + databasePort
					+ ":" + databaseSID, dbaUsername, String.valueOf(dbaPassword));
			LOGGER.info("Connected as dba!");

			executeScript(connection, "scripts/oracle/create_roles.sql", "themd5encoder");
			executeScript(connection, "scripts/oracle/role_grants.sql", posUsername);
			executeScript(connection, "scripts/oracle/role_grants_mish.sql", mishUser);
			if (kreirajPosOperaterUser) {
				executeScript(connection, "scripts/oracle/create_new_role_user.sql", new String[] { posOperaterUser, String.valueOf(posOperaterPassword) });
				executeScript(connection, "scripts/oracle/grant_role_to_pos_operater.sql", posOperaterUser);
				executeScript(connection, "scripts/oracle/insert_mishsys.sql", new String[] { posOperaterUser, posUsername });
			}
			if (kreirajPosManagerUser) {
				executeScript(connection, "scripts/oracle/create_new_role_user.sql", new String[] { posManagerUser, String.valueOf(posManagerPassword) });
				executeScript(connection, "scripts/oracle/grant_role_to_posmanager.sql", posManagerUser);
				executeScript(connection, "scripts/oracle/insert_mishsys.sql", new String[] { posManagerUser, posUsername });
			}

			connection.commit();
			LOGGER.info("Committed dba!");
			DbUtil.closeSafely(connection, null, null);
			LOGGER.info("Finished!");
			
		} catch (SQLException e) {
			LOGGER.info("Failed!");
			if (null != connection) {
				try {
					if (!connection.isClosed()) {
						connection.rollback();
					}
				} catch (SQLException e1) {
					throw new RuntimeException(e1);
				}
			}
			throw new ProcessorException("Pogreška pri upisu u bazu ili baza podataka već postoji!", e);
		} catch (IOException e) {
			throw new ProcessorException("Pogreška pri čitanju datoteke!", e);
		} finally {
			DbUtil.closeSafely(connection, null, null);
		}
	}

}
