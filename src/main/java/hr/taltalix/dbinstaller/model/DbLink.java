/*
 * Mutable holder for a database link's target database, username and password. The one-argument
 * constructor sets only the database and leaves username and password null until their setters are
 * called. Every field can be replaced later, and no value is validated.
 */
package hr.taltalix.dbinstaller.model;

/**
 * Podaci DB linka: baza, korisničko ime i lozinka.
 */
public class DbLink {

    private String database;
    private String username;
    private String password;

    public DbLink(String database) {
        this.database = database;
    }

    public DbLink(String database, String username, String password) {
        this.database = database;
        this.username = username;
        this.password = password;
    }

    public String getDatabase() {
        return database;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
