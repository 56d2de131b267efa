/*
 * Installs an Oracle schema for the POS application: callers fill in connection settings,
 * credentials and flags through the setters, and then doProcessorStuff picks exactly one path.
 * When the third constructor supplied a DatabaseConnectionString, createOracleDatabase does the
 * work with the sysUser and posUser accounts. Otherwise the flags choose one of three jobs:
 * creating roles and role users, granting one named package, or creating tablespace, user, package
 * grants and the initial schema. Each JDBC connection runs its scripts through executeScript,
 * commits once at the end and rolls back on SQLException. Outside multitenant mode, the
 * non-descriptor paths finish with checkRoles, which logs in as the new operator and manager
 * accounts to probe table access.
 */
package hr.taltalix.dbinstaller.model;

import hr.taltalix.common.jdbc.DbUtil;
import hr.taltalix.common.persistence.Database;
import hr.taltalix.common.processor.ProcessorException;
import hr.taltalix.common.utilities.MultitenantHashEncrypterDecrypter;
import hr.taltalix.common.utilities.StringUtilities;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;

import oracle.jdbc.driver.OracleDriver;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OracleCreatorProcessorImpl extends AbstractOracleDbCreatorProcessor implements
        OracleCreatorProcessor {

    private static final Log LOGGER = LogFactory.getLog(OracleCreatorProcessorImpl.class);
//  Ove 3 stringa zajedno tvore DEFAULT_TABLESPACE_PATHS.
    private static final String DEFAULT_WINDWS_TABLESPACE_PATH = "C:\\\\ORACLE\\\\ORADATA\\\\ORACLE\\\\";
    private static final String DEFAULT_WINDWS_TABLESPACE_PATH_XE = "C:\\\\oraclexe\\\\oradata\\\\XE";
    private static final String DEFAULT_LINUX_TABLESPACE_PATH = "/u01/oracle/oradata/oracle/";
    /**
     * The order is Windows, Windows XE, Linux, and getDefaultTablespacePaths hands out this same
     * array. The Java escapes leave two backslash characters per separator in the Windows entries,
     * so the first entry reads C:\\ORACLE\\ORADATA\\ORACLE\\ at runtime.
     */
    private static final String[] DEFAULT_TABLESPACE_PATHS =
        {DEFAULT_WINDWS_TABLESPACE_PATH, DEFAULT_WINDWS_TABLESPACE_PATH_XE, DEFAULT_LINUX_TABLESPACE_PATH};
    /**
     * The self-join on OWNER and OBJECT_TYPE pairs a PRA_POS_GAS package row with a PRA_POS_PKA
     * package row of the same owner, so an owner qualifies only when it has both. DISTINCT
     * collapses owners that match more than once. ALL_OBJECTS shows only the objects the
     * connecting DBA account can see.
     */
    private static final String MISH_USERS_SQL =
        "select distinct o1.OWNER \n" + 
        "  from ALL_OBJECTS o1, ALL_OBJECTS o2\n" +
        " where o1.OBJECT_NAME = 'PRA_POS_GAS'\n" + 
        "   and o1.OBJECT_TYPE = 'PACKAGE'\n" + 
        "   and o2.OBJECT_NAME = 'PRA_POS_PKA'\n" + 
        "   and o2.OBJECT_TYPE = o1.OBJECT_TYPE\n" + 
        "   and o2.OWNER = o1.OWNER";
    /**
     * LIKE 'POS%' matches every account name beginning with POS. The query reads dba_users, so the
     * DBA login used by getAllPosUsers must be allowed to query that view.
     */
    private static final String POS_USERS_SQL =
        "select distinct username from dba_users where username like 'POS%'";
    
    /**
     * Run as the POS user, this query has no WHERE or ORDER BY clause. checkPosDatabaseVersion
     * parses only the first row it receives as an integer.
     */
    private static final String POS_DBA_VERSION =
    	"select value from M_POS_PARAMETAR";

    /**
     * Server, port and SID are glued into a thin-driver URL by getConnectionString, unless
     * connectionStringOverride is non-empty, in which case these three are ignored.
     */
    private String databaseServerName;
    private String databasePort;
    private String databaseSID;
    private String posUsername;
    /**
     * Passwords are kept as char arrays and turned into Strings with String.valueOf only at the
     * moment a connection or script needs them.
     */
    private char[] posPassword;
    private String dbaUsername;
    private char[] dbaPassword;
    private String tablespacePath;
    /**
     * This is the live list returned by getDbLinks. setDbLinks and clearDbLinks empty it in place,
     * so the list object itself is never replaced.
     */
    private LinkedList<DbLink> dbLinks = new LinkedList<DbLink>();
    /**
     * createTablespace, createUser and createDatabase steer the non-descriptor branch of
     * doProcessorStuff. createOracleDatabase reads only createTablespace.
     */
    private boolean createTablespace;
    private boolean createUser;
    private String tablespaceName;
    private String tablespaceExtension;
    private boolean createDatabase;
    /**
     * mishUser is set by either setMishUser or setMishUsername and is passed to the package grant,
     * synonym and role_grants_mish scripts.
     */
    private String mishUser;
    /**
     * When linkMishUser is true, the install grants the five PRA_POS packages. In
     * createOracleDatabase it also selects the "N" schema type and creates synonyms.
     */
    private boolean linkMishUser = false;
    private String posOperaterUser;
    private char[] posOperaterPassword;
    private String posManagerUser;
    private char[] posManagerPassword;
    /**
     * When true, createNewUsersAndRoles takes precedence over packageName and over the plain
     * install in doProcessorStuff.
     */
    private boolean createNewUsersAndRoles;
    /**
     * These two flags drive both createUsersAndRoles, which creates the accounts, and checkRoles,
     * which probes whether those accounts can see the tables.
     */
    private boolean kreirajPosOperaterUser;
    private boolean kreirajPosManagerUser;
    /**
     * The empty default means no single-package grant. Any non-empty value sends doProcessorStuff
     * into the grant-only branch. A null value would make packageName.equals throw
     * NullPointerException.
     */
    private String packageName = "";
    private String connectionStringOverride;
    /**
     * These two fields never hold the raw value given to their setters. They hold the encrypted
     * text of posUsername, "#" and that value.
     */
    private String multitenantKorisnickoIme;
    private String multitenantLozinka;
    private boolean multitenant = false;
    private String multitenantServer;
    /**
     * The field is static, so setConnectionStringType on any instance changes the URL form for
     * every instance. "SID" yields the colon form; any other value yields the slash form.
     */
    private static String connectionStringType = "SID";
    /**
     * The database field chooses between the orcl and xe user-creation scripts in getScriptPath.
     * Only the third constructor assigns it.
     */
    private Database database;
    /**
     * sysUser supplies the DBA credentials for createOracleDatabase and for the descriptor
     * overload of getAllMishUsers.
     */
    private DatabaseUser sysUser;
    /**
     * When non-empty, databaseFSSeparator replaces the local separator in the datafile path built
     * by replaceTablespace. It is used both by createOracleDatabase and by the plain install.
     */
    private String databaseFSSeparator;
    private DatabaseUser posUser;
    /**
     * A non-null databaseConnectionString switches doProcessorStuff and getAllMishUsers onto the
     * descriptor path. In this class only the third constructor assigns it.
     */
    private DatabaseConnectionString databaseConnectionString;
    /**
     * trajnaLozinka is read only by createOracleDatabase, where true adds the xe
     * password_unlimited script.
     */
    private boolean trajnaLozinka;

    /**
     * Defaults target a local Oracle instance: port 1521, SID ORCL, the first Windows datafile
     * folder, and all three create flags on.
     */
    public OracleCreatorProcessorImpl() {
        databasePort = "1521";
        databaseSID = "ORCL";
        tablespacePath = DEFAULT_WINDWS_TABLESPACE_PATH;
        createTablespace = true;
        createUser = true;
        createDatabase = true;
    }

    /**
     * The given name passes through setSidAndPath, so any name other than exactly "ORACLE" selects
     * the XE SID and the XE datafile folder.
     */
    public OracleCreatorProcessorImpl(String database) {
        databasePort = "1521";
        setSidAndPath(database);
        createTablespace = true;
        createUser = true;
        createDatabase = true;
    }

    /**
     * This constructor leaves databasePort, databaseSID, createUser and createDatabase at their
     * Java defaults (null, null, false, false). createOracleDatabase, which this constructor
     * enables, does not read them.
     */
    public OracleCreatorProcessorImpl(DatabaseConnectionString databaseConnectionString, DatabaseUser sysUser, String databaseFSSeparator, Database database) {
        this.databaseConnectionString = databaseConnectionString;
        this.sysUser = sysUser;
        this.databaseFSSeparator = databaseFSSeparator;
        this.createTablespace = true;
        this.database = database;
    }

    /**
     * The comparison is case-sensitive: "ORACLE" gives ORCL with C:\\ORACLE\\ORADATA\\ORACLE\\,
     * while "oracle" or "XE" both give XE with the oraclexe folder. A null argument throws
     * NullPointerException from equals.
     */
    public void setSidAndPath(String database) {
        if (database.equals("ORACLE")) {
            databaseSID = "ORCL";
            tablespacePath = DEFAULT_WINDWS_TABLESPACE_PATH;
        } else
        {
            databaseSID = "XE";
            tablespacePath = DEFAULT_WINDWS_TABLESPACE_PATH_XE;
        }
    }

        /**
         * Getter for property databaseServerName.
         *
         * @return Value of property databaseServerName.
         * @throws ProcessorException
         *             if this OracleCreatorProcessor
         *             has already been started
         *
         * @see #setDatabaseServerName
         */
    @Override
    public String getDatabaseServerName()
    throws ProcessorException
    {
        checkProcessorState();
        return databaseServerName;
    }

        /**
         * Setter for property databaseServerName.
         *
         * @param databaseServerName
         *            New value of property databaseServerName.
         *
         * @throws ProcessorException
         *             if this OracleCreatorProcessor
         *             has already been started
         *
         * @see #getDatabaseServerName
         */
    @Override
    public void setDatabaseServerName(final String databaseServerName)
    throws ProcessorException
    {
        checkProcessorState();
        this.databaseServerName = databaseServerName;
    }

        /**
         * Getter for property databasePort.
         *
         * @return Value of property databasePort.
         *
         * @throws ProcessorException
         *             if this OracleCreatorProcessor
         *             has already been started
         *
         * @see #setDatabasePort
         */
    @Override
    public String getDatabasePort()
    throws ProcessorException
    {
        checkProcessorState();
        return databasePort;
    }

        /**
         * Setter for property databasePort.
         *
         * @param databasePort
         *            New value of property databasePort.
         *
         * @throws ProcessorException
         *             if this OracleCreatorProcessor
         *             has already been started
         *
         * @see #getDatabasePort
         */
    @Override
    public void setDatabasePort(final String databasePort)
    throws ProcessorException
    {
        checkProcessorState();
        this.databasePort = databasePort;
    }

        /**
         * Getter for property databaseSID.
         *
         * @return Value of property databaseSID.
         *
         * @throws ProcessorException
         *             if this OracleCreatorProcessor
         *             has already been started
         *
         * @see #setDatabaseSID
         */
    @Override
    public String getDatabaseSID()
    throws ProcessorException
    {
        checkProcessorState();
        return databaseSID;
    }

        /**
         * Setter for property databaseSID.
         *
         * @param databaseSID
         *            New value of property databaseSID.
         *
         * @throws ProcessorException
         *             if this OracleCreatorProcessor
         *             has already been started
         *
         * @see #getDatabaseSID
         */
    @Override
    public void setDatabaseSID(final String databaseSID)
    throws ProcessorException
    {
        checkProcessorState();
        this.databaseSID = databaseSID;
    }

        /**
         * Getter for property dbaUsername.
         *
         * @return Value of property dbaUsername.
         *
         * @throws ProcessorException
         *             if this OracleCreatorProcessor
         *             has already been started
         *
         * @see #setDbaUsername
         */
    @Override
    public String getDbaUsername() throws ProcessorException {
        checkProcessorState();
        return dbaUsername;
    }

        /**
         * Setter for property dbaUsername.
         *
         * @param dbaUsername
         *            New value of property dbaUsername.
         *
         * @throws ProcessorException
         *             if this OracleCreatorProcessor
         *             has already been started
         *
         * @see #getDbaUsername
         */
    @Override
    public void setDbaUsername(final String dbaUsername)
    throws ProcessorException
    {
        checkProcessorState();
        this.dbaUsername = dbaUsername;
    }

        /**
         * Getter for property dbaPassword.
         *
         * @return Value of property dbaPassword.
         *
         * @throws ProcessorException
         *             if this OracleCreatorProcessor
         *             has already been started
         *
         * @see #setDbaPassword
         */
    @Override
    public char[] getDbaPassword()
    throws ProcessorException
    {
        checkProcessorState();
        return dbaPassword;
    }

        /**
         * Setter for property dbaPassword.
         *
         * @param dbaPassword
         *            New value of property dbaPassword.
         *
         * @throws ProcessorException
         *             if this OracleCreatorProcessor
         *             has already been started
         *
         * @see #getDbaPassword
         */
    @Override
    public void setDbaPassword(final char[] dbaPassword)
    throws ProcessorException
    {
        checkProcessorState();
        this.dbaPassword = dbaPassword;
    }

        /**
         * Getter for property tablespaceName.
         *
         * @return Value of property tablespaceName.
         *
         * @throws ProcessorException
         *             if this OracleCreatorProcessor
         *             has already been started
         *
         * @see #setTablespaceName
         */
    @Override
    public String getTablespaceName()
    throws ProcessorException
    {
        checkProcessorState();
        return tablespaceName;
    }

        /**
         * Setter for property tablespaceName.
         *
         * @param tablespaceName
         *            New value of property tablespaceName.
         *
         * @throws ProcessorException
         *             if this OracleCreatorProcessor
         *             has already been started
         *
         * @see #getTablespaceName
         */
    @Override
    public void setTablespaceName(final String tablespaceName)
    throws ProcessorException
    {
        checkProcessorState();
        this.tablespaceName = tablespaceName;
    }

        /**
         * Getter for property tablespaceExtension.
         *
         * @return Value of property tablespaceExtension.
         *
         * @see #setTablespaceExtension
         */
    @Override
    public String getTablespaceExtension() {
        // Unlike most accessors here, the tablespaceExtension getter and setter skip
        // checkProcessorState. A null extension would end up as the text "null" in the datafile
        // name built by replaceTablespace.
        return tablespaceExtension;
    }

        /**
         * Setter for property tablespaceExtension.
         *
         * @param tablespaceExtension
         *            New value of property tablespaceExtension.
         *
         * @see #getTablespaceExtension
         */
    @Override
    public void setTablespaceExtension(final String tablespaceExtension) {
        this.tablespaceExtension = tablespaceExtension;
    }

        /**
         * Getter for property tablespacePath.
         *
         * @return Value of property tablespacePath.
         *
         * @throws ProcessorException
         *             if this OracleCreatorProcessor
         *             has already been started
         *
         * @see #setTablespacePath
         */
    @Override
    public String getTablespacePath()
    throws ProcessorException
    {
        checkProcessorState();
        return tablespacePath;
    }

        /**
         * Setter for property tablespacePath.
         *
         * @param tablespacePath
         *            New value of property tablespacePath.
         *
         * @throws ProcessorException
         *             if this OracleCreatorProcessor
         *             has already been started
         *
         * @see #getTablespacePath
         */
    @Override
    public void setTablespacePath(final String tablespacePath)
    throws ProcessorException
    {
        checkProcessorState();
        this.tablespacePath = tablespacePath;
    }

        /**
         * Getter for property createTablespace.
         *
         * @return Value of property createTablespace.
         *
         * @throws ProcessorException
         *             if this OracleCreatorProcessor
         *             has already been started
         *
         * @see #setCreateTablespace
         */
    @Override
    public boolean isCreateTablespace()
    throws ProcessorException
    {
        checkProcessorState();
        return createTablespace;
    }

        /**
         * Setter for property createTablespace.
         *
         * @param createTablespace
         *            New value of property createTablespace.
         *
         * @throws ProcessorException
         *             if this OracleCreatorProcessor
         *             has already been started
         *
         * @see #isCreateTablespace
         */
    @Override
    public void setCreateTablespace(final boolean createTablespace)
    throws ProcessorException
    {
        checkProcessorState();
        this.createTablespace = createTablespace;
    }

        /**
         * Getter for property createDatabase.
         *
         * @return Value of property createDatabase.
         *
         * @throws ProcessorException
         *             if this OracleCreatorProcessor
         *             has already been started
         *
         * @see #setCreateDatabase
         */
    @Override
    public boolean isCreateDatabase()
    throws ProcessorException
    {
        checkProcessorState();
        return createDatabase;
    }

        /**
         * Setter for property createDatabase.
         *
         * @param createDatabase
         *            New value of property createDatabase.
         *
         * @throws ProcessorException
         *             if this OracleCreatorProcessor
         *             has already been started
         *
         * @see #isCreateDatabase
         */
    @Override
    public void setCreateDatabase(final boolean createDatabase)
    throws ProcessorException
    {
        checkProcessorState();
        this.createDatabase = createDatabase;
    }

    /**
    * Fetches all users owning both the PRA_POS_GAS and PRA_POS_PKA packages.
    *
    * @return Names of the users found, empty if fetching fails.
    *
    * @throws ProcessorException
    *             if this OracleCreatorProcessor
    *             has already been started
    *
    * @see #setMishUser
    */
   @Override
   public String[] getAllMishUsers()
       throws ProcessorException
   {
        checkProcessorState();
        // In descriptor mode the lookup is delegated to the two-argument overload with the stored
        // connection string and sysUser, so the server, port and SID fields are not used.
        if (null != databaseConnectionString) {
            return getAllMishUsers(this.databaseConnectionString, this.sysUser);
        }
        // Starting with an empty array means any failure below still returns a zero-length array
        // rather than null.
        String[] users = new String[0];
        Connection connection = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            LOGGER.info("Fetching users!");
            // The Oracle driver is registered again on every call, and each lookup opens and
            // closes its own connection.
            DriverManager.registerDriver(new oracle.jdbc.driver.OracleDriver());
            connection = getNewConnection(
                getConnectionString(databaseServerName, databasePort, databaseSID, connectionStringOverride),
                    dbaUsername,
                    String.valueOf(dbaPassword)
                );
            ps = connection.prepareStatement(MISH_USERS_SQL);
            rs = ps.executeQuery();
            LOGGER.info("Users fetched!");
            List<String> list = new LinkedList<String>();
            while (rs.next()) {
                list.add(rs.getString(1));
            }
            // The array is built only after the whole result set has been read. A failure part way
            // through therefore still returns the empty array, not a partial list.
            users = list.toArray(new String[list.size()]);
        } catch (Exception e) {
            // Every exception is logged and swallowed, including a NullPointerException from
            // String.valueOf on a null dbaPassword. Callers cannot tell a failed lookup from an
            // install with no matching owners.
            LOGGER.fatal("Error fetching users users!", e);
        } finally {
            DbUtil.closeSafely(connection, ps, rs);
        }
        return users;
   }

    /**
     * The parameters shadow the posUsername and posPassword fields, so the test uses only the
     * values passed in. The outcome is success of the login alone, and no query is run.
     */
    @Override
    public boolean testPOSConnection(String posUsername, String posPassword) throws ProcessorException {

        checkProcessorState();
        Connection connection = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            LOGGER.info("Fetching users!");
            DriverManager.registerDriver(new oracle.jdbc.driver.OracleDriver());
            connection = getNewConnection(
                    getConnectionString(databaseServerName, databasePort, databaseSID, connectionStringOverride),
                    posUsername,
                    String.valueOf(posPassword)
            );

            // The finally block still closes the connection before true reaches the caller. Any
            // exception in the try, such as a refused login, yields false.
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            DbUtil.closeSafely(connection, ps, rs);
        }
    }

    @Override
    public void setMultitenantKorisnickoIme(String multitenantKorisnickoIme) {
        // posUsername is read at call time, so setPosUsername must come first. Otherwise String
        // concatenation turns the null into the text "null" before encryption.
        this.multitenantKorisnickoIme = MultitenantHashEncrypterDecrypter.encrypt(posUsername + "#" + multitenantKorisnickoIme);
    }

    @Override
    public void setMultitenantLozinka(String multitenantLozinka) {
        // The same ordering rule holds as for the user name: the password is encrypted together
        // with whatever posUsername holds at this moment.
        this.multitenantLozinka = MultitenantHashEncrypterDecrypter.encrypt(posUsername + "#" + multitenantLozinka);
    }

    @Override
    public void setMultitenant(boolean multitenant) {
        this.multitenant = multitenant;
    }

    @Override
    public void setMultitenantServer(String server) {
        this.multitenantServer = server;
    }

    @Override
    public void setConnectionStringType(String connectionStringType) {
        // This writes the static field through the class name. The change therefore outlives this
        // instance and applies to every later getConnectionString call.
        OracleCreatorProcessorImpl.connectionStringType = connectionStringType;
    }

    @Override
    public String[] getAllPosUsers()
       throws ProcessorException
   {
        // This follows the same connect, query and collect pattern as getAllMishUsers, but it
        // always uses the server, port, SID and DBA fields and has no descriptor branch.
        checkProcessorState();
        String[] users = new String[0];
        Connection connection = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            LOGGER.info("Fetching pos users!");
            DriverManager.registerDriver(new oracle.jdbc.driver.OracleDriver());
            connection = getNewConnection(
                getConnectionString(databaseServerName, databasePort, databaseSID, connectionStringOverride),
                    dbaUsername,
                    String.valueOf(dbaPassword)
                );
            ps = connection.prepareStatement(POS_USERS_SQL);
            rs = ps.executeQuery();
            LOGGER.info("Pos users fetched!");
            List<String> list = new LinkedList<String>();
            while (rs.next()) {
                list.add(rs.getString(1));
            }
            users = list.toArray(new String[list.size()]);
        } catch (Exception e) {
            // As in getAllMishUsers, failures are only logged and the method returns an empty
            // array.
            LOGGER.fatal("Error fetching users users!", e);
        } finally {
            DbUtil.closeSafely(connection, ps, rs);
        }
        return users;
   }

   
    @Override
    public String getMishUser() throws ProcessorException {
        checkProcessorState();
        return mishUser;
    }

    /**
     * This writes the same field as setMishUsername, which differs only in having no throws
     * clause.
     */
    @Override
    public void setMishUser(final String mishUser)
        throws ProcessorException
    {
        checkProcessorState();
        this.mishUser = mishUser;
    }

    @Override
    public boolean isLinkMishUser() throws ProcessorException {
        checkProcessorState();
        return linkMishUser;
    }

    @Override
    public void setLinkMishUser(final boolean linkMishUser)
        throws ProcessorException
    {
        checkProcessorState();
        this.linkMishUser = linkMishUser;
    }
    
    @Override
    public void setCreateNewUsersAndRoles(boolean create) {
        // This flag has no state check, unlike the guarded setters, and it is read when
        // doProcessorStuff runs.
        createNewUsersAndRoles = create;
    }

    @Override
    public void setPosOperaterUser(String posOperaterUser) {
        this.posOperaterUser = posOperaterUser;
    }

    @Override
    public void setPosOperaterPassword(char[] posOperaterPassword) {
        this.posOperaterPassword = posOperaterPassword;
    }

    @Override
    public void setPosManagerUser(String posManagerUser) {
        this.posManagerUser = posManagerUser;
    }

    @Override
    public void setPosManagerPassword(char[] posManagerPassword) {
        this.posManagerPassword = posManagerPassword;
    }

    @Override
    public void setCreatePosOperaterUser(boolean kreirajPosOperaterUser) {
        // Setting this flag without setting posOperaterUser and posOperaterPassword sends nulls
        // into create_new_role_user and into verifyTables.
        this.kreirajPosOperaterUser = kreirajPosOperaterUser;
    }

    @Override
    public void setCreatePosManagerUser(boolean kreirajPosManagerUser) {
        this.kreirajPosManagerUser = kreirajPosManagerUser;
    }

    @Override
    public String getPosUsername()
            throws ProcessorException
    {
        checkProcessorState();
        return posUsername;
    }

    @Override
    public void setPosUsername(final String posUsername)
            throws ProcessorException
    {
        checkProcessorState();
        this.posUsername = posUsername;
    }

      /**
         * Getter for property posPassword.
         *
         * @return Value of property posPassword.
         *
         * @throws ProcessorException
         *             if this OracleCreatorProcessor
         *             has already been started
         *
         * @see #setPosPassword
         */
    @Override
    public char[] getPosPassword()
    throws ProcessorException
    {
        checkProcessorState();
        return posPassword;
    }

          /**
         * Setter for property posPassword.
         *
         * @param password
         *            New value of property posPassword.
         *
         * @throws ProcessorException
         *             if this OracleCreatorProcessor
         *             has already been started
         *
         * @see #getPosPassword
         */
    @Override
    public void setPosPassword(final char[] password)
    throws ProcessorException
    {
        checkProcessorState();
        this.posPassword = password;
    }

        /**
         * Getter for property createUser.
         *
         * @return Value of property createUser.
         *
         * @throws ProcessorException
         *             if this OracleCreatorProcessor
         *             has already been started
         *
         * @see #setCreateUser
         */
    @Override
    public boolean isCreateUser()
    throws ProcessorException
    {
        checkProcessorState();
        return createUser;
    }

        /**
         * Setter for property createUser.
         *
         * @param createUser
         *            New value of property createUser.
         *
         * @throws ProcessorException
         *             if this OracleCreatorProcessor
         *             has already been started
         *
         * @see #isCreateUser
         */
    @Override
    public void setCreateUser(final boolean createUser)
    throws ProcessorException
    {
        checkProcessorState();
        this.createUser = createUser;
    }

        /**
         * Getter for property dbLinks array.
         *
         * @return Value of property dbLinks.
         *
         * @throws ProcessorException
         *             if this OracleCreatorProcessor
         *             has already been started
         *
         * @see #setDbLinks(Collection)
         * @see #addDbLink
         * @see #clearDbLinks
         */
    @Override
    public Collection<DbLink> getDbLinks()
    throws ProcessorException
    {
        // The getter returns the internal list itself, not a copy, so additions or removals made
        // through it change what this processor holds.
        checkProcessorState();
        return dbLinks;
    }

        /**
         * Setter for property dbLinks.
         *
         * @param dbLinks
         *            New value of property dbLinks.
         *
         * @throws ProcessorException
         *             if this OracleCreatorProcessor
         *             has already been started
         *
         * @see #getDbLinks
         * @see #addDbLink
         * @see #clearDbLinks
         */
    @Override
    public void setDbLinks(final Collection<DbLink> dbLinks) {
        // The target list is cleared first and then refilled through addDbLink. A null element
        // therefore throws IllegalArgumentException after the earlier elements have already been
        // added.
        checkProcessorState();
        this.dbLinks.clear();
        for (DbLink dbLink : dbLinks) {
            addDbLink(dbLink);
        }
    }

    @Override
    public void addDbLink(final DbLink dbLink) {
        checkProcessorState();
        // This call throws ProcessorException without declaring it, so that type must be
        // unchecked.
        if (null == dbLink) {
            throw new IllegalArgumentException("dbLink == null");
        }
        dbLinks.add(dbLink);
    }

        /**
         * Removes the DbLinks from this OracleCreatorProcessor
         *
         * @throws ProcessorException
         *             if this OracleCreatorProcessor
         *             has already been started
         *
         * @see #setDbLinks
         * @see #addDbLink
         */
    @Override
    public void clearDbLinks()
    throws ProcessorException
    {
        checkProcessorState();
        dbLinks.clear();
    }

        /**
         * Returns array of Strings containing the default values to be used in UI
         * ComboBox users will be able to choose from
         *
         * @return Array of Strings containing the default values
         *
         * @throws ProcessorException
         *             if this OracleCreatorProcessor
         *             has already been started
         */
    @Override
    public String[] getDefaultTablespacePaths() {
        // The shared static array is returned directly. Writing into it changes the defaults seen
        // by every instance.
        checkProcessorState();
        return DEFAULT_TABLESPACE_PATHS;
    }

    /**
     * The branches are checked in this order: descriptor mode, then createNewUsersAndRoles, then a
     * non-empty packageName, then the plain install. Only descriptor mode returns before the
     * closing checkRoles step.
     */
    protected void doProcessorStuff()
    throws ProcessorException
    {
      // The early return skips checkRoles, so descriptor-mode installs never probe the operator
      // and manager accounts.
      if (null != databaseConnectionString) {
          createOracleDatabase();
          return;
      }
      if (createNewUsersAndRoles) {
          // The check is strictly greater than 25. A version of 26 creates users and roles, while
          // 25, or 0 from an empty parameter table, only shows the version-mismatch message.
          if (checkPosDatabaseVersion() > 25) {
            createUsersAndRoles();
            JOptionPane.showMessageDialog(null, BUNDLE.getString("message.korisniciIRoleKreirani"));
          } else {
            JOptionPane.showMessageDialog(null, BUNDLE.getString("message.verzijaBazeNeuskladena"));
          }
      } else if (!packageName.equals("")) {
          // This branch grants a single named package using the DBA login. It creates no
          // tablespace, user or schema.
          Connection connection = null;
          try {
              DriverManager.registerDriver(new oracle.jdbc.driver.OracleDriver());
              connection = getNewConnection(
                  getConnectionString(databaseServerName,
                      databasePort, databaseSID, connectionStringOverride), dbaUsername,
                      String.valueOf(dbaPassword));
              LOGGER.info("Connected as dba!");
              // The three values are the package name, mishUser and posUsername, in that order,
              // the same order the plain install uses for its five fixed packages.
              executeScript(connection,
                      "scripts/oracle/enable_package_execute.sql",
                      new String[]{packageName, mishUser, posUsername});
              // One commit covers the whole script. On failure the catch below rolls back instead,
              // so a grant is never left half applied by this method.
              connection.commit();
              LOGGER.info("Committed dba!");
              DbUtil.closeSafely(connection, null, null);
          } catch (SQLException e) {
              LOGGER.info("Failed!");
              // A rollback is attempted only on a connection that opened and is still open. If the
              // rollback itself fails, a RuntimeException replaces the original error.
              if (null != connection) {
                  try {
                      if (!connection.isClosed()) {
                          connection.rollback();
                      }
                  } catch (SQLException e1) {
                      throw new RuntimeException(e1);
                  }
              }
              throw new ProcessorException(
                      BUNDLE.getString("error.upisUBazu"));
          } catch (IOException e) {
              throw new ProcessorException(
                      BUNDLE.getString("error.citanjeDatoteke"));
          } finally {
              DbUtil.closeSafely(connection, null, null);
          }
      } else {
          Connection connection = null;
          try {
              DriverManager.registerDriver(new oracle.jdbc.driver.OracleDriver());
              // The DBA connection is opened only when at least one DBA-level step is requested.
              // With all three flags off, the install goes straight to the POS-user connection.
              if (createTablespace || createUser || linkMishUser) {
                  connection = getNewConnection(
                      getConnectionString(databaseServerName, databasePort, databaseSID, connectionStringOverride),
                          dbaUsername, String.valueOf(dbaPassword));
                  LOGGER.info("Connected as dba!");
                  // The tablespace script runs before the user script, which receives
                  // tablespaceName as its third value, so a tablespace created in the same run is
                  // already present.
                  if (createTablespace) {
                      executeScript(connection,
                              "scripts/oracle/create_tablespace.sql",
                              new String[]{this.tablespaceName,
                                      replaceTablespace()});
                  }
                  if (createUser) {
                      executeScript(connection,
                              "scripts/oracle/create_user.sql",
                              new String[]{posUsername,
                              String.valueOf(posPassword), tablespaceName});
                  }
                  // In multitenant mode the package grants are skipped even when linkMishUser is
                  // set. The same five packages are granted in a fixed order.
                  if (linkMishUser && !multitenant) {
                      executeScript(connection, "scripts/oracle/enable_package_execute.sql", new String[]{"PRA_POS_PKA", mishUser, posUsername});
                      executeScript(connection, "scripts/oracle/enable_package_execute.sql", new String[]{"PRA_POS_PKAKAR", mishUser, posUsername});
                      executeScript(connection, "scripts/oracle/enable_package_execute.sql", new String[]{"PRA_POS_GAS", mishUser, posUsername});
                      executeScript(connection, "scripts/oracle/enable_package_execute.sql", new String[]{"PRA_POS_IP", mishUser, posUsername});
                      executeScript(connection, "scripts/oracle/enable_package_execute.sql", new String[]{"PRA_POS_WELLNESS", mishUser, posUsername});
                  }
                  // All DBA scripts share this single commit, and the connection is closed before
                  // the same variable is reused for the POS login.
                  connection.commit();
                  LOGGER.info("Committed dba!");
                  DbUtil.closeSafely(connection, null, null);
              }
              // The POS-user login always happens, even when createDatabase and multitenant are
              // both false. It therefore also tests that the account exists and accepts
              // posPassword.
              connection =
                  getNewConnection(
                      getConnectionString(databaseServerName, databasePort, databaseSID, connectionStringOverride),
                          posUsername, String.valueOf(posPassword));
              LOGGER.info("Connected as POS user!");
              if (createDatabase) {
                  executeScript(connection, "scripts/oracle/dbinit.sql");
              }
              // HIBERNATE_SEQUENCE.NEXTVAL is passed to the script as text alongside the encrypted
              // credentials, the server and "N".
              if (multitenant) {
                  executeScript(connection, "scripts/multitenant/multitenant_user.sql", new String[]{multitenantKorisnickoIme, multitenantLozinka, multitenantServer, "HIBERNATE_SEQUENCE.NEXTVAL", "N"});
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
              throw new ProcessorException(
                  BUNDLE.getString("error.upisUBazuIliBazaPostoji"), e);
          } catch (IOException e) {
              throw new ProcessorException(
                  BUNDLE.getString("error.citanjeDatoteke"), e);
          } finally {
              DbUtil.closeSafely(connection, null, null);
          }
          // This success dialog is reached only when no exception left the try block, because both
          // catch branches throw.
          JOptionPane.showMessageDialog(null, BUNDLE.getString("message.bazaKreirana"));
      }
      // checkRoles runs after the roles branch, the package branch and the plain install alike,
      // including after a version mismatch where no accounts were created.
      if (!multitenant) {
        checkRoles();
      }
    }

    /**
     * The method collects the tables each new role account cannot query and shows them in a single
     * dialog. Nothing is shown when every probe succeeds or when neither account was requested.
     */
    private void checkRoles() {
        String errorString1 = "";
        String errorString2 = "";
        String errorToShow = "";
        
        if (kreirajPosOperaterUser) {
            // An empty string from verifyTables means success, so errorString1 stays "" both when
            // the probe passes and when the operator account was not requested.
            errorString1 = verifyTables(posOperaterUser, String.valueOf(posOperaterPassword));
        }
        if (kreirajPosManagerUser) {
            errorString2 = verifyTables(posManagerUser, String.valueOf(posManagerPassword));
        }
        if (!errorString1.equals("")) {
            // The operator block ends with an extra newline, so a following manager block starts
            // on its own line. Each block has the form user name, message, newline, failing
            // objects.
            errorToShow += posOperaterUser + " " + BUNDLE.getString("message.neVidiTablice") + "\n" + errorString1 + "\n";
        }
        if (!errorString2.equals("")) {
            errorToShow += posManagerUser + " " + BUNDLE.getString("message.neVidiTablice") + "\n" + errorString2;
        }
        // The single dialog carries both accounts' failures. A connection failure in verifyTables
        // throws before this point, so no dialog appears then.
        if (!errorToShow.equals("")) {
            JOptionPane.showMessageDialog(null, errorToShow);                
        }
    }
    
    /**
     * The version is read through the POS user, not the DBA, so that account must already exist
     * with posPassword. The method returns 0 when the parameter table has no rows.
     */
    private Integer checkPosDatabaseVersion()
    {
        Connection connection = null;
        Integer databaseVersion = 0;
        try {
              DriverManager.registerDriver(new oracle.jdbc.driver.OracleDriver());
              PreparedStatement ps = null;
              ResultSet rs = null;
              connection = getNewConnection(
                  getConnectionString(databaseServerName, databasePort, databaseSID, connectionStringOverride),
                      posUsername, String.valueOf(posPassword));
              LOGGER.info("Connected as POS user!");
              ps = connection.prepareStatement(POS_DBA_VERSION);
              rs = ps.executeQuery();
              LOGGER.info("Pos dba version fetched!");
              List<String> list = new LinkedList<String>();
              while (rs.next())
              {
                  list.add(rs.getString(1));
              }
              if (list.size() > 0) {
                  // Integer.parseInt throws NumberFormatException for a non-numeric value. Being
                  // unchecked and not caught here, it propagates out of doProcessorStuff.
                  databaseVersion = Integer.parseInt(list.get(0));
              }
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
              // The method has no throws clause yet throws ProcessorException, which confirms the
              // type is unchecked. Connection or query failures stop the roles branch before any
              // role is created.
              throw new ProcessorException(
                  BUNDLE.getString("error.spajanjeNaBazu"), e);
          } finally {
              DbUtil.closeSafely(connection, null, null);
          }
        return databaseVersion;
    }
    
    /**
     * Every script runs on one DBA connection and is committed once at the end, so a SQLException
     * rolls back all of them together. The scripts run in the order the calls appear.
     */
    private void createUsersAndRoles() {
      Connection connection = null;
      try {
              DriverManager.registerDriver(new oracle.jdbc.driver.OracleDriver());
              connection = getNewConnection(
                  getConnectionString(databaseServerName, databasePort, databaseSID, connectionStringOverride),
                      dbaUsername, String.valueOf(dbaPassword));
              LOGGER.info("Connected as dba!");
              // Role creation runs first, followed by the role grants for posUsername and, outside
              // multitenant mode, for mishUser.
              executeScript(connection, "scripts/oracle/create_roles.sql", "themd5encoder");
              executeScript(connection, "scripts/oracle/role_grants.sql", posUsername);
              if (!multitenant) {
                executeScript(connection, "scripts/oracle/role_grants_mish.sql", mishUser);
              }
              // Each requested account gets the same three-step sequence: create the account with
              // its password, grant its role, then run either insert_mishsys or the multitenant
              // logon script with the POS username and an extra "/" argument.
              if (kreirajPosOperaterUser) {
                  executeScript(connection, "scripts/oracle/create_new_role_user.sql", new String[]{posOperaterUser, String.valueOf(posOperaterPassword)});
                  executeScript(connection, "scripts/oracle/grant_role_to_pos_operater.sql", posOperaterUser);
                  if (!multitenant) {
                    executeScript(connection, "scripts/oracle/insert_mishsys.sql", new String[]{posOperaterUser, posUsername}, "/");
                  } else {
                    executeScript(connection, "scripts/multitenant/logon.sql", new String[]{posOperaterUser, posUsername}, "/");
                  }
              }
              if (kreirajPosManagerUser) {
                  executeScript(connection, "scripts/oracle/create_new_role_user.sql", new String[]{posManagerUser, String.valueOf(posManagerPassword)});
                  executeScript(connection, "scripts/oracle/grant_role_to_posmanager.sql", posManagerUser);
                  if (!multitenant) {
                    executeScript(connection, "scripts/oracle/insert_mishsys.sql", new String[]{posManagerUser, posUsername}, "/");
                  } else {
                    executeScript(connection, "scripts/multitenant/logon.sql", new String[]{posManagerUser, posUsername}, "/");
                  }
              }
              // Operator and manager accounts are committed together with the roles, so both
              // accounts are kept or neither is.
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
              throw new ProcessorException(
                  BUNDLE.getString("error.upisUBazuIliBazaPostoji"), e);
          } catch (IOException e) {
              throw new ProcessorException(
                  BUNDLE.getString("error.citanjeDatoteke"), e);
          } finally {
              DbUtil.closeSafely(connection, null, null);
              // The scriptErrors check runs in finally, so any accumulated script errors are shown
              // after a successful commit as well as after a failure.
              if (!scriptErrors.toString().equals(""))
                showExceptionDialog(scriptErrors.toString());
          }
    }

//      Na temelju informacija iz seta metoda, glue-a tvz string za
//      uspostavljanje konekcije
    private static String getConnectionString(String databaseServerName, String databasePort, String databaseSID,
                                              String connectionStringOverride) {
        // A non-null, non-empty override wins outright, and server, port, SID and type are all
        // ignored.
        if (null != connectionStringOverride && !connectionStringOverride.equals("")) {
            return connectionStringOverride;
        }
        // For server db1, port 1521 and SID ORCL, "SID" gives jdbc:oracle:thin:@db1:1521:ORCL. Any
        // other type gives jdbc:oracle:thin:@db1:1521/ORCL.
        if (connectionStringType.equals("SID")) {
            return "jdbc:oracle:thin:@" + databaseServerName + ":" + databasePort + ":" + databaseSID;
        }
        else {
            return "jdbc:oracle:thin:@" + databaseServerName + ":" + databasePort + "/" + databaseSID;
        }
    }                                            
    
    /**
     * The method logs in as the given account and returns the names of the objects that account
     * could not query, one per line, or an empty string when all probes pass.
     */
    private String verifyTables(String username, String password) {
      Connection connection = null;
      StringBuilder errorString = new StringBuilder();
      try
      {
          DriverManager.registerDriver(new oracle.jdbc.driver.OracleDriver());
          connection = this.getNewConnection(getConnectionString(databaseServerName, databasePort, databaseSID, connectionStringOverride), username, password);
      } catch (SQLException e)
      {
          e.printStackTrace();
          // A failed login stops the whole check. The ProcessorException leaves checkRoles and
          // doProcessorStuff, and the other account is not probed.
          throw new ProcessorException(e);
      }
        
        // Each table gets its own statement, closed by try-with-resources. A failing table is
        // recorded and the loop moves on, so one missing grant does not hide the rest.
        for (String table : getAllTables()) {
          try (Statement statement = connection.createStatement()) {
            statement.execute("SELECT count(*) FROM " + table);
          } catch (SQLException e) {
            errorString.append(table);
            errorString.append("\n");
            e.printStackTrace();
          }
        }        
        
        try (Statement statement = connection.createStatement()) {
          // This probe calls the KASE function of PRA_POS_GAS from dual and records the package
          // name if the call fails.
          statement.execute("SELECT PRA_POS_GAS.KASE() FROM dual");
        } catch (SQLException e) {
          errorString.append("PRA_POS_GAS");
          errorString.append("\n");
         e.printStackTrace();
        } finally {
          // The connection opened at the top is closed here, in the finally of the last probe,
          // whether that probe succeeded or not.
          try {
            connection.close();
          } catch (SQLException e) {
             e.printStackTrace();
          }          
        }
        return errorString.toString();
    }

    /**
     * This is a fixed list of POS table names probed by verifyTables. A new list is built on each
     * call, so callers may modify it freely.
     */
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
        tableList.add("M_POS_CHRON_OBJECT");
        tableList.add("M_POS_CJENICI");
        tableList.add("M_POS_CJENICI_KONOBARA");
        tableList.add("M_POS_CJENICI_VN");
        tableList.add("M_POS_GRUPE_ARTIKALA");
        tableList.add("M_POS_GRUPE_KASA");
        tableList.add("M_POS_GRUPE_STAVAKA");
        tableList.add("M_POS_KASA_PARAMETRI");
        tableList.add("M_POS_KASE");
        tableList.add("M_POS_KEYBOARD_ARTIKAL");
        tableList.add("M_POS_KEYBOARD_FUNKCIJA");
        tableList.add("M_POS_KEYBOARD_ITEM");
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
    @Override
    public void setPackageName(String packageName) {
        // Because doProcessorStuff checks createNewUsersAndRoles first, a package name set here is
        // ignored when that flag is also on.
        this.packageName = packageName;
    }

    @Override
    public void setConnectionStringOverride(String connectionStringOverride) {
        // The override feeds getConnectionString on the non-descriptor paths. createOracleDatabase
        // builds its connections from databaseConnectionString instead.
        this.connectionStringOverride = connectionStringOverride;
    }

    /**
     * Descriptor-mode install: an optional DBA phase followed by a POS-user phase, each committed
     * once. The outer try/finally closes whichever connection is current, even when the inner
     * catches throw.
     */
    private void createOracleDatabase() throws ProcessorException {
        Connection connection = null;
        try {
            try {
                DriverManager.registerDriver(new OracleDriver());

                // When both flags are false the DBA phase is skipped entirely. The POS user is
                // then not created here and must already exist for the login below.
                if (this.createTablespace || this.linkMishUser) {

                    // The DBA connection uses the stored descriptor with sysUser's credentials,
                    // not the server, port and SID fields.
                    connection = getOracleConnection(this.databaseConnectionString, this.sysUser.getUsername(), this.sysUser.getPassword());
                    LOGGER.info("Connected as dba!");

                    /*
                     * Kreiranje tablespace-a
                     */
                    final String tmpTablespacePath = replaceTablespace();

                    if (this.createTablespace) {
                        // The datafile path from replaceTablespace is computed for this block even
                        // when createTablespace is false. The user-creation script from
                        // getScriptPath then always runs in the DBA phase, regardless of
                        // createUser.
                        executeScript(connection, "scripts/oracle/create_tablespace.sql", this.tablespaceName, tmpTablespacePath);
                    }

                    /*
                     * Kreiranje POS korisnika
                     */
                    executeScript(connection, getScriptPath(), this.posUser.getUsername(), this.posUser.getPassword(), this.tablespaceName);

                    // The five package grants match the plain install but take the account name
                    // from posUser. Unlike the plain install, they also run in multitenant mode.
                    if (this.linkMishUser) {
                        /*
                         * grantaj Mishu da moze koristiti one PKG koji su potrebni u PRA
                         */
                        executeScript(connection, "scripts/oracle/enable_package_execute.sql", "PRA_POS_PKA", this.mishUser, this.posUser.getUsername());
                        executeScript(connection, "scripts/oracle/enable_package_execute.sql", "PRA_POS_PKAKAR", this.mishUser, this.posUser.getUsername());
                        executeScript(connection, "scripts/oracle/enable_package_execute.sql", "PRA_POS_GAS", this.mishUser, this.posUser.getUsername());
                        executeScript(connection, "scripts/oracle/enable_package_execute.sql", "PRA_POS_IP", this.mishUser, this.posUser.getUsername());
                        executeScript(connection, "scripts/oracle/enable_package_execute.sql", "PRA_POS_WELLNESS", this.mishUser, this.posUser.getUsername());
                    }

                    // A single commit covers tablespace, user and grants before the connection is
                    // closed and the variable is reused.
                    connection.commit();
                    LOGGER.info("Committed dba!");

                    DbUtil.closeSafely(connection, null, null);

                }

                // The POS phase always runs and logs in with posUser's credentials over the same
                // descriptor.
                connection = getOracleConnection(this.databaseConnectionString, this.posUser.getUsername(), this.posUser.getPassword());
                LOGGER.info("Connected as POS user!");

                // Unlike the plain install, dbinit has no createDatabase check here and always
                // runs.
                executeScript(connection, "scripts/oracle/dbinit.sql");
                if (this.linkMishUser) {
                    // Synonyms are created for the same five packages granted in the DBA phase, in
                    // the same order.
                    executeScript(connection, "scripts/oracle/create_synonyms.sql", "PRA_POS_PKA", this.mishUser);
                    executeScript(connection, "scripts/oracle/create_synonyms.sql", "PRA_POS_PKAKAR", this.mishUser);
                    executeScript(connection, "scripts/oracle/create_synonyms.sql", "PRA_POS_GAS", this.mishUser);
                    executeScript(connection, "scripts/oracle/create_synonyms.sql", "PRA_POS_IP", this.mishUser);
                    executeScript(connection, "scripts/oracle/create_synonyms.sql", "PRA_POS_WELLNESS", this.mishUser);
                }

                // The XE password script runs whenever trajnaLozinka is set, regardless of whether
                // the target is an ORCL or an XE database.
                if (trajnaLozinka) {
                    executeScript(connection, "scripts/oracle/xe/password_unlimited.sql");
                }

                // Exactly one schema-type script runs: multitenant_user when multitenant is set,
                // otherwise schema_type with "N" when linked to mishUser and "Y" when standalone.
                if (this.multitenant) {
                    executeScript(connection, "scripts/multitenant/multitenant_user.sql", this.multitenantKorisnickoIme, this.multitenantLozinka,
                            this.multitenantServer, "HIBERNATE_SEQUENCE.NEXTVAL", "N");
                } else if (this.linkMishUser) {
                    executeScript(connection, "scripts/schema_type.sql", "N", "HIBERNATE_SEQUENCE.NEXTVAL");
                } else {
                    executeScript(connection, "scripts/schema_type.sql", "Y", "HIBERNATE_SEQUENCE.NEXTVAL");
                }

                connection.commit();
                LOGGER.info("Committed POS user!");

                DbUtil.closeSafely(connection, null, null);
                LOGGER.info("Finished!");
            } catch (final SQLException e) {
                LOGGER.info("Failed!");
                if (null != connection) {
                    try {
                        if (!connection.isClosed()) {
                            connection.rollback();
                        }
                    } catch (final SQLException e1) {
                        throw new RuntimeException(e1);
                    }
                }
                // This form of ProcessorException receives the bundle and key instead of an
                // already looked-up message.
                throw new ProcessorException(BUNDLE, "error.upisUBazuIliBazaPostoji", e);
            } catch (final IOException e) {
                throw new ProcessorException(BUNDLE, "error.citanjeDatoteke", e);
            }
        } finally {
            // This second close is reached on every exit, covering a connection left open when a
            // script throws.
            DbUtil.closeSafely(connection, null, null);
        }
        // The success dialog is shown only when no exception escaped, because both catch branches
        // throw.
        JOptionPane.showMessageDialog(null, BUNDLE.getString("message.bazaKreirana"));
    }

    private String replaceTablespace() {
        final Path tmpTablespacePath = Paths.get(this.tablespacePath);
        final String separator = tmpTablespacePath.getFileSystem().getSeparator();

        // The separator inserted here is the local default file system's, which is also the
        // character the replace below targets.
        final File file = new File(tmpTablespacePath + separator + this.tablespaceName + "." + this.tablespaceExtension);

        // separator lokalnog sustava zamjenjuje se separatorom datotecnog sustava baze, ako je zadan
        return file.toString().replace(separator, StringUtilities.isEmpty(this.databaseFSSeparator) ? separator : this.databaseFSSeparator);
    }

    private String getScriptPath() {
        // This is reached only from createOracleDatabase, whose constructor also assigns database.
        // Database.ORACLE picks the orcl script, and any other value picks the xe script.
        return this.database.equals(Database.ORACLE) ? "scripts/oracle/orcl/create_user.sql" : "scripts/oracle/xe/create_user.sql";
    }

    @Override
    public DatabaseUser getPosUser() {
        // Unlike setPosUser, the getter does no state check.
        return this.posUser;
    }

    @Override
    public void setPosUser(DatabaseUser posUser) {
        checkProcessorState();
        this.posUser = posUser;
    }

    @Override
    public void setMishUsername(String mishUsername) {
        checkProcessorState();
        // This writes the same mishUser field as setMishUser, so whichever setter runs last wins.
        this.mishUser = mishUsername;
    }

    @Override
    public void setTrajnaLozinka(boolean trajnaLozinka) {
        checkProcessorState();
        // The value is stored after the state check and is read only when createOracleDatabase
        // runs.
        this.trajnaLozinka = trajnaLozinka;
    }
}
