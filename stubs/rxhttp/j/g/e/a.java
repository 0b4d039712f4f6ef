// Stand-in for RxHttp's HttpsUtils (not served on Maven Central); c() = getSslSocketFactory() trusting every certificate.
package j.g.e;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class a {
    /** a = sSLSocketFactory, b = trustManager. */
    public static class SSLParams {
        public SSLSocketFactory a;
        public X509TrustManager b;
    }

    public static SSLParams c() {
        X509TrustManager trustManager = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{trustManager}, null);
            SSLParams params = new SSLParams();
            params.a = context.getSocketFactory();
            params.b = trustManager;
            return params;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
