/*
 * Receives, through a single onResult call, the ThirdNickName that a lookup produces.
 */
package com.zendevan.module.administration;

import com.zendevan.library1.model.ThirdNickName;

public interface ThirdNickNameCallback {
    void onResult(ThirdNickName nickName);
}
