// Stand-in for RetrofitUrlManager (not served here): with(builder) and a settable global domain.
package me.jessyan.retrofiturlmanager;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class RetrofitUrlManager {

    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private volatile HttpUrl globalDomain;

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    /** Adds the interceptor that sends every request to the global domain, once one is set. */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(chain -> {
            HttpUrl domain = globalDomain;
            if (domain == null) {
                return chain.proceed(chain.request());
            }
            return chain.proceed(chain.request().newBuilder().url(rewrite(chain.request().url(), domain)).build());
        });
    }

    public void setGlobalDomain(String globalDomain) {
        this.globalDomain = HttpUrl.get(globalDomain);
    }

    /** Scheme, host and port come from the domain; its path goes before the request's. */
    private static HttpUrl rewrite(HttpUrl url, HttpUrl domain) {
        String prefix = domain.encodedPath().replaceAll("/+$", "");
        return url.newBuilder()
                .scheme(domain.scheme())
                .host(domain.host())
                .port(domain.port())
                .encodedPath(prefix + url.encodedPath())
                .build();
    }
}
