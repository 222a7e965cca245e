package json

import com.google.gson.Gson
import java.lang.reflect.Type

/** JSON mapping on gson. */
class JsonParser {
    private val gson = Gson()

    fun <T> fromJson(json: String?, clazz: Class<T>): T? = gson.fromJson(json, clazz)

    fun <T> fromJsonType(json: String?, type: Type): T? = gson.fromJson(json, type)

    fun toJson(value: Any?): String = gson.toJson(value)
}
