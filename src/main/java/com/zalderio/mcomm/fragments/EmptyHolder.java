/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zalderio.mcomm.fragments;

class EmptyHolder {
}
