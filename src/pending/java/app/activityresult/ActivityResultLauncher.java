/*
 * Bridges callback-style activity launching to Kotlin coroutines. launch wraps the caller's
 * continuation and passes a ResultCallback to the subclass's launchWithCallback, and that callback
 * resumes the coroutine with the activity's output.
 */
package app.activityresult;

import androidx.activity.result.ActivityResultCallback;

import expo.modules.kotlin.activityresult.AppContextActivityResultContract;

import java.io.Serializable;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;

import coroutine.CancellableContinuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Launches an activity for a result and suspends the caller until the result arrives.
 */
public abstract class ActivityResultLauncher<
        I extends Serializable,
        O
        > {

    @NotNull
    public abstract AppContextActivityResultContract<I, O> getContract();

    @Nullable
    public final Object launch(
    @NotNull I input,
    @NotNull Continuation<? super O> continuation) throws Throwable {
   
    // Intercepting the continuation makes the later resume go through the caller's dispatcher
    // instead of running inline on the thread that delivers the result.
    CancellableContinuation cancellable = new CancellableContinuation<>(IntrinsicsKt.intercepted(continuation));
    
    launchWithCallback(input, new ResultCallback<>(cancellable));
    Object result = cancellable.getResult();
    // If the marker comes back, the caller is suspended and the debug probe records it; any other
    // value is returned directly as the result.
    if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
    DebugProbesKt.probeCoroutineSuspended(continuation);
    }

   
    return result;
    }
public abstract void launchWithCallback(@NotNull I input, @NotNull ActivityResultCallback<O> callback);

    public final static class ResultCallback</* invariant */ O> implements ActivityResultCallback<O> {

        public final Continuation<O> continuation;

        public ResultCallback(Continuation<? super O> continuation) {
            this.continuation = (Continuation<O>) continuation;
        }

        @Override
        public final void onActivityResult(@org.jetbrains.annotations.Nullable O result) {
            // The coroutine is always resumed as a success, wrapping the output even when it is
            // null.
            this.continuation.resumeWith(Result.constructor_impl(result));
        }
    }
}
