/*
 * Empty package-private class with no fields or methods.
 */
package com.misaza.global.util;

class Placeholder {
}
