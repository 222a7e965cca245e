/*
 * Robolectric tests of two React Native packages, both run against one ReactApplicationContext
 * built on the test application. The list package must give no native modules and exactly the two
 * named view managers, in that order. The performance package must record a content-appeared
 * marker once it exists, and must hand out a new PerformanceModule on every createNativeModules
 * call.
 */
package react.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import app.flashlist.FlashListPackage;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;
import com.facebook.react.uimanager.ViewManager;
import com.oblador.performance.PerformanceModule;
import com.oblador.performance.RNPerformance;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RnPackagesTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own context;
     * Robolectric supplies the application it wraps.
     */
    private final ReactApplicationContext ctx = new ReactApplicationContext(RuntimeEnvironment.getApplication());

    @Test
    public void flashListPackageGivesTheTwoViewManagersOnly() {
        FlashListPackage pkg = new FlashListPackage();
        assertTrue(pkg.createNativeModules(ctx).isEmpty());
        List<ViewManager<?, ?>> managers = pkg.createViewManagers(ctx);
        // Order counts: the first manager must be AutoLayoutView and the second CellContainer.
        assertEquals("AutoLayoutView", managers.get(0).getName());
        assertEquals("CellContainer", managers.get(1).getName());
        // With fewer than two managers the get calls above fail first, so this check only catches
        // extra managers.
        assertEquals(2, managers.size());
    }

    @Test
    public void performancePackageSetsUpTheListenerAndGivesANewModulePerCall() {
        PerformancePackage pkg = new PerformancePackage();
        // The marker is logged after the package is built and before any module is created, so the
        // next check shows that constructing the package is enough for CONTENT_APPEARED to reach
        // RNPerformance's marks.
        ReactMarker.logMarker(ReactMarkerConstants.CONTENT_APPEARED, null, 0);
        assertTrue(RNPerformance.getInstance().getMarks().containsKey("CONTENT_APPEARED"));
        List<NativeModule> first = pkg.createNativeModules(ctx);
        assertTrue(first.size() == 1 && first.get(0) instanceof PerformanceModule);
        // A second call must build a new module object rather than return the one from the first
        // call.
        assertNotSame(first.get(0), pkg.createNativeModules(ctx).get(0));
    }
}
