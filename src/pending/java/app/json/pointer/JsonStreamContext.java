package app.json.pointer;

import com.fasterxml.jackson.core.JsonLocation;
import com.fasterxml.jackson.core.io.ContentReference;

import app.text.StringEscapes;

/**
 * One level of nesting within a JSON document, typed as root, array or object. It also holds the
 * index of its current entry.
 */
public abstract class JsonStreamContext {
    public JsonStreamContext() {}

    /**
     * Copies only type and index; any name or current value kept by a subclass is not carried over
     * here.
     */
    public JsonStreamContext(JsonStreamContext src) {
        type = src.type;
        index = src.index;
    }

    public JsonStreamContext(int type, int index) {
        this.type = type;
        this.index = index;
    }

    /**
     * Type of this context: {@link #TYPE_ROOT}, {@link #TYPE_ARRAY} or {@link #TYPE_OBJECT}.
     */
    public int type;

    /**
     * Index of the currently processed entry; negative if no entry has been seen yet.
     */
    public int index;

    /*
    /**********************************************************
    /* Public API, accessors
    /**********************************************************
     */

    /**
     * Method for accessing simple type description of current context,
     * useful for error reporting.
     */
    @Deprecated
    public final String getTypeDesc() {
        // These literals mirror TYPE_ROOT, TYPE_ARRAY and TYPE_OBJECT; any other type yields "?".
        switch (type) {
        case 0: return "ROOT";
        case 1: return "ARRAY";
        case 2: return "OBJECT";
        }
        return "?";
    }

    /**
     * Method that can be called to determine if a custom
     * value is associated with the current context.
     *
     * @return True if there is a custom value associated with this context;
     *   false if not.
     */
    public boolean hasCurrentValue() { return getCurrentValue() != null; }
    
     /**
     * Method to access possible custom value for this context (if any).
     *<p>
     * Default implementation has no value (returns null).
     *
     * @return Current value, if one set; {@code null} if none
     */
    public Object getCurrentValue() { return null; }

    /**
     * Method that can be used to assign an optional custom value to this
     * context; default implementation does nothing.
     *
     * @param v Current value to set, if any
     */
    public void setCurrentValue(Object v) { }

    /**
     * Method for accessing number of entries that this context has had
     * (current index plus one).
     */
    public final int getEntryCount() {
        // The index starts at -1, so a context with no entries yet reports 0. After the third
        // entry (index 2) it reports 3.
        return index + 1;
    }

    /**
     * Method for accessing index of the currently active entry.
     *
     * @return Index of the currently active entry, 0 if none seen
     */
    public final int getCurrentIndex() { return (index < 0) ? 0 : index ; }

    /**
     * @return True if current location has a non-negative index
     */
    public boolean hasCurrentIndex() { return index >= 0; }

    /**
     * @return True if this context has a current name
     */
    public boolean hasCurrentName() { return null != getCurrentName(); }

    /**
     * Deprecated accessor for start location; returns {@link JsonLocation#NA}.
     *
     * @return Starting location of the current event
     */
    @Deprecated
    public JsonLocation getStartLocation(Object srcRef) { return JsonLocation.NA; }

    /**
     * Method for constructing and returning path to current context,
     * as an instance of {@link JsonPointer}, without root component.
     */
    public JsonPointer getPointer() {
        // Leaves out the root component; use getPointerIncluding(true) to keep it.
        return JsonPointer.forContext(this, false);
    }

    /**
     * Method for constructing and returning path to current context,
     * as an instance of {@link JsonPointer}.
     *
     * @param includeRoot Whether to include "root" component or not. If false,
     *   only include entries within Array/Object structures; if true, include
     *   presence of the root entry as part of path.
     */
    public JsonPointer getPointerIncluding(boolean includeRoot) {
        return JsonPointer.forContext(this, includeRoot);
    }

    /**
     * Method that can be used to access current parent context instance.
     */
    public abstract JsonStreamContext getParent();

    /**
     * Method for accessing name associated with the current event.
     *
     * @return Current name, or null if there is none
     */
    public abstract String getCurrentName();

    /**
     * Accessor for location at which the value of this context started;
     * returns {@link JsonLocation#NA} by default.
     * 
     * @param contentRef Reference to JSON content this context refers to
     * 
     * @return Location at which token associated with this context started
     */
    public JsonLocation getStartLocationRef(ContentReference contentRef) {
        return JsonLocation.NA;
    }

    /*
    /**********************************************************
    /* Public API, other
    /**********************************************************
     */

    /**
     * @return True if this is an Object context with a current name,
     *   or an Array context with a current index
     */
    public boolean hasContent() {
        if (type == TYPE_OBJECT) {
            return hasCurrentName();
        }
        if (type == TYPE_ARRAY) {
            return hasCurrentIndex();
        }
        // A root context never counts as having content, whatever its index.
        return false;
    }

    public final boolean isObject() { return type == TYPE_OBJECT; }
    public final boolean isArray() { return type == TYPE_ARRAY; }
    public final boolean isRoot() { return type == TYPE_ROOT; }

    /*
    /**********************************************************
    /* Public API, internal constants
    /**********************************************************
     */

    public final static int TYPE_ROOT = 0;
    /**
     * These values are also hard-coded in getTypeDesc and must stay in step with it.
     */
    public final static int TYPE_ARRAY = 1;
    public final static int TYPE_OBJECT = 2;

    /*
    /**********************************************************
    /* Standard methods
    /**********************************************************
     */

    /**
     * Method that returns a short textual description of this position,
     * which may be useful for debugging or error reporting
     */
    public String getDescription() {
        switch (type) {
        case TYPE_ROOT:
            return "root";
        case TYPE_OBJECT:
            return "Object";
        case TYPE_ARRAY:
            return "Array";
        }
        return "?";
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(64);
        switch (type) {
        case TYPE_ROOT:
            sb.append("/");
            break;
        case TYPE_ARRAY:
            // getCurrentIndex clamps -1 to 0, so an array with no entry yet still prints [0].
            sb.append('[').append(getCurrentIndex()).append(']');
            break;
        // Covers TYPE_OBJECT and also any unrecognised type value.
        default:
            sb.append('{');
            String currentName = getCurrentName();
            if (currentName != null) {
                sb.append('"');
                StringEscapes.appendEscaped(sb, currentName);
                sb.append('"');
            } else {
                // An object context with no name yet prints {?}.
                sb.append('?');
            }
            sb.append('}');
            break;
        }
        return sb.toString();
    }
}
