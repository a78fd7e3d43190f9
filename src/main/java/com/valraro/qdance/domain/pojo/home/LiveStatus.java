/*
 * Lists three live states as lowercase enum constants, with no behavior.
 */
package com.valraro.qdance.domain.pojo.home;

public enum LiveStatus {
    preload, active, inactive
}
