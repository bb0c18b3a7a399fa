/*
 * Captures a MainActivity, a text argument and a kind code, so one of three MainActivity actions
 * can run later through any Runnable executor.
 */
package com.ny.xtctoolbox;

public final class ActivityCallRunnable implements Runnable {
    public final MainActivity activity;
    public final int kind;
    public final String text;

    public ActivityCallRunnable(MainActivity mainActivity, String str, int i) {
        this.kind = i;
        this.activity = mainActivity;
        this.text = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        String str = this.text;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                MainActivity.dispatchSubFunctionAfter500ms(mainActivity, str);
                return;
            case 1:
                MainActivity.dispatchSubFunctionAfter200ms(mainActivity, str);
                return;
            // Any kind other than 0 or 1, including negatives, falls through to quick-start
            // navigation.
            default:
                MainActivity.navigateToQuickStartTarget(mainActivity, str);
                return;
        }
    }
}
