/*
 * Shows the page named by the agreementUrl extra in a WebView under a toolbar whose bold title
 * comes from the title extra. Back presses and the toolbar's up arrow both step back through the
 * WebView history first. The activity closes only when there is no earlier page.
 */
package com.sybezo

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.MenuItem
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

class WebViewActivity : AppCompatActivity() {

    private lateinit var agreementWebView: WebView
    private lateinit var toolbar: Toolbar
    private var title =""
    fun setupTitle() {
         // Without a title extra the toolbar keeps its default title and shows no up arrow.
         title = intent.getStringExtra("title") ?: return

        if (title != null) {
            // 显示返回按钮
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            // The bold span covers the whole title, from index 0 to its length.
            val spannableTitle = SpannableString(title).apply {
                setSpan(
                    StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            supportActionBar?.title = spannableTitle
        }
    }

    override fun onBackPressed() {
        if (agreementWebView.canGoBack()) {
            agreementWebView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.agreement_webview)

        // 初始化 ActionBar
          toolbar = findViewById(R.id.toolbar)
        // setupTitle must run after this call, because supportActionBar is only available once the
        // toolbar is set as the action bar.
        setSupportActionBar(toolbar)

        // 获取传递过来的协议 URL
        val agreementUrl = intent.getStringExtra("agreementUrl")


        // 设置标题
        setupTitle()

        // 初始化 WebView
        agreementWebView = findViewById(R.id.agreement_view)
        agreementWebView.settings.javaScriptEnabled = true
        agreementWebView.settings.useWideViewPort = true  // 自适应屏幕宽度
        agreementWebView.settings.loadWithOverviewMode = true  // 自适应屏幕宽度
        // Setting any WebViewClient keeps followed links inside this WebView instead of handing
        // them to another app.
        agreementWebView.webViewClient = object : WebViewClient() {
        }

        agreementWebView.webChromeClient = WebChromeClient()

        // 加载协议 URL
        agreementUrl?.let {
            // With no agreementUrl extra nothing is loaded and the WebView stays blank.
            agreementWebView.loadUrl(it)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true marks the up arrow as handled, and other items go to the default
        // handling.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    }
}
