/*
 * The states a fragment's load moves through: INICIO starts a fetch, EXECUTANDO shows the refresh
 * spinner, and EXECUTADO hides it.
 */
package br.com.evrevex.olhos_do_rio.app.enums;

public enum StatusEnum {
	INICIO, EXECUTANDO, EXECUTADO;
}
