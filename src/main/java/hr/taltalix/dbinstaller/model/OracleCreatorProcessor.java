package hr.taltalix.dbinstaller.model;

import hr.taltalix.common.processor.ProcessorException;

import java.util.Collection;

/**
 * Procesorsko sučelje
 *
 *
 */
public interface OracleCreatorProcessor extends DbCreatorProcessor {

	/**
	 * @return Naziv DBMS servera
	 * @throws ProcessorException
	 */
	String getDatabaseServerName() throws ProcessorException;

	/**
	 * Setter naziva DBMS servera
	 * @throws ProcessorException
	 */
	void setDatabaseServerName(String databaseServerName) throws ProcessorException;


	/**
	 * @return Port DBMS servera
	 * @throws ProcessorException
	 */
	String getDatabasePort() throws ProcessorException;

	/**
	 * Setter porta DBMS servera
	 * @throws ProcessorException
	 */
	void setDatabasePort(String databasePort) throws ProcessorException;

	/**
	 * @return Database SID
	 * @throws ProcessorException
	 */
	String getDatabaseSID() throws ProcessorException;

	/**
	 * Setter za vrijednost database SID-a
	 * @throws ProcessorException
	 */
	void setDatabaseSID(String databaseSID) throws ProcessorException;

	/**
	 * @return Username administratora
	 * @throws ProcessorException
	 */
	String getDbaUsername() throws ProcessorException;

	/**
	 * Setter za username administratora
	 * @throws ProcessorException
	 */
	void setDbaUsername(String username) throws ProcessorException;

	/**
	 * @return Password administratora
	 * @throws ProcessorException
	 */
	char[] getDbaPassword() throws ProcessorException;

	/**
	 * Setter za password administratora
	 * @throws ProcessorException
	 */
	void setDbaPassword(char[] password) throws ProcessorException;

	/**
	 * @return Naziv tablespace-a
	 * @throws ProcessorException
	 */
	String getTablespaceName() throws ProcessorException;

	/**
	 * Setter za naziv tablespace-a
	 * @throws ProcessorException
	 */
	void setTablespaceName(String tablespaceName) throws ProcessorException;

	/**
	 * @return Extenzija tablespace-a
	 * @throws ProcessorException
	 */
	String getTablespaceExtension() throws ProcessorException;

	/**
	 * Setter za ekstenziju tablespace-a
	 * @throws ProcessorException
	 */
	void setTablespaceExtension(String extension) throws ProcessorException;

	/**
	 * @return Putanja (physical path) do tablespace-a
	 * @throws ProcessorException
	 */
	String getTablespacePath() throws ProcessorException;

	/**
	 * Setter za vrijednost tablespace putanje
	 * @throws ProcessorException
	 */
	void setTablespacePath(String path) throws ProcessorException;

	/**
	 * @return Napraviti tablespace
	 * @throws ProcessorException
	 */
	boolean isCreateTablespace() throws ProcessorException;

	/**
	 * Setter za napraviti tablespace
	 * @throws ProcessorException
	 */
	void setCreateTablespace(boolean createTablespace) throws ProcessorException;

	/**
	 * @return I³ POS korisnik
	 * @throws ProcessorException
	 */
	String getPosUsername() throws ProcessorException;

	/**
	 * Setter za i3pos korisnika
	 * @throws ProcessorException
	 */
	void setPosUsername(String username) throws ProcessorException;

	/**
	 * @return I³ POS Password
	 * @throws ProcessorException
	 */
	char[] getPosPassword() throws ProcessorException;

	/**
	 * Seter za i3pos password
	 * @throws ProcessorException
	 */
	void setPosPassword(char[] password) throws ProcessorException;

	/**
	 * @return Napraviti korisnika
	 * @throws ProcessorException
	 */
	boolean isCreateUser() throws ProcessorException;

	/**
	 * Setter za napraviti korisnika
	 * @throws ProcessorException
	 */
	void setCreateUser(boolean createUser) throws ProcessorException;

