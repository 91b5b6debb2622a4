/*
 * Immutable holder of ten string resource ids, fixed in the constructor with no checks, so a 0 or
 * wrong id passes through unchanged. Callers resolve each id themselves, for example with
 * getString.
 */
package br.com.evrevex.olhos_do_rio.app.dto;

/**
 * String resource ids of one page of the basins' info dialog: four levels, their descriptions,
 * the legend and the system's title.
 */
public class ItemStatusBaciaDTO {

	/**
	 * The four level ids pair by name with the four Descricao ids below.
	 */
	private final int vigilancia;
	private final int atencao;
	private final int alerta;
	private final int alertaMaximo;
	private final int vigilanciaDescricao;
	private final int atencaoDescricao;
	private final int alertaDescricao;
	private final int alertaMaximoDescricao;
	private final int legenda;
	private final int sistemaAlerta;

	/**
	 * Arguments come as the four levels, then their four descriptions in the same order, then
	 * legend and system title; since all ten are int, swapping two still compiles.
	 */
	public ItemStatusBaciaDTO(int vigilancia, int atencao, int alerta, int alertaMaximo,
			int vigilanciaDescricao, int atencaoDescricao, int alertaDescricao,
			int alertaMaximoDescricao, int legenda, int sistemaAlerta) {
		this.vigilancia = vigilancia;
		this.atencao = atencao;
		this.alerta = alerta;
		this.alertaMaximo = alertaMaximo;
		this.vigilanciaDescricao = vigilanciaDescricao;
		this.atencaoDescricao = atencaoDescricao;
		this.alertaDescricao = alertaDescricao;
		this.alertaMaximoDescricao = alertaMaximoDescricao;
		this.legenda = legenda;
		this.sistemaAlerta = sistemaAlerta;
	}

	public int getVigilancia() {
		return vigilancia;
	}

	public int getAtencao() {
		return atencao;
	}

	public int getAlerta() {
		return alerta;
	}

	public int getAlertaMaximo() {
		return alertaMaximo;
	}

	public int getVigilanciaDescricao() {
		return vigilanciaDescricao;
	}

	public int getAtencaoDescricao() {
		return atencaoDescricao;
	}

	public int getAlertaDescricao() {
		return alertaDescricao;
	}

	public int getAlertaMaximoDescricao() {
		return alertaMaximoDescricao;
	}

	public int getLegenda() {
		return legenda;
	}

	public int getSistemaAlerta() {
		return sistemaAlerta;
	}
}
