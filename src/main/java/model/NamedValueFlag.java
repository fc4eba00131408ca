package model;

/**
 * Two strings plus a boolean, assigned once in the constructor and then only read.
 */
public class NamedValueFlag {

    private String first;
    private String second;
    private boolean flag;

    public NamedValueFlag(String first, String second, boolean flag) {
        this.first = first;
        this.second = second;
        this.flag = flag;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public boolean isFlag() {
        return flag;
    }
}
