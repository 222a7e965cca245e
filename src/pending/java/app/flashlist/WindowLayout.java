/*
 * Snaps list cells together near a visible window and measures the blank space around them.
 * Callers set the window fields and then call layoutCells with an already sorted cell array, which
 * moves neighbouring cells and records minStart, contentExtent and maxEnd. computeBounds reads
 * minStart and contentExtent, so it must run after layoutCells. isInWindow decides which cells
 * count as near the window, and horizontal swaps every top and bottom check for left and right.
 */
package app.flashlist;

import com.shopify.reactnative.flash_list.CellContainer;

import org.jetbrains.annotations.NotNull;

public final class WindowLayout {
   public int startOffset;
   public int windowSize;
   public int paddingStart;
   public int bufferSize;
   public boolean horizontal;
   /**
    * This field and minStart are written only by layoutCells and read only by computeBounds, and
    * neither has an accessor.
    */
   public int contentExtent;
   public int maxEnd;
   public int minStart;
   public int lastOffset;
   public int stickyOffset;

   public final int getWindowSize() {
      return this.windowSize;
   }

   public final void setWindowSize(int value) {
      this.windowSize = value;
   }

   public final int getPaddingStart() {
      return this.paddingStart;
   }

   public final void setPaddingStart(int value) {
      this.paddingStart = value;
   }

   public final int getBufferSize() {
      return this.bufferSize;
   }

   public final void setBufferSize(int value) {
      this.bufferSize = value;
   }

   public final boolean horizontal() {
      return this.horizontal;
   }

   public final void setHorizontal(boolean value) {
      this.horizontal = value;
   }

   public final int getMaxEnd() {
      return this.maxEnd;
   }

   public final void setMaxEnd(int value) {
      this.maxEnd = value;
   }

   public final int getStartOffset() {
      return this.startOffset;
   }

   public final void setStartOffset(int value) {
      this.startOffset = value;
   }

   public final int getLastOffset() {
      return this.lastOffset;
   }

   public final void setLastOffset(int value) {
      this.lastOffset = value;
   }

   public final int getStickyOffset() {
      return this.stickyOffset;
   }

   public final void setStickyOffset(int value) {
      this.stickyOffset = value;
   }

