package network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A retrofit2.Callback for screens that override either the two-argument Retrofit methods or the
 * one-argument hooks (onResponse with the Response, onFailure with the Throwable).
 */
public abstract class ApiCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        onResponse(response);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFailure(t);
    }

    public void onResponse(Response<T> response) {
    }

    public void onFailure(Throwable t) {
    }
}
