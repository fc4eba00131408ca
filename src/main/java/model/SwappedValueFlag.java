package model;

public class SwappedValueFlag {
    private String first;
    private boolean flag;
    private String second;

    /**
     * The arguments are in the order first, second, flag, which differs from the field declaration
     * order.
     */
    public SwappedValueFlag(String first, String second, boolean flag) {
        this.first = first;
        this.second = second;
        this.flag = flag;
    }

    public String getSecond() {
        return this.second;
    }

    public String getFirst() {
        return this.first;
    }

    public boolean isFlag() {
        return this.flag;
    }
}
