/*
 * Parses a JSON string into an instance of the given class with one shared Gson. Null, empty or
 * malformed input gives null instead of an exception.
 */
package app.analytics;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public final class JsonUtils {
   public static <T> T fromJson(String json, Class<T> clazz) {
      // Null or empty input returns null without parsing, and so does malformed JSON.
      if (TextUtils.isEmpty(json)) {
         return null;
      } else {
         try {
            // Only JsonSyntaxException is caught; any other exception from Gson reaches the
            // caller.
            return JsonUtils.GsonHolder.parser.fromJson(json, clazz);
         } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
         }
      }
   }

   /**
    * The holder class defers creating the parser until its first use.
    */
   public static final class GsonHolder {
      public static final Gson parser = new Gson();
   }
}
