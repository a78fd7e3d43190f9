/*
 * Lists four card kinds as plain enum constants: external, show, radio and none.
 */
package com.valraro.qdance.data.entity;

public enum CardTypeEntity {
    external,
    show,
    radio,
    none
}
