package br.com.evrevex.olhos_do_rio.app.asynctask;

import android.os.AsyncTask;
import android.text.TextUtils;

import br.com.evrevex.olhos_do_rio.app.callback.Callback;
import br.com.evrevex.olhos_do_rio.app.dto.TwitterDTO;
import br.com.evrevex.olhos_do_rio.app.service.TwitterService;

import java.util.List;

/**
 * Fetches the tweets of the given profiles (joined by commas) from the tweet service and hands
 * the List<TwitterDTO> to the callback (or the exception).
 */
public class BuscarTwitterAsyncTask extends AsyncTask<Void, Void, List<TwitterDTO>> {

	private final Callback callback;
	private final List<String> perfis;
	private Exception erro;

	public BuscarTwitterAsyncTask(Callback callback, List<String> perfis) {
		this.callback = callback;
		this.perfis = perfis;
	}

	@Override
	protected List<TwitterDTO> doInBackground(Void... params) {
		try {
			return TwitterService.buscarTwitters(TextUtils.join(",", perfis));
		} catch (Exception e) {
			erro = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(List<TwitterDTO> twitters) {
		if (erro == null) {
			callback.onReturn(null, twitters);
		} else {
			callback.onReturn(erro);
		}
	}
}
