/*
 * Groups several small helpers in one class that keeps a kind tag and two untyped slots, extra and
 * payload, whose contents depend on which constructor ran. Each method casts the slots to the
 * types its role stores. The action-mode methods forward to a callback held in payload, the insets
 * listener pads and positions a bottom sheet view, and the flow method maps a collector before
 * delegating. Other constructors store gradient stops, inset bounds, an emoji watcher or a pair of
 * bounds, and toString picks its format from the kind tag.
 */
package app.motion;

import tasks.DispatchRunnable;

import lifecycle.FlatTable;
import lifecycle.InsetsImpl;
import lifecycle.InsetsListener;
import lifecycle.ViewAnimator;
import lifecycle.ViewSupport;
import lifecycle.WindowInsetsWrapper;

import actionmode.ActionModeCallback;
import actionmode.ActionModeHandle;
import menu.ActionMenu;

import graphics.ContextHolder;
import graphics.GlyphCheck;
import graphics.GlyphSupport;
import graphics.InsetValues;
import util.ObjectPair;
import fonts.CallbackRunnable;
import fonts.FontResult;
import sheet.SheetInsetsState;
import solver.Row;
import solver.Variable;
import model.ProcessorConfig;
import emoji.EmojiEditableSource;
import emoji.EmojiWatcher;
import range.Bound;
import core.UnitInstance;
import ui.ResponseCallback;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsetsAnimation;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.H;
import androidx.appcompat.app.o_2;
import androidx.appcompat.app.v_2;
import androidx.core.widget.k_2;
import androidx.emoji2.text.r_2;
import androidx.emoji2.text.u_2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.internal.m;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.j_2;

import org.json.JSONObject;

public final class ApiResponseHandler implements k_2, ActionModeCallback, kotlinx.coroutines.flow.d_2, InsetsListener, ResponseCallback {

    /**
     * Stores the kind and both slots as given, with no setup of its own; the action-mode, flow,
     * insets and font methods read whatever this constructor placed in extra and payload.
     */
    public ApiResponseHandler(Object extra, int kind, Object payload) {
        this.kind = kind;
        this.extra = extra;
        this.payload = payload;
    }

