/*
 * Static Gson and org.json helpers. Two parsers return null on failure, and four serialisers
 * either throw or fall back to an empty object or array. Serialising goes through exposeGson,
 * whose ExposeExclusionStrategy omits fields annotated with Expose and any class whose simple name
 * starts with Collect. Parsing uses the plain gson, so those fields and classes are still read in.
 */
package env.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils
{
    /**
     * All serialising methods below use exposeGson. The two parsing methods use the separately
     * built gson instead.
     */
    public static Gson exposeGson =
            new GsonBuilder().setExclusionStrategies(new ExposeExclusionStrategy()).create();
    /**
     * Plain Gson with no exclusion strategy. Both Gson fields are public and non-final, so callers
     * can replace either instance.
     */
    public static Gson gson = new Gson();

    public static class ExposeExclusionStrategy implements ExclusionStrategy {

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            // Drops whole classes by simple-name prefix. For example, a type named
            // CollectionHolder is left out wherever it appears.
            return clazz.getSimpleName().startsWith("Collect");
        }

        // Skips the fields that carry the Expose annotation
        @Override
        public boolean shouldSkipField(FieldAttributes field) {
            return field.getAnnotation(Expose.class) != null;
        }
    }

    /**
     * Gson returns null for a null or empty json string, so a null result can mean missing input
     * as well as a parse failure.
     */
    public static <K> K fromJson(String json, Class<K> simpleClass)
    {
        try
        {
            // Any parse failure is printed and turned into null, so callers must check for null.
            return gson.fromJson(json, simpleClass);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * For generic targets such as a parameterised List, where a Class literal cannot carry the
     * element type. Failures give null, as in fromJson.
     */
    public static <K> K fromJsonType(String json, Type type)
    {
        try
        {
            return gson.fromJson(json, type);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }
    public static String toJsonSerializable(Serializable params)
    {
        // Unlike toJsonObject, this does not catch, so a serialising failure reaches the caller.
        return exposeGson.toJson(params);
    }

    public static String toJsonObject(Object object)
    {
        try
        {
            return exposeGson.toJson(object);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // On failure the caller gets "{}" instead of an exception.
        return "{}";
    }

    public static JSONObject toJsonObjectFrom(String string)
    {
        try
        {
            return new JSONObject(string);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Malformed input gives an empty JSONObject rather than null.
        return new JSONObject();
    }

    /**
     * Takes a raw List, so elements of any type are accepted, whereas toJsonSerializableList only
     * takes Serializable elements.
     */
    public static String toJsonList(List list)
    {
        // No catch here, unlike toJsonSerializableList, so failures propagate.
        return exposeGson.toJson(list);
    }

    public static String toJsonSerializableList(List<? extends Serializable> list)
    {
        try
        {
            return exposeGson.toJson(list);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // On failure the caller gets "[]" instead of an exception.
        return "[]";
    }
}
