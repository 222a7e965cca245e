/*
 * Turns a string resource into styled text whose first two 《…》 segments open links. build walks
 * the text once, pairing each bracket pair in order with privacyUrl and then agreementUrl, and
 * attaches a LinkSpan that starts a browser view.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galdetix.permissionsdk.listener.OnConfirmClickListener;

import config.PrivacyLinkHandler;

/**
 * Privacy text with links: in the string resource the first 《…》 names the privacy policy (opens
 * config.privacyUrl), the second the user agreement (opens config.agreementUrl). Without a config
 * or URL that part stays plain text.
 */
public final class PrivacySpanBuilder {

    private PrivacySpanBuilder() {
    }

    /**
     * listener is the dialog's button listener; links are handled here and do not reach it.
     */
    public static SpannableStringBuilder build(Context context, int textRes, PrivacyLinkHandler config,
                                               OnConfirmClickListener listener) {
        SpannableStringBuilder builder = new SpannableStringBuilder(context.getString(textRes));
        String text = builder.toString();
        // No config means no URLs, so the loop does not run and the text comes back unstyled.
        String[] urls = config == null ? new String[0] : new String[]{config.privacyUrl, config.agreementUrl};
        int from = 0;
        for (String url : urls) {
            // Searching from just past the last 》 makes each URL take the next pair. Example: in
            // x《P》y《Q》 the first pass finds 1 and 3, spans 1 to 4 and sets from to 4; the second
            // finds 5 and 7.
            int start = text.indexOf('《', from);
            int end = start < 0 ? -1 : text.indexOf('》', start);
            // A missing 《 or one without a closing 》 ends the loop, leaving the rest plain.
            if (end < 0) {
                break;
            }
            // from moves on even when the URL is empty, so an empty privacyUrl still leaves the
            // second pair for agreementUrl.
            from = end + 1;
            if (!TextUtils.isEmpty(url)) {
                builder.setSpan(new LinkSpan(url), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * Opens its URL in a browser.
     */
    public static class LinkSpan extends ClickableSpan {
        public final String url;

        public LinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            Context context = widget.getContext();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // A context that is not an activity needs a new task to start one.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
