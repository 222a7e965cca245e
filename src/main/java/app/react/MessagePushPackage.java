/*
 * Exposes a single native module named "MessagePush" to React Native through TurboReactPackage.
 * getModule builds a MessagePushModule for that name and returns null for any other. The info
 * provider describes the module so the runtime can find it.
 */
package app.react;

import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.drarira.MessagePushModule;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MessagePushPackage extends TurboReactPackage {

    private static final Map createModuleInfoMap() {
        Map map = new HashMap<>();
        map.put("MessagePush", (new ReactModuleInfo("MessagePush", "MessagePush", false, false, true, false, false)));
        return map;
    }

    @Override
    @Nullable
    public NativeModule getModule(@NotNull String name, @NotNull ReactApplicationContext reactContext) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(reactContext, "reactContext");
        // The name must equal the map key exactly; each matching call creates a new module object.
        return Intrinsics.areEqual(name, "MessagePush") ? new MessagePushModule(reactContext) : null;
    }

    @Override
    @NotNull
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        return () -> {
            // The map is rebuilt on each provider call, so no shared map instance is held.
            return createModuleInfoMap();
        };
    }

}
