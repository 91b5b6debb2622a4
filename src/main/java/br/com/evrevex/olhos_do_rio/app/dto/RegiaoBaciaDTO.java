package br.com.evrevex.olhos_do_rio.app.dto;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A basin's region: its name and outline, read from {"nome": ..., "coordenadas": [[lat, lng], ...]}.
 */
public class RegiaoBaciaDTO {

	private String nome = "";
	private final List<LatLng> coordenadas = new ArrayList<LatLng>();

	/**
	 * Unreadable JSON (BaciaService passes "" when the asset cannot be read) gives an empty DTO.
	 */
	public static RegiaoBaciaDTO fromJsonToDTO(String json) {
		final RegiaoBaciaDTO dto = new RegiaoBaciaDTO();
		try {
			final JSONObject regiao = new JSONObject(json);
			dto.nome = regiao.optString("nome");
			final JSONArray pontos = regiao.optJSONArray("coordenadas");
			for (int i = 0; pontos != null && i < pontos.length(); i++) {
				final JSONArray ponto = pontos.getJSONArray(i);
				dto.coordenadas.add(new LatLng(ponto.getDouble(0), ponto.getDouble(1)));
			}
		} catch (JSONException e) {
			return new RegiaoBaciaDTO();
		}
		return dto;
	}
}
