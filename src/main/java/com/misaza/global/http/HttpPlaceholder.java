/*
 * Declares an empty package-private class with no members.
 */
package com.misaza.global.http;

class HttpPlaceholder {
}