    /**
     * Removes a whole emoji span in one key press rather than a single char. It acts only with no
     * modifier keys and a collapsed selection, deletes the first matching span at the cursor in
     * full and returns true; otherwise it returns false.
     */
    public static boolean deleteEmojiSpan(Editable editable, KeyEvent event, boolean forward) {
        int selStart;
        int selEnd;
        if (KeyEvent.metaStateHasNoModifiers(event.getMetaState()) && (selStart = Selection.getSelectionStart(editable)) != -1 && (selEnd = Selection.getSelectionEnd(editable)) != -1 && selStart == selEnd) {
            u_2[] spans = editable.getSpans(selStart, selEnd, u_2.class);
            if (spans != null && spans.length > 0) {
                for (u_2 span : spans) {
                    boolean matches;
                    int spanStart = editable.getSpanStart(span);
                    int spanEnd = editable.getSpanEnd(span);
                    // Forward delete matches a span starting at the cursor, backward delete one
                    // ending at it, and both match a cursor strictly inside. For a span over 3..5,
                    // cursor 5 backward deletes it, cursor 3 forward deletes it, cursor 3 backward
                    // does not.
                    if (!forward || spanStart != selStart) {
                        matches = !forward && spanEnd == selStart || selStart > spanStart && selStart < spanEnd;
                        if (!matches) continue;
                    }
                    editable.delete(spanStart, spanEnd);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionModeHandle modal, MenuItem item) {
        return ((ActionModeCallback)this.payload).onActionItemClicked(modal, item);
    }

    @Override
    public boolean onCreateActionMode(ActionModeHandle modal, ActionMenu menu) {
        // Asks the view in A to reapply insets before the wrapped callback builds the menu.
        H appDelegate = (H)this.extra;
        ViewSupport.requestApplyInsets(appDelegate.A);
        return ((ActionModeCallback)this.payload).onCreateActionMode(modal, menu);
    }

    @Override
    public boolean onPrepareActionMode(ActionModeHandle modal, ActionMenu menu) {
        return ((ActionModeCallback)this.payload).onPrepareActionMode(modal, menu);
    }

    @Override
    public Object g(kotlinx.coroutines.flow.e_2 collector, kotlin.coroutines.b_2 continuation) {
        // Wraps the downstream collector with the transform in extra, then collects the upstream
        // flow in payload into it. A suspension marker from upstream is returned unchanged so the
        // caller suspends; any other result completes with Unit.
        androidx.slidingpanelayout.widget.b_2 mapped = new androidx.slidingpanelayout.widget.b_2(collector,
                (androidx.slidingpanelayout.widget.c_2) this.extra);

        Object result = ((j_2)this.payload).g(mapped, continuation);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return UnitInstance.INSTANCE;
    }

    public ApiResponseHandler(Row transform) {
        this(12);
        this.kind = 12;
        this.extra = transform;
    }

    @Override
    public WindowInsetsWrapper onApplyInsets(View v, WindowInsetsWrapper insets) {
        // Here extra holds the values a, b and c added to computed paddings, and payload holds the
        // behavior together with the ime-tracking flag.
        m margins = (m) this.extra;
        int originalPaddingSide = margins.a;
        SheetInsetsState behaviorState = (SheetInsetsState) this.payload;
        InsetsImpl compat = insets.impl;
        // Two inset categories come from the same compat object: bars supplies top, left and
        // right, and ime supplies the bottom used only when tracking is on.
        InsetValues bars = compat.getInsets(7);
        InsetValues ime = compat.getInsets(32);
        int minTopMargin = bars.top;
        BottomSheetBehavior behavior = (BottomSheetBehavior) behaviorState.behavior;
        behavior.w = minTopMargin;
        boolean isRtl = com.google.android.material.internal.j_2.f(v);
        int newPaddingBottom = v.getPaddingBottom();
        int newPaddingLeft = v.getPaddingLeft();
        int newPaddingRight = v.getPaddingRight();
        if (behavior.o) {
            // The bottom inset is stored in the behavior's v field as well as being added to c for
            // the padding.
            newPaddingBottom = (behavior.v = insets.bottomInset()) + margins.c;
        }
        if (behavior.p) {
            // In right-to-left layouts a and b trade sides. With a=16, b=8 and bars.left=24, a
            // left-to-right view gets left padding 40 and a right-to-left view 32.
            newPaddingLeft = (isRtl ? margins.b : originalPaddingSide) + bars.left;
        }
        if (behavior.q) {
            newPaddingRight = (isRtl ? originalPaddingSide : margins.b) + bars.right;
        }
        ViewGroup.MarginLayoutParams p =
                (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        // Layout params are reassigned only when some margin actually changed, so unchanged insets
        // don't request a new layout.
        boolean layoutChanged = false;
        if (behavior.s && p.leftMargin != bars.left) {
            p.leftMargin = bars.left;
            layoutChanged = true;
        }
        if (behavior.t && p.rightMargin != bars.right) {
            p.rightMargin = bars.right;
            layoutChanged = true;
        }

        if (behavior.u && p.topMargin != bars.top) {
            p.topMargin = bars.top;
            layoutChanged = true;
        }
        if (layoutChanged) {
            v.setLayoutParams((ViewGroup.LayoutParams) p);
        }

        // Top padding is kept as it was; only left, right and bottom come from the insets.
        v.setPadding(newPaddingLeft, v.getPaddingTop(), newPaddingRight, newPaddingBottom);
        if (behaviorState.trackIme) {
            behavior.m = ime.bottom;
        }
        // S() runs whenever the stored bottom inset or ime height was just updated.
        if (behavior.o || behaviorState.trackIme) {
            behavior.S();
        }
        // The insets are returned unchanged.
        return insets;
    }

    @Override
    public void onDestroyActionMode(ActionModeHandle modal) {
        ((ActionModeCallback)this.payload).onDestroyActionMode(modal);
        // The wrapped callback is told first; the delegate's own state is torn down afterwards.
        H appDelegate = (H)this.extra;
        // The pending callback x is removed from the decor view only when w_2 is set.
        if (appDelegate.w_2 != null) {
            appDelegate.l.getDecorView().removeCallbacks(appDelegate.x);
        }
        if (appDelegate.v != null) {
            // A fade still running in y is cancelled before a new fade to alpha 0 starts on v and
            // is stored back in y, so a later call can cancel it in turn.
            ViewAnimator compatList = appDelegate.y;
            if (compatList != null) {
                compatList.cancel();
            }
            compatList = ViewSupport.animate(appDelegate.v);
            compatList.alpha(0.0f);
            appDelegate.y = compatList;
            compatList.setListener(new v_2(2, this));
        }
        ((o_2) appDelegate.n).onSupportActionModeFinished(appDelegate.u);
        // u is cleared only after onSupportActionModeFinished has received it.
        appDelegate.u = null;
        ViewSupport.requestApplyInsets(appDelegate.A);
        appDelegate.K();
    }

    /**
     * Reports whether the font can draw the given range, caching the answer in metadata.c: 0
     * unchecked, 1 missing, 2 present. Only the first call for a metadata measures; later calls
     * read the cache.
     */
    public boolean hasEmojiGlyph(CharSequence charSequence, int start, int end, androidx.emoji2.text.m metadata) {
        if (metadata.c == 0) {
            androidx.emoji2.text.d_2 checker = (androidx.emoji2.text.d_2) this.extra;
            FlatTable table = metadata.b();
            int offset = table.offset(8);
            // A short read from the metadata table, zero when the table lacks the field; below API
            // 23 a value above the running SDK level means no glyph, without measuring.
            short sdkAdded = offset != 0 ? ((ByteBuffer) table.buffer).getShort(offset + table.position) : (short) 0;
            int sdk = Build.VERSION.SDK_INT;
            boolean hasGlyph;
            check: {
                if (sdk >= 23 || sdkAdded <= sdk) {
                    // The per-thread builder is reused and reset each time, avoiding an allocation
                    // per check.
                    ThreadLocal builders = androidx.emoji2.text.d_2.b;
                    if (builders.get() == null) {
                        builders.set(new StringBuilder());
                    }
                    StringBuilder builder = (StringBuilder) builders.get();
                    builder.setLength(0);
                    for (; start < end; start++) {
                        builder.append(charSequence.charAt(start));
                    }
                    Paint paint = checker.a;
                    String text = builder.toString();
                    if (Build.VERSION.SDK_INT >= 23) {
                        hasGlyph = GlyphCheck.hasGlyph(paint, text);
                    } else {
                        // Without a platform check, compare the text's measurements with those of a missing glyph.
                        int length = text.length();
                        // A single whitespace char counts as drawable without measuring.
                        if (length != 1 || !Character.isWhitespace(text.charAt(0))) {
                            float missingWidth = paint.measureText("\udb3f\udffd");
                            float letterWidth = paint.measureText("m");
                            float textWidth = paint.measureText(text);
                            float sumWidth = 0.0F;
                            // Zero width means nothing is drawn.
                            if (textWidth == 0.0F) {
                                hasGlyph = false;
                            } else {
                                // For several code points, a width over twice that of "m", or no
                                // narrower than the sum of the parts, counts as missing. With "m"
                                // at 10 px a 25 px sequence fails at once; a 12 px sequence whose
                                // parts also sum to 12 fails too.
                                if (text.codePointCount(0, text.length()) > 1) {
                                    if (textWidth > letterWidth * 2.0F) {
                                        hasGlyph = false;
                                        break check;
                                    }
                                    int next;
                                    for (int index = 0; index < length; index = next) {
                                        next = Character.charCount(text.codePointAt(index)) + index;
                                        sumWidth += paint.measureText(text, index, next);
                                    }
                                    if (textWidth >= sumWidth) {
                                        hasGlyph = false;
                                        break check;
                                    }
                                }
                                // Equal width to the reference string is not conclusive, so the
                                // bounds of both strings are compared; differing bounds count as a
                                // real glyph.
                                if (textWidth == missingWidth) {
                                    // Two Rects per thread are reused and emptied before each
                                    // comparison.
                                    ThreadLocal boundsCache = GlyphSupport.BOUNDS;
                                    ObjectPair rects = (ObjectPair) boundsCache.get();
                                    if (rects == null) {
                                        rects = new ObjectPair(new Rect(), new Rect());
                                        boundsCache.set(rects);
                                    } else {
                                        ((Rect) rects.first).setEmpty();
                                        ((Rect) rects.second).setEmpty();
                                    }
                                    Rect missingBounds = (Rect) rects.first;
                                    paint.getTextBounds("\udb3f\udffd", 0, 2, missingBounds);
                                    Object textBounds = rects.second;
                                    paint.getTextBounds(text, 0, length, (Rect) textBounds);
                                    hasGlyph = !missingBounds.equals(textBounds);
                                } else {
                                    hasGlyph = true;
                                }
                            }
                        } else {
                            hasGlyph = true;
                        }
                    }
                } else {
                    hasGlyph = false;
                }
            }
            // Both outcomes are cached, so a missing result is not rechecked for this metadata.
            metadata.c = hasGlyph ? 2 : 1;
        }
        boolean result = metadata.c == 2;

        return result;
    }

    /**
     * Status 0 posts a runnable carrying the loaded font; any other status posts one carrying that
     * code. Both go to the handler in extra, with the holder from payload.
     */
    public void postResult(FontResult result) {
        int count = result.status;
        if (count == 0) {
            ((Handler)this.extra).post(new DispatchRunnable((ContextHolder) this.payload, 3, result.font));
            return;
        }
        ((Handler)this.extra).post(new CallbackRunnable((ContextHolder) this.payload, count, 0));
    }

    /**
     * Kind 3 prints the two bounds, kind 12 lists the nine strengths of the Variable in payload if
     * present and then the payload, and other kinds use the default format.
     */
    public String toString() {
        String stack;
        switch (this.kind) {
            case 3:
                return "Bounds{" +
                        "lower=" + this.payload +
                        " upper=" + this.extra +
                        '}';
            case 12:
                stack = "[ ";
                if ((Variable) this.payload != null) {
                    for (int index = 0; index < 9; index++) {
                        stack += ((Variable) this.payload).strengths[index] + " ";
                    }
                }

                return stack + "] " + this.payload;
            default:
                return super.toString();
        }
    }

    /**
     * Kind 7: payload holds the listener and extra the source; the config argument is not stored.
     */
    public ApiResponseHandler(r_2 initializedListener, ProcessorConfig config, androidx.emoji2.text.d_2 source) {
        this(7);
        this.kind = 7;
        this.payload = initializedListener;
        this.extra = source;
    }

    /**
     * Builds gradient stops from two parallel lists, colors from the first and positions from the
     * second. The length comes from the first list, so the second must be at least as long, and
     * elements must be Integer and Float or the casts fail.
     */
    public ApiResponseHandler(ArrayList offsetList, ArrayList rgbList) {
        this(1);
        int length = offsetList.size();
        int[] colors = new int[length];
        float[] positions = new float[length];
        int i = 0;
        while (i < length) {
            colors[i] = (Integer)offsetList.get(i);
            positions[i] = ((Float)rgbList.get(i)).floatValue();
            ++i;
        }
        this.payload = colors;
        this.extra = positions;
    }

    /**
     * Two stops: the start color at position 0 and the end color at 1.
     */
    public ApiResponseHandler(int startColor, int endColor) {
        this(1);
        this.payload = new int[]{startColor, endColor};
        this.extra = new float[]{0.0F, 1.0F};
    }

    /**
     * Converts the platform lower and upper bounds into payload and extra, the order that kind 3
     * of toString prints.
     */
    public ApiResponseHandler(WindowInsetsAnimation.Bounds bounds) {
        this(3);
        this.payload = InsetValues.from(bounds.getLowerBound());
        this.extra = InsetValues.from(bounds.getUpperBound());
    }

    /**
     * Kind 11 gets two new empty Rects; every other kind leaves both slots null for the calling
     * constructor to fill.
     */
    public ApiResponseHandler(int n) {
        this.kind = n;
        switch (this.kind) {
            case 11:
                this.payload = new Rect();
                this.extra = new Rect();
                default:
                    return;
        }
    }

    /**
     * Three colors evenly placed at positions 0, 0.5 and 1.
     */
    public ApiResponseHandler(int n, int n2, int n3) {
        this(1);
        this.payload = new int[]{n, n2, n3};
        this.extra = new float[]{0.0F, 0.5F, 1.0F};
    }

    /**
     * Kind 4: attaches an emoji watcher to the field, keeps it in extra, then installs the shared
     * editable factory.
     */
    public ApiResponseHandler(EditText editText) {
        this(4);
        this.payload = editText;
        EmojiWatcher watcher = new EmojiWatcher(editText);
        this.extra = watcher;
        editText.addTextChangedListener(watcher);
        // Checks again under the lock so two threads passing the first check don't both create an
        // instance.
        if (EmojiEditableSource.instance == null) {
            synchronized (EmojiEditableSource.LOCK) {
                if (EmojiEditableSource.instance == null) {
                    EmojiEditableSource.instance = new EmojiEditableSource();
                }
            }
        }
        editText.setEditableFactory(EmojiEditableSource.instance);
    }

    /**
     * Kind 13 pair of bounds: lower may equal upper, but a lower value above upper throws
     * IllegalArgumentException.
     */
    public ApiResponseHandler(Bound lower, Bound upper) {
        this.kind = 13;
        if (!(lower.value <= upper.value)) {
            throw new IllegalArgumentException();
        }
        this.payload = lower;
        this.extra = upper;
    }
}
