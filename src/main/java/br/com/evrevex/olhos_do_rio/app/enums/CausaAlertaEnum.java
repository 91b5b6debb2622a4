/*
 * Pairs each alert cause with two drawable resource ids, a plain icon and a "mais" variant, and a
 * numeric code. The codes rise from 1 for NUVENS to 4 for FORTE, in declaration order.
 */
package br.com.evrevex.olhos_do_rio.app.enums;

import br.com.evrevex.defesacivilrio.app.R;

public enum CausaAlertaEnum {

	NUVENS(R.drawable.ic_nuvens, R.drawable.ic_nuvens_mais, 1), FRACA(
			R.drawable.ic_chuva_fraca, R.drawable.ic_chuva_fraca_mais, 2), MODERADA(
			R.drawable.ic_chuva_moderada, R.drawable.ic_chuva_moderada_mais, 3), FORTE(
			R.drawable.ic_chuva_forte, R.drawable.ic_chuva_forte_mais, 4);
	
	private int icon;
	private final int iconMais;
	
	/**
	 * This is the number returned by getCausa and is separate from ordinal(): NUVENS gives 1 here
	 * but has ordinal 0.
	 */
	private int causa;

	private CausaAlertaEnum(int drawable, int iconMais, int causa) {
		this.icon = drawable;
		this.iconMais = iconMais;
		this.causa = causa;
	}

	public int getIcon() {
		return icon;
	}

	public int getCausa() {
		return causa;
	}

	public int getIconMais() {
		return iconMais;
	}
}
