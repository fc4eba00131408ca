/*
 * Holds an id token, a user id and a boolean flag, each set once in the constructor; the class has
 * only getters, so the values never change afterwards.
 */
package model;

public class NamedValueFlag {

    private String idToken;
    private String userId;
    private boolean ignoreMaintenance;

    public NamedValueFlag(String idToken, String userId, boolean ignoreMaintenance) {
        this.idToken = idToken;
        this.userId = userId;
        this.ignoreMaintenance = ignoreMaintenance;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isIgnoreMaintenance() {
        return ignoreMaintenance;
    }
}
