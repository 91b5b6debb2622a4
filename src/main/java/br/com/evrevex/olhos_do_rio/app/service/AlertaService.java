/*
 * Saves an alert to Parse on a background thread and reports the outcome to the caller's
 * SaveCallback.
 */
package br.com.evrevex.olhos_do_rio.app.service;

import br.com.evrevex.olhos_do_rio.app.parse.AlertaParseObject;

import com.parse.SaveCallback;

public class AlertaService {

	public static void save(AlertaParseObject alerta, SaveCallback callback) {
		alerta.saveInBackground(callback);
	}
	
}
