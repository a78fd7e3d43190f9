/*
 * Inflates a layout with this group's layout params, attaching it only when asked.
 */
@file:JvmName("ViewInflater")

package com.valraro.common.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup.inflate(layout: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layout, this, attachToRoot)
