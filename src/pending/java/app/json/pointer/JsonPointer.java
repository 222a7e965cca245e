package app.json.pointer;

import app.text.NumberParser;

/**
 * A compiled JSON Pointer held as a linked chain. Each node matches one segment, and next points
 * to the rest, ending at EMPTY. Each node's asString is the suffix of the full expression starting
 * at its own segment.
 */
public class JsonPointer
{
    /**
     * Character used to separate segments.
     */
    public final static char SEPARATOR = '/';

    /**
     * Marker instance used to indicate "matches anything" cases.
     */
    public final static JsonPointer EMPTY = new JsonPointer();

    /*
    /**********************************************************
    /* Configuration
    /**********************************************************
     */

    /**
     * In case this pointer points to array element, this field contains
     * numeric index; -1 otherwise.
     */
    public final int matchingIndex;

    /**
     * Property name (segment) that this pointer matches.
     */
    public final String matchingProperty;
    
    /**
     * Representation of the pointer as a JSON Pointer expression;
     * "root" is empty String ("").
     */
    public final String asString;

    /**
     * Reference to the next pointer, if any
     */
    public final JsonPointer next;

    /**
     * Lazily constructed pointer for the head of this pointer.
     */
    public volatile JsonPointer nextCached;

    /*
    /**********************************************************
    /* Construction
    /**********************************************************
     */

    /**
     * Constructor used for creating "empty" instance, used to represent
     * state that matches current node.
     */
    public JsonPointer() {
        next = null;
        matchingProperty = "";
        matchingIndex = -1;
        asString = "";
    }

    /**
     * The segment goes through _parseIndex, so a property segment such as "3" also matches array
     * index 3.
     */
    public JsonPointer(String fullString, String segment, JsonPointer next) {
        asString = fullString;
        this.next = next;
        matchingProperty = segment;
        matchingIndex = _parseIndex(segment);
    }

    /**
     * Takes the index as given, without parsing the segment.
     */
    public JsonPointer(String fullString, String segment, int matchIndex, JsonPointer next) {
        asString = fullString;
        this.next = next;
        matchingProperty = segment;
        matchingIndex = matchIndex;
    }

    /*
    /**********************************************************
    /* Factory methods
    /**********************************************************
     */

    /**
     * Factory method that parses given input and construct matching pointer
     * instance, if it represents a valid JSON Pointer: if not, a
     * {@link IllegalArgumentException} is thrown.
     * 
     * @param expr Pointer expression to compile
     * 
     * @return Compiled {@link JsonPointer} instance (if legal expression)
     * 
     * @throws IllegalArgumentException Thrown if passed {@code expr} is not
     *    a valid JSON Pointer)
     */
    public static JsonPointer compile(String expr) throws IllegalArgumentException {
        // First quick checks for well-known 'empty' pointer
        if ((expr == null) || expr.length() == 0) {
            // Null and "" both give the shared EMPTY instance, which identity checks elsewhere
            // depend on.
            return EMPTY;
        }
        // And then quick validity check:
        if (expr.charAt(0) != '/') {
            throw new IllegalArgumentException("Invalid input: JSON Pointer expression must start with '/': "
                    +"\""+expr+"\"");
        }
        // Example: "/a/b" becomes a node for "a" with asString "/a/b", linked to "b" with "/b",
        // linked to EMPTY. "/" alone gives one empty-named segment.
        return _parseTail(expr);
    }

    /**
     * Alias for {@link #compile}.
     *
     * @param expr Pointer expression to compile
     * 
     * @return Compiled {@link JsonPointer} instance (if legal expression)
     * 
     * @throws IllegalArgumentException Thrown if passed {@code expr} is not
     *    a valid JSON Pointer)
     */
    public static JsonPointer parse(String expr) throws IllegalArgumentException {
        return compile(expr);
    }

    /**
     * Method that may be called to see if the pointer would match
     * property (of a JSON Object) with given name.
     * 
     * @return Pointer instance if it does match; {@code null} if not
     */
    public JsonPointer matchProperty(String name) {
        // A null next rules out EMPTY; compiled segments link to EMPTY, so they can still match.
        if (next == null || !matchingProperty.equals(name)) {
            return null;
        }
        return next;
    }
    
