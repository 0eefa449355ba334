/*
 * Declares an empty final class with no members and no behaviour.
 */
package com.selvania.receipts.fragment;

public final class ReceiptFragmentPlaceholder {
}
