/*
 * Holds the outcome of an API call as either a typed result or an error, with the raw response
 * attached afterwards through setResponse.
 */
package app.util;

import com.meizu.s.a_2;

import app.http.Response2;

public class ApiResponse<T> {
    public final T result;
    public final a_2 error;
    public Response2 response;

    public ApiResponse(a_2 error) {
        this.result = null;
        this.error = error;
    }

    public ApiResponse(T result) {
        this.result = result;
        this.error = null;
    }

    public static <T> ApiResponse<T> ofError(a_2 error) {
        return new ApiResponse<>(error);
    }

    public static <T> ApiResponse<T> ofResult(T result) {
        return new ApiResponse<>(result);
    }

    public a_2 getError() {
        return error;
    }

    public void setResponse(Response2 response) {
        this.response = response;
    }

    /**
     * Success depends only on error being null, so ofResult(null) still counts as a success.
     */
    public boolean isSuccess() {
        return error == null;
    }

    public T getResult() {
        return result;
    }
}
