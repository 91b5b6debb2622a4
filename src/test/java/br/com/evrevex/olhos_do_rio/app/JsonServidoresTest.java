/*
 * Runs against live servers without Robolectric: a local Parse server reached over HTTP, and a
 * tweets service whose base URL comes from the twitter.service system property. The first test
 * saves two Local objects for a new installation id and calls the buscarMeusLocais cloud function.
 * It checks that LocalDTO parses both, reading a missing status as NORMAL, and its finally deletes
 * whatever was created. The other tests parse a tweets reply with TwitterDTO and check that
 * ServiceUtil.executarGet throws on a reply other than 200.
 */
package br.com.evrevex.olhos_do_rio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

import br.com.evrevex.olhos_do_rio.app.dto.LocalDTO;
import br.com.evrevex.olhos_do_rio.app.dto.TwitterDTO;
import br.com.evrevex.olhos_do_rio.app.enums.StatusLocalEnum;
import br.com.evrevex.olhos_do_rio.app.util.ServiceUtil;

/** Rules: LocalDTO and TwitterDTO read the servers' real JSON; ServiceUtil.executarGet throws on a status other than 200. */
public class JsonServidoresTest {

	private static final String PARSE = "http://localhost:1337/parse/";
	private static final String TWEETS = System.getProperty("twitter.service", "http://localhost:8080")
			+ "/web_twitter/Twitter.svc/tweetOrdenadoData";

	@Test
	public void locaisDeBuscarMeusLocaisComStatus() throws Exception {
		// A unique installation id keeps this run's places apart from any others on the server.
		String instalacao = "teste" + System.nanoTime();
		// These stay null until saved, so the finally deletes only objects that were actually
		// created.
		String casa = null;
		String trabalho = null;
		try {
			// The last argument is appended as raw JSON. Here it adds a status of 2, which must be
			// read as ALERTA; the empty string for Trabalho leaves the field out.
			casa = salvarLocal(instalacao, "Casa", "Rua do Catete, 153", -22.9263, -43.1771, ",\"status\":2");
			trabalho = salvarLocal(instalacao, "Trabalho", "Praça da Bandeira", -22.911, -43.213, "");
			String json = parse("POST", "functions/buscarMeusLocais", "{\"installation\":\"" + instalacao + "\"}")
					.getString("result");
			Map<String, LocalDTO> locais = new HashMap<>();
			// Results are keyed by objectId, so the test does not depend on the order the function
			// returns them in.
			LocalDTO.fromJsonToDTO(json).forEach(local -> locais.put(local.getObjectId(), local));
			assertEquals(2, locais.size());
			LocalDTO alerta = locais.get(casa);
			assertEquals("Casa", alerta.getNome());
			assertEquals("Rua do Catete, 153", alerta.getEndereco());
			// Coordinates are compared with a 1e-9 tolerance to allow for rounding on the round
			// trip through JSON.
			assertEquals(-22.9263, alerta.getLatitude(), 1e-9);
			assertEquals(-43.1771, alerta.getLongitude(), 1e-9);
			assertEquals(StatusLocalEnum.ALERTA, alerta.getStatus());
			assertEquals(StatusLocalEnum.NORMAL, locais.get(trabalho).getStatus());
		} finally {
			for (String id : new String[] { casa, trabalho }) {
				if (id != null) {
					parse("DELETE", "classes/Local/" + id, null);
				}
			}
		}
	}

	@Test
	public void tweetsDoServico() throws Exception {
		List<TwitterDTO> tweets = TwitterDTO.fromJsonToList(ServiceUtil.executarGet(TWEETS + "?nome=PrefeituraRio&quantidade=1"));
		assertEquals(1, tweets.size());
		assertEquals("PrefeituraRio", tweets.get(0).getProfileName());
		assertEquals("Escolas municipais funcionam normalmente nesta sexta-feira.", tweets.get(0).getTweet());
		assertEquals("22/03/2024 08:00", tweets.get(0).getTempoPostado());
	}

	@Test
	public void getComStatusDiferenteDe200Lanca() {
		// Leaving out the nome parameter must make the service reply 400, and the exception
		// message must begin with that status.
		Exception erro = assertThrows(Exception.class, () -> ServiceUtil.executarGet(TWEETS + "?quantidade=5"));
		assertTrue(erro.getMessage(), erro.getMessage().startsWith("HTTP 400"));
	}

	private static String salvarLocal(String instalacao, String nome, String endereco, double lat, double lng, String mais)
			throws Exception {
		// String.format inserts values without JSON escaping, so names and addresses must not
		// contain quotes or backslashes. The doubles go in through %s, which prints Java's
		// toString form.
		return parse("POST", "classes/Local", String.format("{\"nome\":\"%s\",\"endereco\":\"%s\","
				+ "\"usuario\":{\"__type\":\"Pointer\",\"className\":\"_Installation\",\"objectId\":\"%s\"},"
				+ "\"latLng\":{\"__type\":\"GeoPoint\",\"latitude\":%s,\"longitude\":%s}%s}", nome, endereco, instalacao, lat, lng, mais))
				.getString("objectId");
	}

	/**
	 * Sends one request with the Parse application headers, writes a JSON body only when corpo is
	 * non-null, and parses the reply as a JSON object. HttpURLConnection.getInputStream throws on
	 * an error status, so a failed call surfaces as an exception.
	 */
	private static JSONObject parse(String metodo, String caminho, String corpo) throws Exception {
		HttpURLConnection conexao = (HttpURLConnection) new URL(PARSE + caminho).openConnection();
		conexao.setRequestMethod(metodo);
		conexao.setRequestProperty("X-Parse-Application-Id", "defesacivil");
		conexao.setRequestProperty("X-Parse-Client-Key", "defesacivil-client-key");
		if (corpo != null) {
			conexao.setDoOutput(true);
			conexao.setRequestProperty("Content-Type", "application/json");
			try (OutputStream saida = conexao.getOutputStream()) {
				saida.write(corpo.getBytes(StandardCharsets.UTF_8));
			}
		}
		return new JSONObject(new String(conexao.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}
}
