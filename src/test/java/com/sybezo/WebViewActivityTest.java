/*
 * Tests WebViewActivity, which reads "title" and "agreementUrl" from its intent. It shows the
 * title in bold on the toolbar and loads the URL into its WebView. The up button steps back
 * through the WebView's history, and back finishes once no earlier page is left. A start without
 * extras must load nothing and must not show "null" as the title.
 */
package com.sybezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewActivityTest {

    @Test
    public void showsBoldTitleLoadsAgreementAndGoesBackThroughHistory() throws Exception {
        // try-with-resources shuts the server down even if an assertion fails.
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("<html><body>Terms of use</body></html>"));
            server.start();
            String url = server.url("/agreement.html").toString();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                    .putExtra("title", "Terms")
                    .putExtra("agreementUrl", url);
            WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

            CharSequence title = ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle();
            assertEquals("Terms", title.toString());
            StyleSpan[] spans = ((Spanned) title).getSpans(0, title.length(), StyleSpan.class);
            // The title is a Spanned whose first StyleSpan must be BOLD.
            assertEquals(Typeface.BOLD, spans[0].getStyle());

            ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.agreement_view));
            assertEquals(url, web.getLastLoadedUrl());

            // the WebView's history once the page has loaded and a link on it was followed
            web.pushEntryToHistory(url);
            web.pushEntryToHistory(url + "#privacy");
            // With two history entries, up calls goBack once and keeps the activity open.
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertEquals(1, web.getGoBackInvocations());
            assertFalse(activity.isFinishing());

            // After that step the history is at its first entry, so back finishes the activity
            // without another goBack.
            activity.onBackPressed();
            assertEquals(1, web.getGoBackInvocations());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void withoutExtrasTheWebViewStaysBlank() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        assertNull(shadowOf((WebView) activity.findViewById(R.id.agreement_view)).getLastLoadedUrl());
        // A missing title extra must not turn into the text "null".
        assertNotEquals("null", String.valueOf(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle()));
    }
}
