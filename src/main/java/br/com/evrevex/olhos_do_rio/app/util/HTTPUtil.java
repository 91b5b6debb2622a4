/*
 * Builds Apache HttpClient parameter sets with timeouts, and maps HTTP status codes, plus a custom
 * no-connection code, to Android string resource IDs for error messages.
 */
package br.com.evrevex.olhos_do_rio.app.util;

import br.com.evrevex.defesacivilrio.app.R;

import java.net.HttpURLConnection;

import org.apache.http.HttpStatus;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HTTPUtil {
	
	/**
	 * Not an HTTP status; it shares the status switch below, where 106 differs from every other
	 * case.
	 */
	public static final int ERR_INTERNET_DISCONNECTED = 106;
	
	/**
	 * 2 * 60 * 1000 = 120000 milliseconds, used by the no-argument overload.
	 */
	private static final int DOIS_MINUTOS = 2 * 60 * 1000;

	public static HttpParams setTimeout() {
		return setTimeout(DOIS_MINUTOS);
	}

	/**
	 * The same value in milliseconds limits both connecting and waiting for data; 0 would mean no
	 * limit under Apache's rules.
	 */
	public static HttpParams setTimeout(int tempo) {
		final HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, tempo);
		HttpConnectionParams.setSoTimeout(httpParameters, tempo);
		return httpParameters;
	}
	
	
	public static int obterMensagemException(final int httpStatus) {
		
		// Codes with no case, such as 404, return this unknown-error message.
		int retorno = R.string.exception_erro_desconhecido;
		switch (httpStatus) {
			case HttpStatus.SC_BAD_REQUEST:
				retorno = R.string.exception_erro_400_bad_request;
				break;
				
			case HttpStatus.SC_REQUEST_TIMEOUT:
				retorno = R.string.exception_erro_408_request_timeout;
				break;
	
			case HttpURLConnection.HTTP_UNAUTHORIZED:
				retorno = R.string.exception_erro_401_unauthorized;
				break;
				
			case HttpStatus.SC_INTERNAL_SERVER_ERROR:
				retorno = R.string.exception_erro_500_internal_server_error;
				break;
				
			case HttpStatus.SC_BAD_GATEWAY:
				retorno = R.string.exception_erro_502_bad_gateway;
				break;
				
			case HttpStatus.SC_GATEWAY_TIMEOUT:
				retorno = R.string.exception_erro_504_gateway_time_out;
				break;
	
			case ERR_INTERNET_DISCONNECTED:
				retorno = R.string.exception_erro_err_internet_disconnected;
		}
		
		return retorno;
	}


}
