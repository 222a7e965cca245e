/*
 * The page forwards its activity results here and can detach the callback.
 */
package com.zendevan.library1.thirdpart;

import android.content.Intent;

/** A running QQ or WeChat authorization. */
public interface ThirdPartLoginInterface {
    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void removeCallBack();
}
