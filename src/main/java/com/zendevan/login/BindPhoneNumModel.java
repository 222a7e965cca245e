package com.zendevan.login;

import java.io.Serializable;

/** Result of binding a phone number during login. */
public class BindPhoneNumModel implements Serializable {
}
