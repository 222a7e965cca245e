package app.http2

import com.google.gson.reflect.TypeToken
import com.pelvivia.uba.model.EventBaseEntity

/** Type of the server's envelope, whose data field carries the encrypted answer. */
class ResponseTypeToken : TypeToken<EventBaseEntity<String>>()
