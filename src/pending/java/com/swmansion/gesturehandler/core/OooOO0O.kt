package com.swmansion.gesturehandler.core

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import kotlin.math.abs
import utils.PointerUtils

class OooOO0O : GestureHandler<OooOO0O>() {
  // Number of taps recognized so far
  var o000OOo = 0
  var o0O0O00: Handler? = null
  // Last pointer position on X
  var o0OO00O = 0f
  // Offsets accumulated when pointers are added or removed
  var o0OOO0o = 0f
  var o0Oo0oo = 0f
  // Last pointer position on Y
  var oo0o0Oo = 0f
  // Start position of the current pointer set
  var o0ooOOo = 0f
  var o0ooOoO = 0f
  // Maximum allowed distances; Float.MIN_VALUE means unset
  var o00o0O = o000000o
  var o00Oo0 = o000000o
  var o00Ooo = o000000o

  // Time (in milliseconds) a tap may last before the gesture fails
  var o00ooo = o00000

  // Time (in milliseconds) to wait after each tap for the next one
  var oo000o = o00000O0

  // Number of taps required for the gesture to activate
  var o00oO0o = o00000O

  /**
   * Required minimum number of fingers that needs to be put on the screen. Gesture handler
   * will not activate (and fail eventually) in case fewer number of fingers was used. A value of 0
   * is a special case which eliminates the limit effect and makes it so that any number of fingers
   * can trigger the handler.
   */
  var o00oO0O = o00000OO

  // Largest number of pointers seen during the gesture
  var o0ooOO0 = 1

  /**
   * Set how far fingers can travel (in any direction) before the gesture fails
   *
   * @param distance amount of points (logical pixels)
   */
  fun o0000o0o(distance: Float): OooOO0O {
    // Stored squared so the travel check can compare against dx*dx + dy*dy without a square root;
    // 10 points becomes 100.
    o00o0O = distance * distance
    return this
  }

  /**
   * Set how far on X axis fingers can travel before the gesture fails
   *
   * @param distX amount of points (logical pixels)
   */
  fun o0000oO0(distX: Float): OooOO0O {
    o00Oo0 = distX
    return this
  }

  /**
   * Set how far on Y axis fingers can travel before the gesture fails
   *
   * @param distY amount of points (logical pixels)
   */
  fun o0000oOO(distY: Float): OooOO0O {
    o00Ooo = distY
    return this
  }

  /**
   * Specify required minimum number of fingers that needs to be put on the screen. Gesture handler
   * will not activate (and fail eventually) in case fewer number of fingers was used. A value of 0
   * is a special case which eliminates the limit effect and makes it so that any number of fingers
   * can trigger the handler.
   */
  fun o0000oOo(pointers: Int): OooOO0O {
    o00oO0O = pointers
    return this
  }

  /**
   * Sets total number of taps after which the gesture activates
   *
   * @param taps - number of taps for the gesture to recognize
   */
  fun o0000oo0(taps: Int): OooOO0O {
    o00oO0o = taps
    return this
  }

  /**
   * Sets how long (in milliseconds) a tap may last before the gesture fails
   */
  fun o0000o(duration: Long): OooOO0O {
    o00ooo = duration
    return this
  }

  /**
   * Sets how long (in milliseconds) to wait after each tap for the next one
   */
  fun o0000o0O(delay: Long): OooOO0O {
    oo000o = delay
    return this
  }

  override fun o0ooOOo() {
    super.o0ooOOo()
    // Unlike the other limits, these three return to the Float.MIN_VALUE sentinel, so after this
    // no distance limit applies.
    o00Oo0 = Float.MIN_VALUE
    o00Ooo = Float.MIN_VALUE
    o00o0O = Float.MIN_VALUE
    o00ooo = o00000
    oo000o = o00000O0
    o00oO0o = o00000O
    o00oO0O = o00000OO
  }

