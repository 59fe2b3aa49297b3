package network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A retrofit2.Callback for screens that override either the two-argument Retrofit methods or the
 * one-argument hooks (onResponse/onSuccess/onResult with the Response, onFailure/onError with the
 * Throwable). Each screen overrides one of each; the others stay empty.
 */
public abstract class ApiCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        onResponse(response);
        onSuccess(response);
        onResult(response);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFailure(t);
        onError(t);
    }

    public void onResponse(Response<T> response) {
    }

    public void onSuccess(Response<T> response) {
    }

    public void onResult(Response<T> response) {
    }

    public void onFailure(Throwable t) {
    }

    public void onError(Throwable t) {
    }
}
