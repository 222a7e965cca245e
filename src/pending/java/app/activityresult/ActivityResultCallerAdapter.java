/*
 * Implements AppContextActivityResultCaller by passing every registration straight to the
 * ActivityResultsManager given at construction, with no state or logic of its own.
 */
package app.activityresult;

import expo.modules.kotlin.activityresult.ActivityResultsManager;
import expo.modules.kotlin.activityresult.AppContextActivityResultCaller;
import expo.modules.kotlin.activityresult.AppContextActivityResultContract;
import expo.modules.kotlin.activityresult.AppContextActivityResultFallbackCallback;

import java.io.Serializable;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ActivityResultCallerAdapter implements AppContextActivityResultCaller {

    @NotNull
    public final ActivityResultsManager activityResultsManager;

    public ActivityResultCallerAdapter(@NotNull ActivityResultsManager activityResultsManager) {
        this.activityResultsManager = activityResultsManager;
    }

    @Nullable
    @Override
    public <I extends Serializable, O> Object registerForActivityResult(@NotNull AppContextActivityResultContract<I, O> contract, @NotNull AppContextActivityResultFallbackCallback<I, O> fallbackCallback, @NotNull Continuation<? super ActivityResultLauncher<I, O>> continuation) {
        // The Object return and trailing Continuation follow the Kotlin suspend-function
        // convention. The value is either the registered launcher or the COROUTINE_SUSPENDED
        // marker, and in the second case the manager resumes the continuation later.
        return activityResultsManager.registerForActivityResult(contract, fallbackCallback, continuation);
    }
}
