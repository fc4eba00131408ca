package model;

/**
 * An id token with a boolean, set only in the constructor; there are no setters.
 */
public class NamedFlag {

    private String idToken;
    private boolean ignoreMaintenance;

    public NamedFlag(String idToken, boolean ignoreMaintenance) {
        this.idToken = idToken;
        this.ignoreMaintenance = ignoreMaintenance;
    }

    public String getIdToken() {
        return idToken;
    }

    public boolean isIgnoreMaintenance() {
        return ignoreMaintenance;
    }
}
