package model;

/**
 * Two strings with a boolean, fixed at construction; only getters are exposed.
 */
public class ValueFlag {

    private String first;
    private String second;
    private boolean flag;

    public ValueFlag(String first, String second, boolean flag) {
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
