/*
 * Read-only typed view of a Parse "Pluviometro" row: station id, place name, radius, position,
 * address, rainfall totals and the time of the last update.
 */
package br.com.evrevex.olhos_do_rio.app.parse;

import com.parse.ParseClassName;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;

import java.util.Date;

@ParseClassName("Pluviometro")
public class PluviometroParseObject extends ParseObject {

	public int getIdEstacao() {
		return getInt("idEstacao");
	}

	public String getNomeLocal() {
		return getString("nomeLocal");
	}

	public int getRaio() {
		return getInt("raio");
	}

	public ParseGeoPoint getLatLng() {
		return getParseGeoPoint("latLng");
	}

	public String getEndereco() {
		return getString("endereco");
	}

	/**
	 * Rainfall windows map to short keys: m15 for 15 minutes, h01, h04, h24 and h96 for hours, and
	 * mes for the month. getDouble returns 0 when a key is missing.
	 */
	public double getUlt15min() {
		return getDouble("m15");
	}

	public double getUlt1h() {
		return getDouble("h01");
	}

	public double getUlt4h() {
		return getDouble("h04");
	}

	public double getUlt24h() {
		return getDouble("h24");
	}

	public double getUlt96h() {
		return getDouble("h96");
	}

	public double getUltMes() {
		return getDouble("mes");
	}

	public Date getUltimaAtualizacao() {
		return getDate("ultimaAtualizacao");
	}
}