    /**
     * Method that may be called to see if the pointer would match
     * array element (of a JSON Array) with given index.
     * 
     * @return Pointer instance if it does match; {@code null} if not
     */
    public JsonPointer matchElement(int index) {
        // The index < 0 test keeps -1, the no-index marker, from ever matching.
        if (index != matchingIndex || index < 0) {
            return null;
        }
        return next;
    }

    /**
     * Accessor for accessing the next segment of this pointer, if any.
     * 
     * @return Pointer instance that represents rest of this pointer
     */
    public JsonPointer tail() {
        return next;
    }

    /**
     * Accessor for getting the pointer without its last segment;
     * computed lazily and cached.
     * 
     * @return Head pointer; {@code null} for the empty pointer
     */
    public JsonPointer head() {
        // Volatile read. Racing threads may each compute the head, but the results are equal by
        // asString.
        JsonPointer h = nextCached;
        if (h == null) {
            // EMPTY has no head. Null is stored for it, which looks the same as not yet computed.
            if (this != EMPTY) {
                h = computeHead();
            }
            nextCached = h;
        }
        return h;
    }

    /**
     * Method that may be used to find the last segment of this pointer.
     * 
     * @return Last segment of this pointer; {@code null} for the "empty" pointer.
     */
    public JsonPointer last() {
        if (this == EMPTY) {
            return null;
        }
        JsonPointer current = this;
        JsonPointer next;

        // Compares with EMPTY by identity; the chain must end in that very instance.
        while ((next = current.next) != EMPTY) {
            current = next;
        }
        return current;
    }

    /**
     * Method for accessing property name that this pointer matches,
     * if it matches one.
     *
     * @return Name that this pointer matches
     */
    public String getMatchingProperty() { return matchingProperty; }

    /**
     * Method for accessing index that this pointer matches,
     * if it matches one.
     *
     * @return Index that this pointer matches, if such index exists; {@code -1} otherwise
     */
    public int getMatchingIndex() { return matchingIndex; }

    /**
     * Method that may be called to see if the pointer would match
     * property (of a JSON Object) with given name.
     * 
     * @return True if this pointer points to Object property of given name; false otherwise
     */
    public boolean matchesProperty(String name) {
        return (next != null) && matchingProperty.equals(name);
    }
    
    /**
     * Method that may be called to see if the pointer would match
     * array element (of a JSON Array) with given index.
     * 
     * @return True if this pointer points to JSON array entry with given index; false otherwise
     */
    public boolean matchesElement(int index) {
        return (index == matchingIndex) && (index >= 0);
    }

    /**
     * @return True if this pointer points to a JSON Array element
     */
    public boolean hasElementIndex() { return matchingIndex >= 0; }

    /**
     * @return True if this pointer has a property name
     */
    public boolean hasPropertyName() { return matchingProperty != null; }

    
    /**
     * @return True if this pointer has no next segment
     */
    public boolean matches() { return next == null; }