   // Removes gaps and overlaps between consecutive cells near the visible window
   // and records the covered content range.
   public final void layoutCells(@NotNull CellContainer[] sortedItems) {
      this.maxEnd = 0;
      int contentHeight = 0;
      int previousBound = 0;
      int minStart = Integer.MAX_VALUE;
      // With zero or one cell the loop does not run, which leaves maxEnd and contentExtent at 0
      // and minStart at Integer.MAX_VALUE. The last cell is only ever visited as next.
      int lastIndex = sortedItems.length - 1;

      for(int index = 0; index < lastIndex; ++index) {
         CellContainer current = sortedItems[index];
         CellContainer next = sortedItems[index + 1];
         boolean isSameRow = next.getIndex() == current.getIndex() + 1;
         // Only pairs whose first cell touches the window are moved; other pairs still count
         // toward maxEnd below.
         if (this.isInWindow(current)) {
            int substitute;
            if (!this.horizontal) {
               // substitute is the furthest bottom among the in-window cells seen so far, so a
               // wrapping cell starts below every earlier one.
               substitute = Math.max(previousBound, current.getBottom());
               minStart = Math.min(minStart, current.getTop());
               if (isSameRow) {
                  // A next cell lying to the right of current is pulled against current's right
                  // edge and aligned to its top. Width and height are read before either setter
                  // runs, so the size is kept. For example, current right 100 and next left 120
                  // with width 100 becomes left 100 and right 200.
                  if (current.getLeft() < next.getLeft()) {
                     if (current.getRight() != next.getLeft()) {
                        next.setRight(current.getRight() + next.getWidth());
                        next.setLeft(current.getRight());
                     }

                     if (current.getTop() != next.getTop()) {
                        next.setBottom(current.getTop() + next.getHeight());
                        next.setTop(current.getTop());
                     }
                  } else {
                     // Otherwise next wraps and starts at substitute. For example, previousBound
                     // 80 and current bottom 50 give substitute 80, and a next of height 40
                     // becomes top 80 and bottom 120.
                     next.setBottom(substitute + next.getHeight());
                     next.setTop(substitute);
                  }
               }

               previousBound = substitute;
               // Each in-window pair resets contentHeight, so its final value comes from the last
               // such pair. It stretches to next's bottom only when next is also in the window.
               contentHeight = substitute;
               if (this.isInWindow(next)) {
                  contentHeight = Math.max(substitute, next.getBottom());
               }
            } else {
               // These are the same steps with the axes swapped, so right edges bound the run and
               // a cell lying below current is stacked beneath it.
               substitute = Math.max(previousBound, current.getRight());
               minStart = Math.min(minStart, current.getLeft());
               if (isSameRow) {
                  if (current.getTop() < next.getTop()) {
                     if (current.getBottom() != next.getTop()) {
                        next.setBottom(current.getBottom() + next.getHeight());
                        next.setTop(current.getBottom());
                     }

                     if (current.getLeft() != next.getLeft()) {
                        next.setRight(current.getLeft() + next.getWidth());
                        next.setLeft(current.getLeft());
                     }
                  } else {
                     next.setRight(substitute + next.getWidth());
                     next.setLeft(substitute);
                  }
               }

               previousBound = substitute;
               contentHeight = substitute;
               if (this.isInWindow(next)) {
                  contentHeight = Math.max(substitute, next.getRight());
               }
            }
         }

         this.maxEnd = Math.max(this.maxEnd, this.horizontal ? current.getRight() : current.getBottom());
         // This uses next's position after any move made above.
         this.maxEnd = Math.max(this.maxEnd, this.horizontal ? next.getRight() : next.getBottom());
      }

      this.contentExtent = contentHeight;
      this.minStart = minStart;
   }

   // Updates the blank space before and after the laid out content and returns the larger one.
   public final int computeBounds(int itemManagerHeight, int edgeOfBlankSpaceAdjustment, int hasMaintainVisibleContentPosition) {
      // For example, itemManagerHeight 500 and startOffset 100 give offset 400. minStart 450 with
      // adjustment 10 gives stickyOffset 40. bufferSize 600, paddingStart 0, contentExtent 900 and
      // a last argument of 0 give lastOffset 100, so 100 is returned.
      int offset = itemManagerHeight - this.startOffset;
      // Both results are stored in fields, so getStickyOffset and getLastOffset report the last
      // call.
      this.stickyOffset = this.minStart - offset - edgeOfBlankSpaceAdjustment;
      this.lastOffset = offset + this.bufferSize - this.paddingStart - this.contentExtent - hasMaintainVisibleContentPosition;
      return Math.max(this.stickyOffset, this.lastOffset);
   }

   public final boolean isInWindow(CellContainer cell) {
      // A cell counts when either edge reaches windowStart - paddingStart and either edge is at
      // most windowStart + bufferSize. For example, windowSize 1000, startOffset 200, paddingStart
      // 50 and bufferSize 300 give the range 750 to 1100. A cell spanning 700 to 760 is in, and
      // one spanning 1150 to 1200 is out.
      int windowStart = this.windowSize - this.startOffset;
      return !this.horizontal ? (cell.getTop() >= windowStart - this.paddingStart || cell.getBottom() >= windowStart - this.paddingStart) && (cell.getTop() <= windowStart + this.bufferSize || cell.getBottom() <= windowStart + this.bufferSize) : (cell.getLeft() >= windowStart - this.paddingStart || cell.getRight() >= windowStart - this.paddingStart) && (cell.getLeft() <= windowStart + this.bufferSize || cell.getRight() <= windowStart + this.bufferSize);
   }
}
