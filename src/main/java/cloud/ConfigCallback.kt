/*
 * Response handler that stores a 200 answer's data into the manager's config and always ends its
 * updating flag.
 */
package cloud

import com.pelvivia.uba.config.Config
import com.pelvivia.uba.net.HttpResponse
import settings.ConfigManager
import singleton.ResponseCallback

/** Keeps the cloud config that the server answers (code 200) and ends the request's updating mark. */
class ConfigCallback(private val manager: ConfigManager) : ResponseCallback<Config> {
    override fun onStart() {
    }

    override fun onResponse(response: HttpResponse<Config>) {
        if (response.code == 200 && response.data != null) {
            manager.config = response.data
        }
        // Reached for every code, so a non-200 or empty answer keeps the old config but still ends
        // updating.
        manager.updating = false
    }

    override fun onFailure() {
        manager.updating = false
    }
}
