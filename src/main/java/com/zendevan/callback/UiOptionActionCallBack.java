/*
 * Page actions a presenter can trigger: next page, hide loading, clear input.
 */
package com.zendevan.callback;

/** What a presenter asks of the page that started a request. */
public interface UiOptionActionCallBack {
    void enterNextPage();

    void hideLoadingDlg();

    void clearEditText();
}
