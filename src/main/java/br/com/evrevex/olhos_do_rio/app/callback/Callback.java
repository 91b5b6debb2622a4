package br.com.evrevex.olhos_do_rio.app.callback;

/**
 * Result of a background task: error is null on success, and objects then hold the results.
 */
public interface Callback {

	void onReturn(Exception error, Object... objects);

}
