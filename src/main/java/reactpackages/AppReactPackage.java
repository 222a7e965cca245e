/*
 * A React Native package that registers five native modules built from the app's own classes, and
 * no view managers.
 */
package reactpackages;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The app's own native modules, which no library package holds. */
public class AppReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call creates new module instances, all bound to the given context.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new com.ralterix.UpgradeModule(reactContext));
        modules.add(new com.zenlator.ZenlaTorModule(reactContext));
        modules.add(new com.telderex.TeldeRexModule(reactContext));
        modules.add(new com.ixnerel.IxneRelModule(reactContext));
        modules.add(new com.brinetec.ShareSdkModule(reactContext));
        return modules;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public List createViewManagers(ReactApplicationContext reactContext) {
        // No view managers are registered; Collections.emptyList returns an immutable list.
        return Collections.emptyList();
    }
}
