/*
 * Maps each local status to a numeric code, a string resource for its label and a platform color
 * resource. NORMAL is 1 with holo green light, and ALERTA is 2 with holo red light.
 */
package br.com.evrevex.olhos_do_rio.app.enums;

import br.com.evrevex.defesacivilrio.app.R;

public enum StatusLocalEnum {

	NORMAL(1, R.string.fragment_local_status_normal, android.R.color.holo_green_light), 
	ALERTA(2, R.string.fragment_local_status_alerta, android.R.color.holo_red_light);
	
	private final int status;
	private final int text;
	private final int color;

	StatusLocalEnum(int status, int text, int color) {
		this.status = status;
		this.text = text;
		this.color = color;
	}

	public int getStatus() {
		return status;
	}

	public int getText() {
		return text;
	}
	
	public int getColor() {
		return color;
	}
}
