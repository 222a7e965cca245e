/*
 * Registers the performance native module with React Native. Constructing the package calls
 * PerformanceModule.setupListener, and each createNativeModules call returns a new
 * PerformanceModule bound to the given context. No view managers are supplied.
 */
package react.performance;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.oblador.performance.PerformanceModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PerformancePackage implements ReactPackage {
  public PerformancePackage() {
    PerformanceModule.setupListener();
  }

  /**
   * This is not an override of a ReactPackage method; it returns an immutable empty list of
   * JavaScript modules.
   */
  public @NonNull
  List<Class<? extends JavaScriptModule>> createEmptyJsModules() {
    return Collections.emptyList();
  }

  @Override
  public @NonNull
  List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
    List<NativeModule> modules = new ArrayList<>();
    modules.add(new PerformanceModule(reactContext));
    return modules;
  }

  @Override
  public @NonNull
  List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
