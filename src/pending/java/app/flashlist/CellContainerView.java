/*
 * A React view group that carries an integer cell index, set to -1 until setIndex assigns one, so
 * layout code such as WindowLayout can detect consecutive cells through getIndex.
 */
package app.flashlist;

import android.content.Context;

import com.facebook.react.views.view.ReactViewGroup;
import com.shopify.reactnative.flash_list.CellContainer;

import org.jetbrains.annotations.NotNull;

public final class CellContainerView extends ReactViewGroup implements CellContainer {
   public int index;

   public CellContainerView(@NotNull Context context) {
      super(context);
      this.index = -1;
   }

   @Override
   public int getIndex() {
      return this.index;
   }

   @Override
   public void setIndex(int value) {
      this.index = value;
   }
}
