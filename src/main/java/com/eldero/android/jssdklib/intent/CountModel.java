/*
 * Reports light-app usage statistics on open, on error and on exit as form-encoded POSTs. Each
 * public method flattens its arguments into alternating name/value strings. send turns those into
 * a field map and enqueues an asynchronous call to the endpoint for that statistic. Responses and
 * failures both go to IGNORE, so callers never learn the outcome.
 */
package com.eldero.android.jssdklib.intent;

import com.eldero.android.utils.Constant;
import com.eldero.android.utils.httputils.RetrofitWrapper;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 轻应用使用统计：打开、出错、退出时上报
 */
public class CountModel {

    interface CountService {
        @FormUrlEncoded
        @POST
        Call<String> count(@Url String url, @FieldMap Map<String, String> fields);
    }

    private static final Callback<String> IGNORE = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
        }
    };

    /**
     * Created once per CountModel through the shared wrapper; each report enqueues a new call on
     * it.
     */
    private CountService service = RetrofitWrapper.intance.cerate(CountService.class);

    /** 打开统计 */
    public void countUseInfo(String key, String secret, String loginname, String city, String nettype, String operator, String usertype, long starttime) {
        send(Constant.JSSDK_count_use, "key", key, "secret", secret, "loginname", loginname, "city", city,
                "nettype", nettype, "operator", operator, "usertype", usertype, "starttime", String.valueOf(starttime));
    }

    /** 错误统计，errortype 1=404，2=500 */
    public void countErrorInfo(String key, String secret, String loginname, String usertype, int errortype, long errortime, String errormsg) {
        send(Constant.JSSDK_count_error, "key", key, "secret", secret, "loginname", loginname, "usertype", usertype,
                "errortype", String.valueOf(errortype), "errortime", String.valueOf(errortime), "errormsg", errormsg);
    }

    /** 退出统计，pagenum为访问的页面数 */
    public void countExitInfo(String key, String secret, String loginname, String usertype, int pagenum, long starttime, long endtime) {
        send(Constant.JSSDK_count_exit, "key", key, "secret", secret, "loginname", loginname, "usertype", usertype,
                "pagenum", String.valueOf(pagenum), "starttime", String.valueOf(starttime), "endtime", String.valueOf(endtime));
    }

    private void send(String url, String... pairs) {
        Map<String, String> fields = new HashMap<>();
        // pairs alternates names and values, so it must have even length, with each name at an
        // even index; numbers arrive as strings, for example errortype 2 becomes "2".
        for (int i = 0; i < pairs.length; i += 2) {
            // A null value drops its field entirely instead of sending it empty; for example, a
            // null city leaves city out of the form.
            if (pairs[i + 1] != null) {
                fields.put(pairs[i], pairs[i + 1]);
            }
        }
        // The call runs asynchronously, and the no-op callback means a failure is neither retried
        // nor reported.
        service.count(url, fields).enqueue(IGNORE);
    }
}
