package model;

/**
 * A name with a boolean, set only in the constructor; there are no setters.
 */
public class NamedFlag {

    private String name;
    private boolean enabled;

    public NamedFlag(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