	/**
	 * @return Lista konfiguriranih DB linkova
	 * @throws ProcessorException
	 */
	Collection<DbLink> getDbLinks() throws ProcessorException;

	/**
	 * Setter liste DB linkova
	 * @throws ProcessorException
	 */
	void setDbLinks(Collection<DbLink> dbLinks) throws ProcessorException;

	/**
	 * Dodaj novi link u listu
	 * @throws ProcessorException
	 */
	void addDbLink(DbLink dbLink) throws ProcessorException;

	/**
	 * Obriši sve linkove iz liste
	 * @throws ProcessorException
	 */
	void clearDbLinks() throws ProcessorException;

	/**
	 * @return Defaultne putanje tablespace-a
	 */
	String[] getDefaultTablespacePaths();

	/**
	 * @return Napraviti bazu
	 * @throws ProcessorException
	 */
	boolean isCreateDatabase() throws ProcessorException;

	/**
	 * Setter za napraviti bazu
	 * @throws ProcessorException
	 */
	void setCreateDatabase(boolean createDatabase) throws ProcessorException;

	/**
	 * @return Lista svih MISH korisnika
	 * @throws ProcessorException
	 */
	String[] getAllMishUsers() throws ProcessorException;

	/**
	 * @return Lista svih I3POS korisnika
	 * @throws ProcessorException
	 */
	String[] getAllPosUsers() throws ProcessorException;

	/**
	 * @return MISH korisnik s kojim se spaja novi I3POS korisnik
	 * @throws ProcessorException
	 */
	String getMishUser() throws ProcessorException;

	/**
	 * Setter za MISH korisnika
	 * @param mishUser
	 * @throws ProcessorException
	 */
	void setMishUser(String mishUser) throws ProcessorException;

	/**
	 * @return Želi spojiti novog I3POS korisnika s MISH korisnikom?
	 * @throws ProcessorException
	 */
	boolean isLinkMishUser() throws ProcessorException;

	/**
	 * Setter za spajanje MISH korisnika
	 * @param linkMishUser
	 * @throws ProcessorException
	 */
	void setLinkMishUser(boolean linkMishUser) throws ProcessorException;

	/**
	 * Želimo kreirati novog I3POS korisnika/userse?
	 * @param createNewUser
	 */
	void setCreateNewUsersAndRoles(boolean createNewUser);

	/**
	 * Setter za korisničko ime OPERATERA
	 * @param posUser
	 */
	void setPosOperaterUser(String posUser);

	/**
	 * Setter za password OPERATERA
	 * @param posPass
	 */
	void setPosOperaterPassword(char[] posPass);

	/**
	 * Setter za korisničko ime MANAGERA
	 * @param adminUser
	 */
	void setPosManagerUser(String adminUser);

	/**
	 * Setter za password MANAGERA
	 * @param adminPass
	 */
	void setPosManagerPassword(char[] adminPass);

	/**
	 * Želimo kreirati OPERATERA?
	 * @param v
	 */
	void setCreatePosOperaterUser(boolean v);

	/**
	 * Želimo kreirati MANAGERA?
	 * @param v
	 */
	void setCreatePosManagerUser(boolean v);

	/**
	 * Takes the password as a String, unlike the char[] accessors above. ProcessorException is
	 * unchecked, since copyIfNeeded throws it undeclared, so the throws clauses here document the
	 * exception rather than force handling.
	 */
	boolean testPOSConnection(String posUsername, String posPassword) throws ProcessorException;

	/**
	 * In DatabaseConnectionString only the exact value "SID" selects the host:port:sid URL form.
	 * Any other value selects host:port/service.
	 */
	void setConnectionStringType(String connectionStringType);

	void setPackageName(String packageName);

	/**
	 * In DatabaseConnectionString a non-empty override replaces the built URL entirely, while null
	 * or an empty string falls back to server, port and type.
	 */
	void setConnectionStringOverride(String connectionStringOverride);

	void setTrajnaLozinka(boolean isTrajnaLozinka);

}
