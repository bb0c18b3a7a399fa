/*
 * Compares views, app items or list entries according to the mode passed to the constructor, for
 * use with sorting calls.
 */
package com.google.android.material.internal;

import compat.ViewSupport;
import compat.ViewSupportApi21;

import android.os.Build;
import android.view.View;

import com.ny.xtctoolbox.ui.home.AccessibilityServiceItem;

import java.util.Comparator;
import java.util.WeakHashMap;

// One comparator class whose ordering is chosen by the field a.
public final class k_2 implements Comparator {
    public final int a;

    public k_2(int i) {
        this.a = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        int i = this.a;
        int i2 = 0;
        switch (i) {
            case 0:
                // Sorts ascending by top edge: tops 40 and 10 give 30, so the first view sorts
                // after the second.
                return ((View) obj).getTop() - ((View) obj2).getTop();
            case 1:
                String str = ((AccessibilityServiceItem) obj).appLabel;
                String str2 = ((AccessibilityServiceItem) obj2).appLabel;
                // Identical label references, including two nulls, compare equal; otherwise a null
                // first label makes compareTo throw.
                return str != str2 ? str.compareTo(str2) : i2;
            case 2:
                listing.ListEntry first = (listing.ListEntry) obj;
                listing.ListEntry second = (listing.ListEntry) obj2;
                throw null;
            default:
                View view = (View) obj;
                View view2 = (View) obj2;
                WeakHashMap weakHashMap = ViewSupport.viewMap;
                // Below API 21 both depths are 0, so every pair compares equal.
                float depth1 = Build.VERSION.SDK_INT >= 21 ? ViewSupportApi21.getDepth(view) : 0.0f;
                float depth2 = Build.VERSION.SDK_INT >= 21 ? ViewSupportApi21.getDepth(view2) : 0.0f;
                // Higher depth sorts first: depths 4 and 2 give -1.
                if (depth1 > depth2) {
                    i2 = -1;
                } else if (depth1 < depth2) {
                    i2 = 1;
                }
                return i2;
        }
    }
}
