/*
 * Exposes StatisticsModule to React Native. Each createNativeModules call builds a new module
 * bound to the given context and returns it in a mutable ArrayList, and the package adds no view
 * managers.
 */
package app.statistics;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.calsario.StatisticsModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatisticsPackage implements ReactPackage {
   @Override
   @NonNull
   public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
      List<NativeModule> modules = new ArrayList<>();
      modules.add(new StatisticsModule(reactContext));
      return modules;
   }

   @Override
   @NonNull
   public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
      return Collections.emptyList();
   }
}
