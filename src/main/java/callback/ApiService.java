/*
 * All three methods send the same form POST and differ only in the map type they accept. Retrofit
 * turns each map entry into one form field. The reply comes back typed as Object, so callers must
 * inspect or cast it.
 */
package callback;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The backend's single endpoint: a form POST whose fields (with "type" naming the request) come
 * from the caller's map. The JSON answer is read as a plain Object.
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("android/wsv5.php")
    Call<Object> getResponse(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("android/wsv5.php")
    Call<Object> request(@FieldMap Map<String, Object> params);

    // Some screens pass String-valued maps (Retrofit takes no wildcard here).
    @FormUrlEncoded
    @POST("android/wsv5.php")
    Call<Object> request(@FieldMap HashMap<String, String> params);
}
