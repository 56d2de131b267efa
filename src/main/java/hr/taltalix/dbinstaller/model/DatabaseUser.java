/*
 * Immutable holder for a database username and password. Both are fixed at construction and stored
 * as given, with no checks, so either may be null or empty.
 */
package hr.taltalix.dbinstaller.model;

/**
 * Korisnik baze: korisničko ime i lozinka.
 */
public class DatabaseUser {

    private final String username;
    private final String password;

    public DatabaseUser(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
