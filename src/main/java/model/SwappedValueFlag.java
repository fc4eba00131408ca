package model;

public class SwappedValueFlag {
    private String idToken;
    private boolean ignoreMaintenance;
    private String account;

    /**
     * The arguments are in the order idToken, account, ignoreMaintenance, which differs from the field
     * declaration order.
     */
    public SwappedValueFlag(String idToken, String account, boolean ignoreMaintenance) {
        this.idToken = idToken;
        this.account = account;
        this.ignoreMaintenance = ignoreMaintenance;
    }

    public String getAccount() {
        return this.account;
    }

    public String getIdToken() {
        return this.idToken;
    }

    public boolean isIgnoreMaintenance() {
        return this.ignoreMaintenance;
    }
}
