// Stand-in for React Native (com.facebook.react): the host is not rebuilt; no JavaScript engine runs here.
package com.facebook.react.bridge;

/** Keeps what the module answered: the resolved value, or the reject code and message. */
public class PromiseImpl implements Promise {
    private boolean settled;
    private Object resolved;
    private String rejectCode;
    private String rejectMessage;

    /**
     * This only records the value, while the real PromiseImpl passes it to the JavaScript
     * callbacks given to its constructor.
     */
    @Override
    public synchronized void resolve(Object value) {
        settled = true;
        resolved = value;
        notifyAll();
    }

    @Override
    public void reject(String code, String message) {
        reject(code, message, null);
    }

    @Override
    public void reject(String code, Throwable throwable) {
        reject(code, throwable == null ? null : throwable.getMessage(), throwable);
    }

    @Override
    public synchronized void reject(String code, String message, Throwable throwable) {
        settled = true;
        rejectCode = code;
        rejectMessage = message;
        notifyAll();
    }

    @Override
    public void reject(Throwable throwable) {
        reject("EUNSPECIFIED", throwable);
    }

    public synchronized boolean isSettled() {
        return settled;
    }

    public synchronized Object getResolved() {
        return resolved;
    }

    public synchronized String getRejectCode() {
        return rejectCode;
    }

    public synchronized String getRejectMessage() {
        return rejectMessage;
    }
}
