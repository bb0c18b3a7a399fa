/*
 * Exposes one view dimension as a Float-valued Property chosen by mode: 0 layout width, 1 layout
 * height, 2 start padding, 3 end padding, anything else a SwitchCompat thumb position. get widens
 * the stored int to float, and set writes it back through intValue, so fractional values are
 * truncated toward zero.
 */
package app.motion;

import lifecycle.ViewPaddingCompat;

import android.util.Property;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

public final class ViewSizeProperty extends Property {
    public final int mode;

    public ViewSizeProperty(int mode){
        super(Float.class,
                mode == 0 ? "width" : mode == 1 ? "height" : mode == 2 ? "paddingStart" : mode == 3 ? "paddingEnd" : mode == 4 ? "thumbPos" : "width");
        this.mode = mode;
    }

    public Object get(Object object) {
        switch(this.mode) {
            case 0:
                return (float)((View)object).getLayoutParams().width;
            case 1:
                return (float)((View)object).getLayoutParams().height;
            case 2:
                return (float) ViewPaddingCompat.getPaddingStart((View)object);
            case 3:
                return (float) ViewPaddingCompat.getPaddingEnd((View)object);
            default:
                // Reads field p of the switch as the current thumb position.
                return ((SwitchCompat)object).p;
        }
    }

    public void set(Object object, Object object2) {
        switch (this.mode) {
            case 0:
                View view0 = (View)object;
                view0.getLayoutParams().width = ((Float)object2).intValue();
                // Editing the params object in place doesn't relayout the view, hence the explicit
                // requestLayout; 120.9f becomes width 120.
                view0.requestLayout();
                break;
            case 1:
                View view1 = (View)object;
                view1.getLayoutParams().height = ((Float)object2).intValue();
                view1.requestLayout();
                break;
            case 2:
                // Only start padding changes; top, end and bottom are read back and passed
                // unchanged, using relative sides so right-to-left views stay consistent.
                ViewPaddingCompat.setPaddingRelative(((View)object), ((Float)object2).intValue(), ((View)object).getPaddingTop(), ViewPaddingCompat.getPaddingEnd(((View)object)), ((View)object).getPaddingBottom());
                break;
            case 3:
                View view2 = (View)object;
                ViewPaddingCompat.setPaddingRelative(((View)object), ViewPaddingCompat.getPaddingStart(((View)object)), view2.getPaddingTop(), ((Float)object2).intValue(), view2.getPaddingBottom());
                break;
            default:
                ((SwitchCompat)object).setThumbPosition((float)((Float)object2));
                break;
        }
    }

}
