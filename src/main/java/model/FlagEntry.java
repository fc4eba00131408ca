package model;

/**
 * A name and a boolean, set only in the constructor; there are no setters.
 */
public class FlagEntry {
    private boolean enabled;
    private String name;

    public FlagEntry(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public String getName() {
        return this.name;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
