package app.ui.base;

/**
 * The answer to a load: the data, or the message that tells why there is none.
 */
public interface ResultCallback<T> {
    void onSuccess(T data);

    void onError(String errorMessage);
}
