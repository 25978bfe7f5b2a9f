/*
 * Stand-in for the progress-dialog library's constants (All Games's FBFragment), which aren't
 * served here: the one direction its callers name.
 */
package cc.cloudist.acplibrary;

public final class ACProgressConstant {
    public static final int DIRECT_CLOCKWISE = 100;

    private ACProgressConstant() {
    }
}
