package br.com.evrevex.olhos_do_rio.app.util;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Blocking HTTP calls; never on the main thread.
 */
public class ServiceUtil {

	/**
	 * GETs the url with HTTPUtil's timeouts and returns the body as UTF-8 text; a status other
	 * than 200 throws.
	 */
	public static String executarGet(String url) throws Exception {
		final DefaultHttpClient cliente = new DefaultHttpClient(HTTPUtil.setTimeout());
		try {
			final HttpResponse resposta = cliente.execute(new HttpGet(url));
			final int status = resposta.getStatusLine().getStatusCode();
			if (status != HttpStatus.SC_OK) {
				throw new Exception("HTTP " + status + ": " + url);
			}
			return EntityUtils.toString(resposta.getEntity(), "UTF-8");
		} finally {
			cliente.getConnectionManager().shutdown();
		}
	}
}
