package com.alterel.bitmapcache;

/**
 * Has no members.
 */
class PlaceholderCache {
}
