package br.com.evrevex.olhos_do_rio.app.dto;

import br.com.evrevex.olhos_do_rio.app.enums.StatusLocalEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A saved place of this installation, as the cloud function buscarMeusLocais returns it; it
 * travels to NovoLocalActivity in an intent.
 */
public class LocalDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String objectId;
	private String nome;
	private String endereco;
	private double latitude;
	private double longitude;
	private StatusLocalEnum status;

	public String getObjectId() {
		return objectId;
	}

	public String getNome() {
		return nome;
	}

	public String getEndereco() {
		return endereco;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public StatusLocalEnum getStatus() {
		return status;
	}

	/**
	 * Reads [{"objectId","nome","endereco","latitude","longitude","status"}]; status 2 is ALERTA,
	 * anything else NORMAL. Unreadable JSON gives the places read so far.
	 */
	public static List<LocalDTO> fromJsonToDTO(String json) {
		final List<LocalDTO> locais = new ArrayList<LocalDTO>();
		try {
			final JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				final JSONObject item = array.getJSONObject(i);
				final LocalDTO local = new LocalDTO();
				local.objectId = item.getString("objectId");
				local.nome = item.optString("nome");
				local.endereco = item.optString("endereco");
				local.latitude = item.getDouble("latitude");
				local.longitude = item.getDouble("longitude");
				local.status = item.optInt("status", 1) == StatusLocalEnum.ALERTA.getStatus()
						? StatusLocalEnum.ALERTA : StatusLocalEnum.NORMAL;
				locais.add(local);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return locais;
	}
}
