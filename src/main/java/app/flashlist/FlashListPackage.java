/*
 * Registers list views with React Native. The package supplies no native modules and two view
 * managers, AutoLayoutViewManager and CellContainerManager. A fresh pair is built on every
 * createViewManagers call, and both are returned together in one list, with the auto layout
 * manager first.
 */
package app.flashlist;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ViewManager;
import com.shopify.reactnative.flash_list.AutoLayoutViewManager;
import com.shopify.reactnative.flash_list.CellContainerManager;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class FlashListPackage implements ReactPackage {
   @Override
   @NotNull
   public List<NativeModule> createNativeModules(@NotNull ReactApplicationContext reactContext) {
      return CollectionsKt.emptyList();
   }

   @Override
   @NotNull
   public List<ViewManager<?, ?>> createViewManagers(@NotNull ReactApplicationContext reactContext) {
      return CollectionsKt.listOf(new ViewGroupManager[]{new AutoLayoutViewManager(), new CellContainerManager()});
   }
}
