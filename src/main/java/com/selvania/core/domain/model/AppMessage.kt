/*
 * App messages: generic ones given by title and content keys, or fixed kinds.
 */
package com.selvania.core.domain.model

sealed class AppMessage {
    class Generic(val titleKey: String, val contentKey: String) : AppMessage()
    object MineIndkoeb : AppMessage()
    object SmilStudy : AppMessage()
}
