/*
 * Two security modes, each exposing a fixed int code through getValue.
 */
package jp.co.welrirel.printsystem.printsmash.entity.constants;

public enum APBoxSecurity {

    NON_ENCRYPTION(0),
    ZIP_ENCRYPTION(1);

    private int value;

    private APBoxSecurity(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