    /**
     * Method for accessing underlying Pointer expression as a String
     * 
     * @return Underlying String representation of this pointer
     */
    public String toString() { return asString; }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (o == null) return false;
        if (o instanceof JsonPointer) {
            // Equality and hashCode use only the expression text. A compiled pointer and one built
            // by forContext for the same path are therefore equal.
            return asString.equals(((JsonPointer) o).asString);
        }
        return false;
    }

    @Override
    public int hashCode() { return asString.hashCode(); }

    // Accessor for the empty pointer
    public static JsonPointer getEmpty() { return EMPTY; }

    /**
     * Method used to decode all path segments after first one, when
     * parsing string expression.
     */
    public static JsonPointer _parseTail(String fullPath) {
        // Recurses once per segment, creating one substring and one node for each.
        final int end = fullPath.length();

        // first char is the contextual slash, skip
        for (int i = 1; i < end; ) {
            char c = fullPath.charAt(i);
            if (c == '/') { // common case, got a segment
                return new JsonPointer(fullPath,
                        fullPath.substring(1, i),
                        _parseTail(fullPath.substring(i)));
            }
            ++i;
            // quoting is different; offline this case
            if (c == '~' && i < end) { // possibly, quote
                return _parseQuotedTail(fullPath, i);
            }
            // otherwise, loop on
        }
        // end of the road, no escapes
        return new JsonPointer(fullPath, fullPath.substring(1), EMPTY);
    }

    /**
     * Method called to parse tail of pointer path, when a potentially
     * escaped character has been seen.
     * 
     * @param fullPath Full path under construction
     * @param i Offset in path that points to character after tilde
     *
     * @return {@link JsonPointer} that matches parsed tail segment
     */
    public static JsonPointer _parseQuotedTail(String fullPath, int i) {
        final int end = fullPath.length();
        // need to allocate a temp buffer
        StringBuilder sb = new StringBuilder(Math.max(16, end));
        // Copies the plain part of the segment before the tilde. Example "/a~1b": i is 3, so "a"
        // is copied, then "~1" decodes to '/', giving segment "a/b".
        if (i > 2) {
            sb.append(fullPath, 1, i-1);
        }
        _appendEscape(sb, fullPath.charAt(i++));

        while (i < end) {
            char c = fullPath.charAt(i);
            if (c == '/') { // quoting ends
                return new JsonPointer(fullPath,
                        sb.toString(),
                        _parseTail(fullPath.substring(i)));
            }
            ++i;
            // Quoting still in progress?
            if (c == '~' && i < end) {
                // Another escape inside the same segment; i skips past the decoded character.
                _appendEscape(sb, fullPath.charAt(i++));
                continue;
            }
            sb.append(c);
        }
        // end of the road, last segment
        return new JsonPointer(fullPath, sb.toString(), EMPTY);
    }

    /**
     * Method called check if a segment is a valid Array index
     * description; and if so, return index; if not, return -1
     */
    public final static int _parseIndex(String str) {
        final int len = str.length();
        // beware of super long indexes; assume we never
        // have arrays over 2 billion entries so ints are fine.
        if (len == 0 || len > 10) {
            return -1;
        }
        // no leading zeroes allowed
        char c = str.charAt(0);
        // "0" alone is index 0. "01", or a first char below '0' such as '-', gives -1.
        if (c <= '0') {
            return (len == 1 && c == '0') ? 0 : -1;
        }
        if (c > '9') {
            return -1;
        }
        for (int i = 1; i < len; ++i) {
            c = str.charAt(i);
            if (c > '9' || c < '0') {
                return -1;
            }
        }
        // Ten-digit values may exceed int range, so "2147483648" is rejected here before parseInt
        // sees it.
        if (len == 10) {
            long l = NumberParser.parseLong(str);
            if (l > Integer.MAX_VALUE) {
                return -1;
            }
        }
        return NumberParser.parseInt(str);
    }

    // Decodes the character after a tilde: "0" is '~', "1" is '/', anything else is kept with its tilde
    public static void _appendEscape(StringBuilder sb, char c) {
        if (c == '0') {
            c = '~';
        } else if (c == '1') {
            c = '/';
        } else {
            sb.append('~');
        }
        sb.append(c);
    }

    /**
     * Helper method used to escape '/' and '~' characters in property name
     * when constructing JSON Pointer instances, appending the result
     * to given {@link StringBuilder}.
     */
    public static void _appendEscapedString(StringBuilder sb, String segment) {
        // A single pass turns '~' into "~0" and '/' into "~1" without escaping the output again.
        // Example: "a/b~" gives "a~1b~0".
        for (int i = 0, len = segment.length(); i < len; ++i) {
            char c = segment.charAt(i);
            if (c == '/') {
                sb.append('~').append('1');
            } else if (c == '~') {
                sb.append('~').append('0');
            } else {
                sb.append(c);
            }
        }
    }

    /**
     * Helper method used when constructing Pointer for structured instances.
     */
    public static String _fullPath(JsonPointer tail, String segment) {
        final int tailLen = (tail == null) ?  0 : tail.asString.length();

        int seglen = segment.length();
        StringBuilder sb = new StringBuilder(seglen + 1 + tailLen);
        // Example: segment "a" with tail "/0" yields "/a/0"; escapes may grow the builder past its
        // initial capacity.
        sb.append('/');
        _appendEscapedString(sb, segment);
        if (tail != null) {
            sb.append(tail.asString);
        }
        return sb.toString();
    }

    /**
     * Factory method for constructing a pointer instance that points to
     * specific position accessible from given context
     *
     * @param context Context to use for starting point and path to use
     * @param includeRoot Whether root context should be included in pointer or not
     *
     * @return Pointer constructed
     */
    public static JsonPointer forContext(final JsonStreamContext context,
            final boolean includeRoot) {
        if (context == null) {
            return EMPTY;
        }
    
        JsonStreamContext curr = context;
        // a context that does not yet point at an entry contributes no segment
        if (!curr.hasContent() && (!includeRoot || !curr.isRoot() || !curr.hasCurrentIndex())) {
            curr = curr.getParent();
        }
        // Nodes are built from the innermost context outward, each prepended to tail. The
        // innermost node's next is EMPTY, as in a compiled pointer.
        JsonPointer tail = EMPTY;
    
        while (curr != null) {
            if (curr.isObject()) {
                String segment = curr.getCurrentName();
                if (segment == null) {
                    // An object context with no name yet contributes an empty segment.
                    segment = "";
                }
                tail = new JsonPointer(_fullPath(tail, segment), segment, tail);
            } else if (curr.isArray() || includeRoot) {
                final int ix = curr.getCurrentIndex();
                String segment = String.valueOf(ix);
                tail = new JsonPointer(_fullPath(tail, segment), segment, ix, tail);
            }
            curr = curr.getParent();
        }
        // No context contributed a segment.
        if (tail == EMPTY) {
            return EMPTY;
        }
    
        return tail;
    }

    /**
     * Method that creates the pointer without its last segment.
     * 
     * @return Head pointer; {@link #EMPTY} if this pointer has a single segment
     */
    public JsonPointer computeHead() {
        JsonPointer last = last();
        // A single-segment pointer has EMPTY as its head.
        if (last == this) {
            return EMPTY;
        }
        // Every node drops the last segment's length. Example "/a/b/c": last is "/c" (length 2),
        // so the nodes become "/a/b" and "/b", then EMPTY.
        final int suffixLength = last.asString.length();
        JsonPointer next = this.next;
        return new JsonPointer(this.asString.substring(0, asString.length() - suffixLength),
                matchingProperty, matchingIndex,
                next.replaceSuffix(suffixLength, last));
    }

    /**
     * Method for creating {@code this + tail} pointer
     *
     * @return Pointer instance constructed
     */
    public JsonPointer append(JsonPointer tail) {
        // Only the shared EMPTY instance short-circuits, by identity.
        if (this == EMPTY) {
            return tail;
        }
        if (tail == EMPTY) {
            return this;
        }
        String currentJsonPointer = this.asString;

        // Drops one trailing slash, then recompiles the joined text, so the result shares no nodes
        // with either pointer. Example: "/a" plus "/b" gives "/a/b".
        if (currentJsonPointer.endsWith("/")) { //removes final slash
            currentJsonPointer = currentJsonPointer.substring(0, currentJsonPointer.length()-1);
        }
        return compile(currentJsonPointer + tail.asString);
    }

    // Rebuilds this chain with the given suffix length cut off, ending before removedTail
    public JsonPointer replaceSuffix(int suffixLength, JsonPointer removedTail) {
        // Stops at removedTail by identity, ending the rebuilt chain with EMPTY.
        if (this == removedTail) {
            return EMPTY;
        }
        JsonPointer next = this.next;
        return new JsonPointer(this.asString.substring(0, this.asString.length() - suffixLength),
                matchingProperty, matchingIndex,
                next.replaceSuffix(suffixLength, removedTail));
    }
}
