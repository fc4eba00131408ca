package model;

/**
 * An id token with a boolean, set only in the constructor; there are no setters.
 */
public class NameFlag {

    private String idToken;
    private boolean ignoreMaintenance;

    public NameFlag(String idToken, boolean ignoreMaintenance) {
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
