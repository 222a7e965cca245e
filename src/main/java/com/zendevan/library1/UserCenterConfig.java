/*
 * Keeps the offered login types in one static list, PHONE, EMAIL and PASSWORD by default;
 * setLoginType replaces them in the given order.
 */
package com.zendevan.library1;

import com.zendevan.library1.model.UcLoginType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Settings of the user-center SDK that the host app chooses. */
public final class UserCenterConfig {
    private static final List<Enum<UcLoginType>> loginTypes =
            new ArrayList<>(Arrays.asList(UcLoginType.PHONE, UcLoginType.EMAIL, UcLoginType.PASSWORD));

    private UserCenterConfig() {
    }

    /** The login types the app offers. */
    public static List<Enum<UcLoginType>> getLoginType() {
        // Returns the live list, so later setLoginType calls and any changes made through the list
        // affect every holder.
        return loginTypes;
    }

    public static void setLoginType(UcLoginType... types) {
        loginTypes.clear();
        loginTypes.addAll(Arrays.asList(types));
    }
}
