/*
 * Builds, once at class initialization, a lookup table from lowercase CSS color keywords to RGBA
 * channels scaled to the range 0 to 1. A static initializer first lists each keyword with integer
 * channels, then converts every integer to a float fraction of 255 and stores the results in a
 * LinkedHashMap. The finished map is published through a static final field and returned by a
 * plain getter, so every caller reads the same shared instance. No instance state exists, and
 * callers need no setup call because class loading runs the initializer before either member is
 * first used.
 */
package css.colors;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import collections.MapHelpers;
import tuples.TupleHelpers;

import org.jetbrains.annotations.NotNull;

/**
 * Holds only static state, and the class is final, so it is never subclassed. Everything it
 * exposes comes from the static block below, which the JVM runs exactly once, before the first
 * access to the field or the getter.
 */
public final class NamedColors {
    /**
     * Keys are the lowercase keyword strings exactly as listed below, and lookup is case-sensitive
     * String equality, so a caller holding "Red" or " red" gets null back from get. Each value is
     * a list of four floats in red, green, blue, alpha order. Because the field is static final
     * and set inside the static initializer, the JVM's class-initialization rules make it visible
     * to all threads once the class is loaded.
     */
    @NotNull
    public static final Map<String, List<Float>> namedColors;

    static {
        // Map a given named color to its RGBA value (red, green, blue, alpha in the range 0 - 255).
        Map<String, Integer[]> rgbaColors;

        // Alias keywords such as gray and grey, aqua and cyan, or fuchsia and magenta appear as
        // separate entries with their own arrays, so each ends up with its own list after
        // conversion. Every entry except transparent has alpha 255 (fully opaque), while
        // transparent is all zeros. If MapHelpers.mapOf or any element here threw, class
        // initialization would fail and later uses of the class would raise an initialization
        // error.
        rgbaColors = MapHelpers.mapOf(TupleHelpers.toPair("aliceblue", new Integer[]{240, 248, 255, 255})
                , TupleHelpers.toPair("antiquewhite", new Integer[]{250, 235, 215, 255})
                , TupleHelpers.toPair("aqua", new Integer[]{0, 255, 255, 255})
                , TupleHelpers.toPair("aquamarine", new Integer[]{127, 255, 212, 255})
                , TupleHelpers.toPair("azure", new Integer[]{240, 255, 255, 255})
                , TupleHelpers.toPair("beige", new Integer[]{245, 245, 220, 255})
                , TupleHelpers.toPair("bisque", new Integer[]{255, 228, 196, 255})
                , TupleHelpers.toPair("black", new Integer[]{0, 0, 0, 255})
                , TupleHelpers.toPair("blanchedalmond", new Integer[]{255, 235, 205, 255})
                , TupleHelpers.toPair("blue", new Integer[]{0, 0, 255, 255})
                , TupleHelpers.toPair("blueviolet", new Integer[]{138, 43, 226, 255})
                , TupleHelpers.toPair("brown", new Integer[]{165, 42, 42, 255})
                , TupleHelpers.toPair("burlywood", new Integer[]{222, 184, 135, 255})
                , TupleHelpers.toPair("cadetblue", new Integer[]{95, 158, 160, 255})
                , TupleHelpers.toPair("chartreuse", new Integer[]{127, 255, 0, 255})
                , TupleHelpers.toPair("chocolate", new Integer[]{210, 105, 30, 255})
                , TupleHelpers.toPair("coral", new Integer[]{255, 127, 80, 255})
                , TupleHelpers.toPair("cornflowerblue", new Integer[]{100, 149, 237, 255})
                , TupleHelpers.toPair("cornsilk", new Integer[]{255, 248, 220, 255})
                , TupleHelpers.toPair("crimson", new Integer[]{220, 20, 60, 255})
                , TupleHelpers.toPair("cyan", new Integer[]{0, 255, 255, 255})
                , TupleHelpers.toPair("darkblue", new Integer[]{0, 0, 139, 255})
                , TupleHelpers.toPair("darkcyan", new Integer[]{0, 139, 139, 255})
                , TupleHelpers.toPair("darkgoldenrod", new Integer[]{184, 134, 11, 255})
                , TupleHelpers.toPair("darkgray", new Integer[]{169, 169, 169, 255})
                , TupleHelpers.toPair("darkgreen", new Integer[]{0, 100, 0, 255})
                , TupleHelpers.toPair("darkgrey", new Integer[]{169, 169, 169, 255})
                , TupleHelpers.toPair("darkkhaki", new Integer[]{189, 183, 107, 255})
                , TupleHelpers.toPair("darkmagenta", new Integer[]{139, 0, 139, 255})
                , TupleHelpers.toPair("darkolivegreen", new Integer[]{85, 107, 47, 255})
                , TupleHelpers.toPair("darkorange", new Integer[]{255, 140, 0, 255})
                , TupleHelpers.toPair("darkorchid", new Integer[]{153, 50, 204, 255})
                , TupleHelpers.toPair("darkred", new Integer[]{139, 0, 0, 255})
                , TupleHelpers.toPair("darksalmon", new Integer[]{233, 150, 122, 255})
                , TupleHelpers.toPair("darkseagreen", new Integer[]{143, 188, 143, 255})
                , TupleHelpers.toPair("darkslateblue", new Integer[]{72, 61, 139, 255})
                , TupleHelpers.toPair("darkslategray", new Integer[]{47, 79, 79, 255})
                , TupleHelpers.toPair("darkslategrey", new Integer[]{47, 79, 79, 255})
                , TupleHelpers.toPair("darkturquoise", new Integer[]{0, 206, 209, 255})
                , TupleHelpers.toPair("darkviolet", new Integer[]{148, 0, 211, 255})
                , TupleHelpers.toPair("deeppink", new Integer[]{255, 20, 147, 255})
                , TupleHelpers.toPair("deepskyblue", new Integer[]{0, 191, 255, 255})
                , TupleHelpers.toPair("dimgray", new Integer[]{105, 105, 105, 255})
                , TupleHelpers.toPair("dimgrey", new Integer[]{105, 105, 105, 255})
                , TupleHelpers.toPair("dodgerblue", new Integer[]{30, 144, 255, 255})
                , TupleHelpers.toPair("firebrick", new Integer[]{178, 34, 34, 255})
                , TupleHelpers.toPair("floralwhite", new Integer[]{255, 250, 240, 255})
                , TupleHelpers.toPair("forestgreen", new Integer[]{34, 139, 34, 255})
                , TupleHelpers.toPair("fuchsia", new Integer[]{255, 0, 255, 255})
                , TupleHelpers.toPair("gainsboro", new Integer[]{220, 220, 220, 255})
                , TupleHelpers.toPair("ghostwhite", new Integer[]{248, 248, 255, 255})
                , TupleHelpers.toPair("gold", new Integer[]{255, 215, 0, 255})
                , TupleHelpers.toPair("goldenrod", new Integer[]{218, 165, 32, 255})
                , TupleHelpers.toPair("gray", new Integer[]{128, 128, 128, 255})
                , TupleHelpers.toPair("green", new Integer[]{0, 128, 0, 255})
                , TupleHelpers.toPair("greenyellow", new Integer[]{173, 255, 47, 255})
                , TupleHelpers.toPair("grey", new Integer[]{128, 128, 128, 255})
                , TupleHelpers.toPair("honeydew", new Integer[]{240, 255, 240, 255})
                , TupleHelpers.toPair("hotpink", new Integer[]{255, 105, 180, 255})
                , TupleHelpers.toPair("indianred", new Integer[]{205, 92, 92, 255})
                , TupleHelpers.toPair("indigo", new Integer[]{75, 0, 130, 255})
                , TupleHelpers.toPair("ivory", new Integer[]{255, 255, 240, 255})
                , TupleHelpers.toPair("khaki", new Integer[]{240, 230, 140, 255})
                , TupleHelpers.toPair("lavender", new Integer[]{230, 230, 250, 255})
                , TupleHelpers.toPair("lavenderblush", new Integer[]{255, 240, 245, 255})
                , TupleHelpers.toPair("lawngreen", new Integer[]{124, 252, 0, 255})
                , TupleHelpers.toPair("lemonchiffon", new Integer[]{255, 250, 205, 255})
                , TupleHelpers.toPair("lightblue", new Integer[]{173, 216, 230, 255})
                , TupleHelpers.toPair("lightcoral", new Integer[]{240, 128, 128, 255})
                , TupleHelpers.toPair("lightcyan", new Integer[]{224, 255, 255, 255})
                , TupleHelpers.toPair("lightgoldenrodyellow", new Integer[]{250, 250, 210, 255})
                , TupleHelpers.toPair("lightgray", new Integer[]{211, 211, 211, 255})
                , TupleHelpers.toPair("lightgreen", new Integer[]{144, 238, 144, 255})
                , TupleHelpers.toPair("lightgrey", new Integer[]{211, 211, 211, 255})
                , TupleHelpers.toPair("lightpink", new Integer[]{255, 182, 193, 255})
                , TupleHelpers.toPair("lightsalmon", new Integer[]{255, 160, 122, 255})
                , TupleHelpers.toPair("lightseagreen", new Integer[]{32, 178, 170, 255})
                , TupleHelpers.toPair("lightskyblue", new Integer[]{135, 206, 250, 255})
                , TupleHelpers.toPair("lightslategray", new Integer[]{119, 136, 153, 255})
                , TupleHelpers.toPair("lightslategrey", new Integer[]{119, 136, 153, 255})
                , TupleHelpers.toPair("lightsteelblue", new Integer[]{176, 196, 222, 255})
                , TupleHelpers.toPair("lightyellow", new Integer[]{255, 255, 224, 255})
                , TupleHelpers.toPair("lime", new Integer[]{0, 255, 0, 255})
                , TupleHelpers.toPair("limegreen", new Integer[]{50, 205, 50, 255})
                , TupleHelpers.toPair("linen", new Integer[]{250, 240, 230, 255})
                , TupleHelpers.toPair("magenta", new Integer[]{255, 0, 255, 255})
                , TupleHelpers.toPair("maroon", new Integer[]{128, 0, 0, 255})
                , TupleHelpers.toPair("mediumaquamarine", new Integer[]{102, 205, 170, 255})
                , TupleHelpers.toPair("mediumblue", new Integer[]{0, 0, 205, 255})
                , TupleHelpers.toPair("mediumorchid", new Integer[]{186, 85, 211, 255})
                , TupleHelpers.toPair("mediumpurple", new Integer[]{147, 112, 219, 255})
                , TupleHelpers.toPair("mediumseagreen", new Integer[]{60, 179, 113, 255})
                , TupleHelpers.toPair("mediumslateblue", new Integer[]{123, 104, 238, 255})
                , TupleHelpers.toPair("mediumspringgreen", new Integer[]{0, 250, 154, 255})
                , TupleHelpers.toPair("mediumturquoise", new Integer[]{72, 209, 204, 255})
                , TupleHelpers.toPair("mediumvioletred", new Integer[]{199, 21, 133, 255})
                , TupleHelpers.toPair("midnightblue", new Integer[]{25, 25, 112, 255})
                , TupleHelpers.toPair("mintcream", new Integer[]{245, 255, 250, 255})
                , TupleHelpers.toPair("mistyrose", new Integer[]{255, 228, 225, 255})
                , TupleHelpers.toPair("moccasin", new Integer[]{255, 228, 181, 255})
                , TupleHelpers.toPair("navajowhite", new Integer[]{255, 222, 173, 255})
                , TupleHelpers.toPair("navy", new Integer[]{0, 0, 128, 255})
                , TupleHelpers.toPair("oldlace", new Integer[]{253, 245, 230, 255})
                , TupleHelpers.toPair("olive", new Integer[]{128, 128, 0, 255})
                , TupleHelpers.toPair("olivedrab", new Integer[]{107, 142, 35, 255})
                , TupleHelpers.toPair("orange", new Integer[]{255, 165, 0, 255})
                , TupleHelpers.toPair("orangered", new Integer[]{255, 69, 0, 255})
                , TupleHelpers.toPair("orchid", new Integer[]{218, 112, 214, 255})
                , TupleHelpers.toPair("palegoldenrod", new Integer[]{238, 232, 170, 255})
                , TupleHelpers.toPair("palegreen", new Integer[]{152, 251, 152, 255})
                , TupleHelpers.toPair("paleturquoise", new Integer[]{175, 238, 238, 255})
                , TupleHelpers.toPair("palevioletred", new Integer[]{219, 112, 147, 255})
                , TupleHelpers.toPair("papayawhip", new Integer[]{255, 239, 213, 255})
                , TupleHelpers.toPair("peachpuff", new Integer[]{255, 218, 185, 255})
                , TupleHelpers.toPair("peru", new Integer[]{205, 133, 63, 255})
                , TupleHelpers.toPair("pink", new Integer[]{255, 192, 203, 255})
                , TupleHelpers.toPair("plum", new Integer[]{221, 160, 221, 255})
                , TupleHelpers.toPair("powderblue", new Integer[]{176, 224, 230, 255})
                , TupleHelpers.toPair("purple", new Integer[]{128, 0, 128, 255})
                , TupleHelpers.toPair("rebeccapurple", new Integer[]{102, 51, 153, 255})
                , TupleHelpers.toPair("red", new Integer[]{255, 0, 0, 255})
                , TupleHelpers.toPair("rosybrown", new Integer[]{188, 143, 143, 255})
                , TupleHelpers.toPair("royalblue", new Integer[]{65, 105, 225, 255})
                , TupleHelpers.toPair("saddlebrown", new Integer[]{139, 69, 19, 255})
                , TupleHelpers.toPair("salmon", new Integer[]{250, 128, 114, 255})
                , TupleHelpers.toPair("sandybrown", new Integer[]{244, 164, 96, 255})
                , TupleHelpers.toPair("seagreen", new Integer[]{46, 139, 87, 255})
                , TupleHelpers.toPair("seashell", new Integer[]{255, 245, 238, 255})
                , TupleHelpers.toPair("sienna", new Integer[]{160, 82, 45, 255})
                , TupleHelpers.toPair("silver", new Integer[]{192, 192, 192, 255})
                , TupleHelpers.toPair("skyblue", new Integer[]{135, 206, 235, 255})
                , TupleHelpers.toPair("slateblue", new Integer[]{106, 90, 205, 255})
                , TupleHelpers.toPair("slategray", new Integer[]{112, 128, 144, 255})
                , TupleHelpers.toPair("slategrey", new Integer[]{112, 128, 144, 255})
                , TupleHelpers.toPair("snow", new Integer[]{255, 250, 250, 255})
                , TupleHelpers.toPair("springgreen", new Integer[]{0, 255, 127, 255})
                , TupleHelpers.toPair("steelblue", new Integer[]{70, 130, 180, 255})
                , TupleHelpers.toPair("tan", new Integer[]{210, 180, 140, 255})
                , TupleHelpers.toPair("teal", new Integer[]{0, 128, 128, 255})
                , TupleHelpers.toPair("thistle", new Integer[]{216, 191, 216, 255})
                , TupleHelpers.toPair("tomato", new Integer[]{255, 99, 71, 255})
                , TupleHelpers.toPair("transparent", new Integer[]{0, 0, 0, 0})
                , TupleHelpers.toPair("turquoise", new Integer[]{64, 224, 208, 255})
                , TupleHelpers.toPair("violet", new Integer[]{238, 130, 238, 255})
                , TupleHelpers.toPair("wheat", new Integer[]{245, 222, 179, 255})
                , TupleHelpers.toPair("white", new Integer[]{255, 255, 255, 255})
                , TupleHelpers.toPair("whitesmoke", new Integer[]{245, 245, 245, 255})
                , TupleHelpers.toPair("yellow", new Integer[]{255, 255, 0, 255})
                , TupleHelpers.toPair("yellowgreen", new Integer[]{154, 205, 50, 255})
        );

        // Scale every channel to the range 0 - 1.
        Map<String, List<Float>> normalizedNamedColors;
        // The initial capacity is derived from the source map's size through
        // MapHelpers.mapCapacity, so the table is sized before any put. LinkedHashMap iterates
        // keys in the order they are inserted, which is the iteration order of
        // rgbaColors.entrySet() in the loop below.
        normalizedNamedColors = new LinkedHashMap<String, List<Float>>(MapHelpers.mapCapacity(rgbaColors.size()));
        // Walks every keyword once and produces exactly one output entry per input entry. Keys are
        // copied unchanged, so the key set of the result matches the key set of rgbaColors.
        for (Map.Entry<String, Integer[]> entry : rgbaColors.entrySet()) {
            List<Float> collection;
            // Sizing the list to the array's length keeps one float per source channel, in the
            // same position. A four-value array therefore yields a four-element list whose index 0
            // is red and index 3 is alpha.
            collection = new ArrayList<>(entry.getValue().length);
            // Iterates the boxed Integer elements in array order. Each element is unboxed by
            // floatValue on the next line, which would throw on a null element, but every array
            // above is written out as literal integers.
            for (Integer channel : entry.getValue()) {
                // Float division is needed here, because integer division by 255 would turn every
                // channel below 255 into 0. For coral, {255, 127, 80, 255} becomes about {1.0,
                // 0.498, 0.3137, 1.0}. For transparent, {0, 0, 0, 0} becomes {0.0, 0.0, 0.0, 0.0}.
                // A channel of 255 always maps to exactly 1.0f.
                collection.add(channel.floatValue() / 255f);
            }
            // Stores the newly built list under the same keyword. Since each source key is unique,
            // no put here replaces an earlier one.
            normalizedNamedColors.put(entry.getKey(), collection);
        }
        // Assigning the finished map only after the loop means the static final field never refers
        // to a partly filled table. It is also the single definite assignment the compiler
        // requires for a static final field set in a static block.
        namedColors = normalizedNamedColors;
    }

    /**
     * Returns the static field itself rather than building anything, so every call yields the same
     * map instance and the same list objects already stored in it. A typical lookup is
     * getNamedColors().get("teal"), which gives roughly [0.0, 0.502, 0.502, 1.0], while a name
     * that is not in the table gives null.
     */
    public static final Map<String, List<Float>> getNamedColors() {
        return namedColors;
    }
}
