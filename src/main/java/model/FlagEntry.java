package model;

/**
 * A token and a boolean, set only in the constructor; there are no setters.
 */
public class FlagEntry {
    private boolean ignoreMaintenance;
    private String token;

    public FlagEntry(String token, boolean ignoreMaintenance) {
        this.token = token;
        this.ignoreMaintenance = ignoreMaintenance;
    }

    public String getToken() {
        return this.token;
    }

    public boolean isIgnoreMaintenance() {
        return this.ignoreMaintenance;
    }
}
