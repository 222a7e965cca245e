package app.stats2;

import com.pelvivia.uba.core.EventHandler;
import com.pelvivia.uba.model.EventUploadEntity;
import com.pelvivia.uba.net.HttpResponse;
import com.pelvivia.uba.persistent.DBTableEntity;

import singleton.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Upload callback in which onFinished runs once after every outcome, whether success, error code
 * or failure.
 */
public final class EventUploadCallback implements ResponseCallback<EventUploadEntity> {
    public final EventHandler store;
    public final List<DBTableEntity> records;
    public final Function0<Unit> onFinished;

    /**
     * records is kept as passed, and every path hands this same list to the store.
     */
    public EventUploadCallback(EventHandler store, ArrayList records, Function0<Unit> onFinished) {
        this.store = store;
        this.records = records;
        this.onFinished = onFinished;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onResponse(@NotNull HttpResponse<EventUploadEntity> httpResponse) {
        Intrinsics.checkNotNullParameter(httpResponse, "response");
        // Only HTTP 200 takes the success path. Any other code runs the same steps as onFailure.
        if (httpResponse.getCode() == 200) {
            this.store.deleteEvents(this.records);
            this.store.onUploadResult(true);
            // With rows left, onFinished runs before the next upload starts and not again after
            // it, so that upload keeps the store's uploading flag.
            if (this.store.getCachedCount().get() > 0) {
                onFinished.invoke();
                this.store.checkAndUpload();
                return;
            }
        } else {
            this.store.updateRetryCount(this.records);
            this.store.onUploadResult(false);
        }
        this.onFinished.invoke();
    }

    /**
     * Same steps as the non-200 branch of onResponse.
     */
    @Override
    public final void onFailure() {
        this.store.updateRetryCount(this.records);
        this.store.onUploadResult(false);
        this.onFinished.invoke();
    }
}
