/*
 * Fetches rain gauge rows from Parse in the background, at most 200 of them, and passes them to
 * the caller's FindCallback.
 */
package br.com.evrevex.olhos_do_rio.app.service;

import br.com.evrevex.olhos_do_rio.app.parse.PluviometroParseObject;

import com.parse.FindCallback;
import com.parse.ParseQuery;

public class PluviometroService {

	public static void buscarPluviometros(
			FindCallback<PluviometroParseObject> callback) {

		ParseQuery<PluviometroParseObject> query = ParseQuery
				.getQuery(PluviometroParseObject.class);

		// definindo um limite de 200 resultados
		query.setLimit(200);

		query.findInBackground(callback);
	}
}
