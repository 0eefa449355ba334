/*
 * Builds the shared navigation options for menu jumps: slide animations on push and pop, plus a
 * single-top launch.
 */
@file:JvmName("NavOptionsKt")

package com.selvania.features.navigation

import androidx.navigation.NavOptions
import dk.kvittering.R

fun createNavOptions(): NavOptions = NavOptions.Builder()
  .setEnterAnim(R.anim.slide_in_right)
  .setExitAnim(R.anim.slide_out_left)
  .setPopEnterAnim(android.R.anim.slide_in_left)
  .setPopExitAnim(android.R.anim.slide_out_right)
  .setPopUpTo(R.id.homeFragment, false)
  .setLaunchSingleTop(true)
  .build()
