package hr.taltalix.dbinstaller.model;

import hr.taltalix.common.processor.ProcessorException;

/**
 * 
 * Kreira PostgreSQL bazu.
 * 
 *
 */
public interface PostgresCreatorProcessor extends DbCreatorProcessor {

	/**
	 * @return {@code true} ako treba kreirati korisnika, {@code false} u suprotnom.
	 * @throws ProcessorException
	 */
	boolean isCreateUser() throws ProcessorException;

	/**
	 * {@code true} ako treba kreirati korisnika, {@code false} u suprotnom.
	 * @throws ProcessorException
	 */
	void setCreateUser(boolean createUser) throws ProcessorException;

	/**
	 * {@code true} ako treba kreirati bazu, {@code false} u suprotnom.
	 * @throws ProcessorException
	 */
	boolean isCreateDatabase() throws ProcessorException;

	/**
	 * {@code true} ako treba kreirati bazu, {@code false} u suprotnom.
	 * @throws ProcessorException
	 */
	void setCreateDatabase(boolean createDatabase) throws ProcessorException;

	String[] getAllMishUsers() throws ProcessorException;

	/**
	 * @return {@code true} ako treba spojiti korisnika s MISH sustavom, {@code false} u suprotnom.
	 * @throws ProcessorException
	 */
	boolean isLinkMishUser() throws ProcessorException;

	/**
	 * {@code true} ako treba spojiti korisnika s MISH sustavom, {@code false} u suprotnom.
	 * 
	 * @param linkMishUser
	 * @throws ProcessorException
	 */
	void setLinkMishUser(boolean linkMishUser) throws ProcessorException;
	
	/**
	 * Returns the outcome as a boolean but may also throw ProcessorException, so callers must
	 * handle both a false result and an exception.
	 */
	boolean testPOSConnection(String posUsername, String posPassword) throws ProcessorException;
	
	/**
	 * @param multitenantKorisnickoIme the multitenantKorisnickoIme to set
	 */
	void setMultitenantKorisnickoIme(String multitenantKorisnickoIme);
	
	/**
	 * @param multitenantLozinka the multitenantLozinka to set
	 */
	void setMultitenantLozinka(String multitenantLozinka);

	/**
	 * The multitenant, server and MISH username setters, unlike the create and link flag setters,
	 * declare no ProcessorException, so callers set them without handling it.
	 */
	void setMultitenant(boolean isMultitenant);

	void setMultitenantServer(String server);
	
	void setMishUsername(String mishUsername);
	
	void setDatabaseUser(DatabaseUser databaseUser);

	DatabaseUser getDatabaseUser();

	String getNazivScheme();

	void setNazivScheme(String nazivScheme);

	/**
	 * Holds a second DatabaseUser, separate from the one returned by getDatabaseUser.
	 */
	DatabaseUser getPosmanagerUser();

	void setPosmanagerUser(DatabaseUser posmanagerUser);
		
}
