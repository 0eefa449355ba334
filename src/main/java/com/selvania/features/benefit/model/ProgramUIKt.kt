/*
 * Returns the configuration whose language equals locale, else the first one; first() throws on an
 * empty list.
 */
@file:JvmName("ProgramUIKt")

package com.selvania.features.benefit.model

fun List<ProgramUI.ConfigurationUI>.pick(
    locale: String
): ProgramUI.ConfigurationUI = firstOrNull { it.language == locale } ?: first()
