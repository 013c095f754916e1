// Stand-in for RetrofitUrlManager (me.jessyan.retrofiturlmanager), which no registry serves.
// An OkHttp interceptor that rewrites a request's scheme, host and port (and puts the domain's
// path in front of the request's path) to the domain named by its "Domain-Name" header, or else
// to the global domain; a URL whose fragment is "url_ignore" is sent as it is, without the fragment.
package me.jessyan.retrofiturlmanager;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RetrofitUrlManager {

    private static final String DOMAIN_NAME = "Domain-Name";
    private static final String IGNORE_FRAGMENT = "url_ignore";
    private static final String GLOBAL_DOMAIN_NAME = "me.jessyan.retrofiturlmanager.globalDomainName";

    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private final Map<String, HttpUrl> mDomainNameHub = new ConcurrentHashMap<>();
    private final Interceptor mInterceptor = chain -> chain.proceed(processRequest(chain.request()));

    private RetrofitUrlManager() {
    }

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    /** Adds the rewriting interceptor to the client being built. */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(mInterceptor);
    }

    public void setGlobalDomain(String globalDomain) {
        mDomainNameHub.put(GLOBAL_DOMAIN_NAME, checkUrl(globalDomain));
    }

    public HttpUrl getGlobalDomain() {
        return mDomainNameHub.get(GLOBAL_DOMAIN_NAME);
    }

    public void putDomain(String domainName, String domainUrl) {
        mDomainNameHub.put(domainName, checkUrl(domainUrl));
    }

    public HttpUrl fetchDomain(String domainName) {
        return mDomainNameHub.get(domainName);
    }

    private static HttpUrl checkUrl(String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("not a valid url: " + url);
        }
        return parsed;
    }

    /** The request as it goes out: rewritten, left alone (url_ignore), and without the header. */
    private Request processRequest(Request request) {
        Request.Builder builder = request.newBuilder();
        HttpUrl url = request.url();
        if (IGNORE_FRAGMENT.equals(url.fragment())) {
            return builder.url(url.newBuilder().fragment(null).build()).removeHeader(DOMAIN_NAME).build();
        }
        String domainName = request.header(DOMAIN_NAME);
        HttpUrl domain;
        if (domainName != null && !domainName.isEmpty()) {
            domain = fetchDomain(domainName);
            builder.removeHeader(DOMAIN_NAME);
        } else {
            domain = getGlobalDomain();
        }
        if (domain == null) {
            return builder.build();
        }
        return builder.url(rewrite(domain, url)).build();
    }

    private static HttpUrl rewrite(HttpUrl domain, HttpUrl url) {
        HttpUrl.Builder b = url.newBuilder()
                .scheme(domain.scheme())
                .host(domain.host())
                .port(domain.port());
        List<String> domainPath = domain.pathSegments();
        boolean domainHasPath = !(domainPath.size() == 1 && domainPath.get(0).isEmpty());
        if (domainHasPath) {
            // The domain's own path goes in front of the request's path.
            StringBuilder path = new StringBuilder();
            for (String segment : domainPath) {
                if (!segment.isEmpty()) {
                    path.append('/').append(segment);
                }
            }
            path.append(url.encodedPath());
            b.encodedPath(path.toString());
        }
        return b.build();
    }
}
