/*
 * Holds constant int arrays of integer ids. The class is abstract and has only static fields, so
 * it is used through the class name and never instantiated. Several arrays are empty, and within
 * every non-empty array the values are in ascending order, a property to keep when entries are
 * added.
 */
package unnamed;

public abstract class StyleableIds {

    /**
     * Empty arrays have length 0, so a loop over them does nothing and any index into them throws.
     */
    public static final int[] emptyStyleableA = {};

    public static final int[] layoutGravityAttr = {16842931};

    public static final int[] minWidthAttr = {16843071};

    /**
     * Each field is final only as a reference: every reader shares the same array object, so
     * writing an element changes it for all users.
     */
    public static final int[] colorAttrs = {
            2130903093,
            2130903094,
            2130903117,
            2130903186,
            2130903285,
            2130903323
    };

    public static final int[] emptyStyleableE = {};

    public static final int[] dividerAttrs = {
            16843033,
            2130903277,
            2130903312,
            2130903313
    };

    public static final int[] iconAttrs = {
            16843074,
            2130903309,
            2130903310,
            2130903311
    };

    public static final int[] gradientAttrs = {
            16842804,
            16843117,
            16843118,
            16843119,
            16843120,
            16843666,
            16843667
    };

    public static final int[] emptyStyleableI = {};

    public static final int[] emptyStyleableJ = {};

    public static final int[] elevationAttr = {2130903080};

    public static final int[] paddingAttrs = {
            16843015,
            2130903105,
            2130903111,
            2130903112
    };

    public static final int[] emptyStyleableM = {};

    /**
     * The first value here equals the single value in layoutGravityAttr; arrays may share ids, as
     * toolbarAttrs and checkableAttrs also do.
     */
    public static final int[] textAppearanceAttrs = {
            16842931,
            16842996,
            16842997,
            16843137
    };

    public static final int[] touchAttrs = {
            16843436,
            16843437
    };

    /**
     * spinnerAttrs and tabAttrs both contain 16842960, so one id can sit at different positions in
     * different arrays.
     */
    public static final int[] spinnerAttrs = {
            16842766,
            16842960,
            16843156,
            16843230,
            16843231,
            16843232
    };

    public static final int[] emptyStyleableQ = {};

    public static final int[] emptyStyleableR = {};

    public static final int[] checkableAttrs = {
            16843126,
            16843465,
            2130903229
    };

    public static final int[] sizeAttrs = {
            2130903230,
            2130903233
    };

    public static final int[] emptyStyleableU = {};

    public static final int[] toolbarAttrs = {
            16842930,
            16843126,
            16843131,
            16843362,
            2130903239
    };

    public static final int[] emptyStyleableW = {};

    public static final int[] emptyStyleableX = {};

    public static final int[] listAttrs = {
            16842752,
            16842970,
            2130903231,
            2130903232,
            2130903304
    };

    public static final int[] scrollAttrs = {
            16842964,
            2130903096,
            2130903097
    };

    public static final int[] tabAttrs = {
            16842960,
            16842994,
            16842995
    };
}
