/*
 * Declares four card kinds as lowercase enum constants, with no behavior.
 */
package com.valraro.qdance.domain.pojo;

public enum CardType {
    external,
    show,
    radio,
    none
}
