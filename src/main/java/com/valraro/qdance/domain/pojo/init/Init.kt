/*
 * Pairs one AppConfig with the list of available Locale entries as one immutable value.
 */
package com.valraro.qdance.domain.pojo.init

data class Init(
    val config: AppConfig,
    val locales: List<Locale>
)
