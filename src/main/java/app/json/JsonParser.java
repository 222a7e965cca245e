package app.json;

import com.google.gson.Gson;

/**
 * JSON text to objects, with Gson.
 */
public class JsonParser {
    private final Gson gson = new Gson();

    public <T> T parse(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
