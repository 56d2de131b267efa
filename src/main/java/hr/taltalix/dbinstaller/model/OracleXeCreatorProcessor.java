/*
 * Declares the settings of a processor that creates an Oracle XE database: server, port and SID,
 * DBA credentials, tablespace name, extension and path, the schema user, database links and
 * multitenant details. Boolean flags choose whether the database, tablespace and user are created.
 * Most properties have a getter and setter pair, so a caller can read back what it set. Passwords
 * are char arrays here.
 */
package hr.taltalix.dbinstaller.model;

import hr.taltalix.common.processor.Processor;
import hr.taltalix.common.processor.ProcessorException;

import java.util.Collection;

public interface OracleXeCreatorProcessor extends Processor {
	String getDatabaseServerName() throws ProcessorException;

	void setDatabaseServerName(String databaseServerName) throws ProcessorException;

	String getDatabasePort() throws ProcessorException;

	void setDatabasePort(String databasePort) throws ProcessorException;

	String getDatabaseSID() throws ProcessorException;

	void setDatabaseSID(String databaseSID) throws ProcessorException;

	String getDbaUsername() throws ProcessorException;

	void setDbaUsername(String dbaUsername) throws ProcessorException;

	char[] getDbaPassword() throws ProcessorException;

	void setDbaPassword(char[] dbaPassword) throws ProcessorException;

	String getTablespaceName() throws ProcessorException;

	void setTablespaceName(String tablespaceName) throws ProcessorException;

	String getTablespaceExtension() throws ProcessorException;

	void setTablespaceExtension(String tablespaceExtension) throws ProcessorException;

	String getTablespacePath() throws ProcessorException;

	void setTablespacePath(String tablespacePath) throws ProcessorException;

	boolean isCreateTablespace() throws ProcessorException;

	void setCreateTablespace(boolean createTablespace) throws ProcessorException;

	String getUsername() throws ProcessorException;

	void setUsername(String username) throws ProcessorException;

	char[] getPassword() throws ProcessorException;

	void setPassword(char[] password) throws ProcessorException;

	boolean isCreateUser() throws ProcessorException;

	void setCreateUser(boolean createUser) throws ProcessorException;

	/**
	 * Links can be replaced as a whole, appended one at a time or cleared, and all four link
	 * members may throw ProcessorException.
	 */
	Collection<DbLink> getDbLinks() throws ProcessorException;

	void setDbLinks(Collection<DbLink> dbLinks) throws ProcessorException;

	void addDbLink(DbLink dbLink) throws ProcessorException;

	void clearDbLinks() throws ProcessorException;

	/**
	 * The only getter here that declares no ProcessorException.
	 */
	String[] getDefaultTablespacePaths();

	boolean isCreateDatabase() throws ProcessorException;
	
	void setCreateDatabase(boolean createDatabase) throws ProcessorException;

	/**
	 * The multitenant settings are write-only, declare no ProcessorException, and take the
	 * password as a String, unlike the char[] passwords above.
	 */
	void setMultitenant(boolean multitenant);

	void setMultitenantKorisnickoIme(String multitenantKorisnickoIme);

	void setMultitenantLozinka(String multitenantLozinka);

	void setMultitenantServer(String multitenantServer);
}
