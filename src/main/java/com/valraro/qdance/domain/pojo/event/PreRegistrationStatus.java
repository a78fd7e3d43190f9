/*
 * Lists four pre-registration states as plain enum constants, with no behavior.
 */
package com.valraro.qdance.domain.pojo.event;

public enum PreRegistrationStatus {
	LOADING, REGISTERED, NOT_REGISTERED, UNSET
}
