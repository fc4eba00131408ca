/*
 * Holds an account, a password and a boolean flag, assigned in argument order by the constructor;
 * the class has only getters, so nothing changes them later.
 */
package model;

public class ValueFlag {

    private String account;
    private String password;
    private boolean ignoreMaintenance;

    public ValueFlag(String account, String password, boolean ignoreMaintenance) {
        this.account = account;
        this.password = password;
        this.ignoreMaintenance = ignoreMaintenance;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public boolean isIgnoreMaintenance() {
        return ignoreMaintenance;
    }
}
