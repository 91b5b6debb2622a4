/*
 * Fields are set only by fromJsonToList, as there are no setters. optString yields "" for a
 * missing key, so a parsed tweet never returns null from its getters.
 */
package br.com.evrevex.olhos_do_rio.app.dto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tweet from the tweet service: profile, text and the time it was posted.
 */
public class TwitterDTO {

	private String profileName;
	private String tweet;
	private String tempoPostado;

	public String getProfileName() {
		return profileName;
	}

	public String getTweet() {
		return tweet;
	}

	public String getTempoPostado() {
		return tempoPostado;
	}

	/**
	 * Reads the service's array [{"profileName","tweet","tempoPostado"}].
	 */
	public static List<TwitterDTO> fromJsonToList(String json) throws JSONException {
		final List<TwitterDTO> twitters = new ArrayList<TwitterDTO>();
		// Malformed JSON, or JSON that is not an array, throws to the caller.
		final JSONArray array = new JSONArray(json);
		for (int i = 0; i < array.length(); i++) {
			// A non-object element throws, so one bad entry fails the whole list.
			final JSONObject item = array.getJSONObject(i);
			final TwitterDTO twitter = new TwitterDTO();
			twitter.profileName = item.optString("profileName");
			twitter.tweet = item.optString("tweet");
			twitter.tempoPostado = item.optString("tempoPostado");
			twitters.add(twitter);
		}
		return twitters;
	}
}
