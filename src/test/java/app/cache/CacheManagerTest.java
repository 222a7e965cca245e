/*
 * Checks that CacheManager tolerates a type clash: a key written as a boolean and read back as a
 * string yields the caller's default instead of failing.
 */
package app.cache;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheManagerTest {

    @Test
    public void unreadableValueGivesTheCallersDefault() {
        CacheManager cache = new CacheManager(RuntimeEnvironment.getApplication());
        cache.putBoolean("key_env_data", true);
        assertEquals("{}", cache.getString("key_env_data", "{}"));
    }
}