  // Whether the pointers moved further than any of the configured limits
  private fun o0000ooO(): Boolean {
    // Travel is the current offset from the start of this pointer set plus what earlier pointer
    // sets already covered, so adding or lifting a finger does not reset it.
    val dx = o0OO00O - o0ooOOo + o0OOO0o
    val dy = oo0o0Oo - o0ooOoO + o0Oo0oo

    // Float.MIN_VALUE means the limit is unset and is skipped. Any one limit that is exceeded is
    // enough.
    return ((o00Oo0 != Float.MIN_VALUE && abs(dx) > o00Oo0) ||
      (o00Ooo != Float.MIN_VALUE && abs(dy) > o00Ooo) ||
      (o00o0O != Float.MIN_VALUE && dx * dx + dy * dy > o00o0O))
  }

  override fun o00Oo0() {
    o0O0O00?.removeCallbacksAndMessages(null)
  }

  override fun o00Ooo(event: MotionEvent, sourceEvent: MotionEvent) {
    if (!o0000oo(sourceEvent)) return
    val state = OoooOOO()
    val action = sourceEvent.actionMasked
    if (state == 0) {
      o0Oo0oo = 0f
      o0OOO0o = 0f
      o0ooOOo = PointerUtils.getX(sourceEvent, true)
      o0ooOoO = PointerUtils.getY(sourceEvent, true)
    }
    // A pointer change makes the reported position jump. The travel so far is folded into the
    // offsets and the start is moved to the new position. Example: start 100, last 130, new 160
    // gives offset +30 and start 160, so travel continues from 30.
    if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
      o0OOO0o += o0OO00O - o0ooOOo
      o0Oo0oo += oo0o0Oo - o0ooOoO
      o0OO00O = PointerUtils.getX(sourceEvent, true)
      oo0o0Oo = PointerUtils.getY(sourceEvent, true)
      o0ooOOo = o0OO00O
      o0ooOoO = oo0o0Oo
    } else {
      o0OO00O = PointerUtils.getX(sourceEvent, true)
      oo0o0Oo = PointerUtils.getY(sourceEvent, true)
    }
    // Only ever grows during the gesture; the minimum-pointer check uses it when a tap finishes.
    if (o0ooOO0 < sourceEvent.pointerCount) o0ooOO0 = sourceEvent.pointerCount
    if (o0000ooO()) {
      OooOoo()
    } else {
      if (state == 0) {
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_BUTTON_PRESS) {
          OooOOOO()
        }
        o000()
      } else if (state == 2) {
        when (action) {
          MotionEvent.ACTION_UP, MotionEvent.ACTION_BUTTON_RELEASE -> o0000OoO()
          MotionEvent.ACTION_DOWN, MotionEvent.ACTION_BUTTON_PRESS -> o000()
        }
      }
    }
  }

  /**
   * One shared Runnable, so removeCallbacksAndMessages(null) cancels whichever timeout is pending.
   */
  val o000000 = Runnable { OooOoo() }

  override fun OooOO0(value: Boolean) {
    super.OooOO0(value)
    OooOoOO()
  }

  // Restarts the timer that fails the gesture if a tap lasts too long
  fun o000() {
    // Reuses one main-looper Handler and clears its pending callback, so only one timeout is ever
    // queued.
    if (o0O0O00 == null) {
      o0O0O00 = Handler(Looper.getMainLooper())
    } else {
      o0O0O00!!.removeCallbacksAndMessages(null)
    }
    o0O0O00!!.postDelayed(this.o000000, o00ooo)
  }

  // Counts a finished tap; activates once enough taps were made, else waits for the next one
  fun o0000OoO() {
    if (o0O0O00 == null) {
      o0O0O00 = Handler(Looper.getMainLooper())
    } else {
      o0O0O00!!.removeCallbacksAndMessages(null)
    }
    ++o000OOo
    // Activates only when the count equals the required taps exactly. With a minimum of 0 the
    // pointer condition always holds.
    if (o000OOo == o00oO0o && o0ooOO0 >= o00oO0O) {
      OooO()
    } else o0O0O00!!.postDelayed(this.o000000, oo000o)
  }

  override fun oo000o() {
    o000OOo = 0
    // Set to 0, not its initial 1; the next event raises it to the pointer count.
    o0ooOO0 = 0
    o0O0O00?.removeCallbacksAndMessages(null)
  }

  companion object {
    const val o000000o = Float.MIN_VALUE
    const val o00000 = 500L
    const val o00000O0 = 200L
    const val o00000O = 1
    const val o00000OO = 1
  }

  init {
    o00000oo(true)
  }
}
