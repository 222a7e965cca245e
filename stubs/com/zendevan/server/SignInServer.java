// Stand-in for the user-center sign-in server: answers each request only with what a test or try set.
package com.zendevan.server;

import com.zendevan.library1.network.exception.BaseNetException;
import com.zendevan.library1.network.exception.RequestException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SignInServer {
    public static final String SEND_CODE = "sendVerifyCode";
    public static final String LOGIN_BY_CODE = "loginByVerifyCode";
    public static final String USER_INFO = "userInfo";
    public static final String THIRD_NICKNAME = "thirdNickName";
    public static final String BIND_THIRD = "bindThirdAccount";
    public static final String UNBIND_THIRD = "unbindThirdAccount";

    public interface Reply<T> {
        void onSuccess(T value);

        void onError(BaseNetException e);
    }

    private static final Map<String, Object> answers = new HashMap<>();
    private static final List<String> requests = new ArrayList<>();

    private SignInServer() {
    }

    /** Sets the answer to a request: its value, or a BaseNetException for an error. */
    public static void answer(String request, Object answer) {
        answers.put(request, answer);
    }

    /** The requests asked so far, each as its name and arguments joined by spaces. */
    public static List<String> requests() {
        return requests;
    }

    public static void reset() {
        answers.clear();
        requests.clear();
    }

    /** A request without a set answer fails as unanswered. */
    @SuppressWarnings("unchecked")
    public static <T> void request(String request, Reply<T> reply, String... args) {
        requests.add(request + (args.length == 0 ? "" : " " + String.join(" ", args)));
        Object answer = answers.get(request);
        if (answer instanceof BaseNetException) reply.onError((BaseNetException) answer);
        else if (answer == null) reply.onError(new RequestException());
        else reply.onSuccess((T) answer);
    }
}
