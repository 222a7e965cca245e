package env.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import o00Oo.o0OO00O;
import o00Oo.o0OOO0o;
import o00Oo.o0Oo0oo;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils2
{
    /**
     * All serialising methods below use exposeGson. The two parsing methods use the separately
     * built gson instead.
     */
    public static o0Oo0oo exposeGson =
            new o0OO00O().OooOo0(new ExposeExclusionStrategy()).OooO0o0();
    public static o0Oo0oo gson = new o0Oo0oo();

    public static class ExposeExclusionStrategy implements ExclusionStrategy {

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            // Drops whole classes by simple-name prefix. For example, a type named
            // CollectionHolder is left out wherever it appears.
            return clazz.getSimpleName().startsWith("Collect");
        }

        // Skips the fields that carry the Expose annotation
        @Override
        public boolean shouldSkipField(o0OOO0o field) {
            return field.OooO00o(Expose.class) != null;
        }
    }

    public static <K> K fromJson(String json, Class<K> simpleClass)
    {
        try
        {
            // Any parse failure is printed and turned into null, so callers must check for null.
            return gson.OooOOO(json, simpleClass);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    public static <K> K fromJsonType(String json, Type type)
    {
        try
        {
            return gson.OooOOOO(json, type);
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
        return exposeGson.OooOoo(params);
    }

    public static String toJsonObject(Object object)
    {
        try
        {
            return exposeGson.OooOoo(object);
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

    public static String toJsonList(List list)
    {
        // No catch here, unlike toJsonSerializableList, so failures propagate.
        return exposeGson.OooOoo(list);
    }

    public static String toJsonSerializableList(List<? extends Serializable> list)
    {
        try
        {
            return exposeGson.OooOoo(list);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // On failure the caller gets "[]" instead of an exception.
        return "[]";
    }
}
