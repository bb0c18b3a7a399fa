/*
 * Holds five constant arrays of resource attribute identifiers, each built once when the class
 * loads.
 */
package app.styleable;

public abstract class StyleableIds {
    /**
     * Only the references are final; the arrays' elements can still be changed by any code holding
     * them.
     */
    public static final int[] ATTRS_5;
    public static final int[] ATTRS_7;
    public static final int[] ATTRS_10;
    public static final int[] ATTRS_12;
    public static final int[] ATTRS_2;

    static {
        // Entries in each array ascend numerically; framework-range identifiers come before
        // app-range ones.
        ATTRS_5 = new int[]{
                16843173,
                16843551,
                16844359,
                2130968625,
                2130969201
        };
        ATTRS_7 = new int[]{
                2130969098,
                2130969099,
                2130969100,
                2130969101,
                2130969102,
                2130969103,
                2130969104
        };
        ATTRS_10 = new int[] {
                16844082,
                16844083,
                16844095,
                16844143,
                16844144,
                2130969096,
                2130969105,
                2130969106,
                2130969107,
                2130969817
        };
        ATTRS_12 = new int[]{
                16843165,
                16843166,
                16843169,
                16843170,
                16843171,
                16843172,
                16843265,
                16843275,
                16844048,
                16844049,
                16844050,
                16844051
        };
        // Smallest set, two identifiers, the first shared with the first entry of ATTRS_5.
        ATTRS_2 = new int[]{16843173, 16844052};

    }
}
